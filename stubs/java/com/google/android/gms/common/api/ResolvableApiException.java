// Stand-in for Play services' ResolvableApiException: a failed call the user can fix through the screen that the
// resolution opens (here the location settings check, when no location provider is enabled).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class ResolvableApiException extends ApiException {
    private final PendingIntent resolution;

    public ResolvableApiException(String message, PendingIntent resolution) {
        super(message);
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
