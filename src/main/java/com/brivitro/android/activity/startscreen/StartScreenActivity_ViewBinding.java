/*
 * Uses ButterKnife to look up five views from the start screen layout and store them in fields of
 * a StartScreenActivity, and clears them again on unbind. unbind nulls its own target first, so a
 * second call throws rather than clearing twice.
 */
package com.brivitro.android.activity.startscreen;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;
import com.brivitro.android.widget.FABMenu;

public final class StartScreenActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on it.
   */
  private StartScreenActivity target;

  public StartScreenActivity_ViewBinding(StartScreenActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public StartScreenActivity_ViewBinding(StartScreenActivity target, View source) {
    this.target = target;

    // Throws if the id is not found or the view is not of the expected class; the string names the
    // field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.startscreen_toolbar, "field \'toolbar\'", StartscreenToolbar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field \'content\'", ViewGroup.class);
    target.dimOverlay = Utils.findRequiredView(source, R.id.dim_overlay, "field \'dimOverlay\'");
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field \'fabMenu\'", FABMenu.class);
    target.screenDim = Utils.findRequiredView(source, R.id.screen_dim, "field \'screenDim\'");
  }

  @Override
  public void unbind() {
    StartScreenActivity target = this.target;
    // Second unbind call lands here because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.content = null;
    target.dimOverlay = null;
    target.fabMenu = null;
    target.screenDim = null;
  }
}
