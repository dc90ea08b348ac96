/*
 * Binds the overlay's child views and background color, and clears them again. The constructor
 * looks up each view by id in source and fails, naming the field, if a view is missing or has the
 * wrong type. It resolves the color through ContextCompat. unbind nulls the view fields but keeps
 * the color, and a second unbind throws IllegalStateException.
 */
package com.brivitro.android.brochure;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class OnboardingNextBrochureOverlay_ViewBinding implements Unbinder {
  private OnboardingNextBrochureOverlay target;

  public OnboardingNextBrochureOverlay_ViewBinding(OnboardingNextBrochureOverlay target) {
    // The single-argument form searches the target's own view hierarchy.
    this(target, target);
  }

  public OnboardingNextBrochureOverlay_ViewBinding(OnboardingNextBrochureOverlay target,
      View source) {
    this.target = target;

    target.content = Utils.findRequiredView(source, R.id.overlay_content, "field 'content'");
    target.arrow = Utils.findRequiredViewAsType(source, R.id.overlay_arrow, "field 'arrow'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.overlay_header, "field 'header'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.overlay_text, "field 'text'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.overlay_button, "field 'button'", Button.class);

    Context context = source.getContext();
    target.backgroundColor = ContextCompat.getColor(context, R.color.background_overlay);
  }

  @Override
  public void unbind() {
    OnboardingNextBrochureOverlay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.content = null;
    target.arrow = null;
    target.header = null;
    target.text = null;
    target.button = null;
  }
}
