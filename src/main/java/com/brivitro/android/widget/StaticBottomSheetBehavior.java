/*
 * Keeps a bottom sheet in place by making each touch and nested-scroll hook of BottomSheetBehavior
 * do nothing. Touch handling returns false, so the sheet is never dragged. Nested scrolls are
 * never started, so the pre-scroll and stop hooks have nothing to track. Flings are reported as
 * not consumed. Only gesture handling is overridden; state changes made through the inherited API
 * are left as they are.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Prevents any kind of swipe from having an effect.
 */
public class StaticBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Allows creation in code; the two-argument form lets layout XML name this class as a
     * behavior.
     */
    public StaticBottomSheetBehavior() {
    }

    public StaticBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        return false;
    }

    /**
     * Both overloads are overridden because CoordinatorLayout may call either the older form or
     * the one that carries a touch type.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        /* no op */
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        /* no op */
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        /* no op */
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        /* no op */
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return false;
    }
}
