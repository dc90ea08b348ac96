/*
 * Binds RelatedBrochuresView's grid list and close view by id and reads the platform short
 * animation time. unbind nulls both view fields and drops the target, and a second unbind throws.
 */
package com.brivitro.android.offer_collection;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class RelatedBrochuresView_ViewBinding implements Unbinder {
  private RelatedBrochuresView target;

  @UiThread
  public RelatedBrochuresView_ViewBinding(RelatedBrochuresView target) {
    this(target, target);
  }

  @UiThread
  public RelatedBrochuresView_ViewBinding(RelatedBrochuresView target, View source) {
    this.target = target;

    target.relatedBrochures = Utils.findRequiredViewAsType(source, R.id.related_brochures_list, "field 'relatedBrochures'", RecyclerView.class);
    // close is a plain View field, so it is looked up without a type cast.
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");

    Context context = source.getContext();
    // The integer read here is the animation duration in milliseconds.
    target.animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
  }

  @CallSuper
  @Override
  public void unbind() {
    RelatedBrochuresView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relatedBrochures = null;
    target.close = null;
  }
}
