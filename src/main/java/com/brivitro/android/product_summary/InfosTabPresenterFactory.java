/*
 * Creates an InfosTabPresenter for a given ProductSummary, fetching AppSettings from the provider
 * on every create call and rejecting null arguments with a NullPointerException that names the
 * argument index.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.misc.AppSettings;

import javax.inject.Provider;

public final class InfosTabPresenterFactory {
  private final Provider<AppSettings> appSettingsProvider;

  public InfosTabPresenterFactory(Provider<AppSettings> appSettingsProvider) {
    this.appSettingsProvider = checkNotNull(appSettingsProvider, 1);
  }

  public InfosTabPresenter create(ProductSummary p) {
    return new InfosTabPresenter(checkNotNull(p, 1), checkNotNull(appSettingsProvider.get(), 2));
  }

  /**
   * Indexes count from 1 within each call: in create, 1 is the summary and 2 the provided
   * settings.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + argumentIndex);
    }
    return reference;
  }
}
