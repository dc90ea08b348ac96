/*
 * Binds a StoreListTab's grid, progress container and empty-list hint from its layout, and clears
 * all three in unbind. The tab creates it in onCreateView and releases it in onDestroyView.
 */
package com.brivitro.android.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class StoreListActivity$StoreListTab_ViewBinding implements Unbinder {
  private StoreListActivity.StoreListTab target;

  @UiThread
  public StoreListActivity$StoreListTab_ViewBinding(StoreListActivity.StoreListTab target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.stores_grid, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ViewGroup.class);
    // Only the hint's presence is checked, because it is kept as a plain View and needs no cast.
    target.hintNoStores = Utils.findRequiredView(source, R.id.hint_no_stores, "field 'hintNoStores'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreListActivity.StoreListTab target = this.target;
    // The binding can be released only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.hintNoStores = null;
  }
}
