/*
 * Creates ActivityNavigationUriMatcherListener objects. Each one combines the arguments of a
 * single create call (context and two flags) with Settings, Permissions and ActivityLauncher,
 * fetched fresh from providers on every call. All values are null-checked, and a null throws
 * NullPointerException with a numeric index naming the argument.
 */
package com.brivitro.android.uri_matching;

import android.content.Context;

import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;

import javax.inject.Inject;
import javax.inject.Provider;

public class ActivityNavigationUriMatcherListenerFactory {
  private final Provider<Settings> settingsProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  /**
   * Creates a new factory for {@code ActivityNavigationUriMatcherListener} instances, which is
   * implemented for use with Dagger.
   */
  @Inject()
  public ActivityNavigationUriMatcherListenerFactory(
      Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // Indices 1 to 3 label the providers here. create reuses 1 for the context and uses 4 to 6 for
    // the provided values.
    this.settingsProvider = checkNotNull(settingsProvider, 1);
    this.permissionsProvider = checkNotNull(permissionsProvider, 2);
    this.activityLauncherProvider = checkNotNull(activityLauncherProvider, 3);
  }

  /**
   * Creates a new {@code ActivityNavigationUriMatcherListener} instance.
   */
  public ActivityNavigationUriMatcherListener create(
      Context context, boolean finishActivity, boolean startedFromNotification) {
    // Arguments are evaluated left to right, so a null context fails before any provider is
    // queried. A provider returning null fails before the listener is built.
    return new ActivityNavigationUriMatcherListener(checkNotNull(context, 1), finishActivity, startedFromNotification, checkNotNull(settingsProvider.get(), 4), checkNotNull(permissionsProvider.get(), 5), checkNotNull(activityLauncherProvider.get(), 6));
  }

  /**
   * Returns the reference unchanged, which lets checks be nested inside constructor arguments.
   */
  private static <T> T checkNotNull(T reference, int index) {
    if (reference == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + index);
    }
    return reference;
  }
}
