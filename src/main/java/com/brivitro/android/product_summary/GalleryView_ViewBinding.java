/*
 * Fills GalleryView's annotated fields from a source view: the pager and indicator by id with a
 * type check, and white from the color resource. unbind clears the view references once; a second
 * call throws because target is already null.
 */
package com.brivitro.android.product_summary;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

import me.relex.circleindicator.CircleIndicator;

public class GalleryView_ViewBinding implements Unbinder {
	private GalleryView target;

	public GalleryView_ViewBinding(GalleryView target) {
		this(target, target);
	}

	public GalleryView_ViewBinding(GalleryView target, View source) {
		this.target = target;

		target.pager = Utils.findRequiredViewAsType(source, R.id.gallery_pager, "field 'pager'", ViewPager.class);
		target.indicator = Utils.findRequiredViewAsType(source, R.id.gallery_pager_indicator, "field 'indicator'", CircleIndicator.class);
		// Resolved from the source view's context; unbind clears only the views, and the int keeps
		// its value.
		target.white = ContextCompat.getColor(source.getContext(), R.color.white);
	}

	@Override
	public void unbind() {
		GalleryView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.pager = null;
		target.indicator = null;
	}
}
