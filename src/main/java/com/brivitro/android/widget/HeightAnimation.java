/*
 * Animates a view's layout height over 200 ms on an accelerate-decelerate curve, and runs a
 * callback once when the animation reaches its midpoint. animate builds the animation, nudges a
 * view that grows from zero height to one pixel, and starts it on the view. applyTransformation
 * then writes the interpolated height into the view's LayoutParams on each frame.
 * getFullTextHeight is a separate helper that measures how tall a TextView would be with all of
 * its text shown.
 */
package com.brivitro.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

public class HeightAnimation extends Animation {

    private static final int DEFAULT_DURATION = 200;
    private final int finalHeight;
    private final int heightDifference;
    private final View view;
    private final int baseHeight;
    private final boolean inverse;
    private final Runnable midpointCallback;

    private boolean callbackRan = false;

    public HeightAnimation(View view, int baseHeight, int heightDifference, int finalHeight, boolean inverse, Runnable midpointCallback) {
        this.view = view;
        this.baseHeight = baseHeight;
        this.heightDifference = heightDifference;
        this.finalHeight = finalHeight;
        this.inverse = inverse;
        this.midpointCallback = midpointCallback;

        setDuration(DEFAULT_DURATION);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public static HeightAnimation animate(View view, int baseHeight, int heightDifference, int finalHeight, boolean inverse, Runnable midpointCallback) {
        HeightAnimation heightAnimation = new HeightAnimation(
                view,
                baseHeight,
                heightDifference,
                finalHeight,
                inverse,
                midpointCallback
        );

        // "jump start" the animation by one pixel
        if (baseHeight == 0 && !inverse) {
            setHeight(view, 1);
        }

        view.startAnimation(heightAnimation);

        return heightAnimation;
    }

    public static int getFullTextHeight(TextView view) {
        int originalVisibility = view.getVisibility();
        view.setVisibility(View.VISIBLE);

        int width = view.getMeasuredWidth();
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        // Uses the current measured width if the view has been laid out, otherwise the screen
        // width; AT_MOST with an UNSPECIFIED height yields the height of the fully wrapped text.
        int wSpec = View.MeasureSpec.makeMeasureSpec(width > 0 ? width : screenWidth, View.MeasureSpec.AT_MOST);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(wSpec, hSpec);
        int txtHeight = view.getMeasuredHeight();

        view.setVisibility(originalVisibility);
        return txtHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Resets at the start so a restarted instance fires the midpoint callback again.
        if (interpolatedTime == 0) {
            callbackRan = false;
        }

        // Inverse runs from baseHeight + heightDifference down to baseHeight; e.g. base 0,
        // difference 300 and interpolated 0.25 give 225 instead of 75.
        float finalInterpolatedTime = inverse ? 1 - interpolatedTime : interpolatedTime;

        if (interpolatedTime == 1) {
            // The last frame uses finalHeight exactly, which also avoids the truncation of the int
            // cast.
            setHeight(view, finalHeight);
        } else {
            setHeight(view, (int) (baseHeight + heightDifference * finalInterpolatedTime));
        }

        // Both branches fire at interpolatedTime 0.5, since for inverse finalInterpolatedTime <=
        // 0.5 means interpolatedTime >= 0.5; midpointCallback is run without a null check, so it
        // must be non-null.
        if (!callbackRan &&
                ((interpolatedTime >= 0.5F && !inverse) || (finalInterpolatedTime <= 0.5F && inverse))) {
            callbackRan = true;
            midpointCallback.run();
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
