/*
 * Builds a two-entry text colour state list from a colour scheme.
 */
package com.talsano.surveys.presentation.theming;

import android.content.res.ColorStateList;

import com.talsano.surveys.entities.ThemeColorScheme;

/** Accent colour for a selected option's text, the primary text colour otherwise. */
public class SelectableTextColorStates extends ColorStateList {
    public SelectableTextColorStates(ThemeColorScheme colorScheme) {
        // The empty state set matches every view and ColorStateList takes the first set that
        // matches, so the selected entry has to come first.
        super(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{colorScheme.accent, colorScheme.textPrimary});
    }
}
