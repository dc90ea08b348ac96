// Stand-in for Play services maps' MapView: a plain FrameLayout (usable from layouts) holding one in-memory
// GoogleMap, handed to getMapAsync callbacks on the main thread; touches on the view go to the map. The camera starts
// at the layout's zoom (cameraZoom, an attribute the app declares). The activity lifecycle calls its hosts forward
// have nothing to do here.
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray options = context.obtainStyledAttributes(attrs,
                new int[] {getResources().getIdentifier("cameraZoom", "attr", context.getPackageName())});
        if (options.hasValue(0)) {
            map.startAtZoom(options.getFloat(0, 0));
        }
        options.recycle();
    }

    /**
     * Callable from any thread here, while Play services requires getMapAsync on the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
