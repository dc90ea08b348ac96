/*
 * Collapsing toolbar header for a product page that implements HeaderPresenter.View: the presenter
 * pushes the title, price range, rating, image and ambiguous EAN notice into it, and it turns taps
 * into listener calls. The four clickable children share one debounced onClick that tells them
 * apart by which view was tapped. Navigation goes through an injected ActivityLauncher. The
 * product image loads only after its width is measured, as a square thumbnail, and a failed load
 * falls back to the placeholder drawable.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.widget.TouchToClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class Header extends CollapsingToolbarLayout implements HeaderPresenter.View, View.OnClickListener {
	@BindView(R.id.product_image)
	SimpleDraweeView image;

	@BindView(R.id.product_title)
	TextView title;

	@BindColor(R.color.ci_primary)
	int primary;

	@BindView(R.id.product_rating)
	RatingBar rating;

	@BindView(R.id.product_rating_details)
	TextView ratingDetails;

	@BindView(R.id.ambiguous_ean_info)
	View ambiguousEanInfo;

	@BindView(R.id.product_price_range)
	TextView priceRange;

	@Inject
	ActivityLauncher activityLauncher;

	private OnRatingClickListener ratingClickListener;
	private OnPriceRangeClickListener priceRangeClickListener;
	private OnImageClickListener imageClickListener;

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.product_summary_header_view, this);

		// Injection must happen before activityLauncher is used, and binding must follow inflate
		// because the listener setup below needs the bound views.
		ComponentProvider.injectView(context, this);
		ButterKnife.bind(this);

		// The rating bar is wired through TouchToClickListener instead of setOnClickListener;
		// every wrapped listener ends in onClick below.
		TouchToClickListener.restoreClickEvents(rating, Debounce.debounce(this));
		ratingDetails.setOnClickListener(Debounce.debounce(this));
		priceRange.setOnClickListener(Debounce.debounce(this));
		image.setOnClickListener(Debounce.debounce(this));

		// Placeholder and failure get separate ProductFallbackImage instances; showFallbackImage
		// relies on the placeholder showing once the URI is null.
		image.getHierarchy().setPlaceholderImage(new ProductFallbackImage(context));
		image.getHierarchy().setFailureImage(new ProductFallbackImage(context));
	}

	@Override
	public void onClick(View v) {
		// A tap on the rating bar or on its detail text counts as a rating tap; a tap on a view
		// with no listener set is dropped.
		if (v == rating || v == ratingDetails) {
			if (ratingClickListener != null) {
				ratingClickListener.onRatingClick();
			}
		} else if (v == priceRange) {
			if (priceRangeClickListener != null) {
				priceRangeClickListener.onPriceRangeClick();
			}
		} else if (v == image) {
			if (imageClickListener != null) {
				imageClickListener.onImageClick();
			}
		}
	}

	public void setRatingClickListener(OnRatingClickListener listener) {
		this.ratingClickListener = listener;
	}

	public void setPriceRangeClickListener(OnPriceRangeClickListener listener) {
		this.priceRangeClickListener = listener;
	}

	public void setImageClickListener(OnImageClickListener listener) {
		this.imageClickListener = listener;
	}

	@Override
	public void setPresenter(HeaderPresenter presenter) {
		// A null presenter clears both listeners, so taps no longer reach a detached presenter.
		if (presenter != null) {
			this.setRatingClickListener(() -> presenter.onRatingClick());
			this.setImageClickListener(() -> presenter.onImageClick());
		} else {
			this.setRatingClickListener(null);
			this.setImageClickListener(null);
		}
	}

	@Override
	public void setAmbiguousEanInfoVisible(boolean visible) {
		ambiguousEanInfo.setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public void setTitle(String newTitle) {
		title.setText(newTitle);
	}

	@Override
	public void showPriceRangeFallback() {
		priceRange.setTextAppearance(R.style.Text_Small_Grey);
		priceRange.setText(R.string.unpriced);
	}

	@Override
	public void showPriceRange(ProductSummary.PriceRange priceRange) {
		this.priceRange.setTextAppearance(R.style.Text_Small_MediumWeight);
		this.priceRange.setTextColor(primary);
		this.priceRange.setText(priceRange.toString());
	}

	@Override
	public void showFallbackImage() {
		// A null URI clears any loaded image so the placeholder shows; the cast selects the String
		// overload.
		image.setImageURI((String) null);
	}

	@Override
	public void showImage(ProductSummary.Image image) {
		loadImage(this.image, image);
	}

	@Override
	public void setRating(ProductSummary.Entity.Product.Rating rating) {
		// The bar shows the rounded value and the text shows the raw average and count. With a
		// count of 0 the text is hidden but keeps its space.
		this.rating.setRating(rating.rounded);

		ratingDetails.setText(
				ProductStringFormatter.INSTANCE.getRatingDetail(Locale.GERMAN, rating.rawAverage, rating.count)
		);

		ratingDetails.setVisibility(rating.count > 0 ? VISIBLE : INVISIBLE);
	}

	@Override
	public void openUrlInternal(String url) {
		activityLauncher.barcooWebViewActivity(url).start();
	}

	@Override
	public void openImageGallery(List<ProductSummary.Image> images) {
		// The list is copied into a new ArrayList before it is handed to the launcher.
		activityLauncher.productSummaryGalleryActivity(new ArrayList<>(images)).start();
	}

	public interface OnRatingClickListener {
		void onRatingClick();
	}

	public interface OnPriceRangeClickListener {
		void onPriceRangeClick();
	}

	public interface OnImageClickListener {
		void onImageClick();
	}

	private void loadImage(SimpleDraweeView view, ProductSummary.Image image) {
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// wait until the view has been measured with a non-zero width
				if (view.getMeasuredWidth() <= 0) {
					return true;
				}

				// The listener is removed only after a positive width is seen, so earlier draw
				// passes keep it for the next frame.
				view.getViewTreeObserver().removeOnPreDrawListener(this);

				int width = view.getMeasuredWidth();
				// A width of 200 requests a 200 by 200 thumbnail and keeps the view at least 200
				// tall, which gives a square slot.
				view.setMinimumHeight(width);
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setUri(image.getThumbnailUrl(width, width))
						.setControllerListener(new BaseControllerListener<ImageInfo>() {
							@Override
							public void onFailure(String id, Throwable throwable) {
								// Clears the URI through showFallbackImage, so the placeholder
								// replaces the failed load.
								showFallbackImage();
							}
						})
						.setOldController(view.getController())
						.build();
				// Passing the old controller lets Fresco reuse it when it sets up this request.
				view.setController(controller);

				return true;
			}
		});
	}
}
