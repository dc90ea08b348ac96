/*
 * Connects the views of a StoreViewHolder's item layout to its fields, and later clears them. The
 * constructor looks up each view by id in the source view and assigns it to the holder. unbind
 * releases those references once, and a second call fails.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;

public class NearbyAdapter$StoreViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private NearbyAdapter.StoreViewHolder target;

  public NearbyAdapter$StoreViewHolder_ViewBinding(NearbyAdapter.StoreViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, and the quoted field name
    // appears in the error raised when it does not.
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", RecyclerView.class);
    target.store = Utils.findRequiredViewAsType(source, R.id.store_view_main, "field 'store'", CardView.class);
    target.storeLogo = Utils.findRequiredViewAsType(source, R.id.store_logo, "field 'storeLogo'", SimpleDraweeView.class);
    target.storeTitle = Utils.findRequiredViewAsType(source, R.id.store_title, "field 'storeTitle'", TextView.class);
    target.storeFavorite = Utils.findRequiredViewAsType(source, R.id.store_btn_favorite, "field 'storeFavorite'", ImageButton.class);
    // Untyped lookup, because the field is declared as a plain View.
    target.storeProgressFavorite = Utils.findRequiredView(source, R.id.store_progress_favorite, "field 'storeProgressFavorite'");
    target.storeAddressLine1 = Utils.findRequiredViewAsType(source, R.id.store_address_line_1, "field 'storeAddressLine1'", TextView.class);
    target.storeAddressLine2 = Utils.findRequiredViewAsType(source, R.id.store_address_line_2, "field 'storeAddressLine2'", TextView.class);
    target.storeDistance = Utils.findRequiredViewAsType(source, R.id.store_distance, "field 'storeDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyAdapter.StoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before clearing the fields makes any later unbind hit the check above
    // and throw, instead of running twice.
    this.target = null;

    target.slider = null;
    target.store = null;
    target.storeLogo = null;
    target.storeTitle = null;
    target.storeFavorite = null;
    target.storeProgressFavorite = null;
    target.storeAddressLine1 = null;
    target.storeAddressLine2 = null;
    target.storeDistance = null;
  }
}
