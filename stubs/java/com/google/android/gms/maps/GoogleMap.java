// Stand-in for Play services maps' GoogleMap: the camera, padding and markers are kept in memory and nothing is
// drawn. Camera moves report their start at once and the idle camera afterwards on the main thread; a tap on the
// map view goes to the marker under it (or, unhandled, centres the camera on it) or else to the map click listener;
// a drag pans the camera as a gesture when gestures are enabled.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final int MARKER_TOUCH_RADIUS_DP = 24;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Runnable reportIdle = this::notifyIdle;
    private CameraPosition camera = new CameraPosition.Builder().build();
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private float downX, downY;
    private boolean dragging;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        // Reports REASON_API_ANIMATION, which the real map keeps for moves it makes itself, such
        // as centring on a tapped marker; an app's animateCamera there reports
        // REASON_DEVELOPER_ANIMATION. Here the camera also jumps at once, with no animation.
        move(update, OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    public Projection getProjection() {
        return new Projection(camera.target, camera.zoom, view.getResources().getDisplayMetrics().density,
                paddingLeft, paddingTop, view.getWidth() - paddingRight, view.getHeight() - paddingBottom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * Ignored here, so no location dot is drawn; the real map shows one and throws
     * SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    /** The starting camera's zoom, before anyone listens to the camera. */
    void startAtZoom(float zoom) {
        camera = new CameraPosition.Builder().target(camera.target).zoom(zoom).build();
    }

    private void move(CameraUpdate update, int reason) {
        if (onCameraMoveStartedListener != null) onCameraMoveStartedListener.onCameraMoveStarted(reason);
        camera = new CameraPosition.Builder().target(update.target).zoom(update.zoom != null ? update.zoom : camera.zoom).build();
        mainThread.removeCallbacks(reportIdle);
        mainThread.post(reportIdle);
    }

    private void notifyIdle() {
        if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
    }

    /** Touches on the map view: a tap clicks, a drag pans the camera. */
    boolean onTouch(MotionEvent event) {
        // Only one-finger panning and taps are handled here; the pinch zoom, rotation and tilt
        // gestures of the real map do nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (!uiSettings.gesturesEnabled
                        || !dragging && Math.hypot(dx, dy) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    return true;
                }
                if (!dragging && onCameraMoveStartedListener != null) {
                    onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                }
                dragging = true;
                Projection projection = getProjection();
                Point centre = projection.toScreenLocation(camera.target);
                LatLng target = projection.fromScreenLocation(new Point(Math.round(centre.x - dx), Math.round(centre.y - dy)));
                camera = new CameraPosition.Builder().target(target).zoom(camera.zoom).build();
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    mainThread.post(reportIdle);
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        Projection projection = getProjection();
        // A marker is hit within a fixed 24 dp circle around its position, not by its icon's
        // bounds as on the real map.
        float radius = MARKER_TOUCH_RADIUS_DP * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= radius && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(hit)) {
                // Only centres the camera here; the real map's default also opens the marker's
                // info window.
                animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
            }
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }
}
