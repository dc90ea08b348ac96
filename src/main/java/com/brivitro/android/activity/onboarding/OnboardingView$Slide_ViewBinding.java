/*
 * Connects the six view fields of an OnboardingView.Slide to the views inside its inflated slide
 * layout, and later clears them. The constructor looks up each view by id under the given root,
 * and Slide reaches it through its ButterKnife.bind(this, view) call. unbind nulls the same fields
 * and may succeed only once.
 */
package com.brivitro.android.activity.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class OnboardingView$Slide_ViewBinding implements Unbinder {
  /**
   * Holds the slide until unbind; null here means the bindings were already cleared.
   */
  private OnboardingView.Slide target;

  @UiThread
  public OnboardingView$Slide_ViewBinding(OnboardingView.Slide target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.slide_image, "field 'image'", ImageView.class);
    target.foregroundImage = Utils.findRequiredViewAsType(source, R.id.foreground_image, "field 'foregroundImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.slide_title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.slide_text, "field 'text'", TextView.class);
    // gradient is used as a plain View, so this lookup checks presence but no type.
    target.gradient = Utils.findRequiredView(source, R.id.gradient, "field 'gradient'");
    target.gdprLink = Utils.findRequiredViewAsType(source, R.id.gdpr_link, "field 'gdprLink'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingView.Slide target = this.target;
    // A second unbind call throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.foregroundImage = null;
    target.title = null;
    target.text = null;
    target.gradient = null;
    target.gdprLink = null;
  }
}
