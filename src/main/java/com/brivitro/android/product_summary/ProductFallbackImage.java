/*
 * A placeholder Drawable that fills its canvas with the stub_grey colour and draws the
 * shopping-cart icon in the middle. With withText, the icon sits just above the vertical centre
 * and the no_product_image string is drawn centred below it. The text is laid out in
 * onBoundsChange, using the bounds width minus 24dp padding on each side, while draw positions
 * everything by canvas size rather than by the bounds. Alpha and colour filter changes apply to
 * both paints but not to the icon, and the drawable always reports itself opaque.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.brivitro.android.R;

public class ProductFallbackImage extends Drawable {
    private final TextPaint foregroundPaint = new TextPaint();
    private final Paint backgroundPaint = new Paint();

    private final Drawable icon;
    private final float textPadding;
    private final String text;
    /**
     * Null until the first onBoundsChange with withText, so a text variant needs bounds set before
     * draw is called.
     */
    private StaticLayout textLayout;
    private final boolean withText;

    public ProductFallbackImage(Context context) {
        this(context, true);
    }

    public ProductFallbackImage(Context context, boolean withText) {
        this.withText = withText;

        icon = ContextCompat.getDrawable(context, R.drawable.ic_shopping_cart_24dp);
        text = context.getResources().getString(R.string.no_product_image);
        // Converts 24dp to pixels; at a display density of 2.0 this is 48px.
        textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());

        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.stub_grey));
        backgroundPaint.setStyle(Paint.Style.FILL);

        foregroundPaint.setColor(ContextCompat.getColor(context, R.color.ci_grey));
        foregroundPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_tiny));
        foregroundPaint.setStyle(Paint.Style.FILL);
        foregroundPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Without text no layout is built, so textLayout stays null and drawText returns early.
        if (!withText) {
            return;
        }

        // Example: bounds 300px wide with 48px padding give a layout width of 300 - 96 = 204px,
        // with the lines centred inside it.
        textLayout = new StaticLayout(text, foregroundPaint,
                (int) (bounds.width() - textPadding * 2), Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        drawIcon(canvas);
        drawText(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the two paints change; the icon keeps its own alpha.
        foregroundPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        foregroundPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Stays OPAQUE whatever alpha has been set.
        return PixelFormat.OPAQUE;
    }

    private void drawBackground(Canvas canvas) {
        // Covers the whole canvas, not just getBounds.
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), backgroundPaint);
    }

    private void drawIcon(Canvas canvas) {
        if (withText) {
            // The icon's bottom edge sits on the vertical centre so the text can go below it. On a
            // canvas 200px high with a 24px icon, it spans 76 to 100.
            icon.setBounds(
                    canvas.getWidth() / 2 - icon.getIntrinsicWidth() / 2,
                canvas.getHeight() / 2 - icon.getIntrinsicHeight(),
                    canvas.getWidth() / 2 + icon.getIntrinsicWidth() / 2,
                canvas.getHeight() / 2);
        } else {
            // Centred on both axes; on the same 200px canvas, the 24px icon spans 88 to 112.
            icon.setBounds(
                    canvas.getWidth() / 2 - icon.getIntrinsicWidth() / 2,
                    canvas.getHeight() / 2 - icon.getIntrinsicHeight() / 2,
                    canvas.getWidth() / 2 + icon.getIntrinsicWidth() / 2,
                    canvas.getHeight() / 2 + icon.getIntrinsicHeight() / 2);
        }

        icon.draw(canvas);
    }

    private void drawText(Canvas canvas) {
        if (!withText) {
            return;
        }

        // Saving and restoring keeps the translation from affecting later drawing on this canvas.
        canvas.save();
        // Half the height uses integer division before the float is added. With a text size of
        // 30px, the text starts 10px below the centre, indented by textPadding.
        canvas.translate(textPadding, canvas.getHeight() / 2 + foregroundPaint.getTextSize() / 3);
        textLayout.draw(canvas);
        canvas.restore();
    }
}
