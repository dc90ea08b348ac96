/*
 * Binds the six view fields of a RelatedOffersAdapter.ViewHolder to the matching views inside one
 * inflated offer tile, and clears them again on unbind. The constructor must run before the holder
 * touches any field. unbind may run only once per binding.
 */
package com.brivitro.android.product;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.widget.BadgeView;
import com.brivitro.android.widget.SaleBadge;

public class RelatedOffersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelatedOffersAdapter.ViewHolder target;

  public RelatedOffersAdapter$ViewHolder_ViewBinding(RelatedOffersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches under source by id and throws if the view is missing or is not of the
    // requested class, so a layout lacking any of these six ids fails here rather than at first
    // use.
    target.image = Utils.findRequiredViewAsType(source, R.id.offer_image, "field 'image'", SimpleDraweeView.class);
    target.firstTextLine = Utils.findRequiredViewAsType(source, R.id.first_text_line, "field 'firstTextLine'", TextView.class);
    target.secondTextLine = Utils.findRequiredViewAsType(source, R.id.second_text_line, "field 'secondTextLine'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.offerBadge = Utils.findRequiredViewAsType(source, R.id.offer_badge, "field 'offerBadge'", BadgeView.class);
    target.saleBadge = Utils.findRequiredViewAsType(source, R.id.sale_badge, "field 'saleBadge'", SaleBadge.class);
  }

  @Override
  public void unbind() {
    RelatedOffersAdapter.ViewHolder target = this.target;
    // The target is detached before the fields are cleared, so a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.firstTextLine = null;
    target.secondTextLine = null;
    target.price = null;
    target.offerBadge = null;
    target.saleBadge = null;
  }
}
