/*
 * Assembles a FavoritesManager from a DatabaseHelper, a UserService and a UserRegister by passing
 * them to ApplicationModule.favoritesManager. The three providers are fixed at construction. get()
 * resolves them in the order database helper, user service, user register and hands the values to
 * the static favoritesManager method, which rejects a null result.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.rest.UserService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.user_registration.UserRegister;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_FavoritesManagerFactory implements Factory<FavoritesManager> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<UserRegister> userRegisterProvider;

  public ApplicationModule_FavoritesManagerFactory(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserRegister> userRegisterProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.userServiceProvider = userServiceProvider;
    this.userRegisterProvider = userRegisterProvider;
  }

  @Override
  public FavoritesManager get() {
    // Java evaluates these arguments left to right, so if one provider throws, the later providers
    // are not asked and the module method is not called.
    return favoritesManager(databaseHelperProvider.get(), userServiceProvider.get(), userRegisterProvider.get());
  }

  public static ApplicationModule_FavoritesManagerFactory create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<UserService> userServiceProvider,
      Provider<UserRegister> userRegisterProvider) {
    return new ApplicationModule_FavoritesManagerFactory(databaseHelperProvider, userServiceProvider, userRegisterProvider);
  }

  /**
   * Usable without a factory instance when all three dependencies are already resolved.
   */
  public static FavoritesManager favoritesManager(DatabaseHelper databaseHelper,
      UserService userService, UserRegister userRegister) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.favoritesManager(databaseHelper, userService, userRegister));
  }
}
