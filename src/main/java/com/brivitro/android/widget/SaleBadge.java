package com.brivitro.android.widget;

import android.content.res.Resources;

/**
 * Abstraction over views that display a sale badge.
 */
public interface SaleBadge {
    /**
     * These match View's own method signatures so that views implement the interface without extra
     * code.
     */
    void setVisibility(int visibility);

    void setText(String text);

    CharSequence getText();

    Resources getResources();
}
