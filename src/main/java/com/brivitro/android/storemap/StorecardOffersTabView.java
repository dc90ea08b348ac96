/*
 * Builds a scrollable store tab that shows a row of brochures and a slider of single offers, with
 * a loading screen and a fallback view for when neither has content. The constructor inflates the
 * layout, injects the tracker and launcher, binds the views, wires click and impression listeners
 * into two adapters, and sizes the loading stubs to the screen width. Callers are expected to call
 * setOffers to load data into the adapters and then showOffers to switch visibility.
 * showLoadingStubs and removeOffers return the tab to its loading or empty state.
 */
package com.brivitro.android.storemap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.slider.OffersCarouselAdapter;
import com.brivitro.android.slider.OffersSliderAdapter;
import com.brivitro.android.slider.ProductsSliderAdapter;
import com.brivitro.android.slider.SliderSnapHelper;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.OfferCarouselView;

import javax.inject.Inject;

@SuppressLint("ViewConstructor")
public class StorecardOffersTabView extends NestedScrollView {
    @BindView(R.id.current_single_offers_header)
    TextView singleOffersHeader;
    @BindView(R.id.current_brochures_header)
    TextView brochuresHeader;
    @BindView(R.id.content)
    View content;
    @BindView(R.id.store_brochures)
    OfferCarouselView brochures;
    @BindView(R.id.single_offers)
    RecyclerView singleOffers;
    @BindView(R.id.fallback_content)
    View fallbackContent;
    @BindView(R.id.loading_screen)
    View loadingScreen;

    /**
     * Both adapters are created once in the constructor and reused by every setOffers call.
     */
    private final OffersCarouselAdapter brochuresAdapter;
    private final ProductsSliderAdapter singleOffersAdapter;

    @Inject
    Tracker tracker;
    @Inject
    ActivityLauncher activityLauncher;

    public StorecardOffersTabView(@NonNull Context context) {
        super(context);

        // The layout has to be attached to this view before ButterKnife.bind runs, or the id
        // lookups would find nothing.
        inflate(context, R.layout.storecard_offers_tab_view, this);

        // Injection must come before the listeners below, because tracker::offerImpression reads
        // tracker when the reference is created and would throw if it were still null.
        ComponentProvider.injectView(context, this);

        ButterKnife.bind(this);

        OffersAdapter.OnBrochureClickListener brochureClickListener = (brochure, page, v) ->
                activityLauncher.brochureActivity(brochure, page.getNumber() - 1, v, (Activity) context).start();

        brochures.setNestedScrollingEnabled(false);
        brochuresAdapter = new OffersCarouselAdapter(null);
        brochuresAdapter.setBrochureClickListener(brochureClickListener);
        brochuresAdapter.setOfferImpressionListener(tracker::offerImpression);
        setNestedScrollingEnabled(true);

        singleOffers.setNestedScrollingEnabled(false);
        SliderSnapHelper.setupRecyclerViewAsSlider(singleOffers);
        singleOffersAdapter = new ProductsSliderAdapter();
        singleOffersAdapter.setProductClickListener(p -> activityLauncher.productActivity(p).start());
        singleOffersAdapter.setOfferImpressionListener(tracker::offerImpression);
        singleOffersAdapter.setUseNewTiles(true, true);

        LinearLayout brochuresLoadingStubsRow = findViewById(R.id.brochure_loading_stubs);
        int stubColumnCount = getContext().getResources().getInteger(R.integer.grid_offers_column_count);

        for (int i = 0; i < stubColumnCount; i ++) {
            inflate(getContext(), R.layout.grid_item_offer_loading_stub, brochuresLoadingStubsRow);
            // Each inflate call appends one stub to the row, so child i is the stub just added.
            // This holds only if the row starts empty.
            CardView stubItem = (CardView) brochuresLoadingStubsRow.getChildAt(i);

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stubItem.getLayoutParams();
            // Subtracts 8dp for each of the columns+1 gaps and then splits the rest evenly. For
            // example, with 2 columns, 1080px and density 3, 24dp is 72px, so each stub is
            // (1080-72)/2 = 504px wide.
            layoutParams.width = (metrics.widthPixels - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 * (stubColumnCount + 1), metrics))) / stubColumnCount;
            stubItem.setLayoutParams(layoutParams);
        }

        showLoadingStubs();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Recomputes the slider's minimum item size on every size change, using the width inside
        // the horizontal padding.
        super.onSizeChanged(w, h, oldW, oldH);
        int parentWidth = w - getPaddingLeft() - getPaddingRight();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        singleOffersAdapter.setItemMinimumForParentWidth(parentWidth, metrics);
    }

    public void setMoreBrochuresClickListener(OffersCarouselAdapter.OnMoreTileClickListener l) {
        brochuresAdapter.setMoreTileClickListener(l);
    }

    public void setMoreSingleOffersClickListener(OffersSliderAdapter.OnMoreTileClickListener l) {
        singleOffersAdapter.setMoreTileClickListener(l);
    }

    /**
     * The first result holds the brochures and the second the single offers. Visibility stays
     * unchanged until showOffers is called.
     */
    public void setOffers(Pair<OfferResult, OfferResult> offers) {
        OfferList brochuresOffers = offers.first.getOffers();
        OfferList singleOffers = offers.second.getOffers();

        // With more than 8 single offers, only the first 7 are shown followed by a "More offers" tile.
        if (singleOffers.size() >= 9) {
            // For example, 12 offers become the first 7 followed by the tile, and the list keeps
            // the original total from getTotal.
            singleOffers = new OfferList(singleOffers.subList(0, 7), singleOffers.getTotal());
            singleOffersAdapter.setMoreOffersTileVisibility(true);
        } else {
            singleOffersAdapter.setMoreOffersTileVisibility(false);
        }

        brochuresAdapter.setOffers(brochuresOffers);
        brochures.setAdapter(brochuresAdapter);

        singleOffersAdapter.setOffers(singleOffers);
        this.singleOffers.setAdapter(singleOffersAdapter);
    }

    public void showOffers() {
        loadingScreen.setVisibility(GONE);

        brochures.setVisibility(GONE);
        // A missing adapter counts as empty, which covers the time before setOffers and after
        // removeOffers. Both adapters must be OffersAdapter subclasses for this cast to succeed.
        boolean hasBrochures = brochures.getAdapter() != null && !((OffersAdapter) brochures.getAdapter()).isEmpty();
        brochuresHeader.setVisibility(hasBrochures ? VISIBLE : GONE);
        brochures.setVisibility(hasBrochures ? VISIBLE : GONE);

        boolean hasSingleOffers = singleOffers.getAdapter() != null && !((OffersAdapter) singleOffers.getAdapter()).isEmpty();
        singleOffers.setVisibility(hasSingleOffers ? VISIBLE : GONE);
        singleOffersHeader.setVisibility(hasSingleOffers ? VISIBLE : GONE);

        // The fallback is shown only when both sections are empty.
        content.setVisibility(hasBrochures || hasSingleOffers ? VISIBLE : GONE);
        fallbackContent.setVisibility(hasBrochures || hasSingleOffers ? GONE : VISIBLE);
    }

    public void showLoadingStubs() {
        // Hides both content and fallback so that only the loading screen is shown, until
        // showOffers reverses this.
        loadingScreen.setVisibility(VISIBLE);

        content.setVisibility(GONE);
        fallbackContent.setVisibility(GONE);
    }

    public void removeOffers() {
        // The view fields are null after bindings are cleared, so each check guards against that
        // before the adapter is detached.
        if (brochures != null && brochures.getAdapter() != null) {
            brochures.setAdapter(null);
        }
        if (brochures != null && brochures.getAdapter() != null) {
            brochures.setAdapter(null);
        }
        if (singleOffers != null && singleOffers.getAdapter() != null) {
            singleOffers.setAdapter(null);
        }
    }
}
