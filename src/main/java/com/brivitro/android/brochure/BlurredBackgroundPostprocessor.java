/*
 * Darkens a bitmap in place with a translucent color and then box-blurs it, for use as a Fresco
 * postprocessor. The constructor builds both steps once: an IterativeBoxBlurPostProcessor for the
 * blur and a Paint carrying the tint as a color filter. process tints first and then blurs the
 * same bitmap, and the cache key and name are reported to Fresco alongside it.
 */
package com.brivitro.android.brochure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurredBackgroundPostprocessor extends BasePostprocessor {
    public static final int DEFAULT_BLUR = 70;
    /**
     * Parses as ARGB, so this is black at alpha 0x7f, about half opacity.
     */
    public static final int DEFAULT_TONE_DOWN_COLOR = Color.parseColor("#7f000000");
    private final BasePostprocessor blur;
    private final Paint toneDown;

    public BlurredBackgroundPostprocessor() {
        this(DEFAULT_BLUR, DEFAULT_TONE_DOWN_COLOR);
    }

    public BlurredBackgroundPostprocessor(int blurRadius, int toneDownColor) {
        this.blur = new IterativeBoxBlurPostProcessor(blurRadius);
        this.toneDown = new Paint();
        this.toneDown.setAntiAlias(true);
        // SRC_ATOP paints the tint color over each pixel and keeps the pixel's own alpha, so
        // transparent areas stay transparent.
        this.toneDown.setColorFilter(new PorterDuffColorFilter(toneDownColor, PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void process(Bitmap bitmap) {
        // The canvas wraps the bitmap itself, so the bitmap is redrawn onto itself through the
        // tinting paint, darkening it in place before the blur runs.
        new Canvas(bitmap).drawBitmap(bitmap, 0, 0, toneDown);
        this.blur.process(bitmap);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Fresco uses this key to cache the processed result, and it is taken directly from the
        // blur step.
        return blur.getPostprocessorCacheKey();
    }

    @Override
    public String getName() {
        return "Brochure background postprocessor";
    }
}
