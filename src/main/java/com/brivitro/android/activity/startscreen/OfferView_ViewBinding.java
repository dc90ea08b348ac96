/*
 * Looks up OfferView's child views by id inside a source view and stores them in the view's
 * fields. The ad view and the story view are optional lookups, while the other four are required.
 * unbind clears all six fields and can be called only once.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavio.storyly.StorylyView;
import com.brivitro.android.R;

public final class OfferView_ViewBinding implements Unbinder {
  private OfferView target;

  public OfferView_ViewBinding(OfferView target) {
    // Uses the view itself as the root to search, which suits a view that inflates its own layout.
    this(target, target);
  }

  public OfferView_ViewBinding(OfferView target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the layout has no such id, so OfferView has to
    // null-check adView and storyView.
    target.adView = Utils.findOptionalViewAsType(source, R.id.full_width_ad, "field 'adView'", AdView.class);
    target.storyView = Utils.findOptionalViewAsType(source, R.id.story_view, "field 'storyView'", StorylyView.class);
    // A required lookup throws when the id is absent, so these four views must exist in every
    // layout OfferView uses.
    target.brochuresView = Utils.findRequiredView(source, R.id.brochures_preview, "field 'brochuresView'");
    target.productsView = Utils.findRequiredView(source, R.id.products_preview, "field 'productsView'");
    target.favoriteStoreOffersView = Utils.findRequiredView(source, R.id.fav_stores_offers, "field 'favoriteStoreOffersView'");
    target.stores = Utils.findRequiredView(source, R.id.stores_near, "field 'stores'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferView target = this.target;
    // target is cleared before the fields are, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.storyView = null;
    target.brochuresView = null;
    target.productsView = null;
    target.favoriteStoreOffersView = null;
    target.stores = null;
  }
}
