/*
 * Creates OnboardingPresenter objects. The caller supplies the screen-view callback, and the six
 * shared dependencies come from the providers held here. Each create call reads every provider
 * anew, so a provider's scope decides whether presenters share an instance. Every provider and
 * every fetched value is null-checked, and a failure reports the argument's one-based index.
 */
package com.brivitro.android.activity.onboarding;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.LegacyWGWMigrator;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

public final class OnboardingPresenterFactory {
  private final Provider<LocationManager> managerProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<LegacyWGWMigrator> legacyWGWMigratorProvider;

  private final Provider<Tracker> trackerProvider;

  public OnboardingPresenterFactory(Provider<LocationManager> managerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<Tracker> trackerProvider) {
    // The indexes 1 to 6 follow the constructor's parameter order.
    this.managerProvider = checkNotNull(managerProvider, 1);
    this.permissionsProvider = checkNotNull(permissionsProvider, 2);
    this.settingsProvider = checkNotNull(settingsProvider, 3);
    this.togglesProvider = checkNotNull(togglesProvider, 4);
    this.legacyWGWMigratorProvider = checkNotNull(legacyWGWMigratorProvider, 5);
    this.trackerProvider = checkNotNull(trackerProvider, 6);
  }

  public OnboardingPresenter create(Runnable triggerScreenView) {
    // The indexes follow the presenter constructor, where triggerScreenView is 1. So a null
    // LocationManager reports index 2 here but index 1 in the factory constructor.
    return new OnboardingPresenter(
        checkNotNull(triggerScreenView, 1), 
        checkNotNull(managerProvider.get(), 2), 
        checkNotNull(permissionsProvider.get(), 3), 
        checkNotNull(settingsProvider.get(), 4), 
        checkNotNull(togglesProvider.get(), 5), 
        checkNotNull(legacyWGWMigratorProvider.get(), 6), 
        checkNotNull(trackerProvider.get(), 7));
  }

  /**
   * Throws NullPointerException with the index in the message. Otherwise it returns reference
   * unchanged so the check can be done inline.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
