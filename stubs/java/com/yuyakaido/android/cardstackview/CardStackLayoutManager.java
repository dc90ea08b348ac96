// Replacement for com.yuyakaido.android.cardstackview.CardStackLayoutManager (not served): lays
// out the items from topPosition on as a stack of cards, the top card drawn last and the ones under
// it smaller and shifted towards stackFrom. A drag moves the top card; released beyond a threshold
// in an allowed direction it leaves the stack, else it goes back. Reports to a CardStackListener.
// Written from its callers (product_stack, offers/OffersAdapter, product/RelatedOffersView,
// slider/OffersSliderAdapter).
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    /**
     * These values are fixed here; the library's manager lets each of them be set.
     */
    private static final float SWIPE_THRESHOLD = 0.3f;
    private static final float SCALE_INTERVAL = 0.05f;
    private static final float TRANSLATION_INTERVAL_DP = 8f;
    private static final float MAX_DEGREE = 20f;
    private static final long ANIMATION_MILLIS = 200;

    private final CardStackListener listener;
    private final float translationInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StackFrom stackFrom = StackFrom.None;
    private List<Direction> directions = Direction.HORIZONTAL;
    private int visibleCount = 3;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private int topPosition = 0;
    private int appearedPosition = RecyclerView.NO_POSITION;
    // Offset of the top card from its place, while it is dragged or animated.
    private float dragX;
    private float dragY;
    private boolean animating;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
        translationInterval = TRANSLATION_INTERVAL_DP * context.getResources().getDisplayMetrics().density;
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        requestLayout();
    }

    /** Whether the top card can be dragged sideways; off while a child view scrolls sideways. */
    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (topPosition > count) topPosition = count;
        // The lowest card is added first, so the top card is drawn over the others.
        for (int position = Math.min(count, topPosition + visibleCount) - 1; position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + getDecoratedMeasuredWidth(card), getPaddingTop() + getDecoratedMeasuredHeight(card));
            place(card, position - topPosition);
        }
        if (topPosition < count && topPosition != appearedPosition) {
            appearedPosition = topPosition;
            final int position = topPosition;
            final View top = findViewByPosition(position);
            // Reported after the layout pass, so the listener may change the adapter.
            handler.post(() -> listener.onCardAppeared(top, position));
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal && !animating && topPosition < getItemCount()
                && (directions.contains(Direction.Left) || directions.contains(Direction.Right));
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical && !animating && topPosition < getItemCount()
                && (directions.contains(Direction.Top) || directions.contains(Direction.Bottom));
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragX -= dx;
        onDragged();
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragY -= dy;
        onDragged();
        return dy;
    }

    /** A released drag: the card leaves the stack beyond the threshold, else it goes back. */
    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || animating || (dragX == 0 && dragY == 0)) return;
        Direction direction = dragDirection();
        if (ratio() >= SWIPE_THRESHOLD && directions.contains(direction)) {
            swipe(direction);
        } else {
            animateTo(0, 0, listener::onCardCanceled);
        }
    }

    void swipe() {
        swipe(directions.contains(Direction.Right) ? Direction.Right : directions.get(0));
    }

    private void swipe(final Direction direction) {
        if (animating || topPosition >= getItemCount()) return;
        listener.onCardDisappeared(findViewByPosition(topPosition), topPosition);
        float outX = dragX;
        float outY = dragY;
        switch (direction) {
            case Left: outX = -getWidth() * 1.5f; break;
            case Right: outX = getWidth() * 1.5f; break;
            case Top: outY = -getHeight() * 1.5f; break;
            case Bottom: outY = getHeight() * 1.5f; break;
        }
        animateTo(outX, outY, () -> {
            topPosition++;
            requestLayout();
            listener.onCardSwiped(direction);
        });
    }

    void rewind() {
        if (animating || topPosition == 0) return;
        // The card comes back at once here; the library animates a rewind.
        topPosition--;
        requestLayout();
        listener.onCardRewound();
    }

    private void onDragged() {
        placeChildren();
        listener.onCardDragging(dragDirection(), ratio());
    }

    private Direction dragDirection() {
        if (Math.abs(dragX) >= Math.abs(dragY)) return dragX < 0 ? Direction.Left : Direction.Right;
        return dragY < 0 ? Direction.Top : Direction.Bottom;
    }

    private float ratio() {
        float ratio = Math.max(Math.abs(dragX) / Math.max(1, getWidth()), Math.abs(dragY) / Math.max(1, getHeight()));
        return Math.min(1f, ratio);
    }

    /** Moves the top card to (x, y) from its place, then resets the offset and runs end. */
    private void animateTo(float x, float y, Runnable end) {
        animating = true;
        final float startX = dragX;
        final float startY = dragY;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            dragX = startX + (x - startX) * fraction;
            dragY = startY + (y - startY) * fraction;
            placeChildren();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                dragX = 0;
                dragY = 0;
                end.run();
                placeChildren();
            }
        });
        animator.start();
    }

    private void placeChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            // A card swiped off stays where it went until the next layout removes it.
            if (getPosition(card) >= topPosition) place(card, getPosition(card) - topPosition);
        }
    }

    /** Transforms the card that is index places under the top card (0: the top card). */
    private void place(View card, int index) {
        if (index == 0) {
            card.setTranslationX(dragX);
            card.setTranslationY(dragY);
            card.setRotation(MAX_DEGREE * dragX / Math.max(1, getWidth()));
            card.setScaleX(1f);
            card.setScaleY(1f);
            return;
        }
        // The cards under the top one move up one place as the top card is dragged away.
        float level = index - ratio();
        float scale = 1f - SCALE_INTERVAL * level;
        float shift = translationInterval * level;
        card.setRotation(0f);
        card.setScaleX(scale);
        card.setScaleY(scale);
        card.setTranslationX(stackFrom == StackFrom.Left ? -shift : stackFrom == StackFrom.Right ? shift : 0f);
        card.setTranslationY(stackFrom == StackFrom.Top ? -shift : stackFrom == StackFrom.Bottom ? shift : 0f);
    }
}
