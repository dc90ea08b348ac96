/*
 * Binds OnboardingOverlay's five required views by id within a source view and resolves its
 * background colour from resources. Any missing view makes the constructor throw. unbind can be
 * called only once and nulls the five view fields.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class OnboardingOverlay_ViewBinding implements Unbinder {
  private OnboardingOverlay target;

  public OnboardingOverlay_ViewBinding(OnboardingOverlay target) {
    // The overlay searches its own inflated children.
    this(target, target);
  }

  public OnboardingOverlay_ViewBinding(OnboardingOverlay target, View source) {
    this.target = target;

    target.content = Utils.findRequiredView(source, R.id.overlay_content, "field 'content'");
    target.arrow = Utils.findRequiredViewAsType(source, R.id.overlay_arrow, "field 'arrow'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.overlay_header, "field 'header'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.overlay_text, "field 'text'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.overlay_button, "field 'button'", Button.class);
    Context context = source.getContext();
    // The colour comes from the source view's context, so that context's configuration decides
    // which colour value is picked.
    target.backgroundColor = ContextCompat.getColor(context, R.color.background_overlay);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingOverlay target = this.target;
    // target is cleared first, which makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // backgroundColor is an int, so it keeps its value after unbinding.
    target.content = null;
    target.arrow = null;
    target.header = null;
    target.text = null;
    target.button = null;
  }
}
