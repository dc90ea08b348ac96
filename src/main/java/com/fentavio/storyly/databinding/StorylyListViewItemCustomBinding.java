/*
 * Inflates the storyly_list_view_item_custom layout and binds its LinearLayout root to three
 * FrameLayout holders and a title TextView. inflate looks up icon_holder, ivod_icon_holder,
 * pin_icon_holder and storyly_title in that order. The first lookup that returns null ends the
 * labelled block, and the id still in the local variable is turned into a resource name for the
 * thrown message.
 */
package com.fentavio.storyly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

/**
 * A view binding class for the layout: storyly_list_view_item_custom
 */
public final class StorylyListViewItemCustomBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout iconHolder;

  public final FrameLayout ivodIconHolder;

  public final FrameLayout pinIconHolder;

  public final TextView title;

  public StorylyListViewItemCustomBinding(LinearLayout rootView,
      FrameLayout iconHolder, FrameLayout ivodIconHolder,
      FrameLayout pinIconHolder, TextView title) {
    this.rootView = rootView;
    this.iconHolder = iconHolder;
    this.ivodIconHolder = ivodIconHolder;
    this.pinIconHolder = pinIconHolder;
    this.title = title;
  }

  public static StorylyListViewItemCustomBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the returned root has no parent and must be
    // added to one by the caller.
    View rootView = inflater.inflate(R.layout.storyly_list_view_item_custom, null, false);
    int id;
    missingId: {
      id = R.id.icon_holder;
      FrameLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      id = R.id.ivod_icon_holder;
      FrameLayout ivodIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivodIconHolder == null) {
        break missingId;
      }

      id = R.id.pin_icon_holder;
      FrameLayout pinIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (pinIconHolder == null) {
        break missingId;
      }

      id = R.id.storyly_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root is cast to LinearLayout, which the
      // layout's root must be.
      return new StorylyListViewItemCustomBinding((LinearLayout) rootView, iconHolder, ivodIconHolder,
          pinIconHolder, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
