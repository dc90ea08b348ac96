/*
 * A BadgeView variant whose shape is one path with a slanted right end, and whose right padding
 * equals its measured height.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

public class RightEdgeBadgeView extends BadgeView {
    public RightEdgeBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightEdgeBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSetPadding() {
        setPadding(getPaddingLeft(), getPaddingTop(), getMeasuredHeight(), getPaddingBottom());
    }

    @Override
    protected Path[] buildPaths(int startWidth, int startHeight, int width, int side) {
        Path triRect = new Path();
        // Traces top-right, top-left, bottom-left, bottom-right; e.g. start 0,0, width 100 and
        // side 20 give (80,0), (0,0), (0,20), (100,20), so the right edge slopes out by side over
        // a height of side.
        triRect.moveTo(startWidth + width - side, startHeight);
        triRect.lineTo(startWidth, startHeight);
        triRect.lineTo(startWidth, startHeight + side);
        triRect.lineTo(startWidth + width, startHeight + side);
        triRect.close();
        return new Path[]{triRect};
    }
}
