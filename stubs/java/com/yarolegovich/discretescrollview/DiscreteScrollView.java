// Replacement for com.yarolegovich.discretescrollview.DiscreteScrollView (not served): a
// RecyclerView that lays its items out in a row, snaps the item nearest the centre to the centre
// and reports that item as the current one. Written from its callers (widget/OfferCarouselView,
// offer_collection/DetailPagerView, offer_collection/detail/ProductDetailPager).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        /** viewHolder is null when the current item is not laid out. */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layout;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private DSVScrollConfig scrollConfig = DSVScrollConfig.ENABLED;
    private DiscreteScrollItemTransformer itemTransformer;
    private int offscreenItems;
    private int itemTransitionTimeMillis = 150;
    private int currentItem = 0;
    private int reportedItem = NO_POSITION;
    private boolean centreAfterLayout;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layout = new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(@NonNull State state, @NonNull int[] extraLayoutSpace) {
                // Keeps offscreenItems items laid out on each side beyond the visible ones.
                int itemSize = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
                extraLayoutSpace[0] = extraLayoutSpace[1] = offscreenItems * itemSize;
            }
        };
        // In this stub a later setLayoutManager call replaces this manager; the library's
        // DiscreteScrollView throws instead and keeps its own.
        setLayoutManager(layout);
        addItemDecoration(new CentringDecoration());
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layout.setOrientation(orientation.recyclerOrientation);
    }

    public void setOffscreenItems(int items) {
        offscreenItems = items;
        requestLayout();
    }

    /** The time a smooth scroll takes to move by one item. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    public void setScrollConfig(DSVScrollConfig config) {
        scrollConfig = config;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Nullable
    public ViewHolder getViewHolder(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public void removeItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.remove(listener);
    }

    /** Jumps to the item at position and centres it; it is the current item from now on. */
    @Override
    public void scrollToPosition(int position) {
        currentItem = position;
        centreAfterLayout = true;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return itemTransitionTimeMillis / (float) Math.max(1, getWidth());
            }
        };
        scroller.setTargetPosition(position);
        layout.startSmoothScroll(scroller);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return scrollConfig == DSVScrollConfig.ENABLED && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scrollConfig == DSVScrollConfig.ENABLED && super.onTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getAdapter() != null ? getAdapter().getItemCount() : 0;
        if (count == 0) {
            reportedItem = NO_POSITION;
            return;
        }
        if (currentItem >= count) currentItem = count - 1;
        if (centreAfterLayout) {
            View view = layout.findViewByPosition(currentItem);
            if (view != null) {
                centreAfterLayout = false;
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layout, view);
                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                    scrollBy(distance[0], distance[1]);
                }
            }
        }
        applyItemTransformer();
        reportCurrentItem();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) return;
        View centred = snapHelper.findSnapView(layout);
        if (centred != null) {
            currentItem = layout.getPosition(centred);
            reportCurrentItem();
        }
    }

    private void reportCurrentItem() {
        if (currentItem == reportedItem) return;
        reportedItem = currentItem;
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        // A copy, since a listener may remove itself while being called.
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, currentItem);
        }
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = ((child.getLeft() + child.getRight()) / 2f - centre) / Math.max(1, child.getWidth());
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    /** Space before the first item and after the last one, so that each of them can be centred. */
    private class CentringDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int last = state.getItemCount() - 1;
            if (position != 0 && position != last) return;
            // The item is measured here, as offsets are asked for before the item is measured.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int horizontalPadding = parent.getPaddingLeft() + parent.getPaddingRight();
            view.measure(
                    LayoutManager.getChildMeasureSpec(parent.getWidth(), horizontalPadding, params.width, true),
                    LayoutManager.getChildMeasureSpec(parent.getHeight(), parent.getPaddingTop() + parent.getPaddingBottom(), params.height, false));
            int space = Math.max(0, (parent.getWidth() - horizontalPadding - view.getMeasuredWidth()) / 2);
            if (position == 0) outRect.left = space;
            if (position == last) outRect.right = space;
        }
    }
}
