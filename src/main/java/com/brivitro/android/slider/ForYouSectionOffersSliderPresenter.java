/*
 * Drives a slider of offers from the user's favored stores. Attaching a view shows a loading state
 * and subscribes to the favored store ids. For each emission it either skips the network (no
 * favorites) or queries the offer service, then delivers the offer list or an empty state to the
 * view on the main thread. Detaching disposes that subscription. Brochure and product clicks set a
 * tracking referrer before the view opens the item, and no state is saved or restored.
 */
package com.brivitro.android.slider;

import android.os.Bundle;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Product;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.OffersUtils;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class ForYouSectionOffersSliderPresenter extends Presenter<ForYouSectionOffersSliderPresenter.View> {

    /**
     * Passed with offset 0 to ApiUtils.getLimit to build the request's limit string.
     */
    private static final int OFFERS_LIMIT = 30;

    private final FavoritesManager favoritesManager;
    private final OfferService offerService;
    private final LocationManager locationManager;
    private final Tracker tracker;
    public DatabaseHelper databaseHelper;
    /**
     * Subscription of the running fetch, kept so detachView can dispose it.
     */
    private Disposable disposable;

    public ForYouSectionOffersSliderPresenter(
            @Provided FavoritesManager favoritesManager,
            @Provided OfferService offerService,
            @Provided LocationManager locationManager,
            @Provided Tracker tracker,
            @Provided DatabaseHelper databaseHelper) {
        this.favoritesManager = favoritesManager;
        this.offerService = offerService;
        this.locationManager = locationManager;
        this.tracker = tracker;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public void parseState(Bundle state) {
    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        // Every attach starts a fresh fetch, so reattaching a view reloads the slider.
        startFetch();
    }

    @Override
    public Bundle detachView() {
        // Null only when no fetch has been started yet.
        if (disposable != null) {
            disposable.dispose();
        }

        return super.detachView();
    }

    public void onBrochureClick(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview brochurePreview) {
        // Set before launching so the opened screen is attributed to this slider.
        tracker.setNextReferrerElement("startscreen.foryouslider");
        getView().startBrochureActivity(brochure, page, brochurePreview);
    }

    public void onProductClick(Product product) {
        tracker.setNextReferrerElement("startscreen.foryouslider");
        getView().startProductActivity(product);
    }

    private void startFetch() {
        // Shown before subscribing, so the view stays in this state until the result or error
        // handler replaces it.
        getView().setForYouSectionOffersLoading();

        // The result may be null; that case selects the request without location below.
        String geo = ApiUtils.getGeo(locationManager.getLastLocation(), -1);
        String limit = ApiUtils.getLimit(0, OFFERS_LIMIT);

        // flatMapSingle runs one request per emitted set of favored store ids, so each emission
        // while subscribed leads to a new result for the view. The work runs on the io scheduler
        // and results are observed on the Android main thread, where the view is updated.
        disposable = favoritesManager.favoredStoresIds()
                .flatMapSingle(favStoreIds -> {
                    // With no favorites there is nothing to query, so a holder flagged false is
                    // emitted and the view gets the empty state.
                    if (favStoreIds.isEmpty()) {
                        return Single.just(new ForYouSectionOffersResultHolder(false, new OfferList()));
                    }

                    // A geo string from the last location picks the location-aware endpoint, which
                    // also receives two null arguments; without it only limit and store ids are
                    // sent.
                    Single<OfferResult> source = geo != null
                            ? offerService.getOffersWithStoreByStoresIds(limit, geo, null, null, favStoreIds)
                            : offerService.getOffersByStoresIds(limit, favStoreIds);

                    return source.map(feedResult -> new ForYouSectionOffersResultHolder(true, feedResult.getOffers()));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultHolder -> {
                    if (resultHolder.hasFavStores) {
                        // The size check below runs on the list as it stands after this call.
                        OffersUtils.excludeOffersWithZeroPerformance(resultHolder.offerList);
                        // At least 5 offers must remain. If 30 are fetched and 26 survive the
                        // filter, they are shown; if only 4 survive, the empty state is shown
                        // instead.
                        if (!resultHolder.offerList.isEmpty() && resultHolder.offerList.size() >= 5) {
                            getView().updateForYouSectionOffers(resultHolder.offerList);
                        } else {
                            getView().setNoForYouSectionOffers();
                        }
                    } else {
                        getView().setNoForYouSectionOffers();
                    }
                }, t -> {
                    // Errors are logged and turned into the empty state so the loading state does
                    // not remain.
                    Utils.logThrowable(t, "Error while fetching offers.");
                    getView().setNoForYouSectionOffers();
                });
    }

    /**
     * Callbacks the presenter drives; all of them are invoked through getView().
     */
    public interface View {
        void updateForYouSectionOffers(OfferList offerList);

        void setForYouSectionOffersLoading();

        void setNoForYouSectionOffers();

        void startBrochureActivity(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview);

        void startProductActivity(Product product);
    }

    /**
     * Lets the no-favorites case and the fetched case flow through one stream; hasFavStores tells
     * them apart in the subscriber.
     */
    private static class ForYouSectionOffersResultHolder {

        public final boolean hasFavStores;

        public final OfferList offerList;

        public ForYouSectionOffersResultHolder(boolean hasFavStores, OfferList offerList) {
            this.hasFavStores = hasFavStores;
            this.offerList = offerList;
        }
    }
}
