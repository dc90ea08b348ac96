/*
 * Binds ten child views of a LocationMapView to its fields by resource id, and unbind() sets the
 * same ten fields back to null. The binding holds the target only until unbind, which may be
 * called once.
 */
package com.brivitro.android.location;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivitro.android.R;

public class LocationMapView_ViewBinding implements Unbinder {
  private LocationMapView target;

  /**
   * Uses the target itself as the root to search, so every id must lie inside the target's own
   * view hierarchy.
   */
  public LocationMapView_ViewBinding(LocationMapView target) {
    this(target, target);
  }

  public LocationMapView_ViewBinding(LocationMapView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source. The AsType variants also fail when the
    // found view has another class, and the quoted field name appears in the error message.
    target.rootLayout = Utils.findRequiredView(source, R.id.location_map_view_root, "field 'rootLayout'");
    target.topLocationSearchWrapper = Utils.findRequiredViewAsType(source, R.id.top_location_search_wrapper, "field 'topLocationSearchWrapper'", CardView.class);
    target.bottomLocationSearchWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_location_search_wrapper, "field 'bottomLocationSearchWrapper'", CardView.class);
    target.topLocationSearch = Utils.findRequiredViewAsType(source, R.id.top_location_search, "field 'topLocationSearch'", LocationSearchView.class);
    target.bottomLocationSearch = Utils.findRequiredViewAsType(source, R.id.bottom_location_search, "field 'bottomLocationSearch'", LocationSearchView.class);
    target.locateMeButton = Utils.findRequiredViewAsType(source, R.id.locate_me_button, "field 'locateMeButton'", FloatingActionButton.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.locationSuggestions = Utils.findRequiredViewAsType(source, R.id.list_location_suggestions, "field 'locationSuggestions'", RecyclerView.class);
    target.bottomPanel = Utils.findRequiredView(source, R.id.bottom_panel, "field 'bottomPanel'");
    target.activateLocationButton = Utils.findRequiredView(source, R.id.activate_location_button, "field 'activateLocationButton'");
  }

  @Override
  public void unbind() {
    LocationMapView target = this.target;
    // A second unbind throws, because the first call has already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the child view references lets the view tree be released even while the target
    // object is still referenced.
    target.rootLayout = null;
    target.topLocationSearchWrapper = null;
    target.bottomLocationSearchWrapper = null;
    target.topLocationSearch = null;
    target.bottomLocationSearch = null;
    target.locateMeButton = null;
    target.map = null;
    target.locationSuggestions = null;
    target.bottomPanel = null;
    target.activateLocationButton = null;
  }
}
