/*
 * Groups references to a RelativeLayout root and its thumbnail, frame, linear layout, icon, title
 * and subtitle views. This class has no inflate method: the constructor stores the views it is
 * given without looking them up or checking them, so callers must pass views from one matching
 * hierarchy.
 */
package com.fentavio.storyly.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class StorylyPlayerBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ImageView thumbnail;

  public final FrameLayout frameLayout;

  public final LinearLayout linearLayout;

  public final ImageView icon;

  public final TextView title;

  public final TextView subtitle;

  public StorylyPlayerBinding(RelativeLayout rootView, ImageView thumbnail,
      FrameLayout frameLayout, LinearLayout linearLayout,
      ImageView icon, TextView title, TextView subtitle) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
