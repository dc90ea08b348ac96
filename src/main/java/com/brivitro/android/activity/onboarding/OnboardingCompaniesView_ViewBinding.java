/*
 * Binds the six header, scroll, progress and list views of OnboardingCompaniesView by id and nulls
 * them on unbind. The one-argument constructor searches the view itself as the root, which matches
 * ButterKnife.bind(this) in the view's constructor. Each lookup requires a view of the given type.
 * A missing id or a different view class fails at bind time with the field name in the message.
 */
package com.brivitro.android.activity.onboarding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class OnboardingCompaniesView_ViewBinding implements Unbinder {
  private OnboardingCompaniesView target;

  @UiThread
  public OnboardingCompaniesView_ViewBinding(OnboardingCompaniesView target) {
    // The target is also the root searched, because the view inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public OnboardingCompaniesView_ViewBinding(OnboardingCompaniesView target, View source) {
    this.target = target;

    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.favorite_companies_header_container, "field 'headerContainer'", CardView.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.favorite_companies_header, "field 'headerText'", TextView.class);
    target.subheaderText = Utils.findRequiredViewAsType(source, R.id.favorite_companies_subheader, "field 'subheaderText'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.companies, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingCompaniesView target = this.target;
    // The first unbind leaves target null, so a second call throws; the fields are cleared through
    // the local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerContainer = null;
    target.headerText = null;
    target.subheaderText = null;
    target.nestedScrollView = null;
    target.progressBar = null;
    target.recyclerView = null;
  }
}
