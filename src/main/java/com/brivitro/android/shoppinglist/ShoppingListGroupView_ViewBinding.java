/*
 * Finds five child views of a ShoppingListGroupView by resource id and stores them in its fields,
 * then nulls those fields again on unbind. The one-argument constructor searches inside the view
 * itself. Each required lookup fails with an exception when the id is not found in the source.
 */
package com.brivitro.android.shoppinglist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;

public class ShoppingListGroupView_ViewBinding implements Unbinder {
  private ShoppingListGroupView target;

  @UiThread
  public ShoppingListGroupView_ViewBinding(ShoppingListGroupView target) {
    this(target, target);
  }

  @UiThread
  public ShoppingListGroupView_ViewBinding(ShoppingListGroupView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", SimpleDraweeView.class);
    // Looked up without a type, so no class check is made for this view.
    target.selectAll = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll'");
    target.validity = Utils.findRequiredViewAsType(source, R.id.validity, "field 'validity'", TextView.class);
    target.items = Utils.findRequiredViewAsType(source, R.id.items, "field 'items'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListGroupView target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.logo = null;
    target.selectAll = null;
    target.validity = null;
    target.items = null;
  }
}
