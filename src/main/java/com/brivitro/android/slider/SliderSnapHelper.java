/*
 * Snap helper for horizontal sliders that lines up the snapped item's start edge with the
 * RecyclerView's start padding. It picks the snap item by the last scroll direction. That
 * direction lives in scrollingToEnd: the scroll listener updates it on every scroll and
 * findTargetSnapPosition updates it on flings, and findSnapView reads it.
 * setupRecyclerViewAsSlider installs a horizontal LinearLayoutManager, which the casts in
 * findSnapView rely on, and attaches the helper.
 */
package com.brivitro.android.slider;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SliderSnapHelper extends LinearSnapHelper {

    /**
     * True after the latest scroll or fling moved toward the end of the list.
     */
    private boolean scrollingToEnd = false;

    public static void setupRecyclerViewAsSlider(RecyclerView target) {
        target.setLayoutManager(new LinearLayoutManager(target.getContext(), LinearLayoutManager.HORIZONTAL, false));
        SliderSnapHelper snapper = new SliderSnapHelper();
        snapper.attachToRecyclerView(target);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The superclass attach comes first; it throws IllegalStateException when the RecyclerView
        // already has an OnFlingListener.
        super.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any movement toward the end sets true; a dx of 0 or less sets false.
                scrollingToEnd = dx > 0;
            }
        });
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        OrientationHelper orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);

        // If the target starts at 120 px and the start padding is 16 px, the list scrolls 104 px
        // so the item lands on the padding edge.
        int distance = orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding();
        return new int[] { distance, 0 };
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Recorded before delegating so the direction reflects this fling rather than the last
        // scroll.
        scrollingToEnd = velocityX > 0;

        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Nothing is laid out, so there is nothing to snap to.
        if (layoutManager.getChildCount() == 0) {
            return null;
        }

        // Moving toward the end snaps to the first completely visible item, so a partly
        // scrolled-off first item is passed over. Otherwise the first visible item, even if partly
        // hidden, is used and scrolled back into full view.
        if (scrollingToEnd) {
            int firstFullyVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            return layoutManager.findViewByPosition(firstFullyVisiblePosition);
        }

        return layoutManager.findViewByPosition(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
    }
}
