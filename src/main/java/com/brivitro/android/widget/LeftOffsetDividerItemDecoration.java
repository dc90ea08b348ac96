/*
 * Reads the theme's listDivider drawable once in the constructor. On each draw pass it paints the
 * divider at the bottom edge of every child currently attached to the RecyclerView, beneath the
 * children. No item offsets are added, so the divider takes its height from inside each item's
 * decorated bounds rather than from space of its own.
 */
package com.brivitro.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.misc.Preconditions;

/**
 * Draws the list divider below each item, indented by a left offset.
 */
public class LeftOffsetDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private final int leftOffset;

    /**
     * Reused for every child on each draw to avoid allocating a Rect per frame.
     */
    private final Rect mBounds = new Rect();

    public LeftOffsetDividerItemDecoration(Context context, int leftOffset) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        this.leftOffset = leftOffset;
        a.recycle();
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = Preconditions.checkNotNull(drawable);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        drawVertical(c, parent);
    }

    @SuppressLint("NewApi")
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;

        // With clipToPadding the divider stays inside the padded area and the canvas is clipped to
        // it; otherwise it runs from leftOffset to the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft() + leftOffset;
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = leftOffset;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY keeps dividers with their items while they animate; e.g. bounds
            // bottom 480, translation 0 and divider height 2 give top 478, bottom 480.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

}
