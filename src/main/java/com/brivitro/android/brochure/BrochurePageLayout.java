/*
 * Keeps the page's zoom and pan in zoomMatrix and derives everything else from it in updateMatrix.
 * The image view gets zoomMatrix directly. The clickout buttons get referenceMatrix followed by
 * zoomMatrix, where referenceMatrix maps the image view's area into this layout's padded viewport.
 * setPage clears the zoom and edge limits and rebuilds the buttons hidden. The image-loaded
 * callback then builds referenceMatrix and the EdgeDistance that bounds panning, places the
 * buttons and fades them in. Touches go to the scale and gesture detectors before the children,
 * and they change zoomMatrix only once the image has loaded.
 */
package com.brivitro.android.brochure;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Debounce;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One brochure page in the pager: the page image (a BrochureImageView child) with its pulsing clickout
 * buttons. The page zooms by pinch or double tap and pans while zoomed, within the image plus the zoom
 * margins; the buttons follow the image. Taps, zooms and drags go to the interaction listener.
 */
public final class BrochurePageLayout extends FrameLayout {
    /**
     * Zoom margins in dp, as for the cover page: a zoomed page may be panned this far past its edges, so its
     * border can be seen from under the toolbar and the tab bar.
     */
    private static final int HORIZONTAL_ZOOM_MARGIN = 16;
    private static final int TOP_ZOOM_MARGIN = 40;
    private static final int BOTTOM_ZOOM_MARGIN = 35;
    /**
     * Scale limits relative to the fitted page, read from zoomMatrix's x scale: a pinch stops at
     * 4x, and a double tap jumps to 2.5x.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    /**
     * Set during construction through ComponentProvider.injectView (see
     * BrochurePageLayout_MembersInjector). setPage reads it for every link, so it must be present
     * before the first page is set.
     */
    Toggles toggles;

    private BrochureImageView imageView;
    private final List<BrochureClickoutButton> clickouts = new ArrayList<>();
    private ValueAnimator pulseClickoutAnimator;
    private BrochureCoverPageLayout.OnClickoutClickListener clickoutClickListener;
    private BrochureViewSegmentPager.OnInteractionListener interactionListener;

    /**
     * Maps the image view's area onto this layout's viewport; it is built only when an image has
     * loaded.
     */
    private final Matrix referenceMatrix = new Matrix();
    /**
     * The user's zoom and pan, identity while unzoomed. The same instance is passed to
     * EdgeDistance.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Rebuilt on every updateMatrix as referenceMatrix followed by zoomMatrix; used only to place
     * the clickouts.
     */
    private final Matrix matrix = new Matrix();
    private final Rect viewportRect = new Rect();
    /**
     * The image bounds widened by the zoom margins and mapped into the viewport; this is the area
     * given to EdgeDistance.
     */
    private final Rect drawableRect = new Rect();
    /**
     * The image bounds in the image view before either matrix is applied; the clickouts are
     * positioned relative to it.
     */
    private final Rect imageRect = new Rect();
    private final RectF tmpRect = new RectF();
    /**
     * Scratch array, reused to read zoomMatrix's scale without allocating on every gesture.
     */
    private final float[] matrixValues = new float[9];
    private final float topZoomMargin;
    private final float bottomZoomMargin;
    private final float horizontalZoomMargin;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Null until the page image has loaded; the page neither zooms nor pans before that.
     */
    private EdgeDistance edgeDistance;

    public BrochurePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ComponentProvider.injectView(context, this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The margins are converted to pixels once, at the display density current at
        // construction.
        topZoomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_ZOOM_MARGIN, metrics);
        bottomZoomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BOTTOM_ZOOM_MARGIN, metrics);
        horizontalZoomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HORIZONTAL_ZOOM_MARGIN, metrics);

        // Both detectors are fed from dispatchTouchEvent, so they see every event before any child
        // does.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.brochure_image_view);
        // The image is fitted whole, so a scale of 1 in zoomMatrix shows the full page.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The listener passes the view-port and image bounds that onImageLoaded builds the
        // matrices from.
        imageView.addImageLoadedListener(this::onImageLoaded);
    }

    public BrochureImageView getImageView() {
        return imageView;
    }

    public void setClickoutClickListener(BrochureCoverPageLayout.OnClickoutClickListener listener) {
        clickoutClickListener = listener;
    }

    public void setInteractionListener(BrochureViewSegmentPager.OnInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Shows the page's image at the given url (with a low-resolution image first when one is given) and
     * replaces the clickout buttons with the page's links; the buttons fade in once the image is placed.
     */
    public void setPage(Brochure.PageList.Page page, String imageUrl, @Nullable String lowResImageUrl) {
        // Dropping edgeDistance stops gestures from zooming or panning within the previous page's
        // bounds until the new image loads.
        edgeDistance = null;
        // The reset is not applied here; updateMatrix runs once the new image has loaded.
        zoomMatrix.reset();

        for (BrochureClickoutButton clickout : clickouts) {
            removeView(clickout);
        }
        clickouts.clear();
        // The old animator still holds update listeners for the removed buttons, so it is stopped
        // and emptied before being replaced.
        if (pulseClickoutAnimator != null) {
            pulseClickoutAnimator.cancel();
            pulseClickoutAnimator.removeAllUpdateListeners();
        }
        // The int values are never read, only the animated fraction. With REVERSE and INFINITE,
        // that fraction runs 0 to 1 and back again every 750 ms until the animator is cancelled.
        pulseClickoutAnimator = ValueAnimator.ofInt(0, 1);
        pulseClickoutAnimator.setDuration(750);
        pulseClickoutAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseClickoutAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseClickoutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        for (final Brochure.PageList.Page.Link link : page.getLinks()) {
            BrochureClickoutButton button = new BrochureClickoutButton(getContext(), link, toggles.hasBiggerClickableZone());
            button.setTransparentBackground();
            button.setOnClickListener(Debounce.debounce(v -> {
                if (clickoutClickListener != null) {
                    clickoutClickListener.onClick(link);
                }
            }));
            pulseClickoutAnimator.addUpdateListener(animation -> button.onPulseAnimationUpdate(animation.getAnimatedFraction()));
            // Kept hidden until onImageLoaded fades it in, because its position depends on
            // matrices that exist only after loading.
            button.setVisibility(View.GONE);
            button.setTag(link);
            clickouts.add(button);
            addView(button);
        }
        // When detached, onAttachedToWindow starts the animator later instead.
        if (isAttachedToWindow()) {
            pulseClickoutAnimator.start();
        }

        if (lowResImageUrl != null) {
            imageView.loadImage(imageUrl, lowResImageUrl);
        } else {
            imageView.loadImage(imageUrl);
        }
    }

    public boolean isZoomed() {
        // Zoomed means an x scale above 1.01. A scale of 1.005 still counts as unzoomed, so
        // rounding just above 1 does not block double-tap zooming or pager swipes.
        zoomMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X] > 1.01f;
    }

    public void resetZoom() {
        // Unlike setPage, this applies the reset immediately through updateMatrix.
        zoomMatrix.reset();
        updateMatrix();
    }

    /**
     * A zoomed page scrolls horizontally as long as it can be panned that way, so the pager swipes to the
     * next page only from the page's edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Before the image has loaded, or while unzoomed, this returns false and the pager takes
        // every horizontal swipe. limitX clamps a movement the same way onScroll uses it, so a
        // nonzero result means the page can still move in that direction.
        return edgeDistance != null && isZoomed() && edgeDistance.limitX(direction) != 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While a pinch is in progress, the parent pager must not take over the gesture as a
        // swipe.
        if (scaleDetector.isInProgress() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The children still receive the event, so clickout buttons stay clickable. True is
        // returned regardless, so this layout keeps getting the rest of the gesture.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pulseClickoutAnimator != null) {
            pulseClickoutAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulseClickoutAnimator != null) {
            // Stops the endless pulse while off screen; onAttachedToWindow starts it again.
            pulseClickoutAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void onImageLoaded(Rect viewPortRect, RectF imageBounds) {
        // the reference maps the image view's drawable area onto this layout's viewport
        viewportRect.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Only the size of the image view's area is used, so the reference scales and centres it
        // from the origin into the padded viewport.
        tmpRect.set(0, 0, viewPortRect.width(), viewPortRect.height());
        referenceMatrix.setRectToRect(tmpRect, new RectF(viewportRect), Matrix.ScaleToFit.CENTER);

        // The bounds are truncated to ints and kept unmapped, because the clickouts get the
        // mapping through the matrix.
        imageRect.set((int) imageBounds.left, (int) imageBounds.top, (int) imageBounds.right, (int) imageBounds.bottom);
        // The margins are added in image-view coordinates and then mapped with the reference.
        // Example: on a density-2 screen the top margin is 80 px, so an image top at 100 widens to
        // 20 before mapping.
        tmpRect.set(imageBounds.left - horizontalZoomMargin, imageBounds.top - topZoomMargin,
                imageBounds.right + horizontalZoomMargin, imageBounds.bottom + bottomZoomMargin);
        referenceMatrix.mapRect(tmpRect);
        drawableRect.set((int) tmpRect.left, (int) tmpRect.top, (int) tmpRect.right, (int) tmpRect.bottom);
        edgeDistance = new EdgeDistance(viewportRect, drawableRect, zoomMatrix);

        // updateMatrix runs before the fade-in, so each button is already in place when it
        // appears.
        updateMatrix();
        for (BrochureClickoutButton clickout : clickouts) {
            clickout.fadeIn();
        }
    }

    private void updateMatrix() {
        matrix.set(referenceMatrix);
        matrix.postConcat(zoomMatrix);
        if (imageView != null) {
            imageView.setImageMatrix(zoomMatrix);
        }
        for (BrochureClickoutButton clickout : clickouts) {
            clickout.setPositionMatrix(matrix, imageRect);
        }
    }

    /**
     * Zooms by factor around the focus point, between the page's own size and MAX_ZOOM; back at its own size
     * the page is placed as it was before zooming.
     */
    private void zoom(float factor, float focusX, float focusY) {
        // Pinches and double taps before the image has loaded are ignored here.
        if (edgeDistance == null) return;
        zoomMatrix.getValues(matrixValues);
        final float scale = matrixValues[Matrix.MSCALE_X];
        // Example: scale 3 and factor 1.5 give 4.5, which is clamped to 4, so the post-scale is
        // 4/3. Scale 1.2 and factor 0.8 give 0.96, which is raised to 1 and takes the reset
        // branch.
        final float newScale = Math.max(1f, Math.min(MAX_ZOOM, scale * factor));
        if (newScale <= 1f) {
            // Resetting instead of scaling to 1 also drops the pan, so the page returns exactly to
            // its unzoomed place.
            zoomMatrix.reset();
        } else {
            // Scaling by the ratio of new to old scale about the focus point keeps that point
            // fixed on screen.
            zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
            // EdgeDistance's compensation is added as a translation after the scale, using the
            // zoomMatrix it shares.
            zoomMatrix.postTranslate(edgeDistance.compensateX(), edgeDistance.compensateY());
        }
        updateMatrix();
    }

    private boolean isOnClickout(MotionEvent event) {
        // Hit rects are in this layout's coordinates, the same space as the event's x and y.
        final Rect hit = new Rect();
        for (BrochureClickoutButton clickout : clickouts) {
            clickout.getHitRect(hit);
            // Hidden buttons do not count, so before the image loads a tap anywhere reaches the
            // interaction listener.
            if (clickout.getVisibility() == VISIBLE && hit.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        return false;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // onZoom is reported at the start of every pinch, even before the image has loaded,
            // when the pinch is then refused.
            if (interactionListener != null) interactionListener.onZoom();
            // Returning false before the image loads makes the detector ignore the rest of this
            // pinch.
            return edgeDistance != null;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Confirmed only after the double-tap timeout, so a double tap never also counts as a
            // tap. Taps on a visible clickout are left to the button's own click listener.
            if (!isOnClickout(e) && interactionListener != null) {
                interactionListener.onTap();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isZoomed()) {
                resetZoom();
            } else {
                if (interactionListener != null) interactionListener.onZoom();
                // Before the image has loaded, onZoom is still reported but zoom() changes
                // nothing.
                zoom(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // There is no panning during a pinch, so the two gestures don't compete for the
            // translation.
            if (edgeDistance == null || !isZoomed() || scaleDetector.isInProgress()) {
                return false;
            }
            // distanceX is the old position minus the new one, so the clamped value is subtracted.
            // Dragging 30 px to the right gives distanceX of -30 and moves the page 30 px right,
            // unless limitX cuts the move short.
            zoomMatrix.postTranslate(-edgeDistance.limitX(distanceX), -edgeDistance.limitY(distanceY));
            updateMatrix();
            if (interactionListener != null) interactionListener.onDrag();
            return true;
        }
    }
}
