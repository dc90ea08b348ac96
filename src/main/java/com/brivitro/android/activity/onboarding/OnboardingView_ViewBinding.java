/*
 * Connects OnboardingView's six bound fields to views in its inflated layout by id, and clears
 * them on unbind. OnboardingView's ButterKnife.bind(this) call reaches the one-argument
 * constructor, which uses the view itself as the lookup root. Each lookup is required, so a layout
 * missing any of these ids fails at construction.
 */
package com.brivitro.android.activity.onboarding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.brivitro.android.widget.GDPRNoticeView;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private OnboardingView target;

  @UiThread
  public OnboardingView_ViewBinding(OnboardingView target) {
    // The view serves both as the object whose fields are set and as the root searched for ids.
    this(target, target);
  }

  @UiThread
  public OnboardingView_ViewBinding(OnboardingView target, View source) {
    this.target = target;

    // Throws if the id is absent or the found view is not of the given class, naming the field in
    // the message.
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewPager'", ViewPager.class);
    target.indicators = Utils.findRequiredViewAsType(source, R.id.pager_indicators, "field 'indicators'", CircleIndicator.class);
    // gdprOverlay and the close control are plain Views, so these lookups check presence only.
    target.gdprOverlay = Utils.findRequiredView(source, R.id.gdpr_overlay, "field 'gdprOverlay'");
    target.gdprNotice = Utils.findRequiredViewAsType(source, R.id.gdpr_notice, "field 'gdprNotice'", GDPRNoticeView.class);
    target.getGdprOverlayClose = Utils.findRequiredView(source, R.id.gdpr_overlay_close, "field 'getGdprOverlayClose'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingView target = this.target;
    // unbind works once; a repeat call throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextButton = null;
    target.viewPager = null;
    target.indicators = null;
    target.gdprOverlay = null;
    target.gdprNotice = null;
    target.getGdprOverlayClose = null;
  }
}
