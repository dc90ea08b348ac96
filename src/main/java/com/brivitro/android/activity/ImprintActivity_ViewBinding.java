/*
 * Binds ImprintActivity's WebView from a root view by id, requiring it to exist, and nulls the
 * field again on unbind.
 */
package com.brivitro.android.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public final class ImprintActivity_ViewBinding implements Unbinder {
  private ImprintActivity target;

  /**
   * The decor-view root only works after setContentView, and ImprintActivity binds right after
   * calling it.
   */
  public ImprintActivity_ViewBinding(ImprintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImprintActivity_ViewBinding(ImprintActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ImprintActivity target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
