/*
 * Builds a centered horizontal tab view: a 24 dp icon followed by a label of at most two lines.
 * The label color switches when the selected state changes. Both children are created in the
 * constructor and exposed as public fields for callers to fill.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivitro.android.R;

/**
 * A View that is suited to be used as a view in a TabLayout and allows custom tab container heights
 * and styles.
 */
public class StyleableTabView extends LinearLayout {
    private final int textColor;
    private final int selectedTextColor;

    public final TextView textView;
    public final ImageView iconView;

    public StyleableTabView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        textColor = ContextCompat.getColor(context, R.color.ci_grey);
        selectedTextColor = ContextCompat.getColor(context, R.color.ci_grey_dark);
        // 24 dp in pixels, truncated; at density 3.0 this gives 72 px for each side of the icon.
        int pixelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

        iconView = new ImageView(context);
        // The standard icon and text1 ids let TabLayout find these children when this view is set
        // as a tab's custom view.
        iconView.setId(android.R.id.icon);
        iconView.setLayoutParams(new LayoutParams(pixelSize, pixelSize));
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView);

        textView = new TextView(context);
        textView.setId(android.R.id.text1);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(2);
        textView.setGravity(Gravity.CENTER);
        textView.setAllCaps(true);
        // Interpreted as 14 sp, so the label follows the user's font scale.
        textView.setTextSize(14);
        textView.setTextColor(textColor);
        addView(textView);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        textView.setFontFeatureSettings(selected ? "sans-serif" : "sans-serif-medium");
        textView.setTextColor(selected ? selectedTextColor : textColor);
    }
}
