/*
 * Binds BrochureOverview's progress and pages fields to views found by id in the given source
 * view, and clears them again on unbind.
 */
package com.brivitro.android.brochure;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class BrochureOverview_ViewBinding implements Unbinder {
  private BrochureOverview target;

  @UiThread
  public BrochureOverview_ViewBinding(BrochureOverview target, View source) {
    this.target = target;

    // The required-view lookups throw if an id is absent, or, for pages, if the view found is not
    // a RecyclerView.
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.pages = Utils.findRequiredViewAsType(source, R.id.brochure_pages, "field 'pages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrochureOverview target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.pages = null;
  }
}
