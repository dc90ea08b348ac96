/*
 * Binds a StoreListFragment's pager and tab views from its inflated layout on construction and
 * clears them in unbind. The fragment builds it with ButterKnife.bind in onCreateView and calls
 * unbind from onDestroyView.
 */
package com.brivitro.android.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;

public class StoreListActivity$StoreListFragment_ViewBinding implements Unbinder {
  private StoreListActivity.StoreListFragment target;

  @UiThread
  public StoreListActivity$StoreListFragment_ViewBinding(
      StoreListActivity.StoreListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must hold a ViewPager with id pager and a TabLayout with id tabs.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreListActivity.StoreListFragment target = this.target;
    // Once target is nulled, any further unbind call fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
