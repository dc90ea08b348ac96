/*
 * Builds the text field background for the form input from a colour scheme.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.talsano.surveys.entities.ThemeColorScheme;

/** An outlined, slightly rounded field background. */
public class TalsanoInputBackgroundDrawable extends GradientDrawable {
    public TalsanoInputBackgroundDrawable(Context context, ThemeColorScheme colorScheme) {
        float density = context.getResources().getDisplayMetrics().density;
        setColor(colorScheme.backgroundPrimary);
        // A 1 dp stroke cast to whole pixels: density 2.0 gives 2 px, and density 2.625 also gives
        // 2 px.
        setStroke((int) density, colorScheme.textSecondary);
        // The corners are rounded by 4 dp.
        setCornerRadius(4 * density);
    }
}
