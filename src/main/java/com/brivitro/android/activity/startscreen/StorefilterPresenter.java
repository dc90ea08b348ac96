/*
 * Presenter for a favorite-stores screen: it holds the store list, edit mode and the selected
 * store, loads each store's brochures and single offers, and shows per-store badges counting
 * brochures not yet seen. When a new list arrives, initializeView pushes it to the view and
 * adapter, selects a store, then prefetches offers for every store in the background. The prefetch
 * publishes an LruCache of cached request Singles through offerRequests, and getOffers waits for
 * that cache before resolving any store's content. newOffers holds the unseen brochure ids per
 * store and is changed only on the main thread, by updateBadges and onBrochureClick.
 */
package com.brivitro.android.activity.startscreen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;
import android.util.LruCache;
import android.util.Pair;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("CheckResult")
@AutoFactory
public class StorefilterPresenter extends Presenter<StorefilterPresenter.View> {
    /**
     * Upper bound on prefetched entries kept in the cache; any prefetched results past the first
     * 20 are dropped.
     */
    private static final int MAX_CACHE = 20;
    /**
     * Page sizes passed to ApiUtils.getLimit, starting at offset 0, for the brochure and product
     * requests of one store.
     */
    private static final int MAX_BROCHURES = 50;
    private static final int MAX_PRODUCTS = 8;

    /**
     * Implemented by the screen; selectFirstStore and enableEditMode return the store the view
     * picked, and the presenter acts on that return value.
     */
    @SuppressWarnings("unused")
    public interface View {
        void setPresenter(StorefilterPresenter presenter);

        void setStores(List<Store> stores);

        void setBrochures(Store store, OfferList brochures);

        void setSingleOffers(Store store, OfferList offers);

        void showNoOffersHint(Store store);

        void showStore(Store store);

        void setStoreNewOfferCount(long storeId, long count);

        /**
         * The returned store is kept as lastStore by onEditModeSelected; initializeView ignores
         * it.
         */
        Store enableEditMode(boolean fromScratch);

        void selectStore(Store store);

        /**
         * The result is dereferenced at once by the presenter, so it must not be null.
         */
        Store selectFirstStore();

        void showStoreContentLoading(Store store);

        void showStoreContentLoadFailure(Store store);

        void showBrochure(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview);

        void showSingleOffer(Product offer);

        void showMoreBrochures(Store store);

        void showMoreSingleOffers(Store store);
    }

    private static final String STATE_IN_EDIT_MODE = "in_edit_mode";

    /**
     * Cleared in detachView, which cancels pending offer loads, new-brochure checks and the
     * prefetch; trackCompanyClick's subscriptions are not added here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final FavoriteStoreListAdapter favoriteStoreListAdapter;

    private final Settings settings;
    private final OfferService offerService;
    private final CompanyService companyService;
    private final LocationManager locationManager;
    private final DatabaseHelper databaseHelper;

    @SuppressWarnings("FieldCanBeLocal")
    private Tracker tracker;

    /**
     * Changed after construction only through setEditMode, so every real toggle reaches the
     * listener and the tracker.
     */
    private boolean inEditMode;

    /**
     * Null until the first setStores call; onEditModeSelected calls contains on it.
     */
    private List<Store> stores;

    /**
     * Store the view reported when edit mode was entered; it is reselected on exit only if the
     * current list still contains it.
     */
    private Store lastStore;

    public interface OnEditModeToggleListener {
        void onEditModeToggled(boolean isInEditMode);
    }

    private OnEditModeToggleListener editModeToggleListener;

    /**
     * A BehaviorSubject, so getOffers called after the prefetch gets the latest cache at once,
     * while calls made before it wait for the first emission.
     */
    private final Subject<LruCache<Long, Single<Pair<OfferList, OfferList>>>> offerRequests = BehaviorSubject.create();

    /**
     * Store id to ids of brochures found new during the prefetch; sets shrink as those brochures
     * are opened.
     */
    private final LongSparseArray<Set<Long>> newOffers = new LongSparseArray<>();


    /**
     * inEditMode and the adapter come from the caller; the other arguments are supplied by the
     * generated factory.
     */
    public StorefilterPresenter(boolean inEditMode, FavoriteStoreListAdapter favoriteStoreListAdapter,
                         @Provided Settings settings, @Provided OfferService offerService,
                         @Provided CompanyService companyService, @Provided LocationManager locationManager,
                         @Provided DatabaseHelper databaseHelper, @Provided Tracker tracker) {
        this.inEditMode = inEditMode;
        this.favoriteStoreListAdapter = favoriteStoreListAdapter;
        this.settings = settings;
        this.offerService = offerService;
        this.companyService = companyService;
        this.locationManager = locationManager;
        this.databaseHelper = databaseHelper;
        this.tracker = tracker;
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
        view.setPresenter(this);
    }

    /**
     * Clears the view's presenter reference while the view is still attached, then disposes
     * subscriptions before the parent detaches.
     */
    @Override
    public Bundle detachView() {
        if (hasViewAttached())
            getView().setPresenter(null);

        disposables.clear();
        return super.detachView();
    }


    public void setEditModeToggleListener(OnEditModeToggleListener listener) {
        editModeToggleListener = listener;
    }

    /**
     * Uses List.equals, so a list with the same stores in the same order skips re-initialization;
     * the first call always proceeds because this.stores is null.
     */
    public void setStores(List<Store> stores) {
        if (!stores.equals(this.stores)) {
            this.stores = stores;
            initializeView();
        }
    }

    /**
     * Leaving edit mode reselects lastStore, or the first store if it is gone, and finishes
     * pending removals; entering asks the view to start edit mode from scratch. The toggle comes
     * last because both branches read the old value.
     */
    public void onEditModeSelected() {
        if (inEditMode) {
            if (lastStore != null && stores.contains(lastStore))
                selectStore(lastStore);
            else
                selectFirstStore();

            favoriteStoreListAdapter.completePendingRemoval();
        } else {
            lastStore = getView().enableEditMode(true);
        }
        setEditMode(!inEditMode);
    }

    public void onStoreSelected(Store store) {
        // A tap on the saved last active store outside edit mode does nothing. For example, with 7
        // saved, tapping store 7 is ignored, but in edit mode it exits edit mode and reloads store
        // 7.
        if (settings.getLong("STOREFILTER_STARTSCREEN_LAST_ACTIVE_STORE") == store.getId() && !isInEditMode())
            return;

        setEditMode(false);

        settings.setLong("STOREFILTER_STARTSCREEN_LAST_ACTIVE_STORE", store.getId());
        favoriteStoreListAdapter.completePendingRemoval();

        selectStore(store);
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void onStoreClick(Store store) {
        getView().showStore(store);
    }

    /**
     * For brochures with a store, it first checks isNew; doFinally opens the brochure after
     * success or failure, so opening never depends on that check. Brochures without a store open
     * directly.
     */
    public void onBrochureClick(Brochure brochure, Brochure.PageList.Page initialPage,
                         SharedBrochurePreview sharedPreview) {
        if (brochure.getStore() != null) {
            disposables.add(brochure.isNew(databaseHelper)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showBrochure(brochure, initialPage, sharedPreview))
                .subscribe(isNew -> {
                    if (isNew) {
                        // The id is removed from every store's set and each affected badge is
                        // updated with what remains, e.g. a set of 3 drops to 2.
                        for (int i = 0; i < newOffers.size(); i++) {
                            long storeId = newOffers.keyAt(i);
                            Set<Long> newBrochures = newOffers.valueAt(i);

                            if (newBrochures.remove(brochure.getId()))
                                getView().setStoreNewOfferCount(storeId, newBrochures.size());
                        }
                    }
                }, e -> Utils.logThrowable(e, "Failed to update new offer count"))
            );
        } else {
            getView().showBrochure(brochure, initialPage, sharedPreview);
        }
    }

    public void onSingleOfferClick(Product offer) {
        getView().showSingleOffer(offer);
    }

    public void onMoreBrochuresClick(Store store) {
        getView().showMoreBrochures(store);
    }

    public void onMoreSingleOffersClick(Store store) {
        getView().showMoreSingleOffers(store);
    }

    public void onReloadStoreContent(Store store) {
        // A failed request that getOffers put into the cache removes itself, so a reload issues a
        // fresh request.
        setOffers(store);
    }


    /**
     * Does nothing unless a view is attached. The selection runs before the prefetch, and the
     * selected store's content waits on the cache that the prefetch publishes.
     */
    private void initializeView() {
        if (hasViewAttached()) {
            getView().setStores(stores);
            favoriteStoreListAdapter.setStores(stores);

            if (inEditMode)
                getView().enableEditMode(false);
            else
                selectLastActiveStore(stores);

            prefetchOffersAndUpdateBadges(stores);
        }
    }

    private void setEditMode(boolean editMode) {
        // No-op when the mode is unchanged, so the listener and screen tracking fire only on
        // actual toggles.
        if (editMode != inEditMode) {
            inEditMode = editMode;
            if (editModeToggleListener != null)
                editModeToggleListener.onEditModeToggled(editMode);

            tracker.screenView(editMode ? "favoritesedit" : "favorites");
        }
    }

    private void selectLastActiveStore(List<Store> stores) {
        long lastActiveStore = settings.getLong("STOREFILTER_STARTSCREEN_LAST_ACTIVE_STORE");
        // -1 means no saved store; a saved id that is not in the list also falls back to the first
        // store.
        if (lastActiveStore != -1) {
            for (Store store : stores) {
                if (store.getId() == lastActiveStore) {
                    selectStore(store);
                    return;
                }
            }
        }

        selectFirstStore();
    }

    private void selectFirstStore() {
        Store selectedStore = getView().selectFirstStore();

        // The view chooses the store, and its id is saved as the last active one.
        trackCompanyClick(selectedStore);
        settings.setLong("STOREFILTER_STARTSCREEN_LAST_ACTIVE_STORE", selectedStore.getId());
        setOffers(selectedStore);
    }

    /**
     * Does not save the store id; callers that need it saved do so themselves.
     */
    private void selectStore(Store store) {
        trackCompanyClick(store);
        getView().selectStore(store);
        setOffers(store);
    }

    private void trackCompanyClick(Store store) {
        // Tracks the full company fetched on the io scheduler, or the store's own company object
        // if that request fails.
        companyService.getCompanyById(store.getCompany().id)
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(store.getCompany())
            .subscribe(tracker::companyClick);
    }

    private void setOffers(Store store) {
        // Results are applied only while a view is attached; if both lists are empty the no-offers
        // hint is shown.
        getView().showStoreContentLoading(store);

        disposables.add(getOffers(store.getId())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(offerResult -> {
                if (hasViewAttached()) {
                    OfferList brochures = offerResult.first;
                    getView().setBrochures(store, brochures);

                    OfferList singleOffers = offerResult.second;
                    getView().setSingleOffers(store, singleOffers);

                    if (brochures.isEmpty() && singleOffers.isEmpty())
                        getView().showNoOffersHint(store);
                }
            }, e -> {
                Utils.logThrowable(e, "Failed to fetch offers for store");
                getView().showStoreContentLoadFailure(store);
            })
        );
    }

    private void prefetchOffersAndUpdateBadges(List<Store> stores) {
        // Each store's cached Single is shared by its content pair and its new-brochure scan, so
        // one request serves both. A store whose fetch fails is dropped, and only stores with at
        // least one new brochure survive the filter. flatMap keeps completion order, not list
        // order. The map runs off the main thread, and errors reach getOffers through
        // offerRequests.
        disposables.add(Observable.fromIterable(stores)
            .flatMap(store -> {
                Single<Pair<OfferList, OfferList>> offersSource = fetchOffers(store.getId());

                return Observable.just(new Pair<>(store, offersSource))
                    .zipWith(collectNewBrochures(offersSource), Pair::new)
                    .onErrorResumeNext(Observable.empty());
            })
            .filter(it -> it.second.size() > 0)
            .toList()
            .subscribeOn(Schedulers.io())
            .map(result -> {
                updateBadges(result);
                return createCache(result);
            })
            .subscribe(offerRequests::onNext, offerRequests::onError)
        );
    }

    /**
     * Keeps the first 20 results to finish. The capacity is max(size, 4): one entry gives capacity
     * 4 with 3 slots free, and 25 entries give 20 entries with capacity 20.
     */
    private LruCache<Long, Single<Pair<OfferList, OfferList>>> createCache(List<Pair<Pair<Store, Single<Pair<OfferList, OfferList>>>, Set<Long>>> result) {
        if (result.size() > MAX_CACHE)
            result = result.subList(0, MAX_CACHE);

        // At least 4 entries, so stores fetched later still fit
        LruCache<Long, Single<Pair<OfferList, OfferList>>> cache = new LruCache<>(Math.max(result.size(), 4));
        for (Pair<Pair<Store, Single<Pair<OfferList, OfferList>>>, Set<Long>> entry : result) {
            Store store = entry.first.first;
            Single<Pair<OfferList, OfferList>> offersSource = entry.first.second;

            cache.put(store.getId(), offersSource);
        }

        return cache;
    }

    private void updateBadges(List<Pair<Pair<Store, Single<Pair<OfferList, OfferList>>>, Set<Long>>> result) {
        // Posts to the main looper because it runs on the io scheduler; this keeps newOffers
        // changes on the main thread. Stores without new brochures get no badge call and no
        // newOffers entry.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Pair<Pair<Store, Single<Pair<OfferList, OfferList>>>, Set<Long>> v : result) {
                if (hasViewAttached()) {
                    Store store = v.first.first;
                    Set<Long> newBrochures = v.second;

                    getView().setStoreNewOfferCount(store.getId(), newBrochures.size());
                    newOffers.put(store.getId(), newBrochures);
                }
            }
        });
    }

    /**
     * Scans the brochure list, casts each item to Brochure, asks isNew for each, and keeps the ids
     * reported new; the set drops duplicates and an empty list yields an empty set.
     */
    private Observable<Set<Long>> collectNewBrochures(Single<Pair<OfferList, OfferList>> offers) {
        return offers
            .flattenAsObservable(o -> o.first)
            .cast(Brochure.class)
            .flatMapSingle(b -> b.isNew(databaseHelper)
                .map(isNew -> new Pair<>(b.getId(), isNew)))
            .filter(p -> p.second)
            .map(p -> p.first)
            .toList()
            .<Set<Long>>map(HashSet::new)
            .toObservable();
    }


    /**
     * Takes only the first cache emitted. On a hit it returns the shared Single; on a miss it
     * fetches, caches the request, and removes it again on error so failures are not replayed. If
     * the prefetch failed, the subject errors and so does this Single.
     */
    private Single<Pair<OfferList, OfferList>> getOffers(long storeId) {
        return offerRequests
            .flatMapSingle(cache -> {
                Single<Pair<OfferList, OfferList>> offersSource = cache.get(storeId);
                if (offersSource != null)
                    return offersSource;

                offersSource = fetchOffers(storeId).doOnError(e -> cache.remove(storeId));
                cache.put(storeId, offersSource);
                return offersSource;
            })
            .firstOrError();
    }

    /**
     * The location is read when this method is called, not on subscribe. Both requests run on the
     * io scheduler and are zipped into brochures first, products second; cache() runs them once
     * and replays the result or error to later subscribers.
     */
    private Single<Pair<OfferList, OfferList>> fetchOffers(long storeId) {
        String geo = ApiUtils.getGeo(locationManager.getLastLocation());

        return offerService.getNewBrochuresByStore(storeId, geo, ApiUtils.getLimit(0, MAX_BROCHURES))
            .map(OfferResult::getOffers)
            .zipWith(offerService.getNewProductsByStore(storeId, geo, ApiUtils.getLimit(0, MAX_PRODUCTS))
                    .map(OfferResult::getOffers),
                Pair::new)
            .subscribeOn(Schedulers.io())
            .cache();
    }
}
