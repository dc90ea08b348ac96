package com.brivitro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPagerUtils;

/**
 * Outer ViewPager that cooperates with a ViewPager nested in one of its pages.
 */
public class NestedViewPager extends ViewPager {
    private boolean userSwipeable = true;

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        // nested scrollable viewpager support (prev/next items in the outer pager must be visible)
        if (v != this && v instanceof ViewPager) {
            ViewPager nestedPager = ((ViewPager) v);

            int currentItem = nestedPager.getCurrentItem();
            // swiping after the last page: let the outer pager scroll
            if (currentItem == nestedPager.getAdapter().getCount() - 1 && dx < 0) {
                return false;
            }
            // swiping before the first page: let the outer pager scroll
            if (currentItem == 0 && dx > 0) {
                return false;
            }

            // otherwise: stop scrolling outer pager if we are currently swiping in the nested one
            return true;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setUserSwipeable(boolean userSwipeable) {
        this.userSwipeable = userSwipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!userSwipeable) {
            return false;
        }

        ViewPager nestedViewPager = findChildViewPager(this);

        if (nestedViewPager != null) {
            // leave swipes to the nested pager until its last page; on the last page
            // also leave touches within the leftmost 10% of the width to it
            int currentItem = nestedViewPager.getCurrentItem();
            PagerAdapter nestedPagerAdapter = nestedViewPager.getAdapter();
            // Interception is held back until the nested pager reaches its last page.
            if (nestedPagerAdapter != null && currentItem < nestedPagerAdapter.getCount() - 1) {
                return false;
            }

            // Only applies when the nested pager is on the outer pager's current page, so a pager
            // found in an off-screen page does not block swipes.
            if (nestedViewPager.getId() != View.NO_ID &&
                    ViewPagerUtils.getCurrentView(this).findViewById(nestedViewPager.getId()) == nestedViewPager &&
                    (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE)) {
                MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
                ev.getPointerCoords(ev.getActionIndex(), pointerCoords);
                // Keeps the leftmost tenth for swiping the nested pager backwards.
                if (pointerCoords.x < getMeasuredWidth() / 10) {
                    return false;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return userSwipeable && super.onTouchEvent(ev);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        return userSwipeable && super.executeKeyEvent(event);
    }

    /**
     * Depth-first search, but only the first child ViewGroup is searched, and sibling views after
     * it are never checked.
     */
    private ViewPager findChildViewPager(ViewGroup parent) {
        for (int childIndex = 0; childIndex < parent.getChildCount(); childIndex++) {
            View child = parent.getChildAt(childIndex);
            if (child instanceof ViewPager) { // found one, return it
                return (ViewPager) child;
            } else if (child instanceof ViewGroup) { // keep looking
                return findChildViewPager((ViewGroup) child);
            }
        }
        return null;
    }
}
