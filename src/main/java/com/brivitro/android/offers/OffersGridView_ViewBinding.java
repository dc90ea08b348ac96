/*
 * Binds OffersGridView's recycler view, progress bar and empty-offers hint to the views with
 * matching ids in a source view, and clears those fields again on unbind. The one-argument
 * constructor uses the grid view itself as the source.
 */
package com.brivitro.android.offers;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class OffersGridView_ViewBinding implements Unbinder {
  private OffersGridView target;

  @UiThread
  public OffersGridView_ViewBinding(OffersGridView target) {
    this(target, target);
  }

  @UiThread
  public OffersGridView_ViewBinding(OffersGridView target, View source) {
    this.target = target;

    // These are required lookups: a missing id or a view of the wrong type fails here, during
    // binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.offers, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.hintNoOffers = Utils.findRequiredViewAsType(source, R.id.hint_no_offers, "field 'hintNoOffers'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffersGridView target = this.target;
    // A second unbind throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.hintNoOffers = null;
  }
}
