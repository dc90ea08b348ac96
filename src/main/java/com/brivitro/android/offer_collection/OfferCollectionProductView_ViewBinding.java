/*
 * Binds OfferCollectionProductView's annotated fields. The constructor looks up each view by id
 * under source and casts it to its field's type, failing on a missing id or a wrong type. It also
 * reads the default title size from resources. unbind nulls every view field and drops the target,
 * so a binding can be cleared only once.
 */
package com.brivitro.android.offer_collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.brivitro.android.widget.BadgeView;

import me.relex.circleindicator.CircleIndicator2;

public class OfferCollectionProductView_ViewBinding implements Unbinder {
  private OfferCollectionProductView target;

  @UiThread
  public OfferCollectionProductView_ViewBinding(OfferCollectionProductView target) {
    // Uses the view itself as the root to search for ids.
    this(target, target);
  }

  @UiThread
  public OfferCollectionProductView_ViewBinding(OfferCollectionProductView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent, naming the field in the message, so a
    // layout lacking any of these ids fails construction.
    target.sliderRootView = Utils.findRequiredViewAsType(source, R.id.offer_collection_slider_root, "field 'sliderRootView'", LinearLayout.class);
    target.sliderList = Utils.findRequiredViewAsType(source, R.id.offer_collection_slider_list, "field 'sliderList'", RecyclerView.class);
    target.sliderIndicator = Utils.findRequiredViewAsType(source, R.id.offer_collection_slider_indicator, "field 'sliderIndicator'", CircleIndicator2.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
    target.energyLabelImageView = Utils.findRequiredViewAsType(source, R.id.energy_label_image, "field 'energyLabelImageView'", ImageView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", BadgeView.class);
    target.toggleBookmark = Utils.findRequiredViewAsType(source, R.id.toggle_bookmark, "field 'toggleBookmark'", ImageView.class);
    target.priceLabelContainer = Utils.findRequiredViewAsType(source, R.id.price_label_container, "field 'priceLabelContainer'", RelativeLayout.class);
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'priceLabel'", TextView.class);
    target.clickoutButton = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_content_clickout, "field 'clickoutButton'", ClickoutButton.class);
    target.productInfoButton = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_content_info_button, "field 'productInfoButton'", ProductInfoButton.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.offer_collection_product_root, "field 'rootView'", ViewGroup.class);

    Context context = source.getContext();
    // getDimensionPixelSize rounds to whole pixels, so the title-size fallback is an integer pixel
    // count, matching the pixel unit used when setting the title size.
    target.defaultTitleSize = context.getResources().getDimensionPixelSize(R.dimen.offer_collection_product_card_default_title_size);
  }

  @CallSuper
  @Override
  public void unbind() {
    OfferCollectionProductView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // defaultTitleSize is an int, so it is not cleared; only the view references are released.
    target.sliderRootView = null;
    target.sliderList = null;
    target.sliderIndicator = null;
    target.title = null;
    target.price = null;
    target.originalPrice = null;
    target.unitPrice = null;
    target.energyLabelImageView = null;
    target.discount = null;
    target.toggleBookmark = null;
    target.priceLabelContainer = null;
    target.priceLabel = null;
    target.clickoutButton = null;
    target.productInfoButton = null;
    target.rootView = null;
  }
}
