/*
 * Injects ProductView's settings field from a Provider, fetching one value on each injectMembers
 * call; create and the constructor both just keep the provider.
 */
package com.brivitro.android.product;

import com.brivitro.android.misc.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductView_MembersInjector implements MembersInjector<ProductView> {
  private final Provider<Settings> settingsProvider;

  public ProductView_MembersInjector(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ProductView> create(Provider<Settings> settingsProvider) {
    return new ProductView_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(ProductView instance) {
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Writes the field directly, which is why settings in ProductView is not private.
   */
  public static void injectSettings(ProductView instance, Settings settings) {
    instance.settings = settings;
  }
}
