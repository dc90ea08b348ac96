/*
 * Holds references to a RelativeLayout root and its thumbnail image, frame, title, icon and
 * subtitle, all supplied through the constructor; nothing is inflated or checked here, and getRoot
 * returns the stored root.
 */
package com.fentavio.storyly.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class StorylyThumbnailBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ImageView thumbnail;

  public final FrameLayout frameLayout;

  public final TextView title;

  public final ImageView icon;

  public final TextView subtitle;

  /**
   * Parameter order differs from StorylyPlayerBinding: title comes before icon here.
   */
  public StorylyThumbnailBinding(RelativeLayout rootView, ImageView thumbnail,
      FrameLayout frameLayout, TextView title, ImageView icon,
      TextView subtitle) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.frameLayout = frameLayout;
    this.title = title;
    this.icon = icon;
    this.subtitle = subtitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
