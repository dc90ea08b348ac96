/*
 * Lays clickout buttons for one brochure page's links over a BrochureImageView passed in from
 * outside, and keeps them aligned with the loaded image. setPage removes any earlier buttons,
 * builds one button per link, starts a shared pulsing animator and registers an image-loaded
 * callback on the image view. When the image loads, the callback maps the drawable's bounds onto
 * this layout's padded area in matrix, gives matrix and imageRect to every button, and fades the
 * buttons in if visibility is on. setClickoutVisibility drives fades from an observable, while the
 * attach, detach and temporary-detach hooks start or cancel the animator and drop subscriptions.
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
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Debounce;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public final class BrochureCoverPageLayout extends FrameLayout {
    /**
     * Margins are in dp and the constructor converts them to pixels; at a density of 2.0 the top
     * margin of 40 becomes 80 px.
     */
    private static final int HORIZONTAL_ZOOM_MARGIN = 16;
    private static final int TOP_ZOOM_MARGIN = 40;
    private static final int BOTTOM_ZOOM_MARGIN = 35;

    /**
     * Package-private and not final so the members injector in this package can assign it; it must
     * be set before setPage reads hasBiggerClickableZone.
     */
    Toggles toggles;

    private BrochureImageView imageView;
    private final List<BrochureClickoutButton> clickouts;

    private ValueAnimator pulseClickoutAnimator;
    private OnClickoutClickListener clickoutClickListener;

    /**
     * Image-to-layout mapping from the last load; its inverse is used to undo it when the next
     * load arrives.
     */
    private final Matrix referenceMatrix;
    /**
     * Combined transform given to each button; each load swaps the old reference mapping inside it
     * for the new one instead of stacking another.
     */
    private final Matrix matrix;
    private final Rect viewportRect;
    private final Rect drawableRect;
    private final Rect imageRect;
    /**
     * Scratch objects reused by the image-loaded callback so nothing is allocated per load.
     */
    private final Matrix tmpMatrix;
    private final RectF tmpSrc;
    private final RectF tmpDest;

    private final float topZoomMargin;
    private final float bottomZoomMargin;
    private final float horizontalZoomMargin;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last value from the visibility observable; it starts true, so buttons appear on image load
     * if nothing has emitted yet.
     */
    private boolean isClickoutsVisible = true;
    /**
     * Set once an image load has been handled; until then a true emission only records
     * isClickoutsVisible.
     */
    private boolean drawableNotNull = false;

    public BrochureCoverPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ComponentProvider.injectView(context, this);

        referenceMatrix = new Matrix();
        matrix = new Matrix();
        viewportRect = new Rect();
        drawableRect = new Rect();
        imageRect = new Rect();
        tmpMatrix = new Matrix();
        tmpSrc = new RectF();
        tmpDest = new RectF();
        clickouts = new ArrayList<>();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        topZoomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_ZOOM_MARGIN, metrics);
        bottomZoomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BOTTOM_ZOOM_MARGIN, metrics);
        horizontalZoomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HORIZONTAL_ZOOM_MARGIN, metrics);
    }

    public void setClickoutClickListener(OnClickoutClickListener listener) {
        clickoutClickListener = listener;
    }

    /**
     * Binds a page by storing the image view and giving it the load callback, removing old
     * buttons, and adding one new button per link in the order of the links. The caller's animator
     * is cancelled and replaced by one built here, so the caller's instance does not run
     * afterwards.
     */
    public void setPage(Brochure.PageList.Page page, ValueAnimator pulseClickoutAnimator, BrochureImageView imageView) {
        this.imageView = imageView;
        initImageView();

        // The animator of an earlier page stops before it is replaced.
        if (this.pulseClickoutAnimator != null)
            this.pulseClickoutAnimator.cancel();
        this.pulseClickoutAnimator = pulseClickoutAnimator;

        // Old buttons leave both the view tree and the list, so a second call with another page
        // does not keep stale buttons positioned by the new matrix.
        if (clickouts.size() > 0) {
            for (BrochureClickoutButton clickout : clickouts) {
                removeView(clickout);
            }
            clickouts.clear();
        }

        // Cancels the animator passed in; the animator built below is stored in the field, so the
        // lifecycle hooks act on it.
        if (pulseClickoutAnimator != null)
            pulseClickoutAnimator.cancel();
        // Runs from 0 to 1 in 750 ms and back again forever, so each button sees a fraction that
        // rises and falls over a 1.5 s cycle.
        final ValueAnimator pulseAnimator = ValueAnimator.ofInt(0, 1);
        this.pulseClickoutAnimator = pulseAnimator;
        pulseAnimator.setDuration(750);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        for (final Brochure.PageList.Page.Link link : page.getLinks()) {
            BrochureClickoutButton button = new BrochureClickoutButton(getContext(), link, toggles.hasBiggerClickableZone());
            button.setTransparentBackground();

            // The listener is read at click time, so setting it after setPage still works; with
            // none set, a click does nothing.
            button.setOnClickListener(Debounce.debounce(v -> {
                if (clickoutClickListener != null) {
                    clickoutClickListener.onClick(link);
                }
            }));
            // Each button adds its own update listener, so one animator drives all buttons in
            // step.
            pulseAnimator.addUpdateListener(animation -> button.onPulseAnimationUpdate(animation.getAnimatedFraction()));
            // Hidden at first; fadeIn is called only by revealClickoutsIfVisible or a true
            // emission, and both require a loaded image.
            button.setVisibility(View.GONE);

            // Keeps the link on the view so it can be read back from the button.
            button.setTag(link);
            clickouts.add(button);

            addView(button);
        }
        // Started even if the view is not attached yet; onAttachedToWindow calls start again.
        pulseAnimator.start();
    }

    public void setClickoutVisibility(Observable<Boolean> observable) {
        // Hiding applies at once, but showing waits for a loaded image: with drawableNotNull false
        // only the flag is stored, and revealClickoutsIfVisible applies it on load. For example,
        // true arrives before the load, and the buttons fade in when the load completes.
        disposables.add(observable.subscribe(visible -> {
            if (visible) {
                if (drawableNotNull) {
                    for (BrochureClickoutButton button : clickouts) {
                        button.fadeIn();
                    }
                    invalidate();
                }
            } else {
                for(BrochureClickoutButton button : clickouts) {
                    button.fadeOut();
                }
            }
            isClickoutsVisible = visible;
        }));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initImageView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // restart the pulse animator if one is set
        if (pulseClickoutAnimator != null)
            pulseClickoutAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposes every visibility subscription, so after a later attach no emissions arrive
        // unless setClickoutVisibility is called again.
        disposables.clear();
        if (pulseClickoutAnimator != null) {
            pulseClickoutAnimator.cancel();
            // Besides stopping the pulse, removing the update listeners releases the buttons held
            // by their lambdas.
            pulseClickoutAnimator.removeAllUpdateListeners();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (pulseClickoutAnimator != null)
            pulseClickoutAnimator.start();
    }

    @Override
    public void onStartTemporaryDetach() {
        if (pulseClickoutAnimator != null)
            pulseClickoutAnimator.cancel();
        super.onStartTemporaryDetach();
    }

    /**
     * Returns early when no image view is set, as when onFinishInflate runs before setPage. Each
     * call that passes the check registers one more callback.
     */
    private void initImageView() {
        if (imageView == null)
            return;

        imageView.addImageLoadedListener((viewPortRect, imageBounds) -> {
            // The inverse of the previous mapping is taken before referenceMatrix is overwritten;
            // on the first load it is the identity.
            referenceMatrix.invert(tmpMatrix);

            imageRect.set(
                    (int) imageBounds.left,
                    (int) imageBounds.top,
                    (int) imageBounds.right,
                    (int) imageBounds.bottom
            );
            // Image bounds widened by the pixel margins; at density 2, bounds 0,0,500,750 give
            // -32,-80,532,820.
            drawableRect.set(
                    (int) (imageBounds.left - horizontalZoomMargin),
                    (int) (imageBounds.top - topZoomMargin),
                    (int) (imageBounds.right + horizontalZoomMargin),
                    (int) (imageBounds.bottom + bottomZoomMargin)
            );
            // The layout's size less its padding, placed at the origin.
            viewportRect.set(
                    0,
                    0,
                    getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom()
            );

            // Fits the drawable's size into the content area with one uniform scale, centered. For
            // example, 1000x1500 into 500x900 scales by 0.5 to 500x750 and shifts down by 75.
            tmpSrc.set(0, 0, viewPortRect.width(), viewPortRect.height());
            tmpDest.set(viewportRect);
            referenceMatrix.setRectToRect(tmpSrc, tmpDest, Matrix.ScaleToFit.CENTER);

            // matrix becomes matrix times the old mapping's inverse times the new mapping, so the
            // old reference part cancels out and any other transform already in matrix is kept.
            matrix.preConcat(tmpMatrix);
            matrix.preConcat(referenceMatrix);

            // Positions are set before drawableNotNull, so the buttons are placed before they can
            // fade in.
            updateChildren();
            drawableNotNull = true;
            revealClickoutsIfVisible();
        });
    }

    private void updateChildren() {
        for (BrochureClickoutButton clickout : clickouts) {
            clickout.setPositionMatrix(matrix, imageRect);
        }
    }

    private void revealClickoutsIfVisible() {
        // Needs both the visible flag and a loaded image; otherwise the buttons are left as they
        // are.
        if (isClickoutsVisible && drawableNotNull) {
            for (BrochureClickoutButton clickout : clickouts) {
                clickout.fadeIn();
            }
        }
    }

    public interface OnClickoutClickListener {
       void onClick(Brochure.PageList.Page.Link link);    // FIXME no data object but entity in callback
    }
}
