/*
 * A TextView that remembers the last value passed to setMaxLines and returns it from getMaxLines,
 * or Integer.MAX_VALUE if none has been set.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaxLineTextView extends AppCompatTextView {

    /**
     * Like maxLinesSet, this field has no initializer, so a value stored while the superclass
     * constructor runs is not reset afterwards.
     */
    private int currentMaxLines;

    /** Whether setMaxLines has been called; may already be true when field initializers run. */
    private boolean maxLinesSet;

    public MaxLineTextView(Context context) {
        super(context);
    }

    public MaxLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaxLines(int maxLines) {
        currentMaxLines = maxLines;
        maxLinesSet = true;
        super.setMaxLines(maxLines);
    }

    @Override
    public int getMaxLines() {
        return maxLinesSet ? currentMaxLines : Integer.MAX_VALUE;
    }
}
