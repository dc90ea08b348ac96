/*
 * Builds a two-state check mark drawable from a colour scheme. The public constructor makes the
 * oval form, and the package-private one lets a subclass choose the shape.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.talsano.surveys.entities.ThemeColorScheme;

/** A round check mark: filled in the accent colour when checked, outlined otherwise. */
public class TalsanoCheckboxSingleDrawable extends StateListDrawable {
    public TalsanoCheckboxSingleDrawable(Context context, ThemeColorScheme colorScheme) {
        this(context, colorScheme, GradientDrawable.OVAL);
    }

    TalsanoCheckboxSingleDrawable(Context context, ThemeColorScheme colorScheme, int shape) {
        float density = context.getResources().getDisplayMetrics().density;
        // This is 20 dp truncated to whole pixels: density 1.5 gives 30 px, and density 2.625
        // gives 52 px.
        int size = (int) (20 * density);
        GradientDrawable checked = new GradientDrawable();
        checked.setShape(shape);
        checked.setSize(size, size);
        checked.setColor(colorScheme.accent);
        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setShape(shape);
        unchecked.setSize(size, size);
        // A 2 dp outline in the secondary text colour, with no fill.
        unchecked.setStroke((int) (2 * density), colorScheme.textSecondary);
        addState(new int[]{android.R.attr.state_checked}, checked);
        // Added after the checked entry because a StateListDrawable uses the first matching entry,
        // and the empty set matches every state.
        addState(new int[]{}, unchecked);
    }
}
