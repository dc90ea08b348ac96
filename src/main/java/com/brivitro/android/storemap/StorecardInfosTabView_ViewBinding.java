/*
 * Connects the store tab view's bound fields to views in its layout. The constructor looks up each
 * required id in the source view, checks its type and assigns it, then resolves the primary color.
 * `unbind` nulls the view fields and allows only one call.
 */
package com.brivitro.android.storemap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.brivitro.android.widget.ExpandableHeadedTextView;

public class StorecardInfosTabView_ViewBinding implements Unbinder {
  private StorecardInfosTabView target;

  public StorecardInfosTabView_ViewBinding(StorecardInfosTabView target) {
    // Uses the view itself as the search root, so its own inflated children are found.
    this(target, target);
  }

  public StorecardInfosTabView_ViewBinding(StorecardInfosTabView target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws, and the quoted field name identifies which binding
    // failed.
    target.route = Utils.findRequiredViewAsType(source, R.id.action_route, "field 'route'", ViewGroup.class);
    target.website = Utils.findRequiredViewAsType(source, R.id.action_website, "field 'website'", ViewGroup.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.action_share, "field 'share'", ViewGroup.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.store_description, "field 'description'", ExpandableHeadedTextView.class);
    target.openingHours = Utils.findRequiredViewAsType(source, R.id.store_opening_hours, "field 'openingHours'", ExpandableHeadedTextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.store_location, "field 'location'", TextView.class);
    Context context = source.getContext();
    target.ciPrimary = ContextCompat.getColor(context, R.color.ci_primary);
  }

  @Override
  public void unbind() {
    StorecardInfosTabView target = this.target;
    // A second `unbind` throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared. The resolved color stays, since an `int` holds no view.
    target.route = null;
    target.website = null;
    target.share = null;
    target.description = null;
    target.openingHours = null;
    target.location = null;
  }
}
