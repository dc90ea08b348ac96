/*
 * Shows one product of the product stack as a vertical card: title, first image, prices and
 * labels, validity, an expandable description, and a card for the product's store or, without one,
 * its company. The constructor injects dependencies, inflates the layout and binds the child
 * views, so it must finish before setProduct is called. setProduct fills every section from a
 * ProductStackData and calls setClickListners, so that the click handlers use that same data. Most
 * handlers pass the data to callbacks held by the data object or open another screen. Callers
 * report new states back through setStoreFavoriteStatus and setShoppingListStatus. Because a view
 * can be filled again for another product, most setters either set or hide their part.
 */
package com.brivitro.android.product_stack;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.location.FormattedAddress;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.LocaleUtils;
import com.brivitro.android.misc.ProductUtils;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.product.EnergyLabelUtils;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.GalleryAdapter;
import com.brivitro.android.widget.SaleBadge;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;

public class StackProductView extends LinearLayout {
	@BindView(R.id.offer_title) TextView title;
	@BindView(R.id.offer_images) RecyclerView imagesContainer;
	@BindView(R.id.offer_old_price) TextView oldPrice;
	@BindView(R.id.offer_price) TextView price;
	@BindView(R.id.unit_price) TextView unitPrice;
	@BindView(R.id.energy_label_image) ImageView energyLabelImageView;
	@BindView(R.id.offer_sale_badge) SaleBadge priceDiscount;
	@BindView(R.id.price_label_container) RelativeLayout priceLabelContainer;
	@BindView(R.id.offer_validity) TextView validity;
	@BindView(R.id.product_clickout) View clickout;
	@BindView(R.id.offer_description_button) TextView description;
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
	@BindView(R.id.price_label) TextView priceLabel;
	@BindView(R.id.description_container) NestedScrollView description_container;
	@BindView(R.id.description) ProductDescriptionViewSmall productDescriptionView;
	@BindView(R.id.bookmark) FloatingActionButton bookmark;
	/**
	 * Colour for the current price while a struck-through old price is shown.
	 */
	@BindColor(R.color.marktjagd_ci_red) int ciRed;
	/**
	 * Last flag passed to setStoreFavoriteStatus; the favourite click handler passes it to the
	 * push-notification popup check.
	 */
	private boolean isFav = false;
	/**
	 * Store of the product last shown, set by initStoreCard; null when that product has none. The
	 * favourite click handler reads it.
	 */
	private Store store;
	/**
	 * Price text colours taken from the layout in the constructor; setPrice restores them when no
	 * old price is shown.
	 */
	private ColorStateList defaultPriceColors;
	/**
	 * Store header text from the layout; it is put back when a store is shown, because the company
	 * case overwrites the header.
	 */
	private CharSequence defaultStoreHeaderText;

	/**
	 * The injected fields are filled by ComponentProvider.injectView in the constructor, before
	 * the layout is inflated.
	 */
	@Inject
	Settings settings;

	@Inject
	ActivityLauncher activityLauncher;

	@Inject
	ProductStackManager productStackManager;

	@Inject
	Tracker tracker;

	/**
	 * Constructor with attributes, so the view can be inflated from XML. Injection runs first,
	 * then the layout is inflated into this view and bound. The default price colours and header
	 * text are read right after binding, before any product changes them.
	 */
	@SuppressWarnings("WeakerAccess")
	public StackProductView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);

	    ComponentProvider.injectView(context, this);
		inflate(context, R.layout.stack_product_view, this);

		// Lets children draw beyond this view's bounds and padding.
		setClipChildren(false);
		setClipToPadding(false);
		ButterKnife.bind(this);
		defaultPriceColors = price.getTextColors();
		defaultStoreHeaderText = storeHeader.getText();
		// Horizontal list for the product image; setImages supplies its adapter.
		imagesContainer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
	}

	/**
	 * Replaces every click listener with one that refers to the given data, each wrapped by
	 * Debounce.debounce. setProduct calls this on each fill, so a reused view does not act on the
	 * previous product's data.
	 */
	public void setClickListners(final ProductStackViewModal.ProductStackData data) {
		description.setOnClickListener(Debounce.debounce(v -> data.getOnExpandViewClick().invoke(data)));
		bookmark.setOnClickListener(Debounce.debounce(v -> data.getOnBookMarkClick().invoke(data.getProducts())));
		// Shows the spinner until the next setProduct hides it. The callback gets the store from
		// the data and the current favourite flag. The popup check reads the company of the store
		// field that initStoreCard set.
		storeFavorite.setOnClickListener(Debounce.debounce(v -> {
			storeFavoriteProgress.setVisibility(VISIBLE);
			data.getOnFavStoreClick().invoke(data.getProducts().getStore(), data.getHasFavStore());
			Utils.showEnablePushNotificationPopupIfRequired(getContext(), settings, store.getCompany().title, isFav);
		}));
		clickout.setOnClickListener(Debounce.debounce(v -> {
			final String url = data.getProducts().getUrl();
			// With no URL there is nothing to open, so the click is ignored.
			if (url == null) return;


			// Records the clickout with its URL before handing the URL to whichever app handles
			// ACTION_VIEW.
			Map<String, String> ev = new HashMap<>();
			ev.put("target=", url);
			productStackManager.addUserEventTrack("productstack.clickout.click", ev);

			Uri uri = Uri.parse(url);
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}));

		// Records the referrer, then opens the store screen when the product has a store,
		// otherwise the company screen.
		storeContainer.setOnClickListener(Debounce.debounce( v -> {
			Store store = data.getProducts().getStore();
			productStackManager.addReferrerElement("startscreen.productstack");

			if (store != null) {
				activityLauncher.storeActivity(store).start();

			} else {
				activityLauncher.companyActivity(data.getProducts().getCompany()).start();
			}
		}));

	}

	/**
	 * Fills the whole card from data. The spinner and the description panel are hidden first;
	 * setDescription may show the panel again when the data says it is expanded.
	 */
	public void setProduct(final ProductStackViewModal.ProductStackData data) {
		storeFavoriteProgress.setVisibility(GONE);
		setClickListners(data);
		Product product = data.getProducts();
		description_container.setVisibility(GONE);
		Resources res = getResources();

		title.setText(product.toString());

		setStoreFavoriteStatus(data.getHasFavStore());
		setShoppingListStatus(data.getHasBookMarked());
		setUnitPrice(product);
		setPriceLabel(product);
		setTaxInfo(product);
		setShippingInfo(product);
		setEnergyLabel(product);
		setImages(product);
		setPrice(product);

		validity.setText(product.getValidityFormatted(res));
		// The clickout view is only made visible here, and only for a non-empty URL.
		if (!TextUtils.isEmpty(product.getUrl())) {
			clickout.setVisibility(VISIBLE);
		}
		setDescription(data);

		initStoreCard(product);
	}

	/**
	 * Shows only the first image; for example, images [a, b, c] become [a]. With a null or empty
	 * list, a list holding one null is used, so the adapter still gets one item. The adapter is
	 * given the container's layout height.
	 */
	private void setImages(Product product) {
		List<Image> images = product.getImages();

		if (images == null || images.isEmpty()) {
			images = Collections.singletonList(null);
		}

		// only the first image is shown in the stack
		final List<Image> singleImage = images.subList(0, 1);
		GalleryAdapter adapter = new GalleryAdapter(singleImage, imagesContainer.getLayoutParams().height);
		imagesContainer.setAdapter(adapter);
		SnapHelper helper = new PagerSnapHelper();
		// attachToRecyclerView throws if a fling listener is already set, and the snap helper from
		// an earlier call leaves one. Clearing it first lets a reused view attach a new helper.
		imagesContainer.setOnFlingListener(null);
		helper.attachToRecyclerView(imagesContainer);
	}

	/**
	 * EnergyLabelUtils sets up the label image; the callback opens the given URL in a web view. It
	 * returns Unit.INSTANCE because it implements a Kotlin function type.
	 */
	private void setEnergyLabel(Product product) {
		EnergyLabelUtils.setEnergyLabel(energyLabelImageView, product, (view, url) -> {
					EnergyLabelUtils.INSTANCE.launchWebView(url, getContext());
					return Unit.INSTANCE;
				}
		);
	}

	/**
	 * Each space in the trimmed label becomes a line break, so " Top Deal " is shown as "Top" over
	 * "Deal". The label's container is shown and hidden together with the label.
	 */
	private void setPriceLabel(Product product) {
		String priceLabelText = ProductUtils.getPriceLabel(product);
		if (!TextUtils.isEmpty(priceLabelText)) {
			priceLabel.setText(priceLabelText.trim().replace(" ", "\n"));
			priceLabel.setVisibility(VISIBLE);
			priceLabelContainer.setVisibility(VISIBLE);
		} else {
			priceLabel.setVisibility(GONE);
			priceLabelContainer.setVisibility(GONE);
		}
	}

	private void setTaxInfo(Product product) {
		String taxLabel = ProductUtils.getTaxInfo(product);
		if (!TextUtils.isEmpty(taxLabel)) {
			taxInfo.setText(taxLabel);
			taxInfo.setVisibility(VISIBLE);
		} else {
			taxInfo.setVisibility(GONE);
		}
	}

	private void setShippingInfo(Product product) {
		String shipping = ProductUtils.getShippingInfo(product);
		if (!TextUtils.isEmpty(shipping)) {
			deliveryInfo.setText(shipping);
			deliveryInfo.setVisibility(VISIBLE);
		} else {
			deliveryInfo.setVisibility(GONE);
		}
	}

	/**
	 * Only a null string hides the view, and it uses INVISIBLE rather than GONE, so the unit price
	 * keeps its space in the layout.
	 */
	private void setUnitPrice(Product product) {
		String string = ProductUtils.getUnitPrice(unitPrice.getResources(), product);

		if (string != null) {
			unitPrice.setText(string);
			unitPrice.setVisibility(VISIBLE);
		} else {
			unitPrice.setVisibility(INVISIBLE);
		}
	}

	private void setPrice(Product product) {
		// The old price is shown struck through only when it exists and differs from the current
		// price. A null current price counts as different. Otherwise the old price is hidden and the
		// price colour restored, so a reused view does not keep them.
		if (product.getManufacturerPrice() != null && !(product.getPrice() != null && product.getManufacturerPrice().equals(product.getPrice()))) {
			// Formats the manufacturer price with the price_format string in the price locale.
			oldPrice.setText(Utils.getStringInLocale(getResources(), LocaleUtils.getPriceLocale(), R.string.price_format, product.getManufacturerPrice()));
			oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			oldPrice.setVisibility(VISIBLE);
			price.setTextColor(ciRed);
		} else {
			oldPrice.setVisibility(GONE);
			price.setTextColor(defaultPriceColors);
		}

		// The price and the discount badge are shown only for the variety "single"; any other
		// variety hides both. getVariety must not return null here.
		if (product.getVariety().equals("single")) {
			price.setText(product.getPriceFormatted(getResources()), TextView.BufferType.SPANNABLE);
			price.setVisibility(VISIBLE);

			if (product.getSpecialPricePercent() != null) {
				// The badge text is a minus sign followed by the formatted percentage string.
				priceDiscount.setText("-" + getContext().getString(R.string.badge_special_price_percent, product.getSpecialPricePercent()));
				priceDiscount.setVisibility(VISIBLE);
			} else {
				priceDiscount.setVisibility(GONE);
			}
		} else {
			price.setVisibility(GONE);
			priceDiscount.setVisibility(GONE);
		}
	}

	/**
	 * Shows the description button when at least one of eight product fields is non-empty. If all
	 * are empty, the button is hidden and the panel stays hidden, as setProduct left it. Otherwise
	 * the panel's visibility follows the expanded flag in data.
	 */
	private void setDescription(ProductStackViewModal.ProductStackData data) {
		Product product = data.getProducts();
		if (TextUtils.isEmpty(product.getDescription()) &&
				TextUtils.isEmpty(product.getBrandsConcat()) &&
				TextUtils.isEmpty(product.getManufacturerNumber()) &&
				TextUtils.isEmpty(product.getEan()) &&
				TextUtils.isEmpty(product.getSize()) &&
				TextUtils.isEmpty(product.getColor()) &&
				TextUtils.isEmpty(product.getAmount()) &&
				TextUtils.isEmpty(product.getShipping())
		) {
			description.setVisibility(GONE);
		} else {
			productDescriptionView.setProduct(product);
			description.setVisibility(VISIBLE);
			description_container.setVisibility(data.getHasExpandedView() ? VISIBLE: GONE);
		}
	}

	/**
	 * Keeps the flag for the favourite click handler and shows either the filled icon, tinted with
	 * the primary colour, or the grey outline icon. Both drawables are loaded on every call.
	 */
	public void setStoreFavoriteStatus(boolean isFav) {
	    this.isFav = isFav;
		final Resources res = getResources();
		Drawable favDrawable = res.getDrawable(R.drawable.ic_favorite_24dp, null);
		favDrawable.setTint(res.getColor(R.color.ci_primary, null));
		Drawable outline = res.getDrawable(R.drawable.ic_favorite_outline_grey_24dp, null);
		storeFavorite.setImageDrawable(isFav ? favDrawable : outline);
	}

	public void setShoppingListStatus(boolean isBookMarked) {
		bookmark.setImageResource(isBookMarked ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_outline_white_24dp);
	}

	/**
	 * Fills the store card and keeps the store in the field that the favourite handler reads.
	 * Without a store, the header switches to the company string, the favourite button is hidden,
	 * and the company's logo and title are used, so the product's company must then be non-null.
	 */
	private void initStoreCard(Product product) {
		store = product.getStore();

		if (store != null) {
			FormattedAddress address = store.getFormattedAddress();
			storeHeader.setText(defaultStoreHeaderText);
			storeFavorite.setVisibility(VISIBLE);

			setStoreLogo(store.getLogo());
			storeTitle.setText(store.getTitle());

			storeAddress1.setText(address.getAddressLine1());

			// An empty second address line hides its view.
			String line2 = address.getAddressLine2();
			if (!TextUtils.isEmpty(line2)) {
				storeAddress2.setText(line2);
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
	 * A null logo leaves the logo view as it was.
	 */
	private void setStoreLogo(final Image logo) {
		if (logo == null) return;
		// wait until the logo view is measured to request an image of matching size
		storeLogo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Before the first layout the width is 0, so the listener stays registered and
				// tries again on the next pre-draw. Once the view is measured, the listener
				// removes itself and requests a square image, e.g. 120 × 120 for a view 120 px
				// wide.
				int width = storeLogo.getMeasuredWidth();
				if (width != 0) {
					storeLogo.getViewTreeObserver().removeOnPreDrawListener(this);
					storeLogo.setImageURI(logo.getUrl(width, width));
				}

				// Returning true lets the current draw go ahead.
				return true;
			}

		});
	}
}
