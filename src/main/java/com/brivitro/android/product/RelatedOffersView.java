/*
 * Shows a related-offers section: a header above a horizontally sliding list, kept hidden until
 * offers arrive. The constructor inflates related_offers_view, binds the fields, turns the
 * RecyclerView into a slider and attaches an OffersSliderAdapter. The listener setters and
 * setManager just forward to that adapter. setOffers reveals the section when offers exist and
 * trims long lists to make room for a "more" tile. onSizeChanged gives the adapter the view width
 * for sizing its items.
 */
package com.brivitro.android.product;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.slider.OffersSliderAdapter;
import com.brivitro.android.slider.SliderSnapHelper;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

public class RelatedOffersView extends RelativeLayout {
    /**
     * Lists at or above this size are trimmed to OTHER_OFFERS_COUNT - 2 offers plus a "more" tile.
     */
    private static final int OTHER_OFFERS_COUNT = 9;

    @BindView(R.id.header_offers) TextView header;
    @BindView(R.id.progress_offers) View progressBar;
    @BindView(R.id.preview_offers) ViewGroup container;
    @BindView(R.id.hint_no_offers) CardView noOffersHint;
    @BindView(R.id.preview_offers_list) public RecyclerView recyclerView;

    private final OffersSliderAdapter adapter;

    public RelatedOffersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.related_offers_view, this);
        // Lets children draw outside this layout's bounds.
        setClipChildren(false);

        ButterKnife.bind(this);

        SliderSnapHelper.setupRecyclerViewAsSlider(recyclerView);
        // Keeps the list from taking part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // By default, the whole area is hidden until we know if there are offers
        container.setVisibility(GONE);

        header.setText(R.string.related_offers);
        progressBar.setVisibility(GONE);
        adapter = new OffersSliderAdapter();
        adapter.setUseNewTiles(true, true);
        recyclerView.setAdapter(adapter);

        // Before the first measure pass getMeasuredWidth is 0, so the width is normally supplied
        // by onSizeChanged instead.
        if (getMeasuredWidth() > 0) {
            adapter.setItemMinimumForParentWidth(getMeasuredWidth(), getResources().getDisplayMetrics());
        }
    }

    public void setManager(CardStackLayoutManager manager) {
        if (adapter != null) {
            adapter.setManager(manager);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, so item sizing follows the current width.
        adapter.setItemMinimumForParentWidth(w, getResources().getDisplayMetrics());
    }

    public void setProductClickListener(OffersAdapter.OnProductClickListener productClickListener) {
        adapter.setProductClickListener(productClickListener);
    }

    public void setBrochureClickListener(OffersAdapter.OnBrochureClickListener brochureClickListener) {
        adapter.setBrochureClickListener(brochureClickListener);
    }

    public void setOfferImpressionListener(OffersAdapter.OnOfferImpressionListener offerImpressionListener) {
        adapter.setOfferImpressionListener(offerImpressionListener);
    }

    public void setMoreButtonClickListener(OffersSliderAdapter.OnMoreTileClickListener moreButtonClickListener) {
        adapter.setMoreTileClickListener(moreButtonClickListener);
    }

    public void setOffers(OfferList offers) {
        // offers must be non-null. An empty list leaves the section in its current visibility;
        // nothing here hides it again.
        if (!offers.isEmpty()) {
            container.setVisibility(VISIBLE);
        }

        // For example, 12 offers are cut to the first 7 and the "more" tile is turned on, and
        // exactly 9 are cut the same way. 8 offers are shown whole. The tile is never turned off
        // here, and the original total is kept.
        if (offers.size() >= OTHER_OFFERS_COUNT) {
            offers = new OfferList(offers.subList(0, OTHER_OFFERS_COUNT - 2), offers.getTotal());
            adapter.setMoreOffersTileVisibility(true);
        }

        adapter.setOffers(offers);
    }

    public void updateViewSize() {
        // The header shrinks to 12 sp. Its layout params are replaced by new wrap_content params
        // with 16 dp side margins, so any RelativeLayout rules the header had before are dropped.
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        final int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(offset, 0, offset, 0);
        header.setLayoutParams(layoutParams);
    }
}
