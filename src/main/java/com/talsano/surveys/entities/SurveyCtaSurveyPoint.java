/*
 * A call-to-action point with text and a button whose kind decides whether the survey continues
 * after it.
 */
package com.talsano.surveys.entities;

import com.google.gson.annotations.SerializedName;

public class SurveyCtaSurveyPoint extends SurveyPoint {
    public String description;
    public String content;
    @SerializedName("cta_params")
    public SurveyCtaParameters ctaParams;

    /**
     * A link button leaves the survey, so it ends there; any other button continues to the next
     * point.
     */
    public Long getNextSurveyPointIdDependentFromAnswerType() {
        // Example: a link button returns null even when nextSurveyPointId is set.
        return ctaParams instanceof ButtonLinkCtaAnswer ? null : nextSurveyPointId;
    }
}
