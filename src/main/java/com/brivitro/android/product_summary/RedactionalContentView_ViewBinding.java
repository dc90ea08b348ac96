/*
 * Binds the items container of a RedactionalContentView to its field, and clears that field again
 * on unbind.
 */
package com.brivitro.android.product_summary;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class RedactionalContentView_ViewBinding implements Unbinder {
  private RedactionalContentView target;

  @UiThread
  public RedactionalContentView_ViewBinding(RedactionalContentView target) {
    // The view serves as its own source, so the lookup searches its own inflated children.
    this(target, target);
  }

  @UiThread
  public RedactionalContentView_ViewBinding(RedactionalContentView target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a ViewGroup.
    target.items = Utils.findRequiredViewAsType(source, R.id.items, "field 'items'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedactionalContentView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.items = null;
  }
}
