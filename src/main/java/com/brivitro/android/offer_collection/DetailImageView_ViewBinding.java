/*
 * Fills DetailImageView's fields. The constructor finds the close and image views by id under the
 * source view, failing if either is missing or the image has the wrong type, and reads the white
 * color from the source's context. unbind clears the view references and works only once.
 */
package com.brivitro.android.offer_collection;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class DetailImageView_ViewBinding implements Unbinder {
    private DetailImageView target;

    @UiThread
    public DetailImageView_ViewBinding(DetailImageView target) {
        // The view acts as the search root for its own children.
        this(target, target);
    }

    @UiThread
    public DetailImageView_ViewBinding(DetailImageView target, View source) {
        this.target = target;

        target.close = Utils.findRequiredView(source, R.id.detail_close, "field 'close'");
        target.image = Utils.findRequiredViewAsType(source, R.id.detail_image, "field 'image'", PhotoDraweeView.class);
        
        Context context = source.getContext();
        target.background = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailImageView target = this.target;
        // A second unbind throws instead of doing nothing, because the first one set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view references are cleared; background is a plain int color and keeps its
        // value.
        target.close = null;
        target.image = null;
    }
}
