/*
 * Reports each activity's visible period to screen tracking, the session and page impressions
 * through the application's activity lifecycle callbacks. On resume it enters the activity's
 * Talsano screen, resumes the session and starts a page impression. On pause it runs the reverse:
 * it leaves the screen, finishes the impression and only then pauses the session. On stop it asks
 * the tracker event client to submit events later; the other callbacks do nothing.
 */
package com.brivitro.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.misc.TalsanoManager;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.SessionManager;

public class ActivityLifecycles implements Application.ActivityLifecycleCallbacks {
	private final PageImpressionManager pageImpressionManager;
	private final CimTrackerEventClient cimTrackerEventClient;
	private final SessionManager sessionClient;

	public ActivityLifecycles(PageImpressionManager pageImpressionManager,
							  CimTrackerEventClient cimTrackerEventClient,
							  SessionManager sessionClient) {
		this.pageImpressionManager = pageImpressionManager;
		this.cimTrackerEventClient = cimTrackerEventClient;
		this.sessionClient = sessionClient;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityResumed(Activity activity) {
		// Activities without a screen view key return null and are not reported to Talsano.
		String screenViewName = TalsanoManager.getTalsanoScreenViewKey(activity);
		if (screenViewName != null)
			TalsanoManager.enterScreen(screenViewName);
		sessionClient.resumeSession();
		pageImpressionManager.startPageImpression(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// The key is looked up again rather than stored, so resume and pause derive the same key
		// from the same activity.
		String screenViewName = TalsanoManager.getTalsanoScreenViewKey(activity);
		if (screenViewName != null)
			TalsanoManager.leaveScreen(screenViewName);
		pageImpressionManager.finishPageImpression(activity);
		sessionClient.pauseSession();
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Only schedules submission here, while App.onCreate submits at once on start.
		cimTrackerEventClient.submitEventsLater();
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
