/*
 * Builds CimTrackerEventClient instances for Dagger injection. It keeps one Provider per
 * constructor argument, and each get() takes a value from every provider and passes them to the
 * client's constructor through newInstance. create is a static way to build the factory, and
 * newInstance lets callers build a client directly from ready values.
 */
package com.mirinix.cimTracker;

import android.content.Context;

import androidx.work.WorkManager;

import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CimTrackerEventClient_Factory implements Factory<CimTrackerEventClient> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public CimTrackerEventClient_Factory(Provider<Context> contextProvider,
      Provider<WorkManager> workManagerProvider, Provider<AppSettings> appSettingsProvider,
      Provider<Settings> settingsProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.workManagerProvider = workManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.settingsProvider = settingsProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Makes a new client on every call; this class does no caching, so whether the client is shared
   * depends on how the factory is used.
   */
  @Override
  public CimTrackerEventClient get() {
    return newInstance(contextProvider.get(), workManagerProvider.get(), appSettingsProvider.get(), settingsProvider.get(), sessionManagerProvider.get(), okHttpClientProvider.get());
  }

  /**
   * Only stores the providers; nothing is fetched until get() is called.
   */
  public static CimTrackerEventClient_Factory create(Provider<Context> contextProvider,
      Provider<WorkManager> workManagerProvider, Provider<AppSettings> appSettingsProvider,
      Provider<Settings> settingsProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new CimTrackerEventClient_Factory(contextProvider, workManagerProvider, appSettingsProvider, settingsProvider, sessionManagerProvider, okHttpClientProvider);
  }

  /**
   * Arguments go to the constructor in the same order, where all of them except workManager are
   * checked for null.
   */
  public static CimTrackerEventClient newInstance(Context context, WorkManager workManager,
      AppSettings appSettings, Settings settings, SessionManager sessionManager,
      OkHttpClient okHttpClient) {
    return new CimTrackerEventClient(context, workManager, appSettings, settings, sessionManager, okHttpClient);
  }
}
