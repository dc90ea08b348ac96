/*
 * Shows a description clamped to six lines, with a fade and a show-more overlay over it when the
 * text runs longer. Each text change posts changeShowMoreOverlayVisibility, which shows or hides
 * the overlay by line count and clamps the lines again. Tapping the overlay lifts the limit and
 * hides the overlay.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivitro.android.R;

public class ExpandableTextView extends FrameLayout {
    private static final int MAX_LINE_THRESHOLD = 6;
    private final MaxLineTextView detailDescription;
    private final TextView showMore;
    private final View fadeOut;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.offer_collection_expandable_view, this);

        detailDescription = findViewById(R.id.offer_collection_expandable_detail_description);
        showMore = findViewById(R.id.offer_collection_expandable_view_show_more_overlay);
        fadeOut = findViewById(R.id.fade_out);

        detailDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Posted so the line count is read after the text view has laid out the new text;
                // during onTextChanged the old layout is still in place.
                post(() -> changeShowMoreOverlayVisibility());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void changeShowMoreOverlayVisibility() {
        if (detailDescription.getLineCount() > MAX_LINE_THRESHOLD) {
            showOverlay();
            setShowMoreClickListener();
        } else {
            hideOverlay();
        }

        // Runs on every check, so new text always starts clamped to six lines, even after an
        // earlier expand.
        detailDescription.setMaxLines(MAX_LINE_THRESHOLD);
    }

    private void setShowMoreClickListener() {
        showMore.setOnClickListener(null);
        showMore.setOnClickListener(view -> {
            // Integer.MAX_VALUE as the max line count marks the expanded state; any other value
            // counts as clamped.
            if (detailDescription.getMaxLines() == Integer.MAX_VALUE) {
                detailDescription.setMaxLines(MAX_LINE_THRESHOLD);
            } else {
                detailDescription.setMaxLines(Integer.MAX_VALUE);
                hideOverlay();

            }
        });
    }

    private void showOverlay() {
        fadeOut.setVisibility(View.VISIBLE);
        showMore.setVisibility(View.VISIBLE);
    }

    private void hideOverlay() {
        showMore.setVisibility(View.GONE);
        fadeOut.setVisibility(View.GONE);
    }
}
