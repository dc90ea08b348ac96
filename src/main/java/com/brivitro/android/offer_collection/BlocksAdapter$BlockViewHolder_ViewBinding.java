/*
 * Looks up a block row's page indicator text view and modules list by id in the given view and
 * stores them on the holder, using a required lookup that fails if a view is missing or has
 * another type. unbind() then clears both references.
 */
package com.brivitro.android.offer_collection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class BlocksAdapter$BlockViewHolder_ViewBinding implements Unbinder {
  private BlocksAdapter.BlockViewHolder target;

  public BlocksAdapter$BlockViewHolder_ViewBinding(BlocksAdapter.BlockViewHolder target,
      View source) {
    this.target = target;

    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicator'", TextView.class);
    target.modules = Utils.findRequiredViewAsType(source, R.id.modules, "field 'modules'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BlocksAdapter.BlockViewHolder target = this.target;
    // A second unbind() call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageIndicator = null;
    target.modules = null;
  }
}
