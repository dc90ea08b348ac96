/*
 * Binds the image, header and source views of a HealthInfoView by id and clears them on unbind.
 * The first unbind nulls the target reference, so a second unbind throws.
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

public class HealthInfoView_ViewBinding implements Unbinder {
  private HealthInfoView target;

  @UiThread
  public HealthInfoView_ViewBinding(HealthInfoView target) {
    this(target, target);
  }

  @UiThread
  public HealthInfoView_ViewBinding(HealthInfoView target, View source) {
    this.target = target;

    // Each lookup casts to the declared widget type. If the id is absent from the source, it
    // throws, naming the field.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.header = null;
    target.source = null;
  }
}
