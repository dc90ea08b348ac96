// Replacement for me.relex.photodraweeview.PhotoDraweeView (not served): a Fresco
// SimpleDraweeView whose picture can be zoomed with a pinch or a double tap and moved while zoomed.
// Written from its caller (offer_collection/DetailImageView).
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix zoom = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Unlike the library, which steps a double tap through a medium scale up to the
            // maximum and back with an animation, this one jumps at once between 1x and 3x.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap zooms in on the tapped point, or back out when already zoomed.
                zoomTo(getScale() > MIN_SCALE ? MIN_SCALE : MAX_SCALE, e.getX(), e.getY());
                return true;
            }

            // A drag stops when the finger lifts. The library also flings the zoomed picture
            // onward after a fast swipe.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= MIN_SCALE) return false;
                zoom.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                return true;
            }
        });
    }

    /** Loads the picture at uri and shows it unzoomed. */
    public void setPhotoUri(Uri uri) {
        zoom.reset();
        setImageURI(uri);
        invalidate();
    }

    float getScale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale)) / getScale();
        zoom.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    /** Keeps the zoomed picture covering the view, so no edge is pulled inside it. */
    private void keepInBounds() {
        zoom.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float x = Math.min(0, Math.max(getWidth() * (1 - scale), values[Matrix.MTRANS_X]));
        float y = Math.min(0, Math.max(getHeight() * (1 - scale), values[Matrix.MTRANS_Y]));
        zoom.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, drags move the picture instead of the parent (a pager, a scroll view).
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
