// Stand-in for Play services maps' Projection: converts between screen pixels of the map view and coordinates
// with the Web Mercator projection of the current camera (256 dp wide world at zoom 0, the camera target at the
// centre of the view less its padding).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double centerX;
    private final double centerY;
    private final double scale;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    Projection(LatLng target, float zoom, float density, int left, int top, int right, int bottom) {
        this.centerX = x(target.longitude);
        this.centerY = y(target.latitude);
        this.scale = 256 * density * Math.pow(2, zoom);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round((left + right) / 2.0 + (x(location.longitude) - centerX) * scale),
                (int) Math.round((top + bottom) / 2.0 + (y(location.latitude) - centerY) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centerX + (point.x - (left + right) / 2.0) / scale;
        double y = centerY + (point.y - (top + bottom) / 2.0) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(new Point(left, bottom)), fromScreenLocation(new Point(right, bottom)),
                fromScreenLocation(new Point(left, top)), fromScreenLocation(new Point(right, top)));
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
