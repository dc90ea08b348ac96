/*
 * Inflates the st_vod_post_screen layout and binds its LinearLayout root to two TextViews, kept as
 * nextButton and replayButton. inflate looks up st_vod_next, then st_vod_replay. If either is
 * absent it throws a NullPointerException built from the resource name of that id; otherwise it
 * passes both to the constructor.
 */
package com.fentavio.storyly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

/**
 * A view binding class for the layout: st_vod_post_screen
 */
public final class VodPostScreenBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView nextButton;

  public final TextView replayButton;

  public VodPostScreenBinding(LinearLayout rootView, TextView nextButton,
      TextView replayButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.replayButton = replayButton;
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static VodPostScreenBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.st_vod_post_screen, null, false);
    int id;
    missingId: {
      id = R.id.st_vod_next;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.st_vod_replay;
      TextView replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      return new VodPostScreenBinding((LinearLayout) rootView, nextButton, replayButton);
    }
    // Only reached through a break, so id always holds the lookup that returned null; for example,
    // a missing st_vod_replay yields a message ending in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
