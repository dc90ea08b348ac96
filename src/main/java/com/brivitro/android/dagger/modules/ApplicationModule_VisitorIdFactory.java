/*
 * Obtains a String from Settings via ApplicationModule.visitorId. The Settings provider is
 * resolved anew on each get(), so the value is read at call time rather than fixed when the
 * factory is built.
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
public final class ApplicationModule_VisitorIdFactory implements Factory<String> {
  private final Provider<Settings> settingsProvider;

  public ApplicationModule_VisitorIdFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public String get() {
    return visitorId(settingsProvider.get());
  }

  public static ApplicationModule_VisitorIdFactory create(Provider<Settings> settingsProvider) {
    return new ApplicationModule_VisitorIdFactory(settingsProvider);
  }

  // Guards against a null from the module method by throwing NullPointerException instead of
  // returning it.
  public static String visitorId(Settings settings) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.visitorId(settings));
  }
}
