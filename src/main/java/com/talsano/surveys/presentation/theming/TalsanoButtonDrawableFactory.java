/*
 * Builds button backgrounds from a colour scheme, making a new drawable on each call.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.talsano.surveys.entities.ThemeColorScheme;

public class TalsanoButtonDrawableFactory {
    /** A rounded button in the accent colour. */
    public static Drawable createButtonDrawable(Context context, ThemeColorScheme colorScheme) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorScheme.accent);
        // This is 4 dp converted to pixels. At density 2.0 the corners get a radius of 8 px.
        drawable.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
