/*
 * Keeps one open page impression per activity and sends each one to the tracker when it is
 * finished. startPageImpression builds an impression from the activity's page type,
 * updatePageImpression fills in its fields, and finishPageImpression removes it, stops it and
 * reports it if its type is not VOID and it is valid. Impressions marked sticky survive finish and
 * restart calls, so one impression can span several cycles of the same activity until it is
 * unstuck.
 */
package com.brivitro.android.tracking;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.mirinix.cimTracker.PageImpression;
import com.mirinix.cimTracker.PageImpressionBuilder;
import com.brivitro.android.misc.DeviceMetadata;
import com.brivitro.android.misc.Preconditions;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PageImpressionManager {
	
	private final CimTrackerEventClient cimTrackerEventClient;
	private final DeviceMetadata deviceMetadata;

	/**
	 * An entry stays here until a non-sticky finish removes it.
	 */
	private final Map<Activity, PageImpression> activityPageImpressionMap = new ArrayMap<>();
	/**
	 * Membership is decided by PageImpression's natural ordering (compareTo), not by equals or
	 * identity.
	 */
	private final Set<PageImpression> stickyPageImpressions = new TreeSet<>();
	
	public PageImpressionManager(CimTrackerEventClient cimTrackerEventClient, DeviceMetadata deviceMetadata) {
		this.cimTrackerEventClient = cimTrackerEventClient;
		this.deviceMetadata = deviceMetadata;
	}

	public boolean hasPageImpression(Activity activity) {
		return activityPageImpressionMap.get(activity) != null;
	}

	public void startPageImpression(Activity activity) {
		Preconditions.checkNotNull(activity);
		
		/*
		 * Always keep the first sticky page view.
		 * < A > ... < A ... A > ... < A
		 * nested page views are only recorded for first sticky
		 */
		PageImpression pi = activityPageImpressionMap.get(activity);
		if (pi != null && stickyPageImpressions.contains(pi)) return;
		
		// getPageTypeForActivity throws for activities with no mapping, so every activity passed
		// here needs an entry in PageType.
		PageImpression pageImpression = new PageImpressionBuilder()
				.setPageType(PageType.getPageTypeForActivity(activity))
				.setAdditional2(deviceMetadata.getPITrackingMetadata())
				.build();

		activityPageImpressionMap.put(activity, pageImpression);
	}

	public void updatePageImpression(Activity activity, @Nullable String pageType, @Nullable String context, @Nullable String term) {
		// Activities with no started impression are ignored without error.
		if (!hasPageImpression(activity)) return;
		Preconditions.checkNotNull(activity);
		PageImpression pageImpression = activityPageImpressionMap.get(activity);
		if (pageImpression != null) {
			if (pageType != null) pageImpression.setPageType(pageType);
			if (context != null) pageImpression.setContext(context);
			if (term != null) pageImpression.setTerm(term);
		}
	}

	public void replacePageImpression(Activity activity, @Nullable String pageType, @Nullable String context, @Nullable String term) {
		Preconditions.checkNotNull(activity);
		PageImpression pageImpression = finishPageImpression(activity);
		startPageImpression(activity);
		// For example, replacing an EXTERNAL impression with pageType null keeps EXTERNAL instead
		// of the activity's mapped type. If the old impression was sticky, finish returns it
		// unchanged and start leaves it in place, so the update lands on that same impression.
		if (pageType == null && pageImpression != null && pageImpression.getPageType().equals(PageType.EXTERNAL)) {
			pageType = PageType.EXTERNAL;
		}
		updatePageImpression(activity, pageType, context, term);
	}

	public void stickPageImpression(Activity activity) {
		if (!hasPageImpression(activity)) return;
		Preconditions.checkNotNull(activity);
		PageImpression pi = activityPageImpressionMap.get(activity);
		if (pi == null) throw new RuntimeException("Can't stick a page impression before starting it!");
		stickyPageImpressions.add(pi);
	}

	public void unstickPageImpression(Activity activity) {
		Preconditions.checkNotNull(activity);
		PageImpression pi = activityPageImpressionMap.get(activity);
		if (pi == null) return;
		stickyPageImpressions.remove(pi);
	}
	
	public PageImpression finishPageImpression(Activity activity) {
		Preconditions.checkNotNull(activity);

		PageImpression pageImpression = activityPageImpressionMap.remove(activity);

		// A sticky impression is put back under its activity and returned without being stopped or
		// tracked.
		if (pageImpression != null && stickyPageImpressions.contains(pageImpression)) {
			activityPageImpressionMap.put(activity, pageImpression);
			return pageImpression;
		}

		// VOID impressions are dropped without being stopped or tracked, but they are still
		// returned to the caller.
		if (pageImpression != null && !pageImpression.getPageType().equals(PageType.VOID)) {
			pageImpression.stopImpression();

			if (pageImpression.isValid()) {
				cimTrackerEventClient.trackUserEvent(pageImpression);
			}
		}

		return pageImpression;
	}
}
