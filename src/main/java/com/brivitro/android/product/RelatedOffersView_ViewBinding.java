/*
 * Binds the five view fields of RelatedOffersView to children found under a source view, and
 * clears them on unbind. The one-argument constructor searches the view's own children. A missing
 * or mistyped view throws during construction, and a second unbind throws.
 */
package com.brivitro.android.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class RelatedOffersView_ViewBinding implements Unbinder {
  private RelatedOffersView target;

  public RelatedOffersView_ViewBinding(RelatedOffersView target) {
    this(target, target);
  }

  public RelatedOffersView_ViewBinding(RelatedOffersView target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.preview_offers, "field 'container'", ViewGroup.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header_offers, "field 'header'", TextView.class);
    // progressBar is declared as a plain View, so it is looked up without a type check.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_offers, "field 'progressBar'");
    target.noOffersHint = Utils.findRequiredViewAsType(source, R.id.hint_no_offers, "field 'noOffersHint'", CardView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.preview_offers_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RelatedOffersView target = this.target;
    // The target is detached before the fields are cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.header = null;
    target.progressBar = null;
    target.noOffersHint = null;
    target.recyclerView = null;
  }
}
