// Stand-in for Play services maps' VisibleRegion: the corners of the map area on screen ("near" is the bottom edge).
package com.google.android.gms.maps.model;

/**
 * Holds no latLngBounds field, unlike the Play services class.
 */
public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
    }
}
