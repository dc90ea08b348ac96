/*
 * Reuses the single-choice check mark but with a rectangle in place of an oval, so both kinds
 * share their size, colours and states.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.talsano.surveys.entities.ThemeColorScheme;

/** A square check mark: filled in the accent colour when checked, outlined otherwise. */
public class TalsanoCheckboxMultiDrawable extends TalsanoCheckboxSingleDrawable {
    public TalsanoCheckboxMultiDrawable(Context context, ThemeColorScheme colorScheme) {
        // The package-private constructor is the one that takes a shape.
        super(context, colorScheme, GradientDrawable.RECTANGLE);
    }
}
