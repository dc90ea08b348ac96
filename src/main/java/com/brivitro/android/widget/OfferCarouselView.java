/*
 * Configures a DiscreteScrollView in its constructor as a horizontal carousel with 200 ms item
 * transitions, five offscreen items, and an item transformer that scales and fades. Each of the
 * three constructors ends in the three-argument one, so the setup always applies.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brivitro.android.R;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

/**
 * A {@link DiscreteScrollView} with predefined behaviour for a horizontal carousel
 * of offer items.
 */
public class OfferCarouselView extends DiscreteScrollView {
    public OfferCarouselView(Context context) {
        this(context, null);
    }

    public OfferCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfferCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(DSVOrientation.HORIZONTAL);
        setOffscreenItems(5);
        setItemTransitionTimeMillis(200);

        ScaleTransformer scaleTransformer = new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build();

        // Scales items down toward 0.8 away from the center, then sets the two text lines' alpha
        // to 1 - |position|: 1 at the center, 0.5 halfway, and 0 one item away. Rows lacking
        // either line are left alone.
        setItemTransformer((view, position) -> {
            scaleTransformer.transformItem(view, position);

            float alpha = 1 - Math.abs(position);

            TextView firstTextLine = view.findViewById(R.id.first_text_line);
            if (firstTextLine != null) {
                firstTextLine.setAlpha(alpha);
            }

            TextView secondTextLine = view.findViewById(R.id.second_text_line);
            if (secondTextLine != null) {
                secondTextLine.setAlpha(alpha);
            }
        });
    }
}
