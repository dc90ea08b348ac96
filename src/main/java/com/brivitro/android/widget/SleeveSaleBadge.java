/*
 * Draws a band across one corner of the view, with a text label running along the band's middle
 * line. The constructor reads text, colors, corner and band thickness from styled attributes.
 * onSizeChanged rebuilds the band outline and the text path for the new size, and onDraw fills the
 * outline and draws the text along the path. setText only swaps the string and invalidates, since
 * neither path depends on it.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brivitro.android.R;

/**
 * Displays a custom view that depicts a sale price display.
 */
public class SleeveSaleBadge extends View implements SaleBadge {
    /**
     * These values choose which corner the band cuts off; any other value leaves both paths empty,
     * so nothing shows.
     */
    public static final int CORNER_TOP_LEFT = 0;
    public static final int CORNER_TOP_RIGHT = 1;
    public static final int CORNER_BOTTOM_LEFT = 2;
    public static final int CORNER_BOTTOM_RIGHT = 3;
    private static final int DEFAULT_THICKNESS_DP = 20;
    private static final int DEFAULT_BACKGROUND_COLOR = R.color.background_sale_badge;
    private static final int DEFAULT_TEXT_COLOR = R.color.white;
    private static final int DEFAULT_CORNER = CORNER_TOP_LEFT;

    private final Paint backgroundPaint = new Paint();
    private final TextPaint textPaint = new TextPaint();
    private final int corner;
    private final float rotatedThickness;
    private String text;
    private Path backgroundPath;
    private Path textPath;


    public SleeveSaleBadge(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SaleBadge);
        // Attributes are read by position in the SaleBadge styleable array. Missing colors fall
        // back to the resource defaults above, and missing text stays null, which onDraw skips.
        text = a.getString(2);
        int textColor = a.getColor(3,
                ContextCompat.getColor(context, DEFAULT_TEXT_COLOR));
        int backgroundColor = a.getColor(0,
                ContextCompat.getColor(context, DEFAULT_BACKGROUND_COLOR));
        corner = a.getInt(1, DEFAULT_CORNER);
        // Used when no thickness attribute is set; for example, 20 dp at density 2.0 gives 40 px.
        int defaultThickness = getPixelForDIP(DEFAULT_THICKNESS_DP);
        int thickness = a.getDimensionPixelSize(4,
                defaultThickness);
        rotatedThickness = (float) Math.sqrt(thickness * thickness);

        a.recycle();

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_nano));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }


    @Override
    public void setText(String text) {
        this.text = text;
        invalidate();
    }


    @Override
    public CharSequence getText() {
        return text;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        recomputeBackgroundPath(w, h);
        recomputeTextPath(w, h);
    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(backgroundPath, backgroundPaint);

        if (text != null) {
            float xOffset = 0;
            // ascent is negative and descent positive, so this moves the baseline down by half the
            // glyph height. With ascent -12 and descent 4, yOffset is 4, which centers the letters
            // on the path line.
            float yOffset = -((textPaint.ascent() + textPaint.descent()) / 2);
            canvas.drawTextOnPath(text, textPath, xOffset, yOffset, textPaint);
        }
    }


    /**
     * The int cast truncates: 20 dp at density 2.625 is 52.5 and becomes 52.
     */
    private int getPixelForDIP(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }


    /**
     * Builds a closed four-point outline between the diagonal that does not touch the chosen
     * corner and a second line cut rotatedThickness pixels closer to that corner along both edges.
     * For CORNER_TOP_LEFT in a 100 x 100 view with thickness 40, the points are (100,0), (0,100),
     * (0,60), (60,0).
     */
    private void recomputeBackgroundPath(int width, int height) {
        backgroundPath = new Path();

        if (corner == CORNER_TOP_LEFT) {
            backgroundPath.moveTo(width, 0);
            backgroundPath.lineTo(0, height);
            backgroundPath.lineTo(0, height - rotatedThickness);
            backgroundPath.lineTo(width - rotatedThickness, 0);
        } else if (corner == CORNER_BOTTOM_RIGHT) {
            backgroundPath.moveTo(width, 0);
            backgroundPath.lineTo(0, height);
            backgroundPath.lineTo(rotatedThickness, height);
            backgroundPath.lineTo(width, rotatedThickness);
        } else if (corner == CORNER_TOP_RIGHT) {
            backgroundPath.moveTo(0, 0);
            backgroundPath.lineTo(width, height);
            backgroundPath.lineTo(width, height - rotatedThickness);
            backgroundPath.lineTo(rotatedThickness, 0);
        } else if (corner == CORNER_BOTTOM_LEFT) {
            backgroundPath.moveTo(0, 0);
            backgroundPath.lineTo(width, height);
            backgroundPath.lineTo(width - rotatedThickness, height);
            backgroundPath.lineTo(0, rotatedThickness);
        }

        backgroundPath.close();
    }


    /**
     * The line runs half the thickness in from the diagonal, so it follows the band's middle, and
     * its direction sets the reading direction: top-left and bottom-right text rises to the right,
     * while the other two fall to the right. In the 100 x 100, thickness 40 case, top-left runs
     * from (0,80) to (80,0).
     */
    private void recomputeTextPath(int width, int height) {
        textPath = new Path();
        float halfThickness = rotatedThickness / 2;

        if (corner == CORNER_TOP_LEFT) {
            textPath.moveTo(0, height - halfThickness);
            textPath.lineTo(width - halfThickness, 0);
        } else if (corner == CORNER_BOTTOM_RIGHT) {
            textPath.moveTo(halfThickness, height);
            textPath.lineTo(width, halfThickness);
        } else if (corner == CORNER_TOP_RIGHT) {
            textPath.moveTo(halfThickness, 0);
            textPath.lineTo(width, height - halfThickness);
        } else if (corner == CORNER_BOTTOM_LEFT) {
            textPath.moveTo(0, halfThickness);
            textPath.lineTo(width - halfThickness, height);
        }
    }
}
