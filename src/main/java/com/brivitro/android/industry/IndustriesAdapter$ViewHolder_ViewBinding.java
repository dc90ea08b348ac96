/*
 * Binds a ViewHolder's icon and title fields to views found by id in the item layout, and clears
 * them again on unbind.
 */
package com.brivitro.android.industry;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class IndustriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndustriesAdapter.ViewHolder target;

  @UiThread
  public IndustriesAdapter$ViewHolder_ViewBinding(IndustriesAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing from the
    // layout or the view has a different type.
    target.industryIcon = Utils.findRequiredViewAsType(source, R.id.industry_icon, "field 'industryIcon'", ImageView.class);
    target.industryTitle = Utils.findRequiredViewAsType(source, R.id.industry_title, "field 'industryTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustriesAdapter.ViewHolder target = this.target;
    // Unbinding works only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.industryIcon = null;
    target.industryTitle = null;
  }
}
