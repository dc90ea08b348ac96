/*
 * Scrolling page for one store: a clickable card with title, address and logo, a brochure carousel
 * and a horizontal slider of single offers. The constructor inflates the layout, binds views and
 * wires every callback to report this page's store; afterwards the owning adapter drives which
 * sections show through setLoading, setBrochures, setSingleOffers, showNoOffersHint and
 * showLoadFailure. Each of these sets visibility flags directly, so what shows is the outcome of
 * the latest calls in order, e.g. setLoading then setBrochures with an empty list leaves the
 * single offer spinner visible until setSingleOffers arrives.
 */
package com.brivitro.android.activity.startscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Store;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.slider.OffersCarouselAdapter;
import com.brivitro.android.slider.ProductsSliderAdapter;
import com.brivitro.android.slider.SliderSnapHelper;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.widget.OfferCarouselView;

/**
 * Needs a store and listeners when built, so it has no XML-inflatable constructor and is created
 * only in code.
 */
@SuppressLint("ViewConstructor")
public class StorefilterContentView extends NestedScrollView {
    private final Store store;
    @BindView(R.id.container_store) CardView storeContainer;
    @BindView(R.id.store_logo) SimpleDraweeView logo;
    @BindView(R.id.store_title) TextView title;
    @BindView(R.id.store_address_lines) TextView addressLines;
    @BindView(R.id.store_brochures_header) TextView brochuresHeader;
    @BindView(R.id.store_brochures) OfferCarouselView brochures;
    @BindView(R.id.store_no_offers_fallback) View noOffersHint;
    @BindView(R.id.single_offers) RecyclerView singleOffers;
    @BindView(R.id.single_offers_container) View singleOffersContainer;
    @BindView(R.id.store_brochures_progress) View brochuresProgress;
    @BindView(R.id.single_offers_progress) View singleOffersProgress;
    @BindView(R.id.failure_content) View failureContent;
    private final ProductsSliderAdapter singleOffersAdapter;
    private final OffersCarouselAdapter brochuresAdapter;

    public StorefilterContentView(Context context,
                                  Store store,
                                  OnStoreClickListener storeClickListener,
                                  OffersAdapter.OnBrochureClickListener brochureClickListener,
                                  OffersAdapter.OnProductClickListener singleOfferClickListener,
                                  OnMoreSingleOffersClickListener moreSingleOffersClickListener,
                                  OnMoreBrochuresClickListener moreBrochuresClickListener,
                                  OffersAdapter.OnOfferImpressionListener offerImpressionListener,
                                  OnReloadListener reloadListener,
                                  DatabaseHelper databaseHelper) {
        super(context);
        this.store = store;
        // Must run before ButterKnife.bind, which looks up each bound id among these inflated
        // children and fails if one is missing.
        FrameLayout.inflate(context, R.layout.storefilter_content_view, this);
        ButterKnife.bind(this);

        // A null storeClickListener makes the card tap do nothing.
        storeContainer.setOnClickListener(Debounce.debounce(v -> {
            if (storeClickListener != null) {
                storeClickListener.onClick(store);
            }
        }));

        title.setText(store.getTitle());
        // Address lines are joined with newlines into one multi-line text.
        addressLines.setText(store.getFormattedAddress().getAddressLinesConcat("\n"));

        if (store.getLogo() != null) {
            // The logo URL is requested for the layout-param width and height of the inflated logo
            // view; no image is set when the store has no logo.
            ViewGroup.LayoutParams lp = logo.getLayoutParams();
            logo.setImageURI(store.getLogo().getUrl(lp.width, lp.height));
        }

        SliderSnapHelper.setupRecyclerViewAsSlider(singleOffers);
        singleOffersAdapter = new ProductsSliderAdapter();
        singleOffersAdapter.setUseNewTiles(true, true);
        singleOffersAdapter.setProductClickListener(singleOfferClickListener);
        singleOffersAdapter.setMoreTileClickListener(() -> {
            if (moreSingleOffersClickListener != null) {
                moreSingleOffersClickListener.onClick(store);
            }
        });
        singleOffersAdapter.setOfferImpressionListener(offerImpressionListener);
        singleOffers.setAdapter(singleOffersAdapter);
        // Leaves vertical drags to this NestedScrollView rather than the horizontal slider.
        singleOffers.setNestedScrollingEnabled(false);

        // reloadListener is called without a null check; the factory rejects a null one.
        failureContent.setOnClickListener(Debounce.debounce(v -> reloadListener.onReload(store)));

        brochuresAdapter = new OffersCarouselAdapter(databaseHelper);
        brochuresAdapter.setBrochureClickListener((brochure, page, preview) -> {
            // Stamps this page's store onto the brochure before forwarding, so the receiver knows
            // its store; brochureClickListener must be non-null by the time a brochure is tapped.
            brochure.setStore(store);
            brochureClickListener.onBrochureClick(brochure, page, preview);
        });
        brochuresAdapter.setOfferImpressionListener(offerImpressionListener);
        brochuresAdapter.setMoreTileClickListener(() -> {
            if (moreBrochuresClickListener != null) {
                moreBrochuresClickListener.onClick(store);
            }
        });
        brochures.setAdapter(brochuresAdapter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the inner width, e.g. w of 1080 with 32px padding each side gives 1016, to size
        // the slider tiles.
        singleOffersAdapter.setItemMinimumForParentWidth(w - getPaddingLeft() - getPaddingRight(),
                getResources().getDisplayMetrics());
    }

    public Store getStore() {
        return store;
    }

    /**
     * A non-empty list fills and shows the carousel; an empty one hides the header but leaves the
     * carousel as it was, hidden after setLoading.
     */
    public void setBrochures(OfferList offers) {
        brochuresProgress.setVisibility(View.GONE);
        failureContent.setVisibility(GONE);
        if (!offers.isEmpty()){
            brochuresAdapter.setOffers(offers);
            brochures.setVisibility(VISIBLE);
        } else {
            brochuresHeader.setVisibility(GONE);
        }
    }

    public void setSingleOffers(OfferList offerList) {
        failureContent.setVisibility(GONE);
        if (!offerList.isEmpty()) {
            singleOffersAdapter.setOffers(offerList);
            singleOffersProgress.setVisibility(View.GONE);
            // The more tile shows only when getTotal exceeds the items received, e.g. total 25
            // with 10 loaded shows it, 10 of 10 hides it.
            singleOffersAdapter.setMoreOffersTileVisibility(offerList.getTotal() > offerList.size());
            singleOffers.setVisibility(VISIBLE);
        } else {
            // An empty list hides the whole single offers section.
            singleOffersContainer.setVisibility(GONE);
        }
    }

    /**
     * Keeps the brochures header as a section title above the hint while hiding all offer content
     * and the failure view.
     */
    public void showNoOffersHint() {
    	brochuresProgress.setVisibility(GONE);
    	singleOffersContainer.setVisibility(GONE);
        brochures.setVisibility(GONE);
        brochuresHeader.setVisibility(VISIBLE);
        noOffersHint.setVisibility(VISIBLE);
        failureContent.setVisibility(GONE);
    }

    /**
     * Resets to the spinner state both loaders expect: progress views and the single offers
     * section shown, lists and hints hidden.
     */
    public void setLoading() {
		noOffersHint.setVisibility(GONE);
        failureContent.setVisibility(GONE);
        brochures.setVisibility(GONE);
        singleOffers.setVisibility(GONE);
		brochuresHeader.setVisibility(VISIBLE);
		brochuresProgress.setVisibility(VISIBLE);
        singleOffersContainer.setVisibility(VISIBLE);
        singleOffersProgress.setVisibility(VISIBLE);
    }

    /**
     * The header stays as a title above the failure content, whose tap triggers a reload.
     */
    public void showLoadFailure() {
        noOffersHint.setVisibility(GONE);
        singleOffersContainer.setVisibility(GONE);
    	brochuresProgress.setVisibility(GONE);
    	brochures.setVisibility(GONE);
        brochuresHeader.setVisibility(VISIBLE);
        failureContent.setVisibility(VISIBLE);
    }

    public interface OnStoreClickListener {
        void onClick(Store store);
    }

    public interface OnReloadListener {
        void onReload(Store store);
    }

    public interface OnMoreSingleOffersClickListener {
        void onClick(Store store);
    }

    public interface OnMoreBrochuresClickListener {
        void onClick(Store store);
    }
}
