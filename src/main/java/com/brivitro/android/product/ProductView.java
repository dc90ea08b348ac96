/*
 * Shows a product detail panel and fills it from a Product that a presenter hands in through
 * ProductPresenter.View. The constructor injects dependencies, inflates the layout into this view,
 * binds the child views and gives the image gallery a horizontal layout manager. setPresenter
 * wires debounced click listeners that forward to the presenter. setProduct then fills the price,
 * labels, gallery, description section and store card. The store card step records the product's
 * store, which the favourite click reads together with isFav, kept current by
 * setStoreFavoriteStatus. share and launchUri start activities from the view's context.
 */
package com.brivitro.android.product;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.location.FormattedAddress;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.FlavourUtils;
import com.brivitro.android.misc.LocaleUtils;
import com.brivitro.android.misc.ProductUtils;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.widget.GalleryAdapter;
import com.brivitro.android.widget.SaleBadge;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import me.relex.circleindicator.CircleIndicator2;

public class ProductView extends LinearLayout implements ProductPresenter.View {
    @BindView(R.id.offer_title) TextView title;
    @BindView(R.id.offer_images) RecyclerView imagesContainer;
    @BindView(R.id.offer_images_indicator) CircleIndicator2 imagesIndicator;
    @BindView(R.id.offer_old_price) TextView oldPrice;
    @BindView(R.id.offer_price) TextView price;
    @BindView(R.id.unit_price) TextView unitPrice;
    @BindView(R.id.energy_label_image) ImageView energyLabelImageView;
    @BindView(R.id.offer_sale_badge) SaleBadge priceDiscount;
    @BindView(R.id.price_label_container) RelativeLayout priceLabelContainer;
    @BindView(R.id.price_label) TextView priceLabel;
    @BindView(R.id.offer_validity) TextView validity;
    @BindView(R.id.product_clickout) View clickout;
    @BindView(R.id.offer_description_button) View description;
    @BindView(R.id.offer_description_divider) View descriptionDivider;

    @BindView(R.id.container_store) ViewGroup storeContainer;

    @BindView(R.id.header_store) TextView storeHeader;
    @BindView(R.id.store_card) CardView storeCard;
    @BindView(R.id.store_logo) SimpleDraweeView storeLogo;
    @BindView(R.id.store_title) TextView storeTitle;
    @BindView(R.id.store_address_line_1) TextView storeAddress1;
    @BindView(R.id.store_address_line_2) TextView storeAddress2;
    @BindView(R.id.store_distance) TextView storeDistance;
    @BindView(R.id.store_btn_favorite) ImageButton storeFavorite;
    @BindView(R.id.store_progress_favorite) ProgressBar storeFavoriteProgress;
  @BindView(R.id.tax_info) TextView taxInfo;
  @BindView(R.id.delivery_info) TextView deliveryInfo;

  /**
   * Resolved from resources when the view is bound; applied to the price text only when a
   * struck-through old price is shown.
   */
  @BindColor(R.color.marktjagd_ci_red) int ciRed;
  @Inject Settings settings;

  /**
   * Replaced by initStoreCard on each setProduct call and null when the product has no store. In
   * that case the favourite button is hidden, so its click handler, which reads the store's
   * company title, cannot be reached.
   */
  private Store store;
    /**
     * Last value passed to setStoreFavoriteStatus; the favourite click hands it to the
     * push-notification popup helper.
     */
    private boolean isFav = false;

    /**
     * Order matters: binding must follow inflation because it looks up children just inflated into
     * this view, and the layout manager is set only after binding, because imagesContainer is null
     * until then.
     */
    public ProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
      ComponentProvider.injectView(context, this);

      LayoutInflater.from(context).inflate(R.layout.product_view, this);

      // With clipping turned off, children can draw beyond this layout's bounds and padding.
      setClipChildren(false);
      setClipToPadding(false);

      ButterKnife.bind(this);

      imagesContainer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Every listener is wrapped in Debounce.debounce before being set. The favourite click calls
     * the presenter first and then passes the current isFav, as last set by
     * setStoreFavoriteStatus, to the popup helper.
     */
    @Override
    public void setPresenter(ProductPresenter presenter) {
        clickout.setOnClickListener(Debounce.debounce(view -> presenter.onClickoutClick()));
        storeContainer.setOnClickListener(Debounce.debounce(view -> presenter.onStoreClick()));
        storeFavorite.setOnClickListener(Debounce.debounce(view -> {
            presenter.onStoreFavoriteClick();
            Utils.showEnablePushNotificationPopupIfRequired(getContext(), settings, store.getCompany().title, isFav);
        }));
        description.setOnClickListener(Debounce.debounce(view -> presenter.onDescriptionClick()));
    }

    /**
     * Fills each section from the product. Some branches only switch views on (old price, discount
     * badge, clickout) and otherwise leave the visibility those views were inflated with.
     */
    @Override
    public void setProduct(Product product) {
        final Resources resources = getResources();

        title.setText(product.toString());
        // A missing unit price uses INVISIBLE rather than GONE, so the space the text would take
        // stays reserved.
        String unitPrice = ProductUtils.getUnitPrice(this.unitPrice.getResources(), product);
        if (unitPrice != null) {
            this.unitPrice.setText(unitPrice);
            this.unitPrice.setVisibility(View.VISIBLE);
        }
        else {
            this.unitPrice.setVisibility(View.INVISIBLE);
        }

    String productPriceLabel = ProductUtils.getPriceLabel(product);
    if (!TextUtils.isEmpty(productPriceLabel)) {
      // The label is trimmed and each space becomes a line break, so " Only today " is shown as
      // "Only" over "today".
      this.priceLabel.setText(productPriceLabel.trim().replace(" ", "\n"));
      this.priceLabel.setVisibility(View.VISIBLE);
      this.priceLabelContainer.setVisibility(View.VISIBLE);
    } else {
      this.priceLabel.setVisibility(View.GONE);
      this.priceLabelContainer.setVisibility(View.GONE);
    }

        String taxInfo = ProductUtils.getTaxInfo(product);
        if (!TextUtils.isEmpty(taxInfo)) {
            this.taxInfo.setText(taxInfo);
            this.taxInfo.setVisibility(View.VISIBLE);
        } else {
            this.taxInfo.setVisibility(View.GONE);
        }

        String shippingInfo = ProductUtils.getShippingInfo(product);
        if (!TextUtils.isEmpty(shippingInfo)) {
            this.deliveryInfo.setText(shippingInfo);
            this.deliveryInfo.setVisibility(View.VISIBLE);
        } else {
            this.deliveryInfo.setVisibility(View.GONE);
        }

      // A tap on the energy label opens its URL in a web view; the lambda returns Unit.INSTANCE
      // because the callback is a Kotlin function type.
      EnergyLabelUtils.setEnergyLabel(energyLabelImageView, product, (image, url) -> {
        EnergyLabelUtils.INSTANCE.launchWebView(url, getContext());
        return Unit.INSTANCE;
      });

        // With no images, a one-element list holding null gives the adapter a single placeholder
        // page. Its size of 1 then hides the indicator and turns overscroll off.
        List<Image> images = product.getImages();
        if (images == null || images.isEmpty()) {
            images = Collections.singletonList(null);
        }

        // The adapter receives the container's layout-param height for its pages.
        GalleryAdapter adapter = new GalleryAdapter(images, imagesContainer.getLayoutParams().height);
        imagesContainer.setAdapter(adapter);
        // The PagerSnapHelper snaps to one page per fling. The indicator follows the same snap
        // helper and observes adapter data changes so its dot count stays in step.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(imagesContainer);
        imagesIndicator.attachToRecyclerView(imagesContainer, snapHelper);
        adapter.registerAdapterDataObserver(imagesIndicator.getAdapterDataObserver());
        imagesContainer.setOverScrollMode(images.size() > 1 ? RecyclerView.OVER_SCROLL_ALWAYS : RecyclerView.OVER_SCROLL_NEVER);
        imagesIndicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);

        final Float manufacturerPrice = product.getManufacturerPrice();
        // The struck-through old price shows only when a manufacturer price exists and differs
        // from the price.
        if (manufacturerPrice != null && (product.getPrice() == null || !manufacturerPrice.equals(product.getPrice()))) {
            // Example: manufacturer price 4.99 with price 3.99 shows "4.99" struck through and
            // turns the price ciRed. With no price at all, the old price still shows. When both
            // values are equal Floats, the old price stays hidden.
            this.oldPrice.setText(Utils.getStringInLocale(getResources(), LocaleUtils.getPriceLocale(), R.string.price_format, product.getManufacturerPrice()));
            this.oldPrice.setPaintFlags(this.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.oldPrice.setVisibility(View.VISIBLE);
            price.setTextColor(ciRed);
        }

        // Only the "single" variety shows a price and may show the discount badge; any other
        // variety hides the price. getVariety must not be null, because equals is called on it.
        if (product.getVariety().equals("single")) {
            price.setText(product.getPriceFormatted(resources), TextView.BufferType.SPANNABLE);
            if (product.getSpecialPricePercent() != null) {
                // The badge text is a minus sign followed by the formatted special-price percent.
                priceDiscount.setText("-" + getContext().getString(R.string.badge_special_price_percent, product.getSpecialPricePercent()));
                priceDiscount.setVisibility(View.VISIBLE);
            }
        } else {
            price.setVisibility(View.GONE);
        }

    validity.setText(product.getValidityFormatted(resources));
      // The clickout appears only when the product has a URL.
      if (product.getUrl() != null) {
        clickout.setVisibility(VISIBLE);
      }

      // The description button and its divider stay visible when any one of these eight fields has
      // text.
      if (TextUtils.isEmpty(product.getDescription()) &&
          TextUtils.isEmpty(product.getBrandsConcat()) &&
          TextUtils.isEmpty(product.getManufacturerNumber()) &&
          TextUtils.isEmpty(product.getEan()) &&
          TextUtils.isEmpty(product.getSize()) &&
          TextUtils.isEmpty(product.getColor()) &&
            TextUtils.isEmpty(product.getAmount()) &&
          TextUtils.isEmpty(product.getShipping())) {
          // hide product information section if everything is empty
          description.setVisibility(View.GONE);
        descriptionDivider.setVisibility(View.GONE);
      }

      // Runs last and also sets the store field read by the favourite click.
      initStoreCard(product);
  }

  /**
   * The subject combines the company title and the app name. The text combines the company title,
   * product title, share URL, the app name twice and FlavourUtils.URL. The intent goes through a
   * chooser titled with the offer-share string.
   */
  @Override public void share(Product product, String shareUrl) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.msg_product_share_subject, product.getCompany().title, Utils.appName(getContext())));
    shareIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.msg_product_share_text, product.getCompany().title, product.getTitle(), shareUrl, Utils.appName(getContext()), Utils.appName(getContext()), FlavourUtils.URL));
    getContext().startActivity(Intent.createChooser(shareIntent, getContext().getString(R.string.share_title_offer)));
  }

  /**
   * Hands the URI to any activity that handles ACTION_VIEW.
   */
  @Override public void launchUri(Uri uri) {
    getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  @Override public void setStoreFavoriteProgress(boolean loading) {
    storeFavoriteProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  /**
   * Stores the flag for the favourite click, then shows a filled heart tinted ci_primary when true
   * or the grey outline heart when false. Both drawables are loaded again on every call.
   */
  @Override public void setStoreFavoriteStatus(boolean isFav) {
      this.isFav = isFav;

        final Resources resources = getResources();
        final Drawable fav = resources.getDrawable(R.drawable.ic_favorite_24dp, null);
        fav.setTint(resources.getColor(R.color.ci_primary, null));
        final Drawable favOutline = resources.getDrawable(R.drawable.ic_favorite_outline_grey_24dp, null);

        storeFavorite.setImageDrawable(isFav ? fav : favOutline);
    }

    private void initStoreCard(final Product product) {
        store = product.getStore();
        if (this.store != null) {
            FormattedAddress address = this.store.getFormattedAddress();
            setStoreLogo(store.getLogo());
            storeTitle.setText(store.getTitle());
            storeAddress1.setText(address.getAddressLine1());
            String address2 = address.getAddressLine2();
            if (!TextUtils.isEmpty(address2)) {
                storeAddress2.setText(address2);
            } else {
                storeAddress2.setVisibility(GONE);
            }
            storeDistance.setText(store.getDistance(getResources()));
        } else {
            storeHeader.setText(R.string.company);
            storeFavorite.setVisibility(GONE);
            Company company = product.getCompany();
            setStoreLogo(company.logo);
            storeTitle.setText(company.title);
        }
    }

    /**
     * A null logo leaves the logo view unchanged. Otherwise the image URL is requested at the
     * view's measured width, so loading waits for a pre-draw pass in which the width is known.
     */
    private void setStoreLogo(final Image logo) {
        if (logo == null) return;

        storeLogo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Example: a measured width of 144 requests a 144 by 144 image. A width of 0 keeps
                // the listener for the next pass, and returning true lets each draw go ahead.
                int size = storeLogo.getMeasuredWidth();
                if (size != 0) {  // repeat until view is measured
                    storeLogo.getViewTreeObserver().removeOnPreDrawListener(this);
                    storeLogo.setImageURI(logo.getUrl(size, size));
                }
                return true;
            }
        });
    }
}
