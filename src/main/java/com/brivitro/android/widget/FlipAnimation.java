package com.brivitro.android.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Rotates two views around the Y axis in one run, switching which is in front at the halfway
 * point; the same instance is started on both views.
 */
public class FlipAnimation extends Animation {
    private boolean forward = true;
    private View fromView;
    private View toView;
    private float centerX;
    private float centerY;
    private Camera camera;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(1500);
        setFillAfter(false);
        setInterpolator(new LinearInterpolator());
    }

    /**
     * Reversing swaps the views only once; later calls just keep the direction backwards.
     */
    public void reverse() {
        if (forward) {
            // swap views
            View v = toView;
            toView = fromView;
            fromView = v;
        }
        forward = false;
    }

    public void startAnimation() {
        fromView.startAnimation(this);
        toView.startAnimation(this);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Rotation pivots on the view centre; integer division drops half a pixel on odd sizes.
        centerX = (width / 2);
        centerY = (height / 2);
        camera = new android.graphics.Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Angle around the Y-axis of the rotation at the given time. It is calculated both in radians and in the equivalent degrees.
        final double radians = Math.PI * interpolatedTime;
        float degrees = (float) (180.0 * radians / Math.PI);

        // Once we reach the midpoint in the animation, we need to hide the source view and show the destination view.
        // We also need to change the angle by 180 degrees, so that the destination does not come in flipped around.
        if (interpolatedTime <= 0.05f) {
            fromView.setScaleX(1 - interpolatedTime);
            fromView.setScaleY(1 - interpolatedTime);
            toView.setScaleX(1 - interpolatedTime);
            toView.setScaleY(1 - interpolatedTime);
        }

        if (interpolatedTime >= .5f) {
            degrees -= 180.f;
            // Bringing the destination forward and redrawing the parent makes it the visible face
            // for the second half.
            toView.bringToFront();
            toView.getParent().requestLayout();
            ((View) toView.getParent()).invalidate();
        }

        if (interpolatedTime >= 0.95f) {
            fromView.setScaleX(interpolatedTime);
            fromView.setScaleY(interpolatedTime);
            toView.setScaleX(interpolatedTime);
            toView.setScaleY(interpolatedTime);
        }

        if (forward) {
            degrees = -degrees; //determines direction of rotation when flip begins
        }

        final Matrix matrix = transformation.getMatrix();
        camera.save();
        // Pushing the camera back in proportion to the angle keeps the rotating view from growing
        // too large near ninety degrees; at 90 degrees that is 720 units.
        camera.translate(0.0f, 0.0f, Math.abs(degrees) * 8.0f);
        camera.getMatrix(matrix);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Rotation is done around the origin, so the matrix is shifted to put the view centre
        // there and back.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

}
