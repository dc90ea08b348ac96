/*
 * Draws a dimmed full-screen overlay with a transparent circular hole at a given point. Next to
 * the hole it places an arrow and a content block holding a header, a text and a button.
 * setPosition takes window coordinates and turns them into view-local ones through
 * getLocationInWindow: this happens at once when the view already has a parent, or later in
 * onAttachedToWindow. reposition runs on every size change and every position change. It places
 * the arrow relative to the hole, puts the content below the arrow or beside it, and then pushes
 * the content back inside the screen's left and right edges.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

public class OnboardingOverlay extends FrameLayout {
    @BindView(R.id.overlay_content) View content;
    @BindView(R.id.overlay_arrow) ImageView arrow;
    @BindView(R.id.overlay_header) TextView header;
    @BindView(R.id.overlay_text) TextView text;
    @BindView(R.id.overlay_button) Button button;
    @BindColor(R.color.background_overlay) int backgroundColor;

    /**
     * Its CLEAR transfer mode erases pixels instead of painting them, which is what turns the
     * drawn circle into a hole in the background colour.
     */
    private final Paint holePaint = new Paint();
    private final float holeRadius;

    /**
     * A value of -1 means no hole has been set yet, and onAttachedToWindow checks for non-negative
     * values before it converts them.
     */
    private float holeX = -1;
    private float holeY = -1;

    private final float arrowOffsetHorizontal;
    private final float arrowOffsetVertical;
    private final float contentMargin;

    @DrawableRes private static final int LEFT_ARROW = R.drawable.overlay_arrow_white_up_left_48_112dp;
    @DrawableRes private static final int RIGHT_ARROW = R.drawable.overlay_arrow_white_up_right_48_112dp;

    private static final int HOLE_RADIUS_DP = 50;
    private static final int ARROW_OFFSET_HORIZONTAL_DP = 60;
    private static final int ARROW_OFFSET_VERTICAL_DP = 25;
    private static final int CONTENT_MARGIN_DP = 8;

    /**
     * Keeps the window-to-view shift from being applied twice, once by setPosition and again on
     * attach.
     */
    private boolean holeCorrectedForWindowPosition = false;

    public OnboardingOverlay(Context context) {
        super(context);

        FrameLayout.inflate(context, R.layout.onboarding_overlay_view, this);
        // Binding must come before setBackgroundColor, because backgroundColor gets its value from
        // the binding and is 0 until then.
        ButterKnife.bind(this);

        setBackgroundColor(backgroundColor);
        setClickable(true);

        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        holePaint.setColor(Color.TRANSPARENT);
        holePaint.setAntiAlias(true);
        // A hardware layer gives the view its own offscreen buffer, so CLEAR only erases this
        // view's background and leaves the window underneath alone.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Turns dp into pixels with the screen density; at density 2.0 the 50 dp radius becomes
        // 100 px.
        holeRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                HOLE_RADIUS_DP,
                getResources().getDisplayMetrics()
        );
        arrowOffsetHorizontal = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ARROW_OFFSET_HORIZONTAL_DP,
                getResources().getDisplayMetrics()
        );
        arrowOffsetVertical = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ARROW_OFFSET_VERTICAL_DP,
                getResources().getDisplayMetrics()
        );
        contentMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CONTENT_MARGIN_DP,
                getResources().getDisplayMetrics()
        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A hole set before attaching is still in window coordinates;
        // shift it by this view's location in the window.
        if (holeX >= 0 && holeY >= 0 && holeCorrectedForWindowPosition == false) {
            correctHoleForWindowPosition();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout needs measured sizes, so it is repeated whenever the size changes.
        reposition();
    }

    // Set in window coordinates.
    public void setPosition(float x, float y) {
        if (holeX != x || holeY != y) {
            holeX = x;
            holeY = y;

            // Without a parent the window location is not known yet, so the conversion waits until
            // onAttachedToWindow.
            if (getParent() != null) {
                correctHoleForWindowPosition();
            }

            reposition();
        }
    }

    public void setHeader(int resId) {
        header.setText(resId);
    }

    public void setText(int resId) {
        text.setText(resId);
    }

    public void setButtonText(int resId) {
        button.setText(resId);
    }

    public void setOnButtonClickListener(@NonNull OnButtonClickListener onClick) {
        button.setOnClickListener(Debounce.debounce(v -> onClick.onClick()));
    }

    @Override
    public void onDraw(Canvas c) {
        // Only the hole is drawn here, because the background colour is painted before onDraw is
        // called.
        c.drawCircle(holeX, holeY, holeRadius, holePaint);
    }

    private void correctHoleForWindowPosition() {
        int[] locations = new int[2];
        getLocationInWindow(locations);
        holeX -= locations[0];
        holeY -= locations[1];
        holeCorrectedForWindowPosition = true;
    }

    private void reposition() {
        // Before measurement the widths are 0, so placement is skipped until onSizeChanged calls
        // this again.
        if (getMeasuredWidth() <= 0 || content.getMeasuredWidth() <= 0) {
            return;
        }

        // The arrow points toward the hole from the side with more room; for example, with a width
        // of 1080 and holeX 300, 300 < 540, so the left arrow is used and drawn to the right of
        // the hole.
        final boolean leftArrow = holeX < getMeasuredWidth() / 2f;
        arrow.setImageResource(leftArrow ? LEFT_ARROW : RIGHT_ARROW);
        final int arrowWidth = arrow.getDrawable().getIntrinsicWidth();

        final int arrowHeight = arrow.getMeasuredHeight();

        // At density 2.0 the offset is 120 px: holeX 300 gives an arrow x of 420, while on the
        // right side holeX 800 with a 96 px arrow gives 800 - 120 - 96 = 584.
        arrow.setX(leftArrow ? holeX + arrowOffsetHorizontal : holeX - arrowOffsetHorizontal - arrowWidth);
        arrow.setY(holeY + arrowOffsetVertical);

        // Centres the content horizontally under the middle of the arrow; the halves come from
        // integer division.
        content.setX(arrow.getX() + arrowWidth / 2 - content.getMeasuredWidth() / 2);
        content.setY(arrow.getY() + arrowHeight + contentMargin);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The check uses the full screen height from the display metrics, not this view's height.
        boolean fitsScreenHeightWise = content.getY() + content.getMeasuredHeight() <= displayMetrics.heightPixels;

        // When the content would run past the bottom, it moves to the side of the arrow away from
        // the hole and is centred vertically on the arrow.
        if (!fitsScreenHeightWise) {
            if (leftArrow) {
                content.setX(arrow.getX() + arrowWidth + contentMargin);
            } else {
                content.setX(arrow.getX() - contentMargin - content.getMeasuredWidth());
            }

            content.setY(arrow.getY() + arrowHeight / 2 - content.getMeasuredHeight() / 2);
        }

        // When the content sticks out past the left edge, it is pinned to the margin if it sits
        // below the arrow, and placed right of the arrow if it sits beside it.
        if (content.getX() < 0) {
            if (fitsScreenHeightWise) {
                content.setX(contentMargin);
            } else {
                content.setX(arrow.getX() + arrowWidth + contentMargin);
            }

        }
        // This check runs after the left one, so content too wide for the screen ends up
        // right-aligned, even at a negative x.
        if (content.getX() + content.getMeasuredWidth() > displayMetrics.widthPixels) {
            if (fitsScreenHeightWise) {
                content.setX(displayMetrics.widthPixels - contentMargin - content.getMeasuredWidth());
            } else {
                content.setX(arrow.getX() - contentMargin - content.getMeasuredWidth());
            }
        }
    }

    public interface OnButtonClickListener {
        void onClick();
    }
}
