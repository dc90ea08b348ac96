/*
 * Fills all twelve injected fields of LocationActivity. It keeps one provider per field, with the
 * nine inherited fields first. injectMembers writes the inherited fields through
 * BaseActivity_MembersInjector's static setters and then writes the three fields declared in
 * LocationActivity. Setting fragmentInjector here lets BaseActivity.onCreate skip a second
 * injection after LocationActivity has injected itself.
 */
package com.brivitro.android.activity;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.AddressAutocompleteAdapter;
import com.brivitro.android.location.LocationMapViewPresenter;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.mirinix.cimTracker.CimTrackerEventClient;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills LocationActivity's fields: BaseActivity's first, then its own three.
 */
public final class LocationActivity_MembersInjector implements MembersInjector<LocationActivity> {
  /**
   * The first nine providers serve the fields LocationActivity inherits from BaseActivity; the
   * last three serve its own fields.
   */
  private final Provider<PopupControl> popupControlProvider;
  private final Provider<Toggles> togglesProvider;
  private final Provider<Toaster> toasterProvider;
  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;
  private final Provider<Permissions> permissionsProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<ActivityLauncher> activityLauncherProvider;
  private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;
  private final Provider<LocationMapViewPresenter> presenterProvider;
  private final Provider<AddressAutocompleteAdapter> addressAutocompleteAdapterProvider;
  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  /**
   * Parameters come in field order, inherited providers first and then presenter, adapter and
   * runtime toggles. Nothing is fetched here.
   */
  public LocationActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationMapViewPresenter> presenterProvider,
      Provider<AddressAutocompleteAdapter> addressAutocompleteAdapterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.popupControlProvider = popupControlProvider;
    this.togglesProvider = togglesProvider;
    this.toasterProvider = toasterProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.permissionsProvider = permissionsProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.addressAutocompleteAdapterProvider = addressAutocompleteAdapterProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  /**
   * Static factory for the constructor, taking the same twelve providers in the same order.
   */
  public static MembersInjector<LocationActivity> create(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationMapViewPresenter> presenterProvider,
      Provider<AddressAutocompleteAdapter> addressAutocompleteAdapterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new LocationActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, presenterProvider, addressAutocompleteAdapterProvider, runtimeTogglesProvider);
  }

  @Override
  public void injectMembers(LocationActivity instance) {
    // The inherited fields are declared in BaseActivity, so they are written through that class's
    // setters rather than ones defined here.
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    // Once fragmentInjector is non-null, BaseActivity.onCreate will not inject this activity a
    // second time.
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    // LocationActivity.onCreate uses the presenter and the adapter right after injection returns,
    // so both must be set by then.
    injectPresenter(instance, presenterProvider.get());
    injectAddressAutocompleteAdapter(instance, addressAutocompleteAdapterProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
  }

  /**
   * Assigns the package-visible field directly; a later call replaces whatever presenter was set
   * before.
   */
  public static void injectPresenter(LocationActivity instance, LocationMapViewPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAddressAutocompleteAdapter(LocationActivity instance,
      AddressAutocompleteAdapter addressAutocompleteAdapter) {
    instance.addressAutocompleteAdapter = addressAutocompleteAdapter;
  }

  /**
   * LocationActivity reads runtimeToggles only when leaving, to choose which favourites screen to
   * open.
   */
  public static void injectRuntimeToggles(LocationActivity instance, RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }
}
