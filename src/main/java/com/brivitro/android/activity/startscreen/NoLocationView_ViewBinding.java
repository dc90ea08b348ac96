/*
 * Looks up the four bound views of a NoLocationView by id and assigns them to its fields, failing
 * when a required view is missing or has the wrong type. unbind clears those fields again and may
 * run only once per binding.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public final class NoLocationView_ViewBinding implements Unbinder {
  private NoLocationView target;

  @UiThread
  public NoLocationView_ViewBinding(NoLocationView target) {
    // Uses the target view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public NoLocationView_ViewBinding(NoLocationView target, View source) {
    this.target = target;

    target.noLocationCard = Utils.findRequiredView(source, R.id.no_location_card, "field 'noLocationCard'");
    target.locationPermissionCard = Utils.findRequiredView(source, R.id.location_permission_card, "field 'locationPermissionCard'");
    target.cardMissingLocationTitle = Utils.findRequiredViewAsType(source, R.id.card_missing_location_title, "field 'cardMissingLocationTitle'", TextView.class);
    target.noLocationMessage = Utils.findRequiredViewAsType(source, R.id.no_location_message, "field 'noLocationMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoLocationView target = this.target;
    // The first unbind nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noLocationCard = null;
    target.locationPermissionCard = null;
    target.cardMissingLocationTitle = null;
    target.noLocationMessage = null;
  }
}
