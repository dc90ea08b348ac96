/*
 * Builds map pin icons for stores by drawing each store's logo onto a shared pin background
 * bitmap. makePin sizes a box by the logo's orientation, asks the logo for a URL at that size, and
 * returns either a cached descriptor or a Single that fetches the image through Fresco and
 * composes the pin. A missing logo, a failed fetch or a failed composition yields one fallback pin
 * built lazily from a disabled-store icon. Successfully composed pins are kept in an LRU cache of
 * 20 entries keyed by logo URL.
 */
package com.brivitro.android.storemap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.LruCache;
import android.util.TypedValue;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.brivitro.android.R;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Store;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class StorePinFactory {
    private static final int LOGO_SHORT_SIDE_DP = 20;
    private static final int LOGO_LONG_SIDE_DP = 26;
    private static final int LOGO_TOP_MARGIN_PORTRAIT_DP = 6;
    private static final int LOGO_TOP_MARGIN_LANDSCAPE_DP = 8;

    private final Resources resources;
    private final Paint pinPaint = new Paint();
    private final float logoTopMarginPortrait;
    private final float logoTopMarginLandscape;
    private final float logoShortSide;
    private final float logoLongSide;
    private final LruCache<String, BitmapDescriptor> pinCache = new LruCache<>(20);
    private final Bitmap pinBackground;
    private BitmapDescriptor fallbackPin;
    private BitmapDescriptor currentStorePin;

    public StorePinFactory(Resources resources) {
        this.resources = resources;

        // Dp sizes are converted to pixels once here with the display metrics, so all later layout
        // math is in pixels.
        logoTopMarginPortrait = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LOGO_TOP_MARGIN_PORTRAIT_DP, resources.getDisplayMetrics());
        logoTopMarginLandscape = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LOGO_TOP_MARGIN_LANDSCAPE_DP, resources.getDisplayMetrics());
        logoShortSide = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LOGO_SHORT_SIDE_DP, resources.getDisplayMetrics());
        logoLongSide = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LOGO_LONG_SIDE_DP, resources.getDisplayMetrics());

        // Decoded once; every pin draws on a copy, so this bitmap is never changed.
        pinBackground = BitmapFactory.decodeResource(resources, R.drawable.ic_pin_34_54dp);
    }

    public Single<BitmapDescriptor> makePin(Store store) {
        Image logo = store.getLogo();

        if (logo != null) {
            // Square logos count as portrait.
            boolean portrait = logo.getHeight() >= logo.getWidth();
            // A portrait box is short side wide and long side tall; a 100x50 logo is landscape, so
            // its box is 26 dp wide and 20 dp tall.
            int maxWidth = (int) (portrait ? logoShortSide : logoLongSide);
            int maxHeight = (int) (portrait ? logoLongSide : logoShortSide);

            String logoUrl = logo.getUrl(maxWidth, maxHeight);
            // The cache key is the sized URL, so the same logo requested at the same box size
            // reuses one descriptor.
            BitmapDescriptor pin = pinCache.get(logoUrl);

            if (pin != null) {
                return Single.just(pin);
            } else {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(logoUrl)).build();
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                        .fetchDecodedImage(imageRequest, null);

                // The subscriber's callbacks run on the UI thread executor; both end in onSuccess,
                // so a failed fetch reaches subscribers as the fallback pin rather than an error.
                return Single.<BitmapDescriptor>create(emitter -> dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap == null) {
                            emitter.onSuccess(getFallbackPin());
                            return;
                        }

                        // A mutable ARGB_8888 copy is needed for the Canvas to draw into; if the
                        // copy comes back null the fallback is used.
                        Bitmap map = pinBackground.copy(Bitmap.Config.ARGB_8888, true);
                        if (map == null) {
                            emitter.onSuccess(getFallbackPin());
                            return;
                        }

                        // draw the logo horizontally centered, below the top margin of the pin
                        int x = (map.getWidth() - maxWidth + (maxWidth - bitmap.getWidth())) / 2;
                        // The x above reduces to (pin width minus logo width) / 2 because the
                        // maxWidth terms cancel, e.g. 68 and 40 px give 14; y centers the logo in
                        // the box below the margin with integer halving, e.g. a 52 px box and a 40
                        // px logo add 6 px.
                        float y = (portrait ? logoTopMarginPortrait : logoTopMarginLandscape) + (maxHeight - bitmap.getHeight()) / 2;
                        Canvas canvas = new Canvas(map);
                        canvas.drawBitmap(bitmap, x, y, pinPaint);

                        BitmapDescriptor descriptor;
                        try {
                            // A NullPointerException from creating the descriptor falls back
                            // instead of failing the Single.
                            descriptor = BitmapDescriptorFactory.fromBitmap(map);
                        } catch (NullPointerException e) {
                            emitter.onSuccess(getFallbackPin());
                            return;
                        }
                        // Only composed pins are cached, so a later call for a logo that fell back
                        // fetches it again.
                        pinCache.put(logoUrl, descriptor);
                        emitter.onSuccess(descriptor);
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        emitter.onSuccess(getFallbackPin());
                    }
                }, UiThreadImmediateExecutorService.getInstance()))
                    .subscribeOn(Schedulers.computation());
            }
        } else {
            return Single.just(getFallbackPin());
        }
    }

    private BitmapDescriptor getFallbackPin() {
        // Built on first use and then reused; the icon bitmap is recycled after drawing because
        // only the composed copy is kept.
        if (fallbackPin == null) {
            Bitmap map = pinBackground.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap pinIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_store_disabled_24dp);
            new Canvas(map).drawBitmap(pinIcon, (map.getWidth() - pinIcon.getWidth()) / 2, logoTopMarginPortrait, pinPaint);
            pinIcon.recycle();
            fallbackPin = BitmapDescriptorFactory.fromBitmap(map);
        }
        return fallbackPin;
    }

    public BitmapDescriptor getSelectedStorePin() {
        // Loaded from its resource on first call and returned unchanged afterwards.
        if (currentStorePin == null) {
            currentStorePin = BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_store_pin);
        }
        return currentStorePin;
    }
}
