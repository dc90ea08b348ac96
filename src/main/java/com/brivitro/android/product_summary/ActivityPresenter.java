/*
 * Runs the product-summary screen logic. On attach it subscribes to the product stream, and for
 * each product it subscribes three times to that product's offer-availability stream: one drives
 * the loading or display state, one sets the prices-tab title and one saves the product to scan
 * history. onResume fills a shared map with screen-view properties: creation time, identifiers,
 * category tree and offer flags. onPause sends that map to the tracker. Every subscription,
 * including those made in onResume, goes into one CompositeDisposable that only detachView clears.
 */
package com.brivitro.android.product_summary;

import android.os.Bundle;
import android.util.ArrayMap;

import androidx.core.util.Pair;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.cim.ScanHistoryItem;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.storage.ScanHistory;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Map;

@AutoFactory
class ActivityPresenter extends Presenter<ActivityPresenter.View> {

    /**
     * Holds every subscription made here, including the nested ones in onProductLoaded and
     * rememberProduct. clear() in detachView disposes them all but keeps the container usable for
     * the next attach.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final Observable<ProductSummary> product;
    private final String pi;
    private final String pins;
    private final String country;
    private final DatabaseHelper databaseHelper;
    private final LocationManager locationManager;
    private final Tracker tracker;

    /**
     * Written by the onResume subscribers on the main thread and read by onPause. It is emptied at
     * each onResume, so a screen view reports only values gathered during the current visit.
     */
    private final Map<String, Object> screenViewProperties = new ArrayMap<>();

    public interface View {
        void switchToPricesTab();

        void switchToPricesTabImmediately();

        void switchToInfosTab();

        void switchToDisplayState();

        void switchToLoadingState();

        void setPricesTabTitleToPrices();

        void setPricesTabTitleToOffers();
    }

    public ActivityPresenter(Observable<ProductSummary> product,
            String pi,
            String pins,
            String country,
            @Provided DatabaseHelper databaseHelper,
            @Provided LocationManager locationManager,
            @Provided Tracker tracker) {
        this.product = product;
        this.pi = pi;
        this.pins = pins;
        this.country = country;
        this.databaseHelper = databaseHelper;
        this.locationManager = locationManager;
        this.tracker = tracker;
    }

    /**
     * No state is kept across recreation: parseState ignores the bundle and assembleState returns
     * an empty one.
     */
    @Override
    public void parseState(Bundle inState) {
    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // The product stream is not moved to the main thread here, because onProductLoaded only
        // sets up further subscriptions. The ones that touch the view switch threads themselves.
        disposables.add(product
                .subscribe(this::onProductLoaded));
    }

    @Override
    public Bundle detachView() {
        // Disposes before the superclass detaches, so emissions stop before the view reference
        // goes away.
        disposables.clear();
        return super.detachView();
    }

    public void onPricesTabSelected() {
        tracker.userAppEvent("psp.pricetab.click");
        getView().switchToPricesTab();
    }

    public void onInfosTabSelected() {
        tracker.userAppEvent("psp.infotab.click");
        getView().switchToInfosTab();
    }

    /**
     * Unlike the two tab callbacks, this switch sends no tracking event.
     */
    public void onPriceRangeClicked() {
        getView().switchToPricesTab();
    }

    private void onProductLoaded(ProductSummary product) {
        // Each offer-availability emission drives three independent reactions. The first two
        // observe on the main thread because they call the view; the third does not.
        disposables.add(product.offertypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateLoadingView));

        disposables.add(product.offertypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updatePricesTab));

        // rememberProduct runs on whatever thread offertypes emits on, and its database write is
        // moved to the io scheduler there.
        disposables.add(product.offertypes()
                .subscribe(offeravailability -> rememberProduct(product, offeravailability)));
    }

    public void onResume() {
        screenViewProperties.clear();
        screenViewProperties.put("createdAt", new Date());

        // switchMap drops the combined stream of an earlier product when a new product arrives.
        // combineLatest waits until offer availability and category tree have each emitted once,
        // then re-emits on every change of either.
        disposables.add(product
                .switchMap(p -> Observable.combineLatest(p.offertypes(), p.categoryTree(),
                        Pair::new)
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(this::updateImpressionMetadata)
        );

        // Overwrites the three identifier keys on each product emission, so the map holds the
        // latest product's values.
        disposables.add(product
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(product -> {
                    screenViewProperties.put("pi", product.getPi());
                    screenViewProperties.put("pins", product.getPins());
                    screenViewProperties.put("country", product.getCountry());
                }));
    }

    public void onPause() {
        // Sends whatever the map holds at pause time; if no stream has emitted yet, only createdAt
        // is present.
        tracker.screenView("psp", screenViewProperties);
    }

    /**
     * Order matters: with no location and online offers known, the display state is shown and
     * nothing else runs. Otherwise any offer jumps to the prices tab, and loading shows while
     * anything is still unknown. Example: location present, hasAny true, isAnyUnknown true gives
     * prices tab plus loading. A later emission with nothing unknown switches to the prices tab
     * again and shows the display state.
     */
    private void updateLoadingView(ProductSummary.OfferAvailability p) {
        if (!locationManager.hasLocation() && !p.isOnlineOffersUnknown()) {
            getView().switchToDisplayState();
            return;
        }
        if (p.hasAny()) {
            getView().switchToPricesTabImmediately();
        }
        if (p.isAnyUnknown()) {
            getView().switchToLoadingState();
        } else {
            getView().switchToDisplayState();
        }
    }

    /**
     * The title reads offers only when brochures are the sole offers; every other mix, including
     * none, uses prices.
     */
    private void updatePricesTab(ProductSummary.OfferAvailability p) {
        if (p.hasOnlyBrochures()) {
            getView().setPricesTabTitleToOffers();
        } else {
            getView().setPricesTabTitleToPrices();
        }
    }

    /**
     * Does nothing while online offers are unknown, and every later emission with them known
     * writes again. combineLatest waits for title, price range, images and rating, then inserts or
     * updates on each change of any of them. The stored identifiers come from the constructor
     * fields, not from p.
     */
    private void rememberProduct(ProductSummary p, ProductSummary.OfferAvailability offerAvailability) {
        if (offerAvailability.isOnlineOffersUnknown()) {
            // don't save products whose online offers are still unknown
            return;
        }

        disposables.add(Observable.combineLatest(p.title(), p.priceRange(), p.images(), p.rating(),
                (title, priceRange, image, rating) -> ScanHistoryItem
                        .createProduct(pi, pins, country, title, priceRange, image, rating))
                .subscribeOn(Schedulers.io())
                .subscribe(product -> ScanHistory.insertOrUpdate(databaseHelper, product)));
    }

    /**
     * The pair comes from the combineLatest in onResume: first is offer availability, second is
     * the category tree value.
     */
    private void updateImpressionMetadata(Pair<ProductSummary.OfferAvailability, Integer> offeravailabilityAndCategoryTreePair) {
        ProductSummary.OfferAvailability p = offeravailabilityAndCategoryTreePair.first;

        screenViewProperties.put("categorytree", offeravailabilityAndCategoryTreePair.second);
        screenViewProperties.put("hasbrochures", p.hasBrochures());
        screenViewProperties.put("hasmjoffers", p.hasMarktjagdOffers());
        screenViewProperties.put("hasonlineoffers", p.hasOnlineOffers());
    }
}
