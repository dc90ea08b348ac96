/*
 * Builds Tracker objects for Dagger. The constructor only stores the twelve providers and calls
 * none of them. Each get() asks every provider for one value, in the order of the Tracker
 * constructor's parameters, and passes the values to newInstance, which calls that constructor.
 * The class caches nothing, so every get() builds a new Tracker. create wraps the constructor, and
 * newInstance can be called directly when the dependencies are already in hand.
 */
package com.brivitro.android.tracking;

import android.content.Context;

import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerLib;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.DeviceMetadata;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.storage.TrackingsDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class Tracker_Factory implements Factory<Tracker> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the URL passed to Tracker as its trackings endpoint.
   */
  private final Provider<HttpUrl> trackingsEndpointProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Typed only as String; its value reaches Tracker as the user-UUID argument.
   */
  private final Provider<String> userUuidProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<TrackingsDatabase> databaseProvider;

  private final Provider<DeviceMetadata> metadataProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<AppsFlyerLib> appsFlyerProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * No provider is queried here, so no dependency is resolved until get() runs.
   */
  public Tracker_Factory(
      Provider<Context> contextProvider,
      Provider<HttpUrl> trackingsEndpointProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> userUuidProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<TrackingsDatabase> databaseProvider,
      Provider<DeviceMetadata> metadataProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<AppsFlyerLib> appsFlyerProvider,
      Provider<Settings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.trackingsEndpointProvider = trackingsEndpointProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.userUuidProvider = userUuidProvider;
    this.workManagerProvider = workManagerProvider;
    this.databaseProvider = databaseProvider;
    this.metadataProvider = metadataProvider;
    this.permissionsProvider = permissionsProvider;
    this.togglesProvider = togglesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.appsFlyerProvider = appsFlyerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Tracker get() {
    // Each provider is called exactly once per get(), left to right. If one throws, the Tracker
    // constructor is never reached. If Tracker's parameter order changes, this list and
    // newInstance must change with it.
    return newInstance(contextProvider.get(), trackingsEndpointProvider.get(), okHttpClientProvider.get(), userUuidProvider.get(), workManagerProvider.get(), databaseProvider.get(), metadataProvider.get(), permissionsProvider.get(), togglesProvider.get(), locationManagerProvider.get(), appsFlyerProvider.get(), settingsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same twelve providers in the same order.
   */
  public static Tracker_Factory create(
      Provider<Context> contextProvider,
      Provider<HttpUrl> trackingsEndpointProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> userUuidProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<TrackingsDatabase> databaseProvider,
      Provider<DeviceMetadata> metadataProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<AppsFlyerLib> appsFlyerProvider,
      Provider<Settings> settingsProvider) {
    return new Tracker_Factory(contextProvider, trackingsEndpointProvider, okHttpClientProvider, userUuidProvider, workManagerProvider, databaseProvider, metadataProvider, permissionsProvider, togglesProvider, locationManagerProvider, appsFlyerProvider, settingsProvider);
  }

  /**
   * Takes already-resolved dependencies, which lets callers build a Tracker without going through
   * providers.
   */
  public static Tracker newInstance(Context context, HttpUrl trackingsEndpoint,
      OkHttpClient okHttpClient, String userUuid, WorkManager workManager,
      TrackingsDatabase database, DeviceMetadata metadata, Permissions permissions, Toggles toggles,
      LocationManager locationManager, AppsFlyerLib appsFlyer, Settings settings) {
    // Arguments are passed through unchanged, with no null checks at this level.
    return new Tracker(context, trackingsEndpoint, okHttpClient, userUuid, workManager, database, metadata, permissions, toggles, locationManager, appsFlyer, settings);
  }
}
