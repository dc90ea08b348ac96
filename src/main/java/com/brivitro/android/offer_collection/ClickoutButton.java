/*
 * A FrameLayout that fills itself with the clickout button layout when it is built; every
 * constructor hands on to the four-argument one, so the inflation runs whichever constructor is
 * used.
 */
package com.brivitro.android.offer_collection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brivitro.android.R;
import com.brivitro.android.entity.Product;

public class ClickoutButton extends FrameLayout {

    public ClickoutButton(Context context) {
        this(context, null);
    }

    public ClickoutButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickoutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClickoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addClickoutButton(context);
    }

    private void addClickoutButton(Context context) {
        // The layout is inflated with this view as its root and attached, so the layout's children
        // become direct children of the button.
        inflate(context, R.layout.offer_collection_clickout_button, this);

    }

    /**
     * Callback taking a string, an int and the Product behind the button; it is package-private,
     * so only classes in this package can implement it.
     */
    interface OnClickoutButtonClickListener {
        void onClicked(String s, int number, Product product);
    }
}
