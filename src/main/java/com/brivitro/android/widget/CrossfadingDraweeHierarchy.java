package com.brivitro.android.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.drawable.ScaleTypeDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RootDrawable;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import timber.log.Timber;

/**
 * DraweeHierarchy that supports crossfading between different
 * images with automatic image loading.
 *
 * To trigger image loading use {@link #setImageRequest(ImageRequest)}.
 */
public class CrossfadingDraweeHierarchy implements DraweeHierarchy {
    /**
     * Layer indices into the two-element FadeDrawable built in the constructor; the array order
     * must match these values.
     */
    private static final int FIRST_PLACE_IMAGE_INDEX = 0;
    private static final int SECOND_PLACE_IMAGE_INDEX = 1;

    private final Drawable emptyActualImageDrawable = new ColorDrawable(Color.TRANSPARENT);

    private final Resources resources;
    private final ForwardingDrawable firstPlaceImage;
    private final ForwardingDrawable secondPlaceImage;
    private final FadeDrawable fadeDrawable;
    private final RootDrawable topLevelDrawable;

    /**
     * Starts at -1 so the first loaded image goes into the first place layer, which the
     * constructor already faded to.
     */
    private int currentLayer = -1;
    /**
     * Each fetched reference is held while its bitmap is shown and closed only when a newer image
     * replaces that layer.
     */
    private CloseableReference<CloseableImage> fetchedFirstPlaceImage;
    private CloseableReference<CloseableImage> fetchedSecondPlaceImage;
    private ImageRequest firstImageRequest;
    private ImageRequest secondImageRequest;
    private DataSource<CloseableReference<CloseableImage>> firstImageDataSource;
    private DataSource<CloseableReference<CloseableImage>> secondImageDataSource;

    private ScalingUtils.ScaleType scaleType;

    /**
     * Creates a new DraweeHierarchy set for crossfading.
     *
     * @param resources Android resources object for the app
     */
    public CrossfadingDraweeHierarchy(Resources resources) {
        // Kept to build BitmapDrawables from fetched bitmaps.
        this.resources = resources;

        // Set forwarding drawables
        firstPlaceImage = new ForwardingDrawable(emptyActualImageDrawable);
        secondPlaceImage = new ForwardingDrawable(emptyActualImageDrawable);

        // Create fade drawable from the array of layers
        fadeDrawable = new FadeDrawable(new Drawable[] {firstPlaceImage, secondPlaceImage});
        topLevelDrawable = new RootDrawable(fadeDrawable);

        // Only layer 0 is visible at first, so later fades in or out of layer 1 alone pick which
        // image is seen.
        fadeDrawable.fadeToLayer(FIRST_PLACE_IMAGE_INDEX);
        fadeDrawable.setTransitionDuration(250);
    }

    /**
     * Fetch an image and crossfade it onto the drawee.
     *
     * @param imageRequest the image request
     */
    public void setImageRequest(final ImageRequest imageRequest) {
        // Any fetch still running is closed, so a slower older request cannot overwrite the image
        // asked for last, whether it is held in a layer already or fetched anew.
        if (firstImageDataSource != null) {
            firstImageDataSource.close();
        }

        if (secondImageDataSource != null) {
            secondImageDataSource.close();
        }

        // A repeated request only re-targets the fade and starts no new fetch; a null request
        // throws here.
        if (imageRequest.equals(firstImageRequest)) {
            // We already show the correct image.
            fadeDrawable.fadeOutLayer(SECOND_PLACE_IMAGE_INDEX);
            return;
        } else if (imageRequest.equals(secondImageRequest)) {
            // We already fade to the correct image.
            fadeDrawable.fadeInLayer(SECOND_PLACE_IMAGE_INDEX);
            return;
        }

        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null, ImageRequest.RequestLevel.FULL_FETCH);

        // The new fetch is stored in the slot of the layer that is not showing, the same layer
        // setImage will fill.
        if (currentLayer != FIRST_PLACE_IMAGE_INDEX) {
            firstImageDataSource = dataSource;
        } else {
            secondImageDataSource = dataSource;
        }

        // Results arrive on the UI thread, so setImage can touch the drawables directly.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results such as progressive previews are skipped; only the final
                // image is shown.
                if (!dataSource.isFinished()) {
                    return;
                }

                // A closed source means a newer request replaced this one, so its result is
                // dropped.
                if (dataSource.isClosed()) {
                    return;
                }

                CloseableReference<CloseableImage> image = dataSource.getResult();

                if (image == null) {
                    return;
                }

                // Only bitmap images can be wrapped in a BitmapDrawable; any other image, or a
                // missing bitmap, is closed at once so its reference is released.
                if (image.get() instanceof CloseableBitmap) {
                    CloseableBitmap closeableBitmap = (CloseableBitmap) image.get();
                    Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();

                    if (bitmap != null) {
                        // Ownership of the reference passes to setImage, which closes it when the
                        // layer is later replaced.
                        setImage(imageRequest, image, new BitmapDrawable(resources, bitmap));
                    } else {
                        image.close();
                    }
                } else {
                    image.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failure only logs and leaves the current image on screen.
                Timber.d(dataSource.getFailureCause(), "Failed to load image to crossfade to");
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Sets the loaded image into the layer that is not currently shown and fades to it.
     *
     * @param imageDrawable The loaded drawable
     */
    private void setImage(ImageRequest imageRequest, CloseableReference<CloseableImage> imageReference, Drawable imageDrawable) {
        // With a null drawable this returns only while the first layer still shows the empty
        // placeholder; otherwise null is placed in a layer.
        if (imageDrawable == null && this.firstPlaceImage.getCurrent() == emptyActualImageDrawable) {
            return;
        }

        imageDrawable = maybeWrapWithScaleType(imageDrawable);

        // Ends any running fade first, so the layer about to be replaced is not still fading in or
        // out.
        fadeDrawable.finishTransitionImmediately();

        FadeDrawable fadeDrawable = this.fadeDrawable;

        // Fills whichever layer is hidden, then fades to it, so the visible image crossfades to
        // the new one and the layers take turns.
        if (currentLayer != FIRST_PLACE_IMAGE_INDEX) {
            // Set to first index
            this.firstPlaceImage.setCurrent(imageDrawable);

            // The previous reference for this layer is closed only after the drawable is swapped,
            // so the old bitmap is never drawn once released.
            if (this.fetchedFirstPlaceImage != null) {
                this.fetchedFirstPlaceImage.close();
            }

            this.fetchedFirstPlaceImage = imageReference;
            this.firstImageRequest = imageRequest;

            // Fade out the second image
            fadeDrawable.fadeOutLayer(SECOND_PLACE_IMAGE_INDEX);

            currentLayer = FIRST_PLACE_IMAGE_INDEX;
        } else {
            // Set to second index
            this.secondPlaceImage.setCurrent(imageDrawable);

            if (this.fetchedSecondPlaceImage != null) {
                this.fetchedSecondPlaceImage.close();
            }

            this.fetchedSecondPlaceImage = imageReference;
            this.secondImageRequest = imageRequest;

            // Fade in second image
            fadeDrawable.fadeInLayer(SECOND_PLACE_IMAGE_INDEX);

            currentLayer = SECOND_PLACE_IMAGE_INDEX;
        }
    }

    /**
     * Sets the scale type for incoming images.
     *
     * @param scaleType the desired scale type
     */
    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        // Applies only to images loaded after this call; drawables already shown keep their
        // wrapping.
        this.scaleType = scaleType;
    }

    @Override
    public Drawable getTopLevelDrawable() {
        return topLevelDrawable;
    }

    @Override
    public Rect getBounds() {
        return topLevelDrawable.getBounds();
    }

    /**
     * Wraps the given drawable with scale type drawable to apply the set scale type,
     * or returns the drawable unchanged if the scale type is not set.
     *
     * @param drawable the drawable to wrap if required
     * @return the scale type drawable, or the same drawable if scale type is not set
     */
    private Drawable maybeWrapWithScaleType(Drawable drawable) {
        if (scaleType != null) {
            return new ScaleTypeDrawable(drawable, scaleType);
        }
        return drawable;
    }
}
