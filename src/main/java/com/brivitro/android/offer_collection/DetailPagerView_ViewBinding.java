/*
 * Binds a DetailPagerView's pager and onboarding views from a source view and loads its background
 * color from resources. The one-argument constructor uses the view itself as the lookup root.
 * unbind clears both view fields, and a second call throws IllegalStateException.
 */
package com.brivitro.android.offer_collection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class DetailPagerView_ViewBinding implements Unbinder {
  private DetailPagerView target;

  @UiThread
  public DetailPagerView_ViewBinding(DetailPagerView target) {
    this(target, target);
  }

  @UiThread
  public DetailPagerView_ViewBinding(DetailPagerView target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", DiscreteScrollView.class);
    target.onboarding = Utils.findRequiredView(source, R.id.detail_onboarding, "field 'onboarding'");
    // backgroundColor is a plain int resolved once here. unbind does not reset it.
    target.backgroundColor = ContextCompat.getColor(source.getContext(), R.color.black_75);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailPagerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.onboarding = null;
  }
}
