/*
 * A placeholder view that fills itself with a background color and slides a
 * background-to-highlight-to-background band across itself in an endless linear loop. Colors, band
 * width and loop duration come from the LoadingStub styleable, with R.style.LoadingStub as the
 * default style. The animator is rebuilt whenever the view is attached or resized and is cancelled
 * on detach. Each update stores the animated offset and redraws.
 */
package com.brivitro.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.brivitro.android.R;

/**
 * This is a basic loading stub that draws a gradient of a configurable width
 * and color over a placeholder. The gradient position is calculated from the
 * view's position on the screen, so the animation should be synchronized
 * between all stub instances.
 */
public class LoadingStub extends View implements ValueAnimator.AnimatorUpdateListener {
    private final Paint backgroundPaint = new Paint();
    private final Paint gradientPaint = new Paint();
    private final LinearInterpolator interpolator = new LinearInterpolator();
    private ValueAnimator animator;
    private float gradientOffset = 0f;
    private final float gradientWidth;
    private final int animationDuration;

    public LoadingStub(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LoadingStub, styleAttr, R.style.LoadingStub);

        int backgroundColor = attributes.getColor(1, 0);
        int gradientColor = attributes.getColor(2, 0);
        gradientWidth = attributes.getDimension(3, 0);
        animationDuration = attributes.getInt(0, 0);

        attributes.recycle();

        backgroundPaint.setColor(backgroundColor);

        // The shader spans 0 to gradientWidth; CLAMP keeps the background color beyond both ends,
        // so only that band shows the highlight.
        gradientPaint.setShader(new LinearGradient(0f, 0f, gradientWidth, 0f,
                new int[]{backgroundColor, gradientColor, backgroundColor}, null, Shader.TileMode.CLAMP));
    }

    public LoadingStub(Context context) {
        this(context, null);
    }

    public LoadingStub(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.loadingStubStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), backgroundPaint);

        canvas.save();
        canvas.translate(gradientOffset, 0f);
        // The rectangle extends gradientWidth past the band on each side, and the translation
        // moves the band by gradientOffset.
        canvas.drawRect(-gradientWidth, 0, gradientWidth * 2, canvas.getHeight(), gradientPaint);
        canvas.restore();
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        gradientOffset = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    private void startAnimation() {
        // Cancels any running animator first, so repeated attach and size-change calls never leave
        // two animators updating this view.
        stopAnimation();

        int width = getResources().getDisplayMetrics().widthPixels;

        int[] location = new int[2];
        getLocationOnScreen(location);
        int offset = location[0];

        // The range is in the view's coordinates but chosen so the band crosses the whole screen
        // width; e.g. screen 1080, view at x 100 and width 200 give -300 to 1180, which is -200 to
        // 1280 on screen, from just off the left edge to just off the right.
        animator = ValueAnimator.ofFloat(-(offset + gradientWidth), width + gradientWidth - offset);
        animator.setInterpolator(interpolator);
        animator.setDuration(animationDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
        animator.start();
    }

    private void stopAnimation() {
        if (animator == null) {
            return;
        }

        animator.cancel();
        animator = null;
    }
}
