/*
 * Shows a single padded TextView built in code and rebuilds its text on every resume from Geo,
 * Helper and a fresh GeoStatus, so returning to the screen shows current values.
 */
package com.mirinix.geocampaignframework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mirinix.geocampaignframework.internal.Helper;

import java.util.Date;

/**
 * Debug screen of the framework: version, opt-in, location permission, stored conditions and the
 * time of the last definitions download.
 */
public class GeoDebugActivity extends Activity {

    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        // 16 dp converted to pixels, for example 32 px at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        statusView.setPadding(padding, padding, padding, padding);
        setContentView(statusView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Throws IllegalStateException if the framework has not been prepared in this process.
        Geo geo = Geo.instance();
        // Reads the condition database on the main thread.
        GeoStatus status = geo.getGeoStatus();
        statusView.setText("GCF version: " + Geo.version()
                + "\nOpted in: " + geo.hasOptedIn()
                + "\nLocation permission: " + Helper.hasLocationPermission(this)
                + "\nGeo conditions: " + status.conditionsCount
                + "\nLast definitions download: "
                + (status.lastGeoFetchTimestamp != 0 ? new Date(status.lastGeoFetchTimestamp).toString() : "never"));
    }
}
