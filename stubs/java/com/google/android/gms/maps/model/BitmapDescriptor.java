// Stand-in for Play services maps' BitmapDescriptor: a marker image as given (a bitmap, a drawable resource or a
// default pin hue); nothing is drawn on this host.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
