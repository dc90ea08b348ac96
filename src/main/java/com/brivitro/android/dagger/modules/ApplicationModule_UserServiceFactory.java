/*
 * Produces a UserService by resolving the Retrofit provider and forwarding the result to
 * ApplicationModule.userService. The work is redone on every get() call.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_UserServiceFactory implements Factory<UserService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_UserServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    return userService(retrofitProvider.get());
  }

  public static ApplicationModule_UserServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_UserServiceFactory(retrofitProvider);
  }

  // Shared path for get() and direct callers; a null from ApplicationModule.userService raises
  // NullPointerException instead of being returned.
  public static UserService userService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.userService(retrofit));
  }
}
