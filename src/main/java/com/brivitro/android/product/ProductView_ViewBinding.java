/*
 * Connects a ProductView to its child views: the constructor finds each child by id, assigns it to
 * the matching field and resolves the ciRed color, and unbind clears those fields again. The
 * single-argument constructor searches the target's own hierarchy, so the layout must already be
 * inflated into it. Fields the binder writes cannot be private, and a field added to ProductView
 * needs both a lookup line here and a clearing line in unbind.
 */
package com.brivitro.android.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.widget.SaleBadge;

import me.relex.circleindicator.CircleIndicator2;

public class ProductView_ViewBinding implements Unbinder {
  private ProductView target;

  @UiThread
  public ProductView_ViewBinding(ProductView target) {
    this(target, target);
  }

  @UiThread
  public ProductView_ViewBinding(ProductView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view is not of the given
    // class; the quoted field name appears in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.offer_title, "field 'title'", TextView.class);
    target.imagesContainer = Utils.findRequiredViewAsType(source, R.id.offer_images, "field 'imagesContainer'", RecyclerView.class);
    target.imagesIndicator = Utils.findRequiredViewAsType(source, R.id.offer_images_indicator, "field 'imagesIndicator'", CircleIndicator2.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.offer_old_price, "field 'oldPrice'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.offer_price, "field 'price'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
    target.energyLabelImageView = Utils.findRequiredViewAsType(source, R.id.energy_label_image, "field 'energyLabelImageView'", ImageView.class);
    target.priceDiscount = Utils.findRequiredViewAsType(source, R.id.offer_sale_badge, "field 'priceDiscount'", SaleBadge.class);
    target.priceLabelContainer = Utils.findRequiredViewAsType(source, R.id.price_label_container, "field 'priceLabelContainer'", RelativeLayout.class);
    target.validity = Utils.findRequiredViewAsType(source, R.id.offer_validity, "field 'validity'", TextView.class);
    // These three fields are typed as plain View, so the lookup does no class check.
    target.clickout = Utils.findRequiredView(source, R.id.product_clickout, "field 'clickout'");
    target.description = Utils.findRequiredView(source, R.id.offer_description_button, "field 'description'");
    target.descriptionDivider = Utils.findRequiredView(source, R.id.offer_description_divider, "field 'descriptionDivider'");
    target.storeContainer = Utils.findRequiredViewAsType(source, R.id.container_store, "field 'storeContainer'", ViewGroup.class);
    target.storeHeader = Utils.findRequiredViewAsType(source, R.id.header_store, "field 'storeHeader'", TextView.class);
    target.storeCard = Utils.findRequiredViewAsType(source, R.id.store_card, "field 'storeCard'", CardView.class);
    target.storeLogo = Utils.findRequiredViewAsType(source, R.id.store_logo, "field 'storeLogo'", SimpleDraweeView.class);
    target.storeTitle = Utils.findRequiredViewAsType(source, R.id.store_title, "field 'storeTitle'", TextView.class);
    target.storeAddress1 = Utils.findRequiredViewAsType(source, R.id.store_address_line_1, "field 'storeAddress1'", TextView.class);
    target.storeAddress2 = Utils.findRequiredViewAsType(source, R.id.store_address_line_2, "field 'storeAddress2'", TextView.class);
    target.storeDistance = Utils.findRequiredViewAsType(source, R.id.store_distance, "field 'storeDistance'", TextView.class);
    target.storeFavorite = Utils.findRequiredViewAsType(source, R.id.store_btn_favorite, "field 'storeFavorite'", ImageButton.class);
    target.storeFavoriteProgress = Utils.findRequiredViewAsType(source, R.id.store_progress_favorite, "field 'storeFavoriteProgress'", ProgressBar.class);
    target.taxInfo = Utils.findRequiredViewAsType(source, R.id.tax_info, "field 'taxInfo'", TextView.class);
    target.deliveryInfo = Utils.findRequiredViewAsType(source, R.id.delivery_info, "field 'deliveryInfo'", TextView.class);
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'priceLabel'", TextView.class);

    Context context = source.getContext();
    // The color is resolved once, from the source's context, at bind time.
    target.ciRed = ContextCompat.getColor(context, R.color.marktjagd_ci_red);
  }

  /**
   * Calling this a second time throws, because target is nulled first. After unbind, any
   * ProductView method that touches a bound view finds null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view's references to its children, in the same set that the
    // constructor assigned.
    target.title = null;
    target.imagesContainer = null;
    target.imagesIndicator = null;
    target.oldPrice = null;
    target.price = null;
    target.unitPrice = null;
    target.energyLabelImageView = null;
    target.priceDiscount = null;
    target.priceLabelContainer = null;
    target.validity = null;
    target.clickout = null;
    target.description = null;
    target.descriptionDivider = null;
    target.storeContainer = null;
    target.storeHeader = null;
    target.storeCard = null;
    target.storeLogo = null;
    target.storeTitle = null;
    target.storeAddress1 = null;
    target.storeAddress2 = null;
    target.storeDistance = null;
    target.storeFavorite = null;
    target.storeFavoriteProgress = null;
    target.taxInfo = null;
    target.deliveryInfo = null;
    target.priceLabel = null;
  }
}
