/*
 * Fills a store row holder's logo, title and badge views and its primary and dark grey colors from
 * the row view, and nulls the three view fields on unbind.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;

public class StorefilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StorefilterAdapter.ViewHolder target;

  public StorefilterAdapter$ViewHolder_ViewBinding(StorefilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type.
    target.logo = Utils.findRequiredViewAsType(source, R.id.store_logo, "field 'logo'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.store_title, "field 'title'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.store_badge, "field 'badge'", TextView.class);

    Context context = source.getContext();
    target.ciPrimary = ContextCompat.getColor(context, R.color.ci_primary);
    target.ciGreyDark = ContextCompat.getColor(context, R.color.ci_grey_dark);
  }

  @Override
  public void unbind() {
    StorefilterAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.title = null;
    target.badge = null;
  }
}
