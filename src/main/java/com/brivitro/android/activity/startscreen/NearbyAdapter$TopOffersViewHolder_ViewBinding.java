/*
 * Connects the slider and the two header text views of a TopOffersViewHolder to its fields by id,
 * and clears them again on unbind.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class NearbyAdapter$TopOffersViewHolder_ViewBinding implements Unbinder {
  private NearbyAdapter.TopOffersViewHolder target;

  public NearbyAdapter$TopOffersViewHolder_ViewBinding(NearbyAdapter.TopOffersViewHolder target,
      View source) {
    this.target = target;

    // A lookup fails with an error naming the field if the view is missing or has another type.
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.storesHeader = Utils.findRequiredViewAsType(source, R.id.stores_header, "field 'storesHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyAdapter.TopOffersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After the first unbind, target is null, so a repeated call throws above.
    this.target = null;

    target.slider = null;
    target.header = null;
    target.storesHeader = null;
  }
}
