/*
 * Binds the product detail screen's views, found by resource id under a source view, to fields of
 * a ProductDetail, and resolves one color into an int field. The constructor performs every
 * lookup, and a missing id or a view of the wrong type makes binding fail at the first such field.
 * unbind sets each bound view field back to null and allows only one call. A field added to the
 * layout binding must be added both to the constructor and to unbind, or the stale reference
 * survives unbinding.
 */
package com.brivitro.android.offer_collection.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.brivitro.android.widget.BadgeView;
import com.brivitro.android.widget.ExpandableTextView;

import me.relex.circleindicator.CircleIndicator2;

public class ProductDetail_ViewBinding implements Unbinder {
  private ProductDetail target;

  @UiThread
  public ProductDetail_ViewBinding(ProductDetail target) {
    // Using the target as the source makes the target's own child views the search root.
    this(target, target);
  }

  @UiThread
  public ProductDetail_ViewBinding(ProductDetail target, View source) {
    this.target = target;

    // Each call passes the field name in its message, so a failure identifies which field's view
    // was missing or mistyped.
    target.nextProducts = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_next_products, "field 'nextProducts'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_root, "field 'nestedScrollView'", NestedScrollView.class);
    target.sliderList = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_slider_list, "field 'sliderList'", RecyclerView.class);
    target.sliderIndicator = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_slider_indicator, "field 'sliderIndicator'", CircleIndicator2.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_title, "field 'title'", TextView.class);
    // This lookup uses findRequiredView without a type, so descriptionHeader is stored as a plain
    // View and no cast check is made.
    target.descriptionHeader = Utils.findRequiredView(source, R.id.offer_collection_product_detail_description_header, "field 'descriptionHeader'");
    // The description TextView and the expandableDetailDescription below come from two different
    // ids, so both views must exist in the layout.
    target.description = Utils.findRequiredViewAsType(source, R.id.offer_collection_expandable_detail_description, "field 'description'", TextView.class);
    target.clickout = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_clickout, "field 'clickout'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_price, "field 'price'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_original_price, "field 'originalPrice'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_unit_price, "field 'unitPrice'", TextView.class);
    target.taxInfo = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_tax_info, "field 'taxInfo'", TextView.class);
    target.priceLabelContainer = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_price_label_container, "field 'priceLabelContainer'", RelativeLayout.class);
    target.deliveryInfo = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_delivery_info, "field 'deliveryInfo'", TextView.class);
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_price_label, "field 'priceLabel'", TextView.class);
    target.energyLabelImageView = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_energy_label_image, "field 'energyLabelImageView'", ImageView.class);
    // discount is cast to the project's BadgeView, so this id must point at that widget rather
    // than a plain TextView.
    target.discount = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_discount, "field 'discount'", BadgeView.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.offer_collection_expandable_view_show_more_overlay, "field 'showMore'", TextView.class);
    target.toggleBookmark = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_toggle_bookmark, "field 'toggleBookmark'", ImageView.class);
    target.expandableDetailDescription = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_expandable_description, "field 'expandableDetailDescription'", ExpandableTextView.class);
    target.topHeader = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_detail_top_header, "field 'topHeader'", FrameLayout.class);
    // Resolved once through ContextCompat.getColor with the source's context. unbind does not
    // reset this int because it is not a view.
    target.finalPriceColor = ContextCompat.getColor(source.getContext(), R.color.ci_grey_dark);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetail target = this.target;
    // this.target is cleared before the fields, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments cover the same view fields as the constructor, in the same order.
    // finalPriceColor is left as it was.
    target.nextProducts = null;
    target.nestedScrollView = null;
    target.sliderList = null;
    target.sliderIndicator = null;
    target.title = null;
    target.descriptionHeader = null;
    target.description = null;
    target.clickout = null;
    target.price = null;
    target.originalPrice = null;
    target.unitPrice = null;
    target.taxInfo = null;
    target.priceLabelContainer = null;
    target.deliveryInfo = null;
    target.priceLabel = null;
    target.energyLabelImageView = null;
    target.discount = null;
    target.showMore = null;
    target.toggleBookmark = null;
    target.expandableDetailDescription = null;
    target.topHeader = null;
  }
}
