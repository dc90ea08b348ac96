/*
 * Drives the product header. On attach it gives itself to the view and subscribes to five product
 * streams; each value arrives on the main thread and is pushed into the view. All subscriptions,
 * including those started by image taps, go into one CompositeDisposable, which detach clears
 * before it unhooks the view. Rating taps open a web URL built from the base URL, a fixed path and
 * a fragment of product identifiers. Image taps open the gallery with the first non-empty image
 * list.
 */
package com.brivitro.android.product_summary;

import android.net.Uri;
import android.os.Bundle;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.presenter.Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

@AutoFactory
public class HeaderPresenter extends Presenter<HeaderPresenter.View> {
	private static final String RATING_DETAIL_PAGE_PATH = "/product/rating";
	/**
	 * Filled with pi, pins and country in that order; the values a, b and c give the fragment
	 * !product/a/b/c/RATINGS.
	 */
	private static final String RATING_DETAIL_PAGE_FRAGMENT = "!product/%s/%s/%s/RATINGS";
	private final ProductSummary product;
	private final AppSettings appSettings;
	private final LocationManager locationManager;

	private final CompositeDisposable disposables = new CompositeDisposable();

	public HeaderPresenter(ProductSummary product,
						   @Provided AppSettings appSettings,
						   @Provided LocationManager locationManager) {
		this.product = product;
		this.appSettings = appSettings;
		this.locationManager = locationManager;
	}

	@Override
	public void attachView(View view) {
		super.attachView(view);
		// The view gets this presenter before any subscription can call back into it.
		view.setPresenter(this);

		disposables.add(product.ambiguousEan()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::updateAmbiguousEanInfo)
		);

		disposables.add(product.title()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::updateTitle)
		);

		disposables.add(product.priceRange()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::updatePriceRange)
		);

		disposables.add(product.images()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::updateImage)
		);

		disposables.add(product.rating()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::updateRating)
		);
	}

	@Override
	public Bundle detachView() {
		// Clearing first stops the stream callbacks; the view is unhooked before super.detachView
		// so that getView still returns it here.
		disposables.clear();
		getView().setPresenter(null);
		return super.detachView();
	}

	@Override
	public void parseState(Bundle savedState) {
	}

	@Override
	public Bundle assembleState() {
		return new Bundle();
	}

	public void onRatingClick() {
		Uri ratingDetailUrl = Uri.parse(appSettings.getBaseUrl()).buildUpon()
				.encodedPath(RATING_DETAIL_PAGE_PATH)
				.encodedFragment(String.format(RATING_DETAIL_PAGE_FRAGMENT, product.getPi(), product.getPins(), product.getCountry()))
				.build();
		getView().openUrlInternal(ratingDetailUrl.toString());
	}

	public void onImageClick() {
		// Waits for the first non-empty list, so a tap while the images are still empty opens the
		// gallery once they arrive.
		disposables.add(product.images()
				.filter(images -> !images.isEmpty())
				.firstOrError()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(getView()::openImageGallery)
		);
	}

	private void updateAmbiguousEanInfo(boolean ambiguousEan) {
		getView().setAmbiguousEanInfoVisible(ambiguousEan);
	}

	private void updateTitle(String newTitle) {
		getView().setTitle(newTitle);
	}

	private void updatePriceRange(ProductSummary.PriceRange priceRange) {
		// Without a device location the fallback is shown even when a price range is known.
		if (!locationManager.hasLocation() || priceRange.isUnknown()) {
			getView().showPriceRangeFallback();
		} else {
			getView().showPriceRange(priceRange);
		}
	}

	private void updateImage(List<ProductSummary.Image> images) {
		// Only the first image appears in the header; an empty list shows the fallback.
		if (images.isEmpty()) {
			getView().showFallbackImage();
		} else {
			getView().showImage(images.get(0));
		}
	}

	private void updateRating(ProductSummary.Entity.Product.Rating rating) {
		getView().setRating(rating);
	}

	public interface View {
		void openUrlInternal(String url);

		void openImageGallery(List<ProductSummary.Image> images);

		void setAmbiguousEanInfoVisible(boolean visible);

		void setPresenter(HeaderPresenter presenter);

		void setRating(ProductSummary.Entity.Product.Rating rating);

		void setTitle(String s);

		void showFallbackImage();

		void showImage(ProductSummary.Image image);

		void showPriceRange(ProductSummary.PriceRange priceRange1);

		void showPriceRangeFallback();
	}
}
