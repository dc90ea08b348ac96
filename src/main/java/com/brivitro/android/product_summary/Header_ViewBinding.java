/*
 * Butter Knife binding for a Header. The constructor looks up six child views by id in a source
 * view, stores them in the Header's fields and resolves the primary colour. unbind clears the view
 * fields once and throws on any later call.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;

public class Header_ViewBinding implements Unbinder {
  private Header target;

  @UiThread
  public Header_ViewBinding(Header target) {
    // Uses the Header itself as the root to search, so the bound children must be inside it.
    this(target, target);
  }

  @UiThread
  public Header_ViewBinding(Header target, View source) {
    this.target = target;

    // ambiguousEanInfo stays a plain View, while the others are cast to their widget types. A
    // missing id makes the lookup throw, and the message names the quoted field.
    target.ambiguousEanInfo = Utils.findRequiredView(source, R.id.ambiguous_ean_info, "field 'ambiguousEanInfo'");
    target.title = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'title'", TextView.class);
    target.priceRange = Utils.findRequiredViewAsType(source, R.id.product_price_range, "field 'priceRange'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'image'", SimpleDraweeView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.product_rating, "field 'rating'", RatingBar.class);
    target.ratingDetails = Utils.findRequiredViewAsType(source, R.id.product_rating_details, "field 'ratingDetails'", TextView.class);

    Context context = source.getContext();
    target.primary = ContextCompat.getColor(context, R.color.ci_primary);
  }

  @Override
  @CallSuper
  public void unbind() {
    Header target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // primary is an int colour, not a view, so unbind leaves it in place.
    target.ambiguousEanInfo = null;
    target.title = null;
    target.priceRange = null;
    target.image = null;
    target.rating = null;
    target.ratingDetails = null;
  }
}
