/*
 * Implements ButterKnife's Unbinder for StorefilterFragment: the constructor looks up the
 * fragment's four view fields by id in the inflated layout, and unbind sets them back to null.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class StorefilterFragment_ViewBinding implements Unbinder {
  private StorefilterFragment target;

  public StorefilterFragment_ViewBinding(StorefilterFragment target, View source) {
    this.target = target;

    // findRequiredView fails with an exception naming the field if the layout lacks the id; the
    // AsType variants also fail when the view has a different class.
    target.favoritesFallback = Utils.findRequiredView(source, R.id.favorites_fallback, "field 'favoritesFallback'");
    target.stores = Utils.findRequiredViewAsType(source, R.id.stores, "field 'stores'", RecyclerView.class);
    target.contents = Utils.findRequiredViewAsType(source, R.id.store_offers, "field 'contents'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StorefilterFragment target = this.target;
    // target is cleared below, so a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritesFallback = null;
    target.stores = null;
    target.contents = null;
    target.progressBar = null;
  }
}
