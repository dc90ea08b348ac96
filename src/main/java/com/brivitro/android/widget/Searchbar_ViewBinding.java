/*
 * Binds a Searchbar's view fields to children found by id and resolves its primary color once. The
 * constructor does all the lookups. unbind clears the view references and detaches the binding
 * from its target, so it can succeed only once.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class Searchbar_ViewBinding implements Unbinder {
  private Searchbar target;

  public Searchbar_ViewBinding(Searchbar target) {
    // The Searchbar serves both as the target and as the root whose subtree is searched for the
    // child ids.
    this(target, target);
  }

  public Searchbar_ViewBinding(Searchbar target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frame = Utils.findRequiredView(source, R.id.toolbar_frame, "field 'frame'");
    target.search = Utils.findRequiredViewAsType(source, R.id.toolbar_search, "field 'search'", AppCompatAutoCompleteTextView.class);
    target.dim = Utils.findRequiredView(source, R.id.dim, "field 'dim'");

    Context context = source.getContext();
    // The color is stored as a resolved int, and unbind does not reset it.
    target.ciPrimary = ContextCompat.getColor(context, R.color.ci_primary);
  }

  @Override
  public void unbind() {
    Searchbar target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.frame = null;
    target.search = null;
    target.dim = null;
  }
}
