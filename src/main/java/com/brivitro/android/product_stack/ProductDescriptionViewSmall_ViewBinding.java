/*
 * Looks up the two child views of a ProductDescriptionViewSmall by id and assigns them to its
 * fields, and clears those fields again on unbind.
 */
package com.brivitro.android.product_stack;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class ProductDescriptionViewSmall_ViewBinding implements Unbinder {
    private ProductDescriptionViewSmall target;

    @UiThread
    public ProductDescriptionViewSmall_ViewBinding(ProductDescriptionViewSmall target) {
        // Uses the view itself as the root to search, which is how the custom view binds the
        // children it inflated into itself.
        this(target, target);
    }

    @UiThread
    public ProductDescriptionViewSmall_ViewBinding(ProductDescriptionViewSmall target, View source) {
        this.target = target;

        target.description = Utils.findRequiredViewAsType(source, R.id.offer_description, "field 'description'", TextView.class);
        target.featuresContainer = Utils.findRequiredViewAsType(source, R.id.offer_features, "field 'featuresContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDescriptionViewSmall target = this.target;
        // A second unbind fails here, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.description = null;
        target.featuresContainer = null;
    }
}
