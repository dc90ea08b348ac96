/*
 * Derives a String from Settings through ApplicationModule.userUUID. Settings is fetched from its
 * provider on each get(), so the result reflects whatever that Settings instance returns at call
 * time.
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
public final class ApplicationModule_UserUUIDFactory implements Factory<String> {
  private final Provider<Settings> settingsProvider;

  public ApplicationModule_UserUUIDFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public String get() {
    return userUUID(settingsProvider.get());
  }

  public static ApplicationModule_UserUUIDFactory create(Provider<Settings> settingsProvider) {
    return new ApplicationModule_UserUUIDFactory(settingsProvider);
  }

  // A null value is rejected with NullPointerException via checkNotNullFromProvides, so the
  // injected String is never null.
  public static String userUUID(Settings settings) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.userUUID(settings));
  }
}
