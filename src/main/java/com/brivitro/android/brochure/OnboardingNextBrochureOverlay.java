/*
 * Full-screen onboarding overlay that dims the screen, cuts a transparent circle at a given point,
 * and places an arrow above and to the left of it. It also shows a header, text and a debounced
 * button. The circle is drawn with a CLEAR paint on a hardware layer, so it erases the dim
 * background instead of painting over it. Positions from setPosition are shifted by the view's
 * location in the window once it has a parent, either at once or on attach. reposition moves the
 * arrow whenever the hole or the view's size changes.
 */
package com.brivitro.android.brochure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

public class OnboardingNextBrochureOverlay extends FrameLayout {
	private final Paint holePaint = new Paint();

	/**
	 * -1 means no position has been set, and onAttachedToWindow skips the shift while either
	 * coordinate is negative.
	 */
	private float holeX = -1;
	private float holeY = -1;
	private final float holeRadius;
	private final float arrowOffsetHorizontal;
	private final float arrowOffsetVertical;

	@BindColor(R.color.background_overlay) int backgroundColor;
	@BindView(R.id.overlay_content) View content;
	@BindView(R.id.overlay_arrow) ImageView arrow;
	@BindView(R.id.overlay_header) TextView header;
	@BindView(R.id.overlay_text) TextView text;
	@BindView(R.id.overlay_button) Button button;

	/**
	 * This stops onAttachedToWindow from shifting a position that setPosition has already shifted.
	 */
	private boolean holeCorrectedForWindowPosition = false;

	public OnboardingNextBrochureOverlay(Context context) {
		super(context);
		inflate(context, R.layout.onboarding_overlay_next_brochure_view, this);
		ButterKnife.bind(this);

		header.setText(getResources().getString(R.string.newest) + "!");
		button.setText(getResources().getString(R.string.all_right) + "!");

		// background & hole
		setBackgroundColor(backgroundColor);
		// A clickable view consumes touches, so taps on the overlay do not reach the views beneath
		// it.
		setClickable(true);
		holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		holePaint.setColor(Color.TRANSPARENT);
		holePaint.setAntiAlias(true);
		// With an offscreen layer, the CLEAR circle removes only this view's own pixels, so
		// whatever lies beneath shows through the hole.
		setLayerType(LAYER_TYPE_HARDWARE, null);

		// These sizes are given in dp and converted to pixels, so 38 dp at density 2.0 gives a 76
		// px radius.
		holeRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
		arrowOffsetHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		arrowOffsetVertical = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// A position set while the view had no parent has not yet been shifted, so the shift is
		// applied here, once it can be measured.
		if (holeX >= 0 && holeY >= 0 && !holeCorrectedForWindowPosition)
			correctHoleForWindowPosition();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		reposition();
	}

	public void setPosition(float x, float y) {
		// Unchanged coordinates skip the work. New values replace already shifted ones, which is
		// why the shift runs again when a parent exists.
		if (holeX != x || holeY != y) {
			holeX = x;
			holeY = y;

			if (getParent() != null)
				correctHoleForWindowPosition();

			reposition();
		}
	}

	public void setOnButtonClickListener(final OnButtonClickListener listener) {
		button.setOnClickListener(Debounce.debounce(view -> listener.onClick()));
	}

	@Override
	public void onDraw(Canvas canvas){
		canvas.drawCircle(holeX, holeY, holeRadius, holePaint);
	}

	// Shifts the hole by this view's position in the window.
	private void correctHoleForWindowPosition() {
		// For example, holeX 300 and holeY 500, with this view at window position 0, 80, become
		// 300, 420.
		int[] windowPosition = new int[2];
		this.getLocationInWindow(windowPosition);
		holeX -= windowPosition[0];
		holeY -= windowPosition[1];
		holeCorrectedForWindowPosition = true;
	}

	private void reposition() {
		// This waits until both this view and its content have been measured, and onSizeChanged
		// calls it again after layout.
		if (this.getMeasuredWidth() > 0 && content.getMeasuredWidth() > 0) {
			int drawableWidth = arrow.getDrawable().getIntrinsicWidth();
			int height = arrow.getMeasuredHeight();

			// The arrow uses the drawable's intrinsic width but the view's measured height. For
			// example, with the hole at 300, 420, a width of 100, a horizontal offset of 120 px, a
			// height of 80 and a vertical offset of 50 px, the arrow lands at x 80 and y 290.
			arrow.setX(holeX - (drawableWidth + arrowOffsetHorizontal));
			arrow.setY(holeY - (height + arrowOffsetVertical));
		}
	}

	public interface OnButtonClickListener {
		void onClick();
	}
}
