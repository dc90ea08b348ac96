/*
 * Turns the first touch on a view into a click. restoreClickEvents makes the view clickable and
 * installs this listener. On ACTION_DOWN it calls the given listener, or the view's own
 * performClick when none was given. Every other action is left unconsumed.
 */
package com.brivitro.android.widget;

import android.view.MotionEvent;
import android.view.View;

public class TouchToClickListener implements View.OnTouchListener {
    private final View.OnClickListener listener;


    private TouchToClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    public static void restoreClickEvents(View view, View.OnClickListener listener) {
        view.setClickable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new TouchToClickListener(listener));
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (listener != null) {
            listener.onClick(v);
            return true;
        }

        return v.performClick();
    }
}
