/*
 * Finds the activity's views by id, stores them in its fields and reads one color; unbind later
 * clears the view fields. The one-argument constructor searches the window's decor view, so it has
 * to run after the layout has been set. Every lookup is required, and a missing id stops the
 * binding with an exception whose message uses the given field description. An instance can be
 * unbound only once.
 */
package com.brivitro.android.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;

public class OffersStoreListActivity_ViewBinding implements Unbinder {
  private OffersStoreListActivity target;

  @UiThread
  public OffersStoreListActivity_ViewBinding(OffersStoreListActivity target) {
    // Uses the whole window as the root to search, which covers the content view set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OffersStoreListActivity_ViewBinding(OffersStoreListActivity target, View source) {
    this.target = target;

    // The typed lookups also check the view's class, so a layout that gives this id to a view
    // other than a TabLayout fails here instead of later.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.filterSelectorBar = Utils.findRequiredView(source, R.id.filter_selector_bar, "field 'filterSelectorBar'");
    target.filterSelector = Utils.findRequiredViewAsType(source, R.id.filter_selector, "field 'filterSelector'", TextView.class);
    target.filterSelectorDivider = Utils.findRequiredView(source, R.id.filter_selector_divider, "field 'filterSelectorDivider'");
    target.items = Utils.findRequiredViewAsType(source, R.id.items, "field 'items'", RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.failureContent = Utils.findRequiredView(source, R.id.failure_content, "field 'failureContent'");
    target.hintNoItemsContainer = Utils.findRequiredView(source, R.id.hint_no_items_container, "field 'hintNoItemsContainer'");
    target.hintNoItems = Utils.findRequiredViewAsType(source, R.id.hint_no_items, "field 'hintNoItems'", TextView.class);
    // The color is resolved through ContextCompat against the source view's context, which keeps
    // it consistent with the current theme and resources.
    Context context = source.getContext();
    // ciPrimary is a plain int color, so unbind leaves it alone: it holds no reference to a view.
    target.ciPrimary = ContextCompat.getColor(context, R.color.ci_primary);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffersStoreListActivity target = this.target;
    // Clearing this.target before touching the fields makes any second call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.filterSelectorBar = null;
    target.filterSelector = null;
    target.filterSelectorDivider = null;
    target.items = null;
    target.loading = null;
    target.failureContent = null;
    target.hintNoItemsContainer = null;
    target.hintNoItems = null;
  }
}
