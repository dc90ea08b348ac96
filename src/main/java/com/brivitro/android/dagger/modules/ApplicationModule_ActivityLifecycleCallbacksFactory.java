/*
 * Supplies the app's ActivityLifecycleCallbacks from three tracking providers: get() reads the
 * page-impression, CimTracker and session providers in that order and forwards them to
 * ApplicationModule.activityLifecycleCallbacks, which wraps them in an ActivityLifecycles object.
 */
package com.brivitro.android.dagger.modules;

import android.app.Application;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ActivityLifecycleCallbacksFactory implements Factory<Application.ActivityLifecycleCallbacks> {
  private final Provider<PageImpressionManager> pageImpressionManagerProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ApplicationModule_ActivityLifecycleCallbacksFactory(
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // Only stores the providers; none is read until get() runs.
    this.pageImpressionManagerProvider = pageImpressionManagerProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public Application.ActivityLifecycleCallbacks get() {
    // No caching here: each get() rereads the providers and yields a new ActivityLifecycles built
    // from them.
    return activityLifecycleCallbacks(pageImpressionManagerProvider.get(), cimTrackerEventClientProvider.get(), sessionManagerProvider.get());
  }

  public static ApplicationModule_ActivityLifecycleCallbacksFactory create(
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ApplicationModule_ActivityLifecycleCallbacksFactory(pageImpressionManagerProvider, cimTrackerEventClientProvider, sessionManagerProvider);
  }

  public static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks(
      PageImpressionManager pageImpressionManager, CimTrackerEventClient cimTrackerEventClient,
      SessionManager sessionManager) {
    // Throws NullPointerException on a null result, which cannot occur since the module method
    // returns a newly constructed object.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.activityLifecycleCallbacks(pageImpressionManager, cimTrackerEventClient, sessionManager));
  }
}
