/*
 * Handles a location picked on the manual location screen. onLocationSelected marks the location's
 * source and asks LocationManager to store it only if it lies in a valid country. On success it
 * records a tracking property and an event with the coordinates, then tells the view. Otherwise it
 * tells the view the country is invalid. No state is saved or restored, and a view must be
 * attached before a selection arrives.
 */
package com.brivitro.android.activity.onboarding;

import android.os.Bundle;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.tracking.Tracker;

import java.util.Locale;

public class ManualLocationViewPresenter extends Presenter<ManualLocationViewPresenter.View>{

    public interface View {
        void onOutsideValidCountry();
        void onLocationAvailable();
    }

    private final LocationManager manager;
    private final CimTrackerEventClient cimTrackerEventClient;
    private final Tracker tracker;

    public ManualLocationViewPresenter(LocationManager manager, CimTrackerEventClient cimTrackerEventClient, Tracker tracker) {
        this.manager = manager;
        this.cimTrackerEventClient = cimTrackerEventClient;
        this.tracker = tracker;
    }

    @Override
    public Bundle assembleState() {
        // Nothing is persisted across recreation; the bundle is always empty.
        return new Bundle();
    }

    @Override
    public void parseState(Bundle savedState) {

    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
    }

    /**
     * Throws on a null location; getView() below assumes attachView was called first.
     */
    public void onLocationSelected(UserLocation location){
        Preconditions.checkNotNull(location);

        // source 1: location entered manually by the user
        location.setSource(1);
        if(manager.addLocationIfInValidCountry(location)){
            tracker.setAppEventProperty("hasManualLocation", true);
            // For latitude 52.5 and longitude 13.4 this sends "lat:52.500000,lon:13.400000";
            // Locale.ENGLISH keeps the dot as the decimal separator on every device locale.
            cimTrackerEventClient.trackUserEvent("SETLOCATION", "SET",null,null, String.format(Locale.ENGLISH, "lat:%.6f,lon:%.6f",location.getLatitude(),location.getLongitude()));
            getView().onLocationAvailable();
        } else {
            getView().onOutsideValidCountry();
        }
    }

}
