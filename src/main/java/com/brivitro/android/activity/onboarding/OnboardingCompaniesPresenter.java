/*
 * Loads the stores for an onboarding step and flips a store's favorite state when it is tapped.
 * attachView starts fetchCompanies. That method needs a last known location. It sends two
 * StoreService requests with the same geo string, limit and prioritized company ids, then zips
 * them into one StoreList with the company-ordered stores first. On the main thread, the View gets
 * displayStores for a non-empty list or skip for an empty one, and nothing if it has detached. All
 * subscriptions share one CompositeDisposable, which detachView clears.
 */
package com.brivitro.android.activity.onboarding;

import android.os.Bundle;

import com.brivitro.android.R;
import com.brivitro.android.entity.Store;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.entity.StoreResult;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.rest.StoreService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class OnboardingCompaniesPresenter extends Presenter<OnboardingCompaniesPresenter.View> {
    /**
     * Maximum count passed to ApiUtils.getLimit from offset 0; both requests share the resulting
     * limit string.
     */
    public static final int MAX_STORES_COUNT = 30;

    /**
     * Company ids sent to both requests when DE store sorting is off;
     * PRIORITIZED_COMPANIES_FOR_DE_APPS replaces them when it is on.
     */
    private static final long[] PRIORITIZED_COMPANIES = new long[]{14, 23, 25, 27, 28, 29, 30};
    private static final long[] PRIORITIZED_COMPANIES_FOR_DE_APPS = new long[]{67394, 28, 74, 103, 2, 345, 23, 28989, 343, 22133};

    private final LocationManager locationManager;
    private final StoreService storeService;
    private final Toaster toaster;
    private final FavoritesManager favoritesManager;
    /**
     * clear() disposes the current subscriptions but keeps the container usable, so a later
     * attachView can add new ones.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by field injection after construction, so it must be set before attachView, because
     * fetchCompanies reads it.
     */
    @Inject Toggles toggles;

    public OnboardingCompaniesPresenter(LocationManager locationManager,
                                        StoreService storeService,
                                        Toaster toaster,
                                        FavoritesManager favoritesManager) {
        this.locationManager = locationManager;
        this.storeService = storeService;
        this.toaster = toaster;
        this.favoritesManager = favoritesManager;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // Every attach starts a fresh fetch; no state survives, since assembleState saves an empty
        // Bundle and parseState ignores its input.
        fetchCompanies();
    }

    @Override
    public Bundle detachView() {
        // Disposing before super.detachView stops in-flight results from reaching
        // onCompaniesLoaded once the view is gone.
        disposables.clear();
        return super.detachView();
    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    public void parseState(Bundle state) {

    }

    public void onStoreCompanyClick(Store store) {
        UserLocation location = locationManager.getLastLocation();
        // firstOrError takes only the current favored state and turns it into a Single, so flatMap
        // can choose between add and remove.
        disposables.add(favoritesManager.isFavored(store).firstOrError()
                .flatMap(isFavorite -> {
                    if (!isFavorite) {
                        return favoritesManager.add(store, location);
                    } else {
                        return favoritesManager.remove(store);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> {
                            // A false result from add or remove shows a toast; success is silent.
                            if (!success) {
                                toaster.showLong(R.string.fav_stores_network_failure);
                            }
                        }
                )
        );
    }

    private void fetchCompanies() {
        UserLocation location = locationManager.getLastLocation();
        // Neither request can be built without a geo string, so attachView throws here instead of
        // fetching.
        if (location == null) {
            throw new IllegalStateException("No location!");
        }

        String geo = ApiUtils.getGeo(location);
        String limit = ApiUtils.getLimit(0, MAX_STORES_COUNT);

        Single<StoreResult> companiesFirst = storeService.getStoresFirstByCompanyWithLogoByCompanyIds(
                        toggles.hasDeStoreSortingEnabled() ? PRIORITIZED_COMPANIES_FOR_DE_APPS : PRIORITIZED_COMPANIES
                        , geo, limit);

        Single<StoreResult> locationFirst =
                storeService.getStoresFirstByCompanyWithLogoAndOffersByLocation(
                        geo,
                        limit,
                        toggles.hasDeStoreSortingEnabled() ? PRIORITIZED_COMPANIES_FOR_DE_APPS : PRIORITIZED_COMPANIES
                );

        // zipWith waits for both Singles; if either fails, onFailedToLoadCompanies runs and no
        // partial list is shown. Requests run on io and results are delivered on the main thread.
        disposables.add(companiesFirst.zipWith(locationFirst, this::mergeStoreResults)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCompaniesLoaded, this::onFailedToLoadCompanies));
    }

    /**
     * Location-ordered stores are appended after the company-prioritized ones as they are, without
     * any filtering.
     */
    private StoreList mergeStoreResults(StoreResult companiesStoreResult, StoreResult locationStoreResult) {
        StoreList storeList = new StoreList(companiesStoreResult.getStores());
        storeList.addAll(locationStoreResult.getStores());
        return storeList;
    }

    private void onCompaniesLoaded(StoreList collection) {
        // The result can arrive after detach; this check keeps it away from a missing view.
        if (hasViewAttached()) {
            if (!collection.isEmpty()) {
                getView().displayStores(collection);
            } else {
                getView().skip();
            }
        }
    }

    /**
     * Only logs and shows a toast; the view keeps what it showed and no retry starts here.
     */
    private void onFailedToLoadCompanies(Throwable t) {
        Utils.logThrowable(t, "Failed to fetch more stores");
        toaster.showLong(R.string.connection_problem_restart_app);
    }

    public interface View {
        void displayStores(StoreList collection);

        void skip();
    }
}
