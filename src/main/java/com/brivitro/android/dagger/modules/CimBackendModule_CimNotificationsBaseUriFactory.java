/*
 * Computes the notifications base URL by resolving Context, Settings and the main base URI from
 * three providers and passing them to CimBackendModule.cimNotificationsBaseUri. The result
 * therefore depends on the current NOTIFICATIONS_URL setting and on whatever String the third
 * provider yields, re-evaluated on every get().
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CimBackendModule_CimNotificationsBaseUriFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<String> cimBaseUriProvider;

  public CimBackendModule_CimNotificationsBaseUriFactory(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider, Provider<String> cimBaseUriProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.cimBaseUriProvider = cimBaseUriProvider;
  }

  @Override
  public String get() {
    // Arguments are evaluated in order: context, then settings, then base URI. All three providers
    // are resolved even when the NOTIFICATIONS_URL override makes the last two inputs irrelevant.
    return cimNotificationsBaseUri(contextProvider.get(), settingsProvider.get(), cimBaseUriProvider.get());
  }

  public static CimBackendModule_CimNotificationsBaseUriFactory create(
      Provider<Context> contextProvider, Provider<Settings> settingsProvider,
      Provider<String> cimBaseUriProvider) {
    return new CimBackendModule_CimNotificationsBaseUriFactory(contextProvider, settingsProvider, cimBaseUriProvider);
  }

  // The module method has no null return path of its own, but checkNotNullFromProvides still turns
  // a null into a NullPointerException.
  public static String cimNotificationsBaseUri(Context context, Settings settings,
      String cimBaseUri) {
    return Preconditions.checkNotNullFromProvides(CimBackendModule.cimNotificationsBaseUri(context, settings, cimBaseUri));
  }
}
