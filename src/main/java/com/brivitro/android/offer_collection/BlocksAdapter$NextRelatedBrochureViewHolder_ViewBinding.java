/*
 * Looks up a next-brochure row's cover image view and its related-brochures view by id and stores
 * them on the holder, failing if either view is missing. unbind() nulls the references, and a
 * repeated call throws because target was already cleared.
 */
package com.brivitro.android.offer_collection;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;

public class BlocksAdapter$NextRelatedBrochureViewHolder_ViewBinding implements Unbinder {
  private BlocksAdapter.NextRelatedBrochureViewHolder target;

  public BlocksAdapter$NextRelatedBrochureViewHolder_ViewBinding(
      BlocksAdapter.NextRelatedBrochureViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.relatedBrochures = Utils.findRequiredView(source, R.id.related_brochures, "field 'relatedBrochures'");
  }

  @Override
  public void unbind() {
    BlocksAdapter.NextRelatedBrochureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.relatedBrochures = null;
  }
}
