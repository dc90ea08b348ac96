package com.brivitro.android.brochure;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Get the distance for a image geometry outside of the
 * viewport.
 */
final class EdgeDistance {

    /**
     * The matrix is shared, not copied, so every call reads its current transform.
     */
    private final Matrix mMatrix;
    private final Rect mViewportRect;
    private final RectF mDrawableRect;
    private final RectF mDrawableRectMapped;

    public EdgeDistance(Rect viewportRect, Rect drawableRect, Matrix matrix) {
        mMatrix = matrix;
        mViewportRect = viewportRect;
        mDrawableRect = new RectF(drawableRect);
        mDrawableRectMapped = new RectF();
    }

    /**
     * Limit the direction by the edge distance in given direction.
     *
     * @param dx direction
     * @return limited direction
     */
    public float limitX(float dx) {
        // Negative dx is allowed only while the left edge sticks out past the viewport; e.g. with
        // left at -30 and dx -50, the result is -30.
        if (dx < 0) {
            mMatrix.mapRect(mDrawableRectMapped, mDrawableRect);
            float distance = mDrawableRectMapped.left - mViewportRect.left;
            if (distance < 0) {
                return Math.max(distance, dx);
            }

        } else if (0 < dx) {
            mMatrix.mapRect(mDrawableRectMapped, mDrawableRect);
            float distance = mDrawableRectMapped.right - mViewportRect.right;
            if (0 < distance) {
                return Math.min(distance, dx);
            }
        }
        return 0;
    }

    /**
     * Limit the direction by the edge distance in given direction.
     *
     * @param dy direction
     * @return limited direction
     */
    public float limitY(float dy) {
        // Same clamping as limitX on the vertical axis; returns 0 when no overhang exists in that
        // direction.
        if (dy < 0) {
            mMatrix.mapRect(mDrawableRectMapped, mDrawableRect);
            float distance = mDrawableRectMapped.top - mViewportRect.top;
            if (distance < 0) {
                return Math.max(distance, dy);
            }

        } else if (0 < dy) {
            mMatrix.mapRect(mDrawableRectMapped, mDrawableRect);
            float distance = mDrawableRectMapped.bottom - mViewportRect.bottom;
            if (0 < distance) {
                return Math.min(distance, dy);
            }
        }
        return 0;
    }

    /**
     * Horizontal offset that centers the image if it is narrower than the viewport,
     * or closes a gap at the left or right edge otherwise.
     *
     * @return horizontal offset
     */
    public float compensateX() {
        mMatrix.mapRect(mDrawableRectMapped, mDrawableRect);
        float combinedWidth = mDrawableRectMapped.right - mDrawableRectMapped.left;
        // Compares against the right coordinate alone, which equals the width only when the
        // viewport starts at 0.
        if (combinedWidth < mViewportRect.right) {
            // Centres a narrow image, rounding half up: viewport right 1000, width 601, left 50
            // gives (int)(200+0.5)-50 = 150.
            return (int) ((mViewportRect.right - combinedWidth) * 0.5f + 0.5f) - mDrawableRectMapped.left;
        } else if (mViewportRect.right < combinedWidth) {
            if (0 < mDrawableRectMapped.left - mViewportRect.left) {
                return mViewportRect.left - mDrawableRectMapped.left;
            } else if (0 < mViewportRect.right - mDrawableRectMapped.right) {
                return mViewportRect.right - mDrawableRectMapped.right;
            }
        }
        return 0;
    }

    /**
     * Vertical offset that centers the image if it is shorter than the viewport,
     * or closes a gap at the top or bottom edge otherwise.
     *
     * @return vertical offset
     */
    public float compensateY() {
        mMatrix.mapRect(mDrawableRectMapped, mDrawableRect);
        float combinedHeight = mDrawableRectMapped.bottom - mDrawableRectMapped.top;
        if (combinedHeight < mViewportRect.bottom) {
            // Vertical version of the centring in compensateX, using the bottom coordinate as the
            // height.
            return (int) ((mViewportRect.bottom - combinedHeight) * 0.5f + 0.5f) - mDrawableRectMapped.top;
        } else if (mViewportRect.bottom < combinedHeight) {
            if (0 < mDrawableRectMapped.top - mViewportRect.top) {
                return mViewportRect.top - mDrawableRectMapped.top;
            } else if (0 < mViewportRect.bottom - mDrawableRectMapped.bottom) {
                return mViewportRect.bottom - mDrawableRectMapped.bottom;
            }
        }
        return 0;
    }
}
