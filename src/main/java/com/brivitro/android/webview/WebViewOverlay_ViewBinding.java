/*
 * Fills WebViewOverlay's annotated fields: the constructor looks up each view by id under source
 * and resolves the background color. unbind clears the view references and works only once.
 */
package com.brivitro.android.webview;

import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class WebViewOverlay_ViewBinding implements Unbinder {
  private WebViewOverlay target;

  public WebViewOverlay_ViewBinding(WebViewOverlay target) {
    // Uses the overlay itself as the root to search for its child views.
    this(target, target);
  }

  public WebViewOverlay_ViewBinding(WebViewOverlay target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and its message names the field.
    target.progress = Utils.findRequiredView(source, R.id.progress_bar, "field 'progress'");
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    target.reload = Utils.findRequiredView(source, R.id.reload, "field 'reload'");
    target.launchBrowser = Utils.findRequiredView(source, R.id.launch_browser, "field 'launchBrowser'");
    target.backgroundColor = ContextCompat.getColor(source.getContext(), R.color.background_activity);
  }

  @Override
  public void unbind() {
    WebViewOverlay target = this.target;
    // target is set to null before clearing, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the int backgroundColor keeps its value.
    target.progress = null;
    target.error = null;
    target.reload = null;
    target.launchBrowser = null;
  }
}
