/*
 * Composite view that shows the image pager with a dot indicator on a white background, wiring one
 * adapter to both. The indicator is attached to the pager and registered on the adapter's data set
 * observer, so a later setImages refreshes the dots.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GalleryView extends FrameLayout {
	@SuppressWarnings("WeakerAccess")
	@BindView(R.id.gallery_pager)
	ViewPager pager;

	@SuppressWarnings("WeakerAccess")
	@BindView(R.id.gallery_pager_indicator)
	CircleIndicator indicator;

	@SuppressWarnings("WeakerAccess")
	@BindColor(R.color.white)
	int white;

	private final GalleryAdapter adapter = new GalleryAdapter();

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.product_summary_gallery_view, this);
		// Binding must follow inflate, since it looks up the pager and indicator among the
		// inflated children and fills white for the next line.
		ButterKnife.bind(this);

		setBackgroundColor(white);

		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		adapter.registerDataSetObserver(indicator.getDataSetObserver());
	}

	public void setImages(List<ProductSummary.Image> images) {
		adapter.setImages(images);
		// The dots are shown only for two or more images.
		indicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
	}
}
