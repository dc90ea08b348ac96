/*
 * Looks up the five child views of a WineTrafficLightView, either from the view itself or from a
 * given source, and stores them in its fields. It clears those fields on unbind so the view drops
 * the references.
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

public class WineTrafficLightView_ViewBinding implements Unbinder {
  private WineTrafficLightView target;

  @UiThread
  public WineTrafficLightView_ViewBinding(WineTrafficLightView target) {
    // The single-argument form searches the view's own children.
    this(target, target);
  }

  @UiThread
  public WineTrafficLightView_ViewBinding(WineTrafficLightView target, View source) {
    this.target = target;

    // topSection is found as a plain View because its field needs no narrower type. The other
    // fields are checked against their declared classes, and a missing id or wrong type throws.
    target.topSection = Utils.findRequiredView(source, R.id.top_section, "field 'topSection'");
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.kind = Utils.findRequiredViewAsType(source, R.id.kind, "field 'kind'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WineTrafficLightView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topSection = null;
    target.button = null;
    target.description = null;
    target.kind = null;
    target.label = null;
  }
}
