/*
 * Looks up the child views of a StackProductView by id and stores them in its annotated fields,
 * and unbind clears them again. The one-argument constructor searches the view itself, which fits
 * the view's constructor, because it calls ButterKnife.bind(this) after inflating its layout into
 * itself. Every listed id must be present in that layout, or the constructor throws before the
 * view can read its default price colours or header text. The target reference is also the record
 * of whether unbinding has already happened.
 */
package com.brivitro.android.product_stack;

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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivitro.android.R;
import com.brivitro.android.widget.SaleBadge;

public class StackProductView_ViewBinding implements Unbinder {
  /**
   * View being bound; it becomes null in unbind, which is how a second unbind call is detected.
   */
  private StackProductView target;

  @UiThread
  public StackProductView_ViewBinding(StackProductView target) {
    this(target, target);
  }

  /**
   * Each lookup searches source for the id and casts the result to the field's type.
   * findRequiredViewAsType throws if the id is missing or the view has another type, and names the
   * field in the message. For example, a layout without offer_price fails here.
   */
  @UiThread
  public StackProductView_ViewBinding(StackProductView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.offer_title, "field 'title'", TextView.class);
    target.imagesContainer = Utils.findRequiredViewAsType(source, R.id.offer_images, "field 'imagesContainer'", RecyclerView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.offer_old_price, "field 'oldPrice'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.offer_price, "field 'price'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
    target.energyLabelImageView = Utils.findRequiredViewAsType(source, R.id.energy_label_image, "field 'energyLabelImageView'", ImageView.class);
    target.priceDiscount = Utils.findRequiredViewAsType(source, R.id.offer_sale_badge, "field 'priceDiscount'", SaleBadge.class);
    target.priceLabelContainer = Utils.findRequiredViewAsType(source, R.id.price_label_container, "field 'priceLabelContainer'", RelativeLayout.class);
    target.validity = Utils.findRequiredViewAsType(source, R.id.offer_validity, "field 'validity'", TextView.class);
    // clickout is declared as a plain View, so it is looked up without a type check.
    target.clickout = Utils.findRequiredView(source, R.id.product_clickout, "field 'clickout'");
    target.description = Utils.findRequiredViewAsType(source, R.id.offer_description_button, "field 'description'", TextView.class);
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
    target.description_container = Utils.findRequiredViewAsType(source, R.id.description_container, "field 'description_container'", NestedScrollView.class);
    target.productDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'productDescriptionView'", ProductDescriptionViewSmall.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmark'", FloatingActionButton.class);

    // ciRed is resolved once here through ContextCompat and holds the colour value, not the
    // resource id.
    final Context context = source.getContext();
    target.ciRed = ContextCompat.getColor(context, R.color.marktjagd_ci_red);
  }

  /**
   * Clears the target reference first, so a second call throws IllegalStateException. It then sets
   * every view field to null. ciRed is a primitive and keeps its value. After unbind, the view's
   * setters would fail on the null fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    final StackProductView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }

    target.title = null;
    target.imagesContainer = null;
    target.oldPrice = null;
    target.price = null;
    target.unitPrice = null;
    target.energyLabelImageView = null;
    target.priceDiscount = null;
    target.priceLabelContainer = null;
    target.validity = null;
    target.clickout = null;
    target.description = null;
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
    target.description_container = null;
    target.productDescriptionView = null;
    target.bookmark = null;
  }
}
