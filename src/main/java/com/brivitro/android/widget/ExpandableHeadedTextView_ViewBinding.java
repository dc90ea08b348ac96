/*
 * Binds the header and text fields of an ExpandableHeadedTextView to the views with those ids
 * found under source, failing if either is missing or is not a TextView. unbind clears both fields
 * and the target, so a second unbind throws.
 */
package com.brivitro.android.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class ExpandableHeadedTextView_ViewBinding implements Unbinder {
    private ExpandableHeadedTextView target;

    /**
     * Uses the view itself as the root to search for the child views.
     */
    public ExpandableHeadedTextView_ViewBinding(ExpandableHeadedTextView target) {
        this(target, target);
    }

    public ExpandableHeadedTextView_ViewBinding(ExpandableHeadedTextView target, View source) {
        this.target = target;

        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        ExpandableHeadedTextView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.text = null;
    }
}
