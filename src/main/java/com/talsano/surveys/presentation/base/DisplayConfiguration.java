/*
 * Immutable set of four layout flags that a point displayer reports; SurveyActivity reads
 * showTitle to decide whether the title is visible.
 */
package com.talsano.surveys.presentation.base;

/**
 * How the survey screen frames a point: whether its content fills the screen (call to action),
 * whether it has a content part, whether the point's title is shown above it and whether a
 * separate submit button is shown.
 */
public class DisplayConfiguration {
    public final boolean fullScreenContent;
    public final boolean hasContent;
    public final boolean showTitle;
    public final boolean hasSubmitButton;

    /**
     * The arguments are positional booleans, so callers must keep the order fullScreenContent,
     * hasContent, showTitle, hasSubmitButton.
     */
    public DisplayConfiguration(boolean fullScreenContent, boolean hasContent, boolean showTitle, boolean hasSubmitButton) {
        this.fullScreenContent = fullScreenContent;
        this.hasContent = hasContent;
        this.showTitle = showTitle;
        this.hasSubmitButton = hasSubmitButton;
    }
}
