/*
 * Binds the gallery view of GalleryActivity by id, failing if it is missing or not a GalleryView,
 * and nulls it on unbind.
 */
package com.brivitro.android.product_summary;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    // Uses the window's decor view as lookup root, so the content view must be set first, which
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", GalleryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    // Unbinding works once: target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gallery = null;
  }
}
