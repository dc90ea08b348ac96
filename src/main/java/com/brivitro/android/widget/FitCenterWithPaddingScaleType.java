/*
 * Fresco scale type that fits an image centred inside the parent rectangle after first shrinking
 * that rectangle by fixed padding on each side. getTransform insets a copy of the bounds and hands
 * it to the base class. The base class derives per-axis scales from those bounds and calls
 * getTransformImpl, which applies the smaller scale and centres the result.
 */
package com.brivitro.android.widget;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class FitCenterWithPaddingScaleType extends ScalingUtils. AbstractScaleType {
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public FitCenterWithPaddingScaleType(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        super();
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY) {
        // Copied so the caller's rectangle is left untouched.
        Rect parentRectWithPadding = new Rect(parentRect);
        parentRectWithPadding.left += paddingLeft;
        parentRectWithPadding.right -= paddingRight;
        parentRectWithPadding.top += paddingTop;
        parentRectWithPadding.bottom -= paddingBottom;
        return super.getTransform(outTransform, parentRectWithPadding, childWidth, childHeight, focusX, focusY);
    }

    @Override
    public void getTransformImpl(Matrix out, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        // The smaller scale makes the whole image fit. Example: bounds 100x100 with 10 px padding
        // become 80x80. A 40x20 child gives scales 2 and 4, so scale 2 yields 80x40 at dx 10, dy
        // 30.
        float scale = Math.min(scaleX, scaleY);
        final float dx = parentRect.left + (parentRect.width() - childWidth * scale) * .5f;
        final float dy = parentRect.top + (parentRect.height() - childHeight * scale) * .5f;

        out.setScale(scale, scale);
        // Adding .5 before the int cast rounds non-negative offsets to the nearest pixel.
        out.postTranslate((int) (dx + .5f), (int) (dy + .5f));
    }
}
