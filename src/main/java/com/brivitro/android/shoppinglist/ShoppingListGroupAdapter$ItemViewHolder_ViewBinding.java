/*
 * Looks up the extra views an ItemViewHolder needs on top of those bound by the parent binding,
 * and detaches them again in unbind.
 */
package com.brivitro.android.shoppinglist;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.brivitro.android.offers.OffersAdapter$OfferViewHolder_ViewBinding;

public class ShoppingListGroupAdapter$ItemViewHolder_ViewBinding extends OffersAdapter$OfferViewHolder_ViewBinding {
  private ShoppingListGroupAdapter.ItemViewHolder target;

  @UiThread
  public ShoppingListGroupAdapter$ItemViewHolder_ViewBinding(
      ShoppingListGroupAdapter.ItemViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if source lacks the id, naming the quoted field in the message.
    target.layerInactive = Utils.findRequiredView(source, R.id.offer_layer_inactive, "field 'layerInactive'");
    target.selectionLayer = Utils.findRequiredView(source, R.id.selection_layer, "field 'selectionLayer'");
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // A colour resolved from the view's context rather than a view, so unbind leaves it set.
    target.timeBadgeBackground = ContextCompat.getColor(source.getContext(), R.color.background_time_badge);
  }

  @Override
  public void unbind() {
    ShoppingListGroupAdapter.ItemViewHolder target = this.target;
    // A second unbind throws instead of clearing twice. The child's fields are nulled before
    // super.unbind clears the parent's.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layerInactive = null;
    target.selectionLayer = null;
    target.checkbox = null;

    super.unbind();
  }
}
