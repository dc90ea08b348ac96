/*
 * Builds SilentCallbackUriMatcherListener instances from a Context supplied by the caller. The
 * three other dependencies come from injected providers. The providers are stored once, and every
 * create call asks each provider for a new get() before it builds the listener.
 */
package com.brivitro.android.uri_matching;

import android.content.Context;

import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;

import javax.inject.Provider;

public final class SilentCallbackUriMatcherListenerFactory {
  private final Provider<Settings> settingsProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public SilentCallbackUriMatcherListenerFactory(Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.settingsProvider = checkNotNull(settingsProvider, 1);
    this.permissionsProvider = checkNotNull(permissionsProvider, 2);
    this.activityLauncherProvider = checkNotNull(activityLauncherProvider, 3);
  }

  public SilentCallbackUriMatcherListener create(Context context) {
    return new SilentCallbackUriMatcherListener(checkNotNull(context, 1), checkNotNull(settingsProvider.get(), 2), checkNotNull(permissionsProvider.get(), 3), checkNotNull(activityLauncherProvider.get(), 4));
  }

  /**
   * Fails at once with the argument position. The constructor numbers its providers 1 to 3, while
   * create numbers the Context 1 and the three provider results 2 to 4, so the same index means a
   * different argument in each method.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
