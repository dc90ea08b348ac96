/*
 * Fills the image, fallback icon and vendor text fields of a SingleOfferViewHolder from the item
 * view it is given. It clears them on unbind so the holder no longer references those views.
 */
package com.brivitro.android.product_summary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;

public class SingleOffersAdapter$SingleOfferViewHolder_ViewBinding implements Unbinder {
  private SingleOffersAdapter.SingleOfferViewHolder target;

  @UiThread
  public SingleOffersAdapter$SingleOfferViewHolder_ViewBinding(
      SingleOffersAdapter.SingleOfferViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout without these three ids fails when the holder is created.
    target.image = Utils.findRequiredViewAsType(source, R.id.offer_image, "field 'image'", SimpleDraweeView.class);
    target.storeImageFallback = Utils.findRequiredViewAsType(source, R.id.store_image_fallback, "field 'storeImageFallback'", ImageView.class);
    target.vendor = Utils.findRequiredViewAsType(source, R.id.vendor, "field 'vendor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleOffersAdapter.SingleOfferViewHolder target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.storeImageFallback = null;
    target.vendor = null;
  }
}
