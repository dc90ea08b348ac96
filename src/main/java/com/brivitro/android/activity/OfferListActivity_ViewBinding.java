/*
 * Binds three views of OfferListActivity into its fields with ButterKnife, and unbind sets those
 * fields back to null.
 */
package com.brivitro.android.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class OfferListActivity_ViewBinding implements Unbinder {
  private OfferListActivity target;

  public OfferListActivity_ViewBinding(OfferListActivity target) {
    // With no view given, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OfferListActivity_ViewBinding(OfferListActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is not found, and the quoted field name appears in
    // that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.filterSelectorBarView = Utils.findRequiredView(source, R.id.filter_selector_bar, "field 'filterSelectorBarView'");
    target.filterSelector = Utils.findRequiredViewAsType(source, R.id.filter_selector, "field 'filterSelector'", TextView.class);
  }

  @Override
  public void unbind() {
    OfferListActivity target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.filterSelectorBarView = null;
    target.filterSelector = null;
  }
}
