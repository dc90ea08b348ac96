/*
 * Copies one value from each of its two providers into ScanHistoryView's package-private
 * databaseHelper and activityLauncher fields, which this class can reach because it is in the same
 * package.
 */
package com.brivitro.android.scan;

import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.DatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of ScanHistoryView.
 */
public final class ScanHistoryView_MembersInjector implements MembersInjector<ScanHistoryView> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public ScanHistoryView_MembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  public static MembersInjector<ScanHistoryView> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new ScanHistoryView_MembersInjector(databaseHelperProvider, activityLauncherProvider);
  }

  @Override
  public void injectMembers(ScanHistoryView instance) {
    // Each call asks both providers again, so every injected view receives whatever the providers
    // supply at that moment.
    instance.databaseHelper = databaseHelperProvider.get();
    instance.activityLauncher = activityLauncherProvider.get();
  }
}
