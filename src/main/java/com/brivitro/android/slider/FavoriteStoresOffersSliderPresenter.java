/*
 * Loads offers from the user's favorite stores and drives a slider view through loading, results,
 * an empty state or a fallback. attachView and onReload both call startFetch, which subscribes to
 * the stream of favored store ids. For each emission it requests up to 30 offers on the io
 * scheduler, with location when a geo string is available, and delivers the outcome on the main
 * thread. The single disposable is replaced on each fetch and disposed on detach. Click handlers
 * set a tracking referrer and ask the view to navigate.
 */
package com.brivitro.android.slider;

import android.os.Bundle;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class FavoriteStoresOffersSliderPresenter extends Presenter<FavoriteStoresOffersSliderPresenter.View> {

    /**
     * Sent as the limit of every offers request.
     */
    private final static int OFFERS_LIMIT = 30;

    private final FavoritesManager favoritesManager;
    private final OfferService offerService;
    private final LocationManager locationManager;
    private final Tracker tracker;
    private final String trackingFeature;

    private Disposable disposable;

    public FavoriteStoresOffersSliderPresenter(
            String trackingFeature,
            @Provided FavoritesManager favoritesManager,
            @Provided OfferService offerService,
            @Provided LocationManager locationManager,
            @Provided Tracker tracker) {
        this.trackingFeature = trackingFeature;
        this.favoritesManager = favoritesManager;
        this.offerService = offerService;
        this.locationManager = locationManager;
        this.tracker = tracker;
    }

    @Override
    public Bundle assembleState() {
        // Always empty, so a restored presenter starts a fresh fetch instead.
        return new Bundle();
    }

    @Override
    public void parseState(Bundle state) {
        // no state to parse
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        // A fetch starts on every attach.
        startFetch();
    }

    @Override
    public Bundle detachView() {
        // Stops the subscription so no results reach the view after detach.
        if (disposable != null) disposable.dispose();
        return super.detachView();
    }

    public void onBrochureClick(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview) {
        // Brochure and product clicks share the referrer; feature "home" gives
        // "home.favoriteofferslider".
        tracker.setNextReferrerElement(trackingFeature + ".favoriteofferslider");
        getView().startBrochureActivity(brochure, page, preview);
    }

    public void onProductClick(Product product) {
        tracker.setNextReferrerElement(trackingFeature + ".favoriteofferslider");
        getView().startProductActivity(product);
    }

    public void onHeartTileClick() {
        // The heart and more tiles both open the store list.
        getView().startStoreListActivity();
    }

    public void onMoreTileClick() {
        getView().startStoreListActivity();
    }

    public void onReload() {
        startFetch();
    }

    /**
     * A second call disposes the earlier subscription before replacing it, so only the latest
     * delivers results.
     */
    private void startFetch() {
        // Disposes the previous subscription first, so only the latest fetch delivers results.
        if (disposable != null) disposable.dispose();
        // The view enters its loading state before any data arrives.
        getView().setFavoriteStoreOffersLoading();

        // Geo and limit are computed once per fetch, so later id emissions reuse the location read
        // here.
        String geo = ApiUtils.getGeo(locationManager.getLastLocation(), -1);
        String limit = ApiUtils.getLimit(0, OFFERS_LIMIT);

        disposable = favoritesManager.favoredStoresIds().flatMapSingle(ids -> {
            // An empty id set skips the network and reports no favorite stores.
            if (ids.isEmpty()) {
                return Single.just(new OffersResultHolder(false, new OfferList()));
            }

            // A null geo selects the request without location.
            if (geo != null) {
                return offerService.getOffersWithStoreByStoresIds(limit, geo, null, null, ids)
                        .map(offerWrapper -> new OffersResultHolder(true, offerWrapper.getOffers()));
            } else {
                return offerService.getOffersByStoresIds(limit, ids)
                        .map(offersResponse -> new OffersResultHolder(true, offersResponse.getOffers()));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(offersResultHolder -> {
                    // hasFavStores is false only for an empty id set; an empty result from the
                    // server still goes to updateFavoriteStoreOffers.
                    if (offersResultHolder.hasFavStores) {
                        getView().updateFavoriteStoreOffers(offersResultHolder.offerList);
                    } else {
                        getView().setNoFavoriteStoresOffers();
                    }
                }, e -> {
                    // An error ends the subscription, so later id changes are not observed until
                    // onReload or the next attach.
                    Utils.logThrowable(e, "Error while fetching offers.");
                    getView().showFavoriteStoresFallback();
                });
    }

    public interface View {
        void updateFavoriteStoreOffers(OfferList offerList);

        void showFavoriteStoresFallback();

        void setFavoriteStoreOffersLoading();

        void setNoFavoriteStoresOffers();

        void startProductActivity(Product product);

        void startStoreListActivity();

        void startBrochureActivity(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview);
    }

    /**
     * Pairs whether any favorite store exists with the offers, so no stores can be told apart from
     * stores with no offers.
     */
    private static class OffersResultHolder {
        public final boolean hasFavStores;
        public final OfferList offerList;

        public OffersResultHolder(boolean hasFavStores, OfferList offerList) {
            this.hasFavStores = hasFavStores;
            this.offerList = offerList;
        }
    }
}
