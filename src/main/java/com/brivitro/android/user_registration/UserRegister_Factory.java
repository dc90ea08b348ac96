/*
 * Dagger Factory for UserRegister. On every get() it resolves Settings and UserService from their
 * providers and builds a new UserRegister. Registration state lives inside each UserRegister, so
 * callers share a cached UUID or a request in flight only when they hold the same instance.
 */
package com.brivitro.android.user_registration;

import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRegister_Factory implements Factory<UserRegister> {
  private final Provider<Settings> settingsProvider;

  private final Provider<UserService> userServiceProvider;

  public UserRegister_Factory(Provider<Settings> settingsProvider,
      Provider<UserService> userServiceProvider) {
    this.settingsProvider = settingsProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public UserRegister get() {
    return newInstance(settingsProvider.get(), userServiceProvider.get());
  }

  public static UserRegister_Factory create(Provider<Settings> settingsProvider,
      Provider<UserService> userServiceProvider) {
    return new UserRegister_Factory(settingsProvider, userServiceProvider);
  }

  public static UserRegister newInstance(Settings settings, UserService userService) {
    return new UserRegister(settings, userService);
  }
}
