package com.brivitro.android.notifications;

import android.content.Context;

import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;

import javax.inject.Provider;

/**
 * Creates ViewUriFallbackAppUriListener instances, combining the caller's context and flag with
 * provided dependencies.
 */
public final class ViewUriFallbackAppUriListenerFactory {
  private final Provider<Settings> settingsProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  ViewUriFallbackAppUriListenerFactory(Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.settingsProvider = checkNotNull(settingsProvider, 1);
    this.permissionsProvider = checkNotNull(permissionsProvider, 2);
    this.activityLauncherProvider = checkNotNull(activityLauncherProvider, 3);
  }

  ViewUriFallbackAppUriListener create(Context context, boolean closeOnError) {
    // Provided values are fetched on each call and null-checked. The indices follow the listener
    // constructor positions, with index 2 belonging to the boolean, which is not checked.
    return new ViewUriFallbackAppUriListener(checkNotNull(context, 1), closeOnError, checkNotNull(settingsProvider.get(), 3), checkNotNull(permissionsProvider.get(), 4), checkNotNull(activityLauncherProvider.get(), 5));
  }

  /**
   * Fails fast with the argument position so a null dependency is traced to its source.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
