/*
 * Wraps a RelativeLayout root with a title and a subtitle TextView; the constructor stores them as
 * given, and getRootLayout and getRoot return the same root object under two types.
 */
package com.fentavio.storyly.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class StorylyTitleBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final TextView title;

  public final TextView subtitle;

  public StorylyTitleBinding(RelativeLayout rootView, TextView title,
      TextView subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
