/*
 * Passive view of the prices tab, driven by PricesTabPresenter. The presenter pushes offers and
 * brochures into the two adapters and toggles sliders and hints through the show and hide methods.
 * It also asks the view to open products, brochures, URLs or the location screen. setPresenter
 * routes adapter and button clicks back to the presenter and clears them on null. The constructor
 * injects, inflates, binds and configures the sliders in that order, and onSizeChanged later tells
 * both adapters the width they must fill.
 */
package com.brivitro.android.product_summary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.snackbar.Snackbar;
import com.brivitro.android.R;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.slider.BrochureSliderAdapter;
import com.brivitro.android.slider.SliderSnapHelper;
import com.brivitro.android.startup.ActivityLauncher;

import java.util.List;

import javax.inject.Inject;

/**
 * Prices tab of the product summary: a slider of single offers for the product (from the app's
 * offers and online shops), a slider of brochures that may hold it, and hints when there are no
 * offers or no location.
 */
public class PricesTab extends FrameLayout implements PricesTabPresenter.View {
    /**
     * Set by ComponentProvider.injectView in the constructor; the launcher opens every screen this
     * view starts.
     */
    @Inject ActivityLauncher activityLauncher;
    @Inject RuntimeToggles runtimeToggles;

    /**
     * Bound by ButterKnife.bind once the layout is inflated; before that they are null.
     */
    @BindView(R.id.single_offers_slider_header) View singleOffersSliderHeader;
    @BindView(R.id.single_offers_slider) RecyclerView singleOffersSlider;
    @BindView(R.id.brochure_slider_header) View brochureSliderHeader;
    @BindView(R.id.brochure_slider) RecyclerView brochuresSlider;
    @BindView(R.id.no_offers_hint) View noOffersHint;
    @BindView(R.id.no_location_hint) View noLocationHint;
    @BindView(R.id.give_location_permission) View giveLocationPermission;
    @BindView(R.id.enter_location_manually) View enterLocationManually;
    @BindView(R.id.dfp_banner) AdManagerAdView dfpBanner;

    /**
     * Created with the view, so setters such as setOfferImpressionListener work before any data
     * arrives.
     */
    private final SingleOffersAdapter singleOffersAdapter = new SingleOffersAdapter();
    private final BrochureSliderAdapter brochuresAdapter = new BrochureSliderAdapter();

    /**
     * Only the context constructor exists, so this view is created in code rather than from XML.
     */
    public PricesTab(Context context) {
        super(context);

        // Injection runs before inflation, as in InfosTab, so the launcher and toggles are set
        // before any callback can use them.
        ComponentProvider.injectView(context, this);

        inflate(context, R.layout.prices_tab_view, this);

        // Binding must follow inflate, since the bound views exist only after the layout has been
        // added.
        ButterKnife.bind(this);

        // Single offers scroll horizontally in a plain LinearLayoutManager, while brochures use
        // SliderSnapHelper's slider setup.
        singleOffersSlider.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        singleOffersSlider.setAdapter(singleOffersAdapter);

        SliderSnapHelper.setupRecyclerViewAsSlider(brochuresSlider);
        brochuresAdapter.setUseNewTiles(true, true);
        brochuresSlider.setAdapter(brochuresAdapter);

        // The banner stays hidden unless an ad arrives.
        if (runtimeToggles.hasDfpBanners()) {
            // Both sizes are allowed, so the ad request may be filled by either a banner or a
            // medium rectangle.
            dfpBanner.setAdSizes(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE);
            dfpBanner.setAdUnitId(context.getString(R.string.dfp_banner_product_summary));
            Utils.loadBannerAd(dfpBanner);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Both sliders fill at least the visible width with items or placeholders.
        final int width = w - getPaddingLeft() - getPaddingRight();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        singleOffersAdapter.setItemMinimumForParentWidth(width, metrics);
        brochuresAdapter.setItemMinimumForParentWidth(width, metrics);
    }

    /**
     * Only brochure offers report impressions; the single-offers adapter gets no such listener
     * here.
     */
    public void setOfferImpressionListener(OffersAdapter.OnOfferImpressionListener listener) {
        brochuresAdapter.setOfferImpressionListener(listener);
    }

    /**
     * A null presenter removes every listener that leads back to the old one.
     */
    @Override
    public void setPresenter(PricesTabPresenter presenter) {
        // The method references capture this presenter; a new presenter replaces every listener at
        // once.
        if (presenter != null) {
            singleOffersAdapter.setProductClickListener(presenter::onMarktjagdOfferClick);
            singleOffersAdapter.setOnlineOfferClickListener(presenter::onOnlineOfferClick);
            brochuresAdapter.setBrochureClickListener(presenter::onBrochureClick);
            giveLocationPermission.setOnClickListener(Debounce.debounce(v -> presenter.onGiveLocationPermissionClick()));
            enterLocationManually.setOnClickListener(Debounce.debounce(v -> presenter.onEnterLocationManuallyClick()));
        } else {
            // Clearing also leaves no listener in this view pointing at the old presenter.
            singleOffersAdapter.setProductClickListener(null);
            singleOffersAdapter.setOnlineOfferClickListener(null);
            brochuresAdapter.setBrochureClickListener(null);
            giveLocationPermission.setOnClickListener(null);
            enterLocationManually.setOnClickListener(null);
        }
    }

    @Override
    public void openExternalUrl(String url) {
        // The URL is parsed as it is and handed to any app that can view it.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void startProductActivity(Product product) {
        activityLauncher.productActivity(product).start();
    }

    @Override
    public void startBrochureActivity(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview) {
        // Page numbers are 1-based, while the activity takes a 0-based index.
        activityLauncher.brochureActivity(brochure, page.getNumber() - 1, preview, (Activity) getContext()).start();
    }

    @Override
    public void setSingleOffers(List<ProductSummary.SingleOffer> singleOffers) {
        // Data setters only hand lists to the adapters; visibility is switched separately by the
        // show and hide calls.
        singleOffersAdapter.setSingleOffers(singleOffers);
    }

    @Override
    public void setBrochures(OfferList brochures) {
        brochuresAdapter.setOffers(brochures);
    }

    @Override
    public void showSingleOffersSlider() {
        setVisible(true, singleOffersSliderHeader, singleOffersSlider);
    }

    @Override
    public void hideSingleOffersSlider() {
        setVisible(false, singleOffersSliderHeader, singleOffersSlider);
    }

    @Override
    public void showBrochuresSlider() {
        setVisible(true, brochureSliderHeader, brochuresSlider);
    }

    @Override
    public void hideBrochuresSlider() {
        setVisible(false, brochureSliderHeader, brochuresSlider);
    }

    @Override
    public void showNoOffersHint() {
        setVisible(true, noOffersHint);
    }

    @Override
    public void hideNoOffersHint() {
        setVisible(false, noOffersHint);
    }

    @Override
    public void showNoLocationHint() {
        setVisible(true, noLocationHint);
    }

    @Override
    public void hideNoLocationHint() {
        setVisible(false, noLocationHint);
    }

    @Override
    public void startLocationActivity() {
        activityLauncher.locationActivity(0).start();
    }

    @Override
    public void showSnackBar(int resId) {
        // Snackbar.make looks upward from this view for a suitable parent to show the bar in.
        Snackbar.make(this, resId, Snackbar.LENGTH_LONG).show();
    }

    private static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            // GONE, not INVISIBLE, so hidden sliders and hints take no space in the layout.
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
