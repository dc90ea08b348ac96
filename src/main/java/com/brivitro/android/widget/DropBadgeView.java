/*
 * Draws a sale badge as three filled paths: a body rectangle, a rounded strip that rounds only the
 * bottom corners, and a small triangular flap beside the top right corner in a darker shade of the
 * badge color. The right padding is widened by the flap size so the content stays clear of the
 * flap. buildPaths and getPathColors each return three entries, and the entries match by index.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;

public class DropBadgeView extends BadgeView implements SaleBadge {
    private static final int FLAP_SIZE_DP = 3;
    private static final int CORNER_RADIUS_DP = 3;

    private final float flapSize;
    private final float cornerRadius;
    private final float rightPadding;

    public DropBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        flapSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FLAP_SIZE_DP, getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP, getResources().getDisplayMetrics());

        // The padding from the layout is kept once, so onSetPadding always adds the flap to this
        // base value. Reading getPaddingRight there instead would add the flap again on each call.
        rightPadding = getPaddingRight();
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    @Override
    protected void onSetPadding() {
        // Add the flap size as padding at the right side to make room for the flap
        setPadding(getPaddingLeft(), getPaddingTop(), (int) (rightPadding + flapSize), getPaddingBottom());
    }

    @Override
    protected Path[] buildPaths(int left, int top, int width, int height) {
        // The strip is three corner radii tall and starts inside the rectangle, which ends one
        // radius above the bottom. Its top corners are therefore covered, and only the bottom
        // corners look rounded.
        Path path1 = new Path();
        Path path2 = new Path();
        Path path3 = new Path();

        // The body stops flapSize short of the right edge, leaving that strip for the triangle;
        // e.g. a width of 100 px and a 6 px flap give a body up to 94 and a flap from 94 to 100.
        float rightEnd = width - flapSize;

        // Draws a rectangle that fills most of the view.
        path1.addRect(left, top, left + rightEnd, top + height - cornerRadius, Path.Direction.CW);

        // Draws a rounded rectangle at the very bottom.
        path2.addRoundRect(
                left,
                top + height - (cornerRadius * 3),
                left + rightEnd,
                top + height,
                cornerRadius,
                cornerRadius,
                Path.Direction.CW);

        // Draws a triangle at the top right corner.
        path3.moveTo(left + rightEnd, top);
        path3.lineTo(left + width, top + flapSize);
        path3.lineTo(left + rightEnd, top + flapSize);
        path3.close();

        return new Path[] {path1, path2, path3};
    }

    @Override
    protected int[] getPathColors() {
        return new int[] {
                getBadgeColor(),
                getBadgeColor(),
                flapColor(getBadgeColor()),
        };
    }

    private static @ColorInt int flapColor(@ColorInt int color) {
        // Scales each color channel by 0.8 and keeps alpha, giving the flap its darker shade; e.g.
        // red 255, green 51 and blue 102 become 204, 41 and 82.
        return Color.argb(
                Color.alpha(color),
                Math.min(Math.round(Color.red(color) * 0.8f), 255),
                Math.min(Math.round(Color.green(color) * 0.8f),255),
                Math.min(Math.round(Color.blue(color) * 0.8f),255));
    }
}
