/*
 * A ViewPager whose user paging by touch, swipe interception and keys can be switched off,
 * starting from the userSwipeable XML attribute, which defaults to true. When paging is disabled,
 * the three overrides return false without calling the superclass, so the pager neither intercepts
 * nor handles those events.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.android.R;

public class LockableViewPager extends ViewPager {
    private boolean userSwipeable;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockableViewPager);
        try {
            userSwipeable = a.getBoolean(R.styleable.LockableViewPager_userSwipeable, true);
        } finally {
            // The finally block recycles the TypedArray even if reading the attribute throws.
            a.recycle();
        }
    }

    public LockableViewPager(Context context) {
        this(context, null);
    }

    public void setUserSwipeable(boolean userSwipeable) {
        this.userSwipeable = userSwipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return userSwipeable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return userSwipeable && super.onTouchEvent(ev);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        return userSwipeable && super.executeKeyEvent(event);
    }
}
