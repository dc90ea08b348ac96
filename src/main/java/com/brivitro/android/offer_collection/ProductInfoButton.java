/*
 * A FrameLayout that inflates its own button layout as its child. Every constructor chains to the
 * four-argument one, with null attrs and zero style defaults where not given.
 */
package com.brivitro.android.offer_collection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.android.R;

public class ProductInfoButton extends FrameLayout {

    public ProductInfoButton(@NonNull Context context) {
        this(context,null);
    }

    public ProductInfoButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProductInfoButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument FrameLayout constructor requires API level 21 or later.
     */
    public ProductInfoButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        addProductInfoButton(context);
    }

    private void addProductInfoButton(@NonNull Context context) {
        // Passing this as root attaches the inflated views directly under this frame.
        inflate(context, R.layout.offer_collection_product_info_button, this);
    }
}
