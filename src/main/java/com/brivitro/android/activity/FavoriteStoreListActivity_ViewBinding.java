/*
 * Looks up the four views FavoriteStoreListActivity uses under a root view and writes them into
 * its fields, then nulls them again on unbind. Every lookup is required, so the layout with these
 * ids must already be inflated into the root.
 */
package com.brivitro.android.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public final class FavoriteStoreListActivity_ViewBinding implements Unbinder {
  private FavoriteStoreListActivity target;

  /**
   * Uses the window's decor view as the root, so setContentView must have run first or the lookups
   * fail.
   */
  public FavoriteStoreListActivity_ViewBinding(FavoriteStoreListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteStoreListActivity_ViewBinding(FavoriteStoreListActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the id is missing.
    target.storeList = Utils.findRequiredViewAsType(source, R.id.fav_stores_favorites, "field 'storeList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.fav_stores_progress, "field 'progressBar'");
    target.noFavoritesHint = Utils.findRequiredView(source, R.id.fav_stores_hint_empty, "field 'noFavoritesHint'");
    target.addStoresButton = Utils.findRequiredView(source, R.id.add_stores_button, "field 'addStoresButton'");
  }

  @Override
  public void unbind() {
    FavoriteStoreListActivity target = this.target;
    // unbind may run only once: target is cleared before the views, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeList = null;
    target.progressBar = null;
    target.noFavoritesHint = null;
    target.addStoresButton = null;
  }
}
