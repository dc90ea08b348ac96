/*
 * Feeds a ViewPager with one page per image: setImages swaps the list and tells the pager,
 * instantiateItem inflates a page and starts a deferred square image load, and destroyItem
 * detaches the page. The page view itself is the key object, which is why isViewFromObject
 * compares by identity.
 */
package com.brivitro.android.product_summary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.misc.Preconditions;

import java.util.Collections;
import java.util.List;

public class GalleryAdapter extends PagerAdapter {
	/**
	 * Starts empty rather than null, so getCount returns 0 before setImages is first called.
	 */
	private List<ProductSummary.Image> images = Collections.emptyList();

	public void setImages(List<ProductSummary.Image> images) {
		this.images = Preconditions.checkNotNull(images);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.gallery_image, container, false);

		loadImage((SimpleDraweeView) view.findViewById(R.id.gallery_image), images.get(position));

		// The adapter must attach the page to the container itself before returning it as the key.
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private void loadImage(SimpleDraweeView view, ProductSummary.Image image) {
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself on the first draw pass, so the URL is set once with
				// the measured width. A width of 300 requests a 300 by 300 image and keeps the
				// view at least 300 tall.
				view.getViewTreeObserver().removeOnPreDrawListener(this);

				int width = view.getMeasuredWidth();
				view.setMinimumHeight(width);
				view.setImageURI(image.getUrl(width, width));

				return true;
			}
		});
	}
}
