/*
 * Creates an IndustriesPresenter for a given list, taking the toaster and activity launcher from
 * providers on each call.
 */
package com.brivitro.android.industry;

import com.brivitro.android.entity.Industry;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.startup.ActivityLauncher;

import java.util.List;

import javax.inject.Provider;

public final class IndustriesPresenterFactory {
  private final Provider<Toaster> toasterProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public IndustriesPresenterFactory(Provider<Toaster> toasterProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.toasterProvider = checkNotNull(toasterProvider, 1);
    this.activityLauncherProvider = checkNotNull(activityLauncherProvider, 2);
  }

  public IndustriesPresenter create(List<Industry> industries) {
    // The list is passed through unchecked, since the presenter treats null as a failed request.
    // Indices 2 and 3 match the toaster and launcher positions in the presenter's constructor.
    return new IndustriesPresenter(industries, checkNotNull(toasterProvider.get(), 2), checkNotNull(activityLauncherProvider.get(), 3));
  }

  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
