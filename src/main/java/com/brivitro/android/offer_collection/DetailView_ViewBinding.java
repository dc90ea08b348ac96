/*
 * Looks up DetailView's seventeen child views by id in a source view, stores them in its fields,
 * and resolves the default final price color. Every lookup is required: a missing id or a view of
 * the wrong type throws in the constructor, and the message names the field. unbind sets all
 * seventeen view fields and the stored target to null. finalPriceColor, a plain int, is left
 * unchanged.
 */
package com.brivitro.android.offer_collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.brivitro.android.widget.BadgeView;

import me.relex.circleindicator.CircleIndicator2;

public class DetailView_ViewBinding implements Unbinder {
  private DetailView target;

  @UiThread
  public DetailView_ViewBinding(DetailView target) {
    // Uses the view itself as the lookup root. This works because DetailView inflates its layout
    // into itself before binding.
    this(target, target);
  }

  @UiThread
  public DetailView_ViewBinding(DetailView target, View source) {
    this.target = target;

    target.close = Utils.findRequiredView(source, R.id.detail_close, "field 'close'");
    target.sliderList = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_view_slider_list, "field 'sliderList'", RecyclerView.class);
    target.sliderIndicator = Utils.findRequiredViewAsType(source, R.id.offer_collection_detail_view_slider_indicator, "field 'sliderIndicator'", CircleIndicator2.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'title'", TextView.class);
    target.descriptionHeader = Utils.findRequiredView(source, R.id.detail_description_header, "field 'descriptionHeader'");
    target.description = Utils.findRequiredViewAsType(source, R.id.detail_description, "field 'description'", TextView.class);
    target.clickout = Utils.findRequiredViewAsType(source, R.id.detail_clickout, "field 'clickout'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.detail_price, "field 'price'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.detail_original_price, "field 'originalPrice'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
    target.taxInfo = Utils.findRequiredViewAsType(source, R.id.tax_info, "field 'taxInfo'", TextView.class);
    target.priceLabelContainer = Utils.findRequiredViewAsType(source, R.id.price_label_container, "field 'priceLabelContainer'", RelativeLayout.class);
    target.deliveryInfo = Utils.findRequiredViewAsType(source, R.id.delivery_info, "field 'deliveryInfo'", TextView.class);
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'priceLabel'", TextView.class);
    target.energyLabelImageView = Utils.findRequiredViewAsType(source, R.id.energy_label_image, "field 'energyLabelImageView'", ImageView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.detail_discount, "field 'discount'", BadgeView.class);
    target.toggleBookmark = Utils.findRequiredViewAsType(source, R.id.detail_toggle_bookmark, "field 'toggleBookmark'", ImageView.class);
    // Only a default; setCustomerIdentity may replace it after binding.
    target.finalPriceColor = ContextCompat.getColor(source.getContext(), R.color.ci_grey_dark);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailView target = this.target;
    // target is null only after an earlier unbind, so unbind can succeed just once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding keeps no reference to the view after
    // unbind.
    this.target = null;

    target.close = null;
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
    target.toggleBookmark = null;
  }
}
