/*
 * Supplies the app's own LocationManager type, which ApplicationModule.locationManager builds from
 * a Context and a Permissions object. get() resolves the Context provider before the Permissions
 * provider and passes both to the static locationManager method, which calls the module and
 * rejects a null result.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Permissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_LocationManagerFactory implements Factory<LocationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Permissions> permissionsProvider;

  public ApplicationModule_LocationManagerFactory(
      Provider<Context> contextProvider,
      Provider<Permissions> permissionsProvider) {
    this.contextProvider = contextProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public LocationManager get() {
    // The module is called afresh on every get(), because this factory keeps no instance of its
    // own.
    return locationManager(contextProvider.get(), permissionsProvider.get());
  }

  public static ApplicationModule_LocationManagerFactory create(
      Provider<Context> contextProvider,
      Provider<Permissions> permissionsProvider) {
    return new ApplicationModule_LocationManagerFactory(contextProvider, permissionsProvider);
  }

  public static LocationManager locationManager(Context context, Permissions permissions) {
    // Throws a NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.locationManager(context, permissions));
  }
}
