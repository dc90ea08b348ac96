/*
 * Supplies a NotificationManagerCompat by passing a Context to
 * ApplicationModule.notificationManagerCompat. get() resolves the Context on each call and
 * delegates to the static notificationManagerCompat method, which code holding a Context can call
 * directly for the same null-checked result.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_NotificationManagerCompatFactory implements Factory<NotificationManagerCompat> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_NotificationManagerCompatFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    return notificationManagerCompat(contextProvider.get());
  }

  public static ApplicationModule_NotificationManagerCompatFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_NotificationManagerCompatFactory(contextProvider);
  }

  public static NotificationManagerCompat notificationManagerCompat(Context context) {
    // A null from the module leads to a NullPointerException rather than a null being injected.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.notificationManagerCompat(context));
  }
}
