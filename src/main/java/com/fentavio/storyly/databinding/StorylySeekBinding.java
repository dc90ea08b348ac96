/*
 * Holds a RelativeLayout root with a thumbnail, a SeekBar and a title, all passed in by the caller
 * and stored as given.
 */
package com.fentavio.storyly.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class StorylySeekBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ImageView thumbnail;

  public final SeekBar seekBar;

  public final TextView title;

  public StorylySeekBinding(RelativeLayout rootView, ImageView thumbnail,
      SeekBar seekBar, TextView title) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.seekBar = seekBar;
    this.title = title;
  }

  /**
   * Gives the same root as getRoot but typed as RelativeLayout, so callers need no cast.
   */
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
