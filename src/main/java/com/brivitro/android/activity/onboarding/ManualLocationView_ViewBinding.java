/*
 * Fills the four bound view fields of ManualLocationView by looking up their ids in a source view,
 * and clears them again in unbind. Calling unbind a second time throws.
 */
package com.brivitro.android.activity.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.brivitro.android.location.LocationSearchView;

public class ManualLocationView_ViewBinding implements Unbinder {
  private ManualLocationView target;

  public ManualLocationView_ViewBinding(ManualLocationView target) {
    // The target is also the source, since the layout is inflated into the view itself.
    this(target, target);
  }

  public ManualLocationView_ViewBinding(ManualLocationView target, View source) {
    this.target = target;

    // A required lookup fails if the id is missing or the view has another type; the quoted field
    // name appears in that error.
    target.locationSearchView = Utils.findRequiredViewAsType(source, R.id.location_search, "field 'locationSearchView'", LocationSearchView.class);
    target.locationSuggestions = Utils.findRequiredViewAsType(source, R.id.list_location_suggestions, "field 'locationSuggestions'", RecyclerView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.ic_circle, "field 'circle'", ImageView.class);
    target.instructionText = Utils.findRequiredViewAsType(source, R.id.instruction_text, "field 'instructionText'", TextView.class);
  }

  @Override
  public void unbind() {
    ManualLocationView target = this.target;
    // Clearing the target first makes a second unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationSearchView = null;
    target.locationSuggestions = null;
    target.circle = null;
    target.instructionText = null;
  }
}
