/*
 * ButterKnife binding that fills NextProductView's view fields from its inflated children and sets
 * finalPriceColor from a color resource; unbind() releases the view references.
 */
package com.brivitro.android.offer_collection.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.widget.BadgeView;

public class NextProductView_ViewBinding implements Unbinder {
  private NextProductView target;

  public NextProductView_ViewBinding(NextProductView target) {
    // The view itself is the root searched for the child ids.
    this(target, target);
  }

  /**
   * Each lookup throws if the id is missing or the view has another type; the quoted field name
   * goes into that error message.
   */
  public NextProductView_ViewBinding(NextProductView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_next_product_content_title, "field 'title'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_next_product_image, "field 'productImage'", SimpleDraweeView.class);
    target.energyLabel = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_next_product_image_energy_label, "field 'energyLabel'", ImageView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_next_product_content_discount, "field 'discount'", BadgeView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_next_product_content_price, "field 'price'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_next_product_content_unit_price, "field 'unitPrice'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_next_product_content_original_price, "field 'originalPrice'", TextView.class);

    // Uses the source view's context, so the color resolves against its resources and theme.
    Context context = source.getContext();
    // Default color, kept until setCustomerIdentity replaces it.
    target.finalPriceColor = ContextCompat.getColor(context, R.color.ci_grey_dark);
  }

  @Override
  public void unbind() {
    NextProductView target = this.target;
    // Clearing target first makes a second unbind() fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; finalPriceColor and productId keep their values.
    target.title = null;
    target.productImage = null;
    target.energyLabel = null;
    target.discount = null;
    target.price = null;
    target.unitPrice = null;
    target.originalPrice = null;
  }
}
