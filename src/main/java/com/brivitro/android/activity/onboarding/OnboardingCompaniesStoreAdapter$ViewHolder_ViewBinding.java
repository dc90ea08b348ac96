/*
 * Binds the three views of an adapter row holder by id from the row's root view and nulls them on
 * unbind. Each lookup requires a view of the stated type. A layout that lacks an id, or uses
 * another view class, fails at construction with a message naming the field.
 */
package com.brivitro.android.activity.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;

public class OnboardingCompaniesStoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OnboardingCompaniesStoreAdapter.ViewHolder target;

  @UiThread
  public OnboardingCompaniesStoreAdapter$ViewHolder_ViewBinding(
      OnboardingCompaniesStoreAdapter.ViewHolder target, View source) {
    this.target = target;

    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", SimpleDraweeView.class);
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.store_btn_favorite, "field 'favoriteButton'", ImageView.class);
    target.progressFavorite = Utils.findRequiredViewAsType(source, R.id.store_progress_favorite, "field 'progressFavorite'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingCompaniesStoreAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second unbind throws here; the fields are cleared
    // through the local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyLogo = null;
    target.favoriteButton = null;
    target.progressFavorite = null;
  }
}
