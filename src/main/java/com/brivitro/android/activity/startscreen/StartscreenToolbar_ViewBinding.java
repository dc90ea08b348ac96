/*
 * Connects the toolbar's annotated fields to views found under a source view and resolves its
 * three colors, then nulls the four view fields again on unbind. The one-argument constructor uses
 * the toolbar itself as source.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivitro.android.R;

public class StartscreenToolbar_ViewBinding implements Unbinder {
  private StartscreenToolbar target;

  public StartscreenToolbar_ViewBinding(StartscreenToolbar target) {
    this(target, target);
  }

  public StartscreenToolbar_ViewBinding(StartscreenToolbar target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing or has the wrong type; the quoted name
    // identifies the field in that error.
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", CollapsingToolbarLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.toolbar_search, "field 'search'", AppCompatAutoCompleteTextView.class);
    target.toolbarFrame = Utils.findRequiredView(source, R.id.toolbar_frame, "field 'toolbarFrame'");
    target.dim = Utils.findRequiredView(source, R.id.dim, "field 'dim'");

    // Colors are resolved through the source view's context, so its theme applies.
    Context context = source.getContext();
    target.white = ContextCompat.getColor(context, R.color.white);
    target.grey = ContextCompat.getColor(context, R.color.ci_grey);
    target.darkGrey = ContextCompat.getColor(context, R.color.ci_grey_dark);
  }

  @Override
  public void unbind() {
    StartscreenToolbar target = this.target;
    // unbind works once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
    target.search = null;
    target.toolbarFrame = null;
    target.dim = null;
  }
}
