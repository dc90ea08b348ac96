/*
 * Looks up twelve child views of a StoremapView by resource id, stores them in the view's fields,
 * and clears those fields again on unbind. The one-argument constructor searches the target
 * itself, and the two-argument form searches a given source view. Butter Knife's Utils lookups
 * throw if a required view is absent or has the wrong type, naming the quoted field in the
 * message. Binding and unbinding pair up once: a second unbind throws.
 */
package com.brivitro.android.storemap;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;

public class StoremapView_ViewBinding implements Unbinder {
  private StoremapView target;

  public StoremapView_ViewBinding(StoremapView target) {
    // StoremapView is itself a View, so it serves as both the object being bound and the root that
    // is searched.
    this(target, target);
  }

  public StoremapView_ViewBinding(StoremapView target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // These four fields are found with plain findRequiredView and have no type check, so any View
    // class in the layout is accepted for them.
    target.actionbarBackdrop = Utils.findRequiredView(source, R.id.actionbar_backdrop, "field 'actionbarBackdrop'");
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.bottomSheetContent = Utils.findRequiredView(source, R.id.bottom_sheet_content, "field 'bottomSheetContent'");
    target.storeTabs = Utils.findRequiredViewAsType(source, R.id.store_tabs, "field 'storeTabs'", TabLayout.class);
    target.storeTabsPager = Utils.findRequiredViewAsType(source, R.id.store_pager, "field 'storeTabsPager'", ViewPager.class);
    target.moreStoreInfos = Utils.findRequiredView(source, R.id.store_more_infos, "field 'moreStoreInfos'");
    target.companyTitle = Utils.findRequiredViewAsType(source, R.id.company_title, "field 'companyTitle'", TextView.class);
    target.storeTitle = Utils.findRequiredViewAsType(source, R.id.store_title, "field 'storeTitle'", TextView.class);
    target.storeAddress = Utils.findRequiredViewAsType(source, R.id.store_address, "field 'storeAddress'", TextView.class);
    target.storeFavorite = Utils.findRequiredViewAsType(source, R.id.store_favorite, "field 'storeFavorite'", ImageButton.class);
  }

  @Override
  public void unbind() {
    StoremapView target = this.target;
    // A null target means unbind already ran. The reference is cleared before the fields, so any
    // later call fails here instead of writing to a released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the StoremapView no longer points at its layout views after
    // unbinding.
    target.coordinatorLayout = null;
    target.mapView = null;
    target.actionbarBackdrop = null;
    target.bottomSheet = null;
    target.bottomSheetContent = null;
    target.storeTabs = null;
    target.storeTabsPager = null;
    target.moreStoreInfos = null;
    target.companyTitle = null;
    target.storeTitle = null;
    target.storeAddress = null;
    target.storeFavorite = null;
  }
}
