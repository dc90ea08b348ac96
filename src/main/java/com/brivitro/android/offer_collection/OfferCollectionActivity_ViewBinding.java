/*
 * Binds OfferCollectionActivity's view fields to views found under a root view using ButterKnife,
 * and reads one dimension in pixels. Every view lookup is required, so a layout missing any of the
 * ids fails at binding time. unbind clears the view references and can be called only once.
 */
package com.brivitro.android.offer_collection;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;
import com.brivitro.android.offer_collection.detail.ProductDetailPager;

public class OfferCollectionActivity_ViewBinding implements Unbinder {
  private OfferCollectionActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content must already be
   * set.
   */
  public OfferCollectionActivity_ViewBinding(OfferCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfferCollectionActivity_ViewBinding(OfferCollectionActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is absent; the
    // AsType variants also check the view's class.
    target.frame = Utils.findRequiredView(source, R.id.frame, "field 'frame'");
    target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
    target.tabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'tabbar'", TabLayout.class);
    target.blocks = Utils.findRequiredViewAsType(source, R.id.blocks, "field 'blocks'", RecyclerView.class);
    target.detailPager = Utils.findRequiredViewAsType(source, R.id.detail_pager, "field 'detailPager'", DetailPagerView.class);
    target.productDetailPager = Utils.findRequiredViewAsType(source, R.id.product_detail_pager, "field 'productDetailPager'", ProductDetailPager.class);
    target.detailImage = Utils.findRequiredViewAsType(source, R.id.detail_image_modal, "field 'detailImage'", DetailImageView.class);
    target.relatedBrochures = Utils.findRequiredViewAsType(source, R.id.related_brochures, "field 'relatedBrochures'", RelatedBrochuresView.class);
    target.webContent = Utils.findRequiredView(source, R.id.web_content, "field 'webContent'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // The dimension is converted to whole pixels for the current display density.
    target.scrollGap = res.getDimensionPixelSize(R.dimen.default_ui_element_margin);
  }

  @Override
  public void unbind() {
    OfferCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
    target.loadingIndicator = null;
    target.tabbar = null;
    target.blocks = null;
    target.detailPager = null;
    target.productDetailPager = null;
    target.detailImage = null;
    target.relatedBrochures = null;
    target.webContent = null;
  }
}
