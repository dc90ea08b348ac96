/*
 * Derives a String from Settings through ApplicationModule.userUUIDInRFCFormat. Like the other
 * Settings-based factories it fetches Settings on every get() and keeps no copy of the result.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_UserUUIDInRFCFormatFactory implements Factory<String> {
  private final Provider<Settings> settingsProvider;

  public ApplicationModule_UserUUIDInRFCFormatFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public String get() {
    return userUUIDInRFCFormat(settingsProvider.get());
  }

  public static ApplicationModule_UserUUIDInRFCFormatFactory create(
      Provider<Settings> settingsProvider) {
    return new ApplicationModule_UserUUIDInRFCFormatFactory(settingsProvider);
  }

  // checkNotNullFromProvides throws NullPointerException if ApplicationModule.userUUIDInRFCFormat
  // returns null. Callers can rely on a non-null String.
  public static String userUUIDInRFCFormat(Settings settings) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.userUUIDInRFCFormat(settings));
  }
}
