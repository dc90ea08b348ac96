/*
 * Displays a brochure page image through Fresco and reports load results to listeners. loadImage
 * builds a progressive request, optionally with a low-resolution request shown first, and sets
 * this view as the controller listener. onFinalImageSet passes the drawable bounds and the actual
 * image bounds to each registered listener, and onFailure forwards the error. A matrix given
 * through setImageMatrix is applied to the canvas while drawing.
 */
package com.brivitro.android.brochure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public final class BrochureImageView extends SimpleDraweeView implements ControllerListener<ImageInfo> {
    /**
     * Extra drawing transform; while it is the identity, onDraw skips the canvas save.
     */
    private Matrix matrix;

    public BrochureImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        matrix = new Matrix();
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(Rect viewPortRect, RectF imageBounds);
    }

    public interface OnImageLoadFailedListener {
        void onImageLoadFailed(Throwable throwable);
    }

    /**
     * Listeners accumulate, and all of them are called in the order added for each final image.
     */
    private List<OnImageLoadedListener> imageLoadedListeners = new ArrayList<>();
    /**
     * Only one failure listener is kept; setting another replaces it.
     */
    private OnImageLoadFailedListener onImageLoadFailedListener;

    public void addImageLoadedListener(OnImageLoadedListener listener) {
        imageLoadedListeners.add(listener);
    }

    @SuppressWarnings("unused")
    public void setOnImageLoadFailedListener(OnImageLoadFailedListener listener) {
        onImageLoadFailedListener = listener;
    }

    public void loadImage(String url) {
        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        // Passing the current controller lets Fresco reuse it where it can instead of building a
        // fresh one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setControllerListener(this)
                .setOldController(getController())
                .build();
        setController(controller);

        // prefetch blurred background
        Fresco.getImagePipeline().prefetchToBitmapCache(
                ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(new BlurredBackgroundPostprocessor()).build(),
                null);
    }

    /**
     * Shows the image at lowResUrl until the one at url arrives; unlike the single-URL form, it
     * prefetches no blurred background.
     */
    public void loadImage(String url, String lowResUrl) {
        Uri uri = Uri.parse(url);
        Uri lowResUri = Uri.parse(lowResUrl);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true).build();
        ImageRequest lowResImageRequest = ImageRequestBuilder.newBuilderWithSource(lowResUri)
                .setProgressiveRenderingEnabled(true).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowResImageRequest)
                .setImageRequest(imageRequest)
                .setControllerListener(this)
                .setOldController(getController())
                .build();
        setController(controller);

    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // Copies the caller's matrix rather than keeping it, and redraws only when the value
        // changes, so setting an equal matrix again causes no invalidate.
        if (!this.matrix.equals(matrix)) {
            this.matrix.set(matrix);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!matrix.isIdentity()) {
            // Restoring to the saved count keeps the transform from reaching anything drawn after
            // this view.
            int count = canvas.save();
            canvas.concat(matrix);
            super.onDraw(canvas);
            canvas.restoreToCount(count);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onFinalImageSet(String s, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        // With no listeners, the bounds are never computed.
        if (!imageLoadedListeners.isEmpty()) {
            // Computed once, and the same RectF instance goes to every listener, so a listener
            // that changes it affects those after it.
            RectF actualImageBounds = new RectF();
            getHierarchy().getActualImageBounds(actualImageBounds);

            //noinspection Convert2streamapi
            for (OnImageLoadedListener listener : imageLoadedListeners) {
                // The first argument is the drawable's bounds, which BrochureCoverPageLayout uses
                // as the source size for its fit.
                listener.onImageLoaded(getDrawable().getBounds(), actualImageBounds);
            }
        }
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        // Only final failures reach the listener; intermediate failures are ignored below.
        if (onImageLoadFailedListener != null)
            onImageLoadFailedListener.onImageLoadFailed(throwable);
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        // nothing to do
    }

    @Override
    public void onIntermediateImageFailed(String s, Throwable throwable) {
        // nothing to do
    }

    @Override
    public void onRelease(String s) {
        // nothing to do
    }

    @Override
    public void onSubmit(String s, Object o) {
        // nothing to do
    }
}
