/*
 * Contract for items that report a tracking object and a list of tracking strings.
 */
package com.brivitro.android.entity;

import java.util.List;

public interface Trackable {
    Tracking.TrackingObject getTrackingObject();

    List<String> getTrackingBugs();

}
