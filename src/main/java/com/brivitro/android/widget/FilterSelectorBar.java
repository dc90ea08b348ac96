/*
 * Blends a bar's background from COLOR_NORMAL to COLOR_SCROLLED and its elevation from 0 to 6 dp
 * as a RecyclerView's vertical scroll offset goes from 0 to 200 px. Beyond that, both stay at the
 * scrolled values. The owner drives it by passing the list to update().
 */
package com.brivitro.android.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FilterSelectorBar {
    private static final int COLOR_NORMAL = 0xffffff;
    private static final int COLOR_SCROLLED = 0xffffffff;
    private static final float SCROLLED_THRESHOLD = 200f;
    private final View bar;
    private final float elevationScrolled;
    private final ArgbEvaluator argb = new ArgbEvaluator();

    public FilterSelectorBar(Context context, View bar) {
        this.bar = bar;
        this.elevationScrolled = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
    }

    public void update(RecyclerView recyclerView) {
        float pixelsScrolled = recyclerView.computeVerticalScrollOffset();

        if (pixelsScrolled <= SCROLLED_THRESHOLD) {
            // Example: an offset of 50 gives fraction 0.25, so elevation is a quarter of 6 dp.
            // Offsets over 200 skip the blend.
            updateForFraction(pixelsScrolled / SCROLLED_THRESHOLD);
        } else {
            updateForScrolled();
        }
    }

    protected void updateForScrolled() {
        bar.setBackgroundColor(COLOR_SCROLLED);
        bar.setElevation(elevationScrolled);
    }

    protected void updateForFraction(float fraction) {
        // ArgbEvaluator blends every channel, including alpha, which is the only byte in which the
        // two colours differ.
        bar.setBackgroundColor((int) argb.evaluate(fraction, COLOR_NORMAL, COLOR_SCROLLED));
        bar.setElevation(elevationScrolled * fraction);
    }
}
