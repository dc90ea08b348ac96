/*
 * Connects PricesTab's view fields to views in a layout by ID, and unbind sets them all back to
 * null. Each lookup goes through butterknife's Utils, which fails at bind time if an ID is
 * missing, or if a view has the wrong type for the fields given a class. After one unbind, the
 * instance keeps no target, and a second unbind throws.
 */
package com.brivitro.android.product_summary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.brivitro.android.R;

public class PricesTab_ViewBinding implements Unbinder {
  private PricesTab target;

  public PricesTab_ViewBinding(PricesTab target) {
    // Uses the tab as its own source view, which requires PricesTab to be a View.
    this(target, target);
  }

  public PricesTab_ViewBinding(PricesTab target, View source) {
    this.target = target;

    // The description string only labels the field in the failure message for a missing view.
    target.singleOffersSliderHeader = Utils.findRequiredView(source, R.id.single_offers_slider_header, "field 'singleOffersSliderHeader'");
    // The AsType lookup also checks and casts the found view to RecyclerView.
    target.singleOffersSlider = Utils.findRequiredViewAsType(source, R.id.single_offers_slider, "field 'singleOffersSlider'", RecyclerView.class);
    target.brochureSliderHeader = Utils.findRequiredView(source, R.id.brochure_slider_header, "field 'brochureSliderHeader'");
    target.brochuresSlider = Utils.findRequiredViewAsType(source, R.id.brochure_slider, "field 'brochuresSlider'", RecyclerView.class);
    target.noOffersHint = Utils.findRequiredView(source, R.id.no_offers_hint, "field 'noOffersHint'");
    target.noLocationHint = Utils.findRequiredView(source, R.id.no_location_hint, "field 'noLocationHint'");
    target.giveLocationPermission = Utils.findRequiredView(source, R.id.give_location_permission, "field 'giveLocationPermission'");
    target.enterLocationManually = Utils.findRequiredView(source, R.id.enter_location_manually, "field 'enterLocationManually'");
    // The banner field is bound like the others, as an AdManagerAdView.
    target.dfpBanner = Utils.findRequiredViewAsType(source, R.id.dfp_banner, "field 'dfpBanner'", AdManagerAdView.class);
  }

  @Override
  public void unbind() {
    PricesTab target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the tab's references to these views while the tab object itself
    // lives on.
    target.singleOffersSliderHeader = null;
    target.singleOffersSlider = null;
    target.brochureSliderHeader = null;
    target.brochuresSlider = null;
    target.noOffersHint = null;
    target.noLocationHint = null;
    target.giveLocationPermission = null;
    target.enterLocationManually = null;
    target.dfpBanner = null;
  }
}
