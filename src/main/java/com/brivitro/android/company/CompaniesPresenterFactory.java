/*
 * Builds CompaniesPresenter instances from a company list plus a Toaster, RuntimeToggles and
 * ActivityLauncher, which are resolved from providers on each create call. The constructor rejects
 * null providers with a NullPointerException.
 */
package com.brivitro.android.company;

import com.brivitro.android.entity.Company;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.startup.ActivityLauncher;

import java.util.List;

import javax.inject.Provider;

public final class CompaniesPresenterFactory {
  private final Provider<Toaster> toasterProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public CompaniesPresenterFactory(
      Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.toasterProvider = checkNotNull(toasterProvider, 1);
    this.runtimeTogglesProvider = checkNotNull(runtimeTogglesProvider, 2);
    this.activityLauncherProvider = checkNotNull(activityLauncherProvider, 3);
  }

  public CompaniesPresenter create(List<Company> companies) {
    // A null list throws NullPointerException with index 1. A provider yielding null throws with
    // its parameter position, 2 to 4. Either happens before any presenter is built.
    return new CompaniesPresenter(checkNotNull(companies, 1), checkNotNull(toasterProvider.get(), 2), checkNotNull(runtimeTogglesProvider.get(), 3), checkNotNull(activityLauncherProvider.get(), 4));
  }

  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
