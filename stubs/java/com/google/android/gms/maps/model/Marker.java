// Stand-in for Play services maps' Marker: a marker kept in its map's marker list (made by GoogleMap.addMarker),
// with position, image, z-index and the app's tag; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> map;
    private final LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private Object tag;

    public Marker(Collection<Marker> map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
