/*
 * Card that shows a product rating as a star bar with an optional count detail, an optional
 * comment, and a button that reports clicks to a listener set from outside.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

import java.util.Locale;

public class RatingsView extends CardView {
    @BindView(R.id.bar)
    RatingBar ratingBar;
    @BindView(R.id.rating_detail)
    TextView ratingDetail;
    @BindView(R.id.ratings_show_details_button)
    TextView showDetailsButton;
    @BindView(R.id.comment)
    TextView comment;

    private OnDetailClickListener detailClickListener;

    public RatingsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come before binding, since binding looks up the inflated children by id.
        FrameLayout.inflate(context, R.layout.ratings_view, this);
        ButterKnife.bind(this);

        // Clicks pass through Debounce.debounce. The listener is read on each click, so it can be
        // swapped at any time, and with none set a click does nothing.
        showDetailsButton.setOnClickListener(Debounce.debounce(v -> {
            if (detailClickListener != null) {
                detailClickListener.onDetailClick();
            }
        }));
    }

    public void setDetailClickListener(OnDetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    /**
     * The bar uses rating.rounded while the text uses rawAverage and count with German formatting.
     * With a count of 0 the text is still set but hidden.
     */
    public void setData(ProductSummary.Entity.Product.Rating rating) {
        ratingBar.setRating(rating.rounded);
        ratingDetail.setVisibility(rating.count > 0 ? View.VISIBLE : View.GONE);
        ratingDetail.setText(ProductStringFormatter.INSTANCE.getRatingDetail(Locale.GERMAN, rating.rawAverage, rating.count));
    }

    public void setComment(String comment) {
        this.comment.setText(comment);
        this.comment.setVisibility(VISIBLE);
    }

    public void hideComment() {
        this.comment.setVisibility(GONE);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setDetailButtonText(int resId) {
        this.showDetailsButton.setText(resId);
    }

    interface OnDetailClickListener {
        void onDetailClick();
    }
}
