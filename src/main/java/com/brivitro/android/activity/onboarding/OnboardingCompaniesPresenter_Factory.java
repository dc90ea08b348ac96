/*
 * A Dagger Factory that builds OnboardingCompaniesPresenter from five providers. get() pulls the
 * four constructor dependencies and builds the presenter through newInstance. It then sets the
 * toggles field through the members injector, so the instance it returns already has toggles. Each
 * call to get() asks every provider again and returns a new presenter.
 */
package com.brivitro.android.activity.onboarding;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.StoreService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingCompaniesPresenter_Factory implements Factory<OnboardingCompaniesPresenter> {
  /**
   * Providers are kept rather than resolved values, so each get() sees whatever the providers
   * supply at that moment.
   */
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<Toggles> togglesProvider;

  public OnboardingCompaniesPresenter_Factory(
      Provider<LocationManager> locationManagerProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<Toaster> toasterProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<Toggles> togglesProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.toasterProvider = toasterProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.togglesProvider = togglesProvider;
  }

  @Override
  public OnboardingCompaniesPresenter get() {
    // Construction has to come before injectToggles, because toggles is a field and not a
    // constructor parameter.
    OnboardingCompaniesPresenter instance = newInstance(locationManagerProvider.get(), storeServiceProvider.get(), toasterProvider.get(), favoritesManagerProvider.get());
    OnboardingCompaniesPresenter_MembersInjector.injectToggles(instance, togglesProvider.get());
    return instance;
  }

  /**
   * Same as calling the constructor; no provider is resolved until get().
   */
  public static OnboardingCompaniesPresenter_Factory create(
      Provider<LocationManager> locationManagerProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<Toaster> toasterProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<Toggles> togglesProvider) {
    return new OnboardingCompaniesPresenter_Factory(locationManagerProvider, storeServiceProvider, toasterProvider, favoritesManagerProvider, togglesProvider);
  }

  /**
   * Builds without toggles; a caller using this directly has to set the field itself, for example
   * through injectToggles.
   */
  public static OnboardingCompaniesPresenter newInstance(LocationManager locationManager,
      StoreService storeService, Toaster toaster, FavoritesManager favoritesManager) {
    return new OnboardingCompaniesPresenter(locationManager, storeService, toaster, favoritesManager);
  }
}
