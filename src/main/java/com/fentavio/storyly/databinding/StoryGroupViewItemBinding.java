/*
 * Inflates the story_group_view_item layout and keeps typed references to its root and the child
 * holders that other code fills in. The static inflate method looks up each required child by id,
 * stops at the first missing one and throws; otherwise it hands every view to the constructor,
 * which only stores them. The root is stored twice, as rootView and as container, so both fields
 * point at the same RelativeLayout.
 */
package com.fentavio.storyly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.R;

/**
 * A view binding class for the layout: story_group_view_item
 */
public final class StoryGroupViewItemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final RelativeLayout container;

  public final FrameLayout loadingLayout;

  public final RelativeLayout loadingLayoutWrapper;

  public final FrameLayout centerViewHolder;

  public final FrameLayout footerViewHolder;

  public final FrameLayout headerViewHolder;

  public final FrameLayout layerView;

  // The loading view must be present in the layout but is not kept.
  public StoryGroupViewItemBinding(RelativeLayout rootView,
      ProgressBar defaultLoadingView, RelativeLayout container,
      FrameLayout loadingLayout, RelativeLayout loadingLayoutWrapper,
      FrameLayout centerViewHolder, FrameLayout footerViewHolder,
      FrameLayout headerViewHolder, FrameLayout layerView) {
    this.rootView = rootView;
    this.container = container;
    this.loadingLayout = loadingLayout;
    this.loadingLayoutWrapper = loadingLayoutWrapper;
    this.centerViewHolder = centerViewHolder;
    this.footerViewHolder = footerViewHolder;
    this.headerViewHolder = headerViewHolder;
    this.layerView = layerView;
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static StoryGroupViewItemBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the inflated root itself, detached, so the
    // caller decides where to add it.
    View rootView = inflater.inflate(R.layout.story_group_view_item, null, false);
    // Holds the id of the lookup in progress; after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.default_loading_view;
      ProgressBar defaultLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (defaultLoadingView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a RelativeLayout
      // fails here with ClassCastException instead of the missing-id error.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout_wrapper;
      RelativeLayout loadingLayoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.st_center_view_holder;
      FrameLayout centerViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (centerViewHolder == null) {
        break missingId;
      }

      id = R.id.st_footer_view_holder;
      FrameLayout footerViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (footerViewHolder == null) {
        break missingId;
      }

      id = R.id.st_header_view_holder;
      FrameLayout headerViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (headerViewHolder == null) {
        break missingId;
      }

      id = R.id.storyly_layer_view;
      FrameLayout layerView = ViewBindings.findChildViewById(rootView, id);
      if (layerView == null) {
        break missingId;
      }

      return new StoryGroupViewItemBinding(container, defaultLoadingView, container,
          loadingLayout, loadingLayoutWrapper, centerViewHolder, footerViewHolder,
          headerViewHolder, layerView);
    }
    // Example: if st_center_view_holder is absent, id still holds that id when the block is left,
    // so the message names it and the footer, header and layer lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
