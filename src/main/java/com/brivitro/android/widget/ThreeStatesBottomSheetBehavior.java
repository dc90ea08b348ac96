/*
 * Controls the sheet by combining three mechanisms: onLayoutChild derives the pixel tops for every
 * state from the parent's height, the overshoot and the sheet's last child; direct drags go
 * through a ViewDragHelper and its callback; and nested scrolls from the current scrolling
 * descendant move the sheet before or after that content scrolls. Both kinds of gesture end by
 * picking a resting state with pickState and animating toward it with SettleRunnable. Every move
 * reports an onSlide offset, and every state change reports onStateChanged, to the registered
 * callbacks. The behavior must be laid out once before it animates; before that, setState only
 * stores the state.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPagerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Behaviour of the store map's store card (storemap_view's bottom_sheet). The sheet rests in one of four
 * states: 5 collapsed (the part of the sheet above its last child shows), 3 expanded (the anchor point: the
 * lower half of the screen), 4 fullscreen (the sheet covers the screen and overshoots its top by the overshoot,
 * so the card's header slides under the bars) and 6 hidden (only when hideable). Dragging the sheet or a
 * scrolling view inside it moves it between those. onSlide reports 0..1 from collapsed to expanded, 1..2 from
 * expanded to fullscreen, and 0..-1 from collapsed to hidden.
 */
public class ThreeStatesBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    private static final int STATE_EXPANDED = 3;
    private static final int STATE_FULLSCREEN = 4;
    private static final int STATE_COLLAPSED = 5;
    private static final int STATE_HIDDEN = 6;

    /**
     * Dispatch loops iterate over a copy of this list, so a callback may add or remove callbacks
     * while it is being notified.
     */
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_COLLAPSED;
    private boolean hideable;
    /**
     * Pixels by which the fullscreen sheet rises above the parent's top.
     */
    private int overshoot;
    private int anchorPoint;
    private int parentHeight;
    /**
     * Computed in onLayoutChild with max() so that fullscreenTop ≤ expandedTop ≤ collapsedTop
     * always holds; the hidden top is parentHeight itself.
     */
    private int fullscreenTop;
    private int expandedTop;
    private int collapsedTop;

    private ViewDragHelper dragHelper;
    private WeakReference<V> viewRef;
    /**
     * Re-found at every layout and on every pager page change, so it always points into the page
     * currently shown.
     */
    private WeakReference<View> scrollingChildRef;
    private VelocityTracker velocityTracker;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Y of the last ACTION_DOWN, compared against the touch slop to recognise a vertical drag.
     */
    private int initialY;
    /**
     * Set when a gesture starts neither on the scrolling view nor on the sheet; while set, neither
     * touch handler claims the gesture, and it is cleared on up or cancel.
     */
    private boolean ignoreEvents;
    private boolean touchingScrollingChild;
    /**
     * The sign of the last pre-scroll step decides the settling direction when the nested scroll
     * stops.
     */
    private int lastNestedScrollDy;
    private boolean nestedScrolled;

    public ThreeStatesBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> ThreeStatesBottomSheetBehavior<V> from(V view) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        final CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ThreeStatesBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ThreeStatesBottomSheetBehavior");
        }
        return (ThreeStatesBottomSheetBehavior<V>) behavior;
    }

    /**
     * The sheet's scrolling view is looked up in the pager's current page, so it has to be looked up again
     * whenever the page changes.
     */
    public static void setupViewPager(ViewPager viewPager) {
        // Walks up from the pager to the ancestor whose CoordinatorLayout params carry this
        // behavior; if none is found, no listener is added.
        View sheet = viewPager;
        while (sheet != null && !(sheet.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).getBehavior() instanceof ThreeStatesBottomSheetBehavior)) {
            final ViewParent parent = sheet.getParent();
            sheet = parent instanceof View ? (View) parent : null;
        }
        if (sheet == null) {
            return;
        }
        // Cannot throw, since the loop stopped only on a view that passed the same two checks.
        final ThreeStatesBottomSheetBehavior<View> behavior = from(sheet);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                behavior.updateScrollingChild();
            }
        });
    }

    public void setOvershoot(int overshoot) {
        this.overshoot = overshoot;
        // Requesting layout makes onMeasureChild and onLayoutChild recompute the height and the
        // tops with the new overshoot.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().requestLayout();
        }
    }

    /**
     * @return the height of the sheet above the bottom of its parent in the expanded state
     */
    public int getAnchorPoint() {
        return anchorPoint;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
        // A sheet that may no longer hide is moved out of the hidden state, with an animation if
        // it has been laid out.
        if (!hideable && state == STATE_HIDDEN) {
            setState(STATE_COLLAPSED);
        }
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        // Registering the same callback twice is ignored, so it is never notified twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Moves the sheet to 3 expanded, 4 fullscreen, 5 collapsed or 6 hidden; before the first layout the state
     * is only stored.
     */
    public void setState(int state) {
        // Requesting the current state, or hidden while not hideable, does nothing.
        if (state == this.state || (state == STATE_HIDDEN && !hideable)) {
            return;
        }
        final V child = viewRef != null ? viewRef.get() : null;
        // Before the first layout there is no view to move; onLayoutChild later places the sheet
        // at topForState of the stored state.
        if (child == null) {
            this.state = state;
            return;
        }
        startSettling(child, state);
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull V child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        // the overshoot above the parent's top must not leave a gap at the sheet's bottom
        final int height = View.MeasureSpec.getSize(parentHeightMeasureSpec) + Math.max(overshoot, 0);
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), heightUsed);
        return true;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // parent.onLayoutChild moves the sheet back to its layout position, so the current top is
        // saved first to restore it during a drag.
        final int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();

        // The peek defaults to a quarter of the sheet; with two or more children it is the last
        // child's top, so only the part above that child shows when collapsed.
        int peekHeight = child.getHeight() / 4;
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
            final ViewGroup sheet = (ViewGroup) child;
            peekHeight = sheet.getChildAt(sheet.getChildCount() - 1).getTop();
        }
        // Example: parentHeight 1000, overshoot 60 and a peek of 200 give fullscreenTop -60,
        // expandedTop max(-60, 500) = 500 and collapsedTop max(500, 800) = 800.
        anchorPoint = parentHeight / 2;
        fullscreenTop = -overshoot;
        expandedTop = Math.max(fullscreenTop, parentHeight - anchorPoint);
        collapsedTop = Math.max(expandedTop, parentHeight - peekHeight);

        // During a drag or settle the saved position is kept, so a relayout does not make the
        // sheet jump to a resting top.
        if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        } else {
            ViewCompat.offsetTopAndBottom(child, topForState(state) - child.getTop());
        }
        // The drag helper is created once and reused across layouts.
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        viewRef = new WeakReference<>(child);
        // Layout can change the content, so the scrolling view is looked up again here.
        scrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // A hidden or never-laid-out sheet takes no part in the gesture, and the rest of it is
        // ignored until up or cancel.
        if (!child.isShown() || dragHelper == null) {
            ignoreEvents = true;
            return false;
        }
        final int action = event.getActionMasked();
        // A new gesture clears the pointer id and recycles any old VelocityTracker before a fresh
        // one is obtained below.
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final View scroll = scrollingChildRef != null ? scrollingChildRef.get() : null;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchingScrollingChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (ignoreEvents) {
                    ignoreEvents = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                final int x = (int) event.getX();
                initialY = (int) event.getY();
                // Remembering the pointer lets tryCaptureView leave a fullscreen sheet alone while
                // this pointer's list can still scroll up.
                if (scroll != null && parent.isPointInChildBounds(scroll, x, initialY)) {
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchingScrollingChild = true;
                }
                // The gesture is ignored only when it began neither on the scrolling view nor
                // inside the sheet.
                ignoreEvents = activePointerId == MotionEvent.INVALID_POINTER_ID && !parent.isPointInChildBounds(child, x, initialY);
                break;
            default:
                break;
        }
        if (!ignoreEvents && dragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // a vertical drag outside the scrolling view moves the sheet itself
        return action == MotionEvent.ACTION_MOVE && scroll != null && !ignoreEvents && state != STATE_DRAGGING
                && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                && Math.abs(initialY - event.getY()) > dragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown() || dragHelper == null) {
            return false;
        }
        final int action = event.getActionMasked();
        // A new press during a drag is consumed without being passed to the helper.
        if (state == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // The helper sees each event before the local bookkeeping, so its drag continues even if
        // later checks change nothing.
        dragHelper.processTouchEvent(event);
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // captureChildView bypasses tryCaptureView, so a vertical move past the slop always grabs
        // the sheet itself.
        if (action == MotionEvent.ACTION_MOVE && !ignoreEvents && Math.abs(initialY - event.getY()) > dragHelper.getTouchSlop()) {
            dragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
        }
        return !ignoreEvents;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        // Each nested scroll starts with no recorded step, so a scroll that moves nothing does not
        // settle the sheet.
        lastNestedScrollDy = 0;
        nestedScrolled = false;
        // Only vertical nested scrolls are followed; horizontal ones, such as pager swipes, are
        // declined.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // Fling-driven pre-scrolls are ignored, so the sheet moves only while a finger is down.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return;
        }
        final int currentTop = child.getTop();
        // A positive dy is the finger moving up; for example, currentTop 500, dy 600 and
        // fullscreenTop -60 consume 560 to stop at -60, and the content scrolls the remaining 40.
        final int newTop = currentTop - dy;
        if (dy > 0) {
            // upwards: the sheet moves up to fullscreen before its content scrolls
            if (newTop < fullscreenTop) {
                consumed[1] = currentTop - fullscreenTop;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(STATE_FULLSCREEN);
            } else {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(STATE_DRAGGING);
            }
        } else if (dy < 0 && !target.canScrollVertically(-1)) {
            // downwards: the sheet follows once its content is scrolled to the top
            final int limit = hideable ? parentHeight : collapsedTop;
            if (newTop <= limit) {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(STATE_DRAGGING);
            } else {
                // Consumes only the distance to the limit; for example, currentTop 780, dy -50 and
                // limit 800 consume -20 and leave the sheet at 800.
                consumed[1] = currentTop - limit;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(hideable ? STATE_HIDDEN : STATE_COLLAPSED);
            }
        }
        dispatchOnSlide(child.getTop());
        lastNestedScrollDy = dy;
        nestedScrolled = true;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        // A scroll that ends exactly at fullscreen stays there with no settling animation.
        if (child.getTop() == fullscreenTop) {
            setStateInternal(STATE_FULLSCREEN);
            return;
        }
        if (!nestedScrolled) {
            return;
        }
        // Negating the sign turns the last dy into a direction: an upward step, such as dy 12,
        // gives -1 and settles upward.
        startSettling(child, pickState(child.getTop(), -Integer.signum(lastNestedScrollDy)));
        nestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                    float velocityX, float velocityY) {
        // the content flings only while the sheet covers the screen
        return child.getTop() > fullscreenTop;
    }

    private void updateScrollingChild() {
        final V child = viewRef != null ? viewRef.get() : null;
        if (child != null) {
            scrollingChildRef = new WeakReference<>(findScrollingChild(child));
        }
    }

    private View findScrollingChild(View view) {
        if (view instanceof ViewPager) {
            // Only the pager's current page is searched, so a scrolling view on any other page is
            // never picked.
            final View current = ViewPagerUtils.getCurrentView((ViewPager) view);
            return current != null ? findScrollingChild(current) : null;
        }
        // A depth-first search returns the first view with nested scrolling enabled, which may be
        // the given view itself.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    private void resetTouch() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (velocityTracker != null) {
            // The tracker is recycled and dropped, so the next event obtains a new one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int topForState(int state) {
        // Dragging and settling fall through to collapsedTop; onLayoutChild never asks for them,
        // because it keeps the saved top in those states.
        switch (state) {
            case STATE_FULLSCREEN:
                return fullscreenTop;
            case STATE_EXPANDED:
                return expandedTop;
            case STATE_HIDDEN:
                return parentHeight;
            default:
                return collapsedTop;
        }
    }

    /**
     * The next resting state from the given top in the given direction (-1 up, 1 down), or the nearest one
     * for 0.
     */
    private int pickState(int top, int direction) {
        // Moving up picks the next state above the top; with tops -60/500/800, a top of 850 gives
        // collapsed, 700 expanded and 300 fullscreen.
        if (direction < 0) {
            return top > collapsedTop ? STATE_COLLAPSED : top > expandedTop ? STATE_EXPANDED : STATE_FULLSCREEN;
        }
        if (direction > 0) {
            // Moving down picks the next state below; 300 gives expanded, 600 collapsed, and 900
            // gives hidden only when hideable, otherwise collapsed.
            return top < expandedTop ? STATE_EXPANDED : top < collapsedTop || !hideable ? STATE_COLLAPSED : STATE_HIDDEN;
        }
        // With no direction the nearest top wins, starting from collapsed; the strict comparison
        // keeps the earlier state on ties.
        int best = STATE_COLLAPSED;
        for (int candidate : new int[]{STATE_FULLSCREEN, STATE_EXPANDED, STATE_HIDDEN}) {
            if ((candidate != STATE_HIDDEN || hideable)
                    && Math.abs(top - topForState(candidate)) < Math.abs(top - topForState(best))) {
                best = candidate;
            }
        }
        return best;
    }

    private void startSettling(View child, int targetState) {
        // smoothSlideViewTo returns false when no motion is needed, and the target state is then
        // set at once.
        if (dragHelper != null && dragHelper.smoothSlideViewTo(child, child.getLeft(), topForState(targetState))) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            setStateInternal(targetState);
        }
    }

    private void setStateInternal(int state) {
        // Repeating the current state notifies no callback.
        if (this.state == state) {
            return;
        }
        this.state = state;
        final View child = viewRef != null ? viewRef.get() : null;
        if (child != null) {
            for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                callback.onStateChanged(child, state);
            }
        }
    }

    private void dispatchOnSlide(int top) {
        final View child = viewRef != null ? viewRef.get() : null;
        if (child == null || callbacks.isEmpty()) {
            return;
        }
        final float offset;
        if (top > collapsedTop) {
            // Below collapsed the offset falls from 0 to -1; with collapsedTop 800 and
            // parentHeight 1000, a top of 900 gives -0.5.
            offset = parentHeight == collapsedTop ? 0 : (float) (collapsedTop - top) / (parentHeight - collapsedTop);
        } else if (top >= expandedTop) {
            // Between collapsed and expanded it rises from 0 to 1; with tops 800 and 500, a top of
            // 650 gives 0.5.
            offset = collapsedTop == expandedTop ? 1 : (float) (collapsedTop - top) / (collapsedTop - expandedTop);
        } else {
            // Above expanded it rises from 1 to 2; with tops 500 and -60, a top of 220 gives 1 +
            // 280/560 = 1.5.
            offset = 1 + (float) (expandedTop - top) / (expandedTop - fullscreenTop);
        }
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onSlide(child, offset);
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // No new capture while the sheet is already being dragged, for example by a nested
            // scroll.
            if (state == STATE_DRAGGING) {
                return false;
            }
            // In fullscreen, a pointer that started on a list which can still scroll up belongs to
            // the list, not the sheet.
            if (state == STATE_FULLSCREEN && touchingScrollingChild && activePointerId == pointerId) {
                final View scroll = scrollingChildRef != null ? scrollingChildRef.get() : null;
                if (scroll != null && scroll.canScrollVertically(-1)) {
                    return false;
                }
            }
            return viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // yvel is positive downward; a speed below the helper's minimum counts as no
            // direction, so the nearest state wins.
            final int direction = Math.abs(yvel) > dragHelper.getMinVelocity() ? (int) Math.signum(yvel) : 0;
            final int targetState = pickState(releasedChild.getTop(), direction);
            // settleCapturedViewAt returns true while motion remains, and SettleRunnable then
            // drives the animation frame by frame.
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topForState(targetState))) {
                setStateInternal(STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
            } else {
                setStateInternal(targetState);
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Keeps the top between fullscreenTop and collapsedTop, or parentHeight when hideable.
            return Math.max(fullscreenTop, Math.min(top, hideable ? parentHeight : collapsedTop));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Horizontal drags are locked to the current left edge.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // For example, collapsedTop 800 and fullscreenTop -60 give a range of 860.
            return (hideable ? parentHeight : collapsedTop) - fullscreenTop;
        }
    };

    private class SettleRunnable implements Runnable {
        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // Continues settling each frame; at the end the target is applied only if the state is
            // still settling, so a drag started mid-animation keeps its own state.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else if (state == STATE_SETTLING) {
                setStateInternal(targetState);
            }
        }
    }

    /**
     * Receives state changes with the STATE_ numbers above and slide offsets in the ranges
     * described for dispatchOnSlide.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }
}
