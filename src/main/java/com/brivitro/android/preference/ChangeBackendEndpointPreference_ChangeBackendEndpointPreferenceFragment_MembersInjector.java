/*
 * Sets the presenter and toaster fields of ChangeBackendEndpointPreferenceFragment from two Dagger
 * providers. injectMembers asks each provider for a value on every call and writes it through the
 * static helpers. The helpers assign the fields directly, which works because those fields are
 * non-private and in the same package.
 */
package com.brivitro.android.preference;

import com.brivitro.android.misc.Toaster;
import com.brivitro.android.preference.ChangeBackendEndpointPreference.ChangeBackendEndpointPreferenceFragment;
import com.brivitro.android.presenter.ChangeBackendEndpointPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeBackendEndpointPreference_ChangeBackendEndpointPreferenceFragment_MembersInjector
    implements MembersInjector<ChangeBackendEndpointPreferenceFragment> {
  /**
   * Providers are held rather than values, so each injection gets whatever the provider returns at
   * that moment.
   */
  private final Provider<ChangeBackendEndpointPresenter> presenterProvider;

  private final Provider<Toaster> toasterProvider;

  public ChangeBackendEndpointPreference_ChangeBackendEndpointPreferenceFragment_MembersInjector(
      Provider<ChangeBackendEndpointPresenter> presenterProvider,
      Provider<Toaster> toasterProvider) {
    this.presenterProvider = presenterProvider;
    this.toasterProvider = toasterProvider;
  }

  /**
   * Factory that only wraps the providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<ChangeBackendEndpointPreferenceFragment> create(
      Provider<ChangeBackendEndpointPresenter> presenterProvider,
      Provider<Toaster> toasterProvider) {
    return new ChangeBackendEndpointPreference_ChangeBackendEndpointPreferenceFragment_MembersInjector(
        presenterProvider, toasterProvider);
  }

  @Override
  public void injectMembers(ChangeBackendEndpointPreferenceFragment instance) {
    // The presenter is set before the toaster, and each provider's get() runs once per injected
    // instance.
    injectPresenter(instance, presenterProvider.get());
    injectToaster(instance, toasterProvider.get());
  }

  public static void injectPresenter(ChangeBackendEndpointPreferenceFragment instance,
      ChangeBackendEndpointPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectToaster(ChangeBackendEndpointPreferenceFragment instance,
      Toaster toaster) {
    instance.toaster = toaster;
  }
}
