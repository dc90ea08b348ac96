/*
 * Wires the three views of a suggestion row into its holder and clears them again: the constructor
 * looks up both address lines and the icon by id in the row view and stores them in the holder's
 * fields, and unbind sets those fields back to null.
 */
package com.brivitro.android.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class LocationSuggestionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocationSuggestionsAdapter.ViewHolder target;

  public LocationSuggestionsAdapter$ViewHolder_ViewBinding(LocationSuggestionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.addressLine1 = Utils.findRequiredViewAsType(source, R.id.address_line_1, "field 'addressLine1'", TextView.class);
    target.addressLine2 = Utils.findRequiredViewAsType(source, R.id.address_line_2, "field 'addressLine2'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocationSuggestionsAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressLine1 = null;
    target.addressLine2 = null;
    target.imageView = null;
  }
}
