/*
 * Text view drawn on top of a filled four-sided shape whose left edge slants, in a color that can
 * be set. onMeasure measures twice: first to learn the height, then again after the left padding
 * is set to that height so the text clears the slanted part. After that it rebuilds the
 * ShapeDrawable at the measured size, and onDraw paints it under the text. PathsShape fills each
 * path in its own color and scales the paths from the size they were built for to the drawable's
 * bounds. Subclasses can override buildPaths, getPathColors and onSetPadding to change the shape,
 * the colors and the padding.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.brivitro.android.R;

public class BadgeView extends AppCompatTextView {
    private static final int DEFAULT_BADGE_COLOR = R.color.background_badge;

    private ShapeDrawable drawable;
    private int badgeColor;

    public BadgeView(Context ctx) {
        this(ctx, null);
    }

    public BadgeView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public BadgeView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        // Reads the first attribute of the BadgeView styleable as the color, falling back to the
        // default badge color resource, and recycles the array after reading it.
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        setBadgeColor(a.getColor(0,
                ContextCompat.getColor(ctx, DEFAULT_BADGE_COLOR)));
        a.recycle();
    }


    /**
     * Get the color used to draw the badge.
     * @return the badge color
     */
    public int getBadgeColor() {
        return badgeColor;
    }

    /**
     * Set the color used to draw the badge.
     * @param color badge color.
     */
    public void setBadgeColor(int color) {
        this.badgeColor = color;
        // The drawable exists only after the first measure. Before then the color is only stored,
        // and the drawable built in onMeasure picks it up through getPathColors.
        if(drawable != null) {
            // Rebuilds at the last measured size so the new color shows without a new layout pass.
            buildDrawable(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }


    // --- lifecycle -----------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first measure nothing is drawn, not even the text, because super.onDraw is
        // skipped too.
        if(drawable == null) {
            return;
        }

        // The shape is drawn before super.onDraw so the text lands on top of it.
        drawable.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: if the text first measures 30 px tall, the left padding becomes 30. The second
        // measure then adds that width, so the 30 px slant sits inside the padding.
        onSetPadding();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        buildDrawable(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    protected void onSetPadding() {
        // Replaces any left padding set in XML or code with the measured height.
        int paddingLeft = getMeasuredHeight();
        setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Example at origin with width 100 and height 30: the points run (30,0), (100,0), (100,30),
     * (0,30) and back, giving a 45° slanted left edge.
     */
    protected Path[] buildPaths(int left, int top, int width, int height) {
        Path trianglePath = new Path();
        trianglePath.moveTo(left+ height, top);
        trianglePath.lineTo(left+ width, top);
        trianglePath.lineTo(left+width, top+height);
        trianglePath.lineTo(left, top+height);
        trianglePath.close();

        return new Path[] { trianglePath };
    }

    protected int[] getPathColors() {
        return new int[] {badgeColor};
    }

    private void buildDrawable(int left, int top, int width, int height) {
        // The shape's reference size equals the bounds set next, so onResize yields a scale of 1
        // unless the bounds change later.
        drawable = new ShapeDrawable(new PathsShape(buildPaths(left, top, width, height), getPathColors(), width, height));
        drawable.setBounds(left, top, left+width, top+height);
    }


    private static class PathsShape extends Shape {
        private final Path[] paths;
        private final int[] pathColors;
        private final float stdWidth;
        private final float stdHeight;
        private float scaleX;
        private float scaleY;

        public PathsShape(Path[] paths, int[] pathColors, float stdWidth, float stdHeight) {
            this.paths = paths;
            this.pathColors = pathColors;
            this.stdWidth = stdWidth;
            this.stdHeight = stdHeight;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // Copies the paint so that per-path colors don't alter the paint passed in.
            Paint p2 = new Paint(paint);
            float scaleX = this.scaleX;
            float scaleY = this.scaleY;

            canvas.save();
            canvas.scale(scaleX, scaleY);
            for(int i = 0; i < paths.length; i++) {
                // A missing color entry, or a color of 0, falls back to the passed paint's color.
                if(pathColors != null && pathColors.length >= i+1 && pathColors[i] != 0) {
                    p2.setColor(pathColors[i]);
                } else {
                    p2.setColor(paint.getColor());
                }

                canvas.drawPath(paths[i], p2);
            }
            canvas.restore();
        }

        @Override
        protected void onResize(float width, float height) {
            // Example: paths built at 100x30 and drawn into bounds of 200x60 give a scale of 2 on
            // each axis.
            this.scaleX = width / stdWidth;
            this.scaleY = height / stdHeight;
        }
    }
}
