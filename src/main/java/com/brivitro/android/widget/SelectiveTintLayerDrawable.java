package com.brivitro.android.widget;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

/**
 * Prevents tint props from cascading down from the parent view to the icon layer, essentially by
 * being a LayerDrawable that passes its tint props only to the background.
 */
@SuppressLint("RestrictedApi")
public class SelectiveTintLayerDrawable extends DrawableWrapperCompat {
    /**
     * Kept as a LayerDrawable so that layer 0 can be reached; the wrapper itself only sees a
     * Drawable.
     */
    private final LayerDrawable drawable;

    public SelectiveTintLayerDrawable(LayerDrawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    /**
     * Only layer 0, the background, receives the tint; the upper layers keep their own colours.
     */
    @Override
    public void setTintList(ColorStateList tint) {
        // An empty layer list makes this a no-op, so getDrawable(0) is never called out of range.
        if (drawable.getNumberOfLayers() == 0) {
            return;
        }

        Drawable background = drawable.getDrawable(0);

        if (background == null) {
            return;
        }

        background.setTintList(tint);
    }

    /**
     * Follows the same layer-0-only rule as setTintList, so the tint mode and the tint list always
     * land on the same layer.
     */
    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        if (drawable.getNumberOfLayers() == 0) {
            return;
        }

        Drawable background = drawable.getDrawable(0);

        if (background == null) {
            return;
        }

        background.setTintMode(tintMode);
    }
}
