/*
 * Binds StorefilterContentView fields to the children of its inflated layout by id, reached
 * through ButterKnife.bind(this) in the view's constructor. Each field is looked up with
 * findRequiredView or findRequiredViewAsType, which fail with an error naming the field when an id
 * is missing or has the wrong type, so a layout change shows up when the view is constructed.
 * unbind clears every field and the target reference, and a second unbind throws
 * IllegalStateException.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.widget.OfferCarouselView;

public class StorefilterContentView_ViewBinding implements Unbinder {
  private StorefilterContentView target;

  @UiThread
  public StorefilterContentView_ViewBinding(StorefilterContentView target) {
    // Searches the target itself, since the layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public StorefilterContentView_ViewBinding(StorefilterContentView target, View source) {
    this.target = target;

    target.storeContainer = Utils.findRequiredViewAsType(source, R.id.container_store, "field 'storeContainer'", CardView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.store_logo, "field 'logo'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.store_title, "field 'title'", TextView.class);
    target.addressLines = Utils.findRequiredViewAsType(source, R.id.store_address_lines, "field 'addressLines'", TextView.class);
    target.brochuresHeader = Utils.findRequiredViewAsType(source, R.id.store_brochures_header, "field 'brochuresHeader'", TextView.class);
    target.brochures = Utils.findRequiredViewAsType(source, R.id.store_brochures, "field 'brochures'", OfferCarouselView.class);
    // Fields declared as plain View use findRequiredView, which needs no cast.
    target.noOffersHint = Utils.findRequiredView(source, R.id.store_no_offers_fallback, "field 'noOffersHint'");
    target.singleOffers = Utils.findRequiredViewAsType(source, R.id.single_offers, "field 'singleOffers'", RecyclerView.class);
    target.singleOffersContainer = Utils.findRequiredView(source, R.id.single_offers_container, "field 'singleOffersContainer'");
    target.brochuresProgress = Utils.findRequiredView(source, R.id.store_brochures_progress, "field 'brochuresProgress'");
    target.singleOffersProgress = Utils.findRequiredView(source, R.id.single_offers_progress, "field 'singleOffersProgress'");
    target.failureContent = Utils.findRequiredView(source, R.id.failure_content, "field 'failureContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StorefilterContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.storeContainer = null;
    target.logo = null;
    target.title = null;
    target.addressLines = null;
    target.brochuresHeader = null;
    target.brochures = null;
    target.noOffersHint = null;
    target.singleOffers = null;
    target.singleOffersContainer = null;
    target.brochuresProgress = null;
    target.singleOffersProgress = null;
    target.failureContent = null;
  }
}
