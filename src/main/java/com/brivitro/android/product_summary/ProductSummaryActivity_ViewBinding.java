/*
 * Binds the activity's header, tab strip, tab pager and loading screen fields to views in its
 * layout, and clears them again on unbind.
 */
package com.brivitro.android.product_summary;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;

public class ProductSummaryActivity_ViewBinding implements Unbinder {
  private ProductSummaryActivity target;

  /**
   * Looks the views up under the window's decor view, so the activity's content view must already
   * be set when this runs.
   */
  public ProductSummaryActivity_ViewBinding(ProductSummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent under source. The typed lookups also throw if the view
   * is not of the given class, while loadingScreen is kept as a plain View.
   */
  public ProductSummaryActivity_ViewBinding(ProductSummaryActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.product_header, "field 'header'", Header.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabs'", TabLayout.class);
    target.tabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'tabPager'", ViewPager.class);
    target.loadingScreen = Utils.findRequiredView(source, R.id.loading_screen, "field 'loadingScreen'");
  }

  /**
   * Works only once: target is nulled on the first call, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ProductSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tabs = null;
    target.tabPager = null;
    target.loadingScreen = null;
  }
}
