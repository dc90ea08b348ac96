/*
 * Binds RatingsView's rating bar, detail text, details button and comment fields to its child
 * views, and clears them on unbind.
 */
package com.brivitro.android.product_summary;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class RatingsView_ViewBinding implements Unbinder {
  private RatingsView target;

  /**
   * Uses the view itself as the root for lookups, so its layout must already be inflated.
   */
  public RatingsView_ViewBinding(RatingsView target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is missing or the view is not of the requested class.
   */
  public RatingsView_ViewBinding(RatingsView target, View source) {
    this.target = target;

    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'ratingBar'", RatingBar.class);
    target.ratingDetail = Utils.findRequiredViewAsType(source, R.id.rating_detail, "field 'ratingDetail'", TextView.class);
    target.showDetailsButton = Utils.findRequiredViewAsType(source, R.id.ratings_show_details_button, "field 'showDetailsButton'", TextView.class);
  }

  /**
   * Works only once: target is cleared on the first call, so a second call throws.
   */
  @Override
  public void unbind() {
    RatingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment = null;
    target.ratingBar = null;
    target.ratingDetail = null;
    target.showDetailsButton = null;
  }
}
