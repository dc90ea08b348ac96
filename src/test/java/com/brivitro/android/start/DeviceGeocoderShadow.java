/*
 * Replaces the platform Geocoder under Robolectric so a reverse lookup always yields one fixed
 * address, placed at whatever coordinates were asked for. Tests that set a device location then
 * see a named city instead of an empty result.
 */
package com.brivitro.android.start;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding backend (the host's own Geocoder answers nothing): a location is named
 * by the city the test places the device in.
 */
@Implements(Geocoder.class)
public class DeviceGeocoderShadow {
    /**
     * Reports a backend as present, so code that checks for one before geocoding goes on to call
     * getFromLocation.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(new Locale("bg", "BG"));
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setLocality("Sofia");
        address.setCountryCode("BG");
        address.setAddressLine(0, "Sofia, Bulgaria");
        return Collections.singletonList(address);
    }
}
