/*
 * Inflates the storyly_dialog layout and exposes its FrameLayout root plus two required children,
 * holder and dialogLayout. inflate checks holder first, then storyly_dialog_layout, and throws a
 * NullPointerException naming the first id it cannot find; the constructor only stores what it is
 * given.
 */
package com.fentavio.storyly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

/**
 * A view binding class for the layout: storyly_dialog
 */
public final class StorylyDialogBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout holder;

  public final FrameLayout dialogLayout;

  public StorylyDialogBinding(FrameLayout rootView, FrameLayout holder,
      FrameLayout dialogLayout) {
    this.rootView = rootView;
    this.holder = holder;
    this.dialogLayout = dialogLayout;
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static StorylyDialogBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.storyly_dialog, null, false);
    int id;
    missingId: {
      id = R.id.holder;
      FrameLayout holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.storyly_dialog_layout;
      FrameLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; getRootLayout returns it with that type while getRoot
      // returns the same object as a plain View.
      return new StorylyDialogBinding((FrameLayout) rootView, holder, dialogLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
