/*
 * Looks up the six child views of the stores section inside a source view and stores them in the
 * matching StoresViewHolder fields, then clears them again on unbind. Every lookup is required, so
 * a missing id fails while binding.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class OfferView$StoresViewHolder_ViewBinding implements Unbinder {
  private OfferView.StoresViewHolder target;

  public OfferView$StoresViewHolder_ViewBinding(OfferView.StoresViewHolder target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header_stores, "field 'header'", TextView.class);
    target.moreButton = Utils.findRequiredView(source, R.id.button_all_stores, "field 'moreButton'");
    target.progress = Utils.findRequiredView(source, R.id.progress_stores, "field 'progress'");
    target.fallback = Utils.findRequiredView(source, R.id.failure_content, "field 'fallback'");
    // The no-stores hint has no counterpart in the offer carousel binding, so only the stores
    // section can show an empty-state message.
    target.hint = Utils.findRequiredView(source, R.id.hint_no_stores, "field 'hint'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.preview_stores_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfferView.StoresViewHolder target = this.target;
    // Unbinding twice throws, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.moreButton = null;
    target.progress = null;
    target.fallback = null;
    target.hint = null;
    target.recyclerView = null;
  }
}
