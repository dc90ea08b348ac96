/*
 * Supplies the platform NotificationManager that ApplicationModule.notificationManager obtains
 * from a Context. get() resolves the Context provider and forwards the value to the static
 * notificationManager method.
 */
package com.brivitro.android.dagger.modules;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_NotificationManagerFactory implements Factory<NotificationManager> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_NotificationManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return notificationManager(contextProvider.get());
  }

  public static ApplicationModule_NotificationManagerFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_NotificationManagerFactory(contextProvider);
  }

  public static NotificationManager notificationManager(Context context) {
    // Rather than returning null, checkNotNullFromProvides throws a NullPointerException, so a
    // null from the module surfaces as an exception at this point and not later where the manager
    // is used.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.notificationManager(context));
  }
}
