/*
 * Looks up the pager screen's views by resource id under a source view, stores them in fields of a
 * ProductDetailPager, and resolves one color into an int field. All binding happens in the
 * constructor, and unbind later clears the view fields. Utils.findRequiredViewAsType fails when an
 * id is absent or its view has another type, so every listed view must exist in the layout.
 */
package com.brivitro.android.offer_collection.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.brivitro.android.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class ProductDetailPager_ViewBinding implements Unbinder {
  private ProductDetailPager target;

  @UiThread
  public ProductDetailPager_ViewBinding(ProductDetailPager target) {
    // Passing the target as its own source means the lookups search the ProductDetailPager's own
    // view tree, so the target must already hold its inflated children.
    this(target, target);
  }

  @UiThread
  public ProductDetailPager_ViewBinding(ProductDetailPager target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", DiscreteScrollView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_bottom_menu_next_button, "field 'nextButton'", ImageView.class);
    target.previousButton = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_bottom_menu_previous_button, "field 'previousButton'", ImageView.class);
    target.bottomMenuClickout = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_bottom_menu_clickout, "field 'bottomMenuClickout'", TextView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", FrameLayout.class);
    target.topSection = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_bottom_sheet_top_section, "field 'topSection'", AppBarLayout.class);
    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_bottom_sheet_menu, "field 'bottomMenu'", FrameLayout.class);
    // The color is read once at bind time from the source's context. Because it is an int rather
    // than a view reference, unbind leaves it untouched.
    target.backgroundColor = ContextCompat.getColor(source.getContext(), R.color.black_75);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailPager target = this.target;
    // A second unbind throws, because the first call set this.target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.nextButton = null;
    target.previousButton = null;
    target.bottomMenuClickout = null;
    target.bottomSheet = null;
    target.topSection = null;
    target.bottomMenu = null;
  }
}
