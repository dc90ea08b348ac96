/*
 * Binds the content, fade-out and toggle views of an ExpandableTextCardView by id, failing if any
 * is missing or of the wrong type, and clears them again on unbind. The single-argument
 * constructor uses the card itself as the lookup root.
 */
package com.brivitro.android.product_summary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class ExpandableTextCardView_ViewBinding implements Unbinder {
  private ExpandableTextCardView target;

  @UiThread
  public ExpandableTextCardView_ViewBinding(ExpandableTextCardView target) {
    this(target, target);
  }

  @UiThread
  public ExpandableTextCardView_ViewBinding(ExpandableTextCardView target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.fadeOut = Utils.findRequiredView(source, R.id.fade_out, "field 'fadeOut'");
    target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandableTextCardView target = this.target;
    // Unbinding works once: target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.fadeOut = null;
    target.toggle = null;
  }
}
