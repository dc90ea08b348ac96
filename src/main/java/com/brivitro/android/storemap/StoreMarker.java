/*
 * Ties a store to its map marker and icon; equality and hash code depend only on the store, so two
 * instances for the same store count as one in hash-based collections.
 */
package com.brivitro.android.storemap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.brivitro.android.entity.Store;

public class StoreMarker {
    public final Store store;
    public final Marker marker;

    public final BitmapDescriptor icon;
    public boolean selected = false;

    public StoreMarker(Store store, Marker marker, BitmapDescriptor icon) {
        this.store = store;
        this.marker = marker;
        this.icon = icon;
    }

    /**
     * With a null marker this does nothing.
     */
    public void remove() {
        if (marker != null) marker.remove();
    }


    @Override
    public boolean equals(Object other) {
        return other instanceof  StoreMarker && store.equals(((StoreMarker) other).store);
    }

    @Override
    public int hashCode() {
        return store.hashCode();
    }
}
