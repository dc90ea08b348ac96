/*
 * Looks up the five child views of one offer carousel inside a source view and stores them in the
 * matching OfferSlider fields, then clears those fields again on unbind. Each lookup is required,
 * so a layout that lacks one of the ids fails when the binding is built rather than on first use.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class OfferView$OfferSlider_ViewBinding implements Unbinder {
  private OfferView.OfferSlider target;

  public OfferView$OfferSlider_ViewBinding(OfferView.OfferSlider target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header_offers, "field 'header'", TextView.class);
    target.moreButton = Utils.findRequiredView(source, R.id.button_all_offers, "field 'moreButton'");
    target.progress = Utils.findRequiredView(source, R.id.progress_offers, "field 'progress'");
    target.fallback = Utils.findRequiredView(source, R.id.failure_content, "field 'fallback'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.preview_offers_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfferView.OfferSlider target = this.target;
    // A binding can be cleared only once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.moreButton = null;
    target.progress = null;
    target.fallback = null;
    target.recyclerView = null;
  }
}
