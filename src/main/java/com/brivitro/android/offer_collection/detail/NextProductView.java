/*
 * Custom view showing an offer collection's next product: image, title, prices, discount badge,
 * unit price and energy label. The constructor inflates the layout and binds the child views.
 * setCustomerIdentity colors the prices and badge, and show() fills the views from an item and
 * records the product id for getProductId(). show() reapplies finalPriceColor, so the customer
 * color applies only if setCustomerIdentity ran first.
 */
package com.brivitro.android.offer_collection.detail;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Product;
import com.brivitro.android.offer_collection.OfferCollection;
import com.brivitro.android.widget.BadgeView;

public class NextProductView extends ConstraintLayout {
  /**
   * Starts as the bound grey color and is replaced by setCustomerIdentity; show() reapplies it to
   * the price.
   */
  @BindColor(R.color.ci_grey_dark)
  int finalPriceColor;

  @BindView(R.id.offer_collection_detail_next_product_image)
  SimpleDraweeView productImage;

  @BindView(R.id.offer_collection_detail_next_product_content_title)
  TextView title;

  @BindView(R.id.offer_collection_detail_next_product_image_energy_label)
  ImageView energyLabel;

  @BindView(R.id.offer_collection_detail_next_product_content_original_price)
  TextView originalPrice;

  @BindView(R.id.offer_collection_detail_next_product_content_price)
  TextView price;

  @BindView(R.id.offer_collection_detail_next_product_content_unit_price)
  TextView unitPrice;

  @BindView(R.id.offer_collection_detail_next_product_content_discount)
  BadgeView discount;

  private long productId;

  public NextProductView(Context context) {
    this(context, null);
  }

  public NextProductView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflation must come first, because binding looks up the child views this call adds.
    ViewGroup.inflate(context, R.layout.offer_collection_detail_next_product_item, this);
    ButterKnife.bind(this);

    // OR-ing in strike-through keeps the paint flags already set.
    originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }

  public void setCustomerIdentity(Brochure.Layout.CustomerIdentity customerIdentity) {
    finalPriceColor = customerIdentity.getFinalPriceColor(getContext());
    price.setTextColor(finalPriceColor);
    originalPrice.setTextColor(customerIdentity.getOriginalPriceColor(getContext()));
    discount.setTextColor(customerIdentity.getDiscountTextColor(getContext()));
    discount.setBadgeColor(customerIdentity.getDiscountTagColor(getContext()));
  }

  public void show(final OfferCollection.Block.Module.Item item) {
    final Product product = item.product;

    // A null product clears the title and price and hides the badge and original price, but leaves
    // the image, unit price, energy label and productId from any earlier call.
    if (product == null) {
      onProductNull();
      return;
    }

    if (product.getImages() == null || product.getImages().isEmpty()) {
      productImage.setImageURI((Uri) null);
      productImage.setOnClickListener(null);
    } else {
      // Posting defers building the URL until after layout, so width and height are the measured
      // size rather than zero.
      productImage.post(() -> {
        Image image = product.getImages().get(0);
        Uri uri = Uri.parse(image.getUrl(productImage.getWidth(), productImage.getHeight()));
        productImage.setImageURI(uri);
      });
    }

    title.setText(product.getTitle());

    item.showUnitPrice(unitPrice);
    item.showPrice(price, originalPrice, discount);
    item.showEnergyLabel(energyLabel);

    price.setTextColor(finalPriceColor); // restore the final price color

    // With no manufacturer price, the price takes the original price's colors instead of the final
    // color.
    if (product.getManufacturerPrice() == null) {
      price.setTextColor(originalPrice.getTextColors());
    }

    productId = product.getId();
  }

  private void onProductNull() {
    title.setText(null);
    discount.setVisibility(GONE);
    originalPrice.setVisibility(GONE);
    price.setText(null);
  }

  /**
   * Id of the last non-null product shown; 0 before any such call.
   */
  public long getProductId() {
    return productId;
  }

  public String getTitle() {
    return title.getText().toString();
  }
}
