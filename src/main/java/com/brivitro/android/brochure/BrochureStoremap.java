/*
 * Shows the stores for one brochure on a map inside the brochure screen and hands pin taps and
 * store cards to a StoremapPresenter. Stores load only once both the view exists and a brochure id
 * is known, so both setBrochure and onViewCreated can start the load. shownBrochureId records
 * which brochure the current view holds, so loading is skipped for the same id and resumes after
 * the view is rebuilt. Every fragment lifecycle step is forwarded to the map. The presenter
 * reports back through the ActivityCallbacks methods, which change the toolbar subtitle and the
 * page impression.
 */
package com.brivitro.android.brochure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitro.android.entity.Store;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.storemap.StoremapPresenter;
import com.brivitro.android.storemap.StoremapPresenterFactory;
import com.brivitro.android.storemap.StoremapView;
import com.brivitro.android.tracking.PageImpressionManager;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The store map tab of the brochure screen: the stores that carry the brochure (the 30 nearest) as pins on a
 * StoremapView, with the nearest store's card open, driven by a StoremapPresenter as on the store map screen.
 * While a store card is open the page impression is the store's, afterwards the brochure's again.
 */
public class BrochureStoremap extends Fragment implements StoremapPresenter.ActivityCallbacks {
    /**
     * Keys in the saved state; the map's own state is nested under STATE_MAP so its keys cannot
     * clash with the two ids.
     */
    private static final String STATE_BROCHURE_ID = "brochure_id";
    private static final String STATE_COMPANY_ID = "company_id";
    private static final String STATE_MAP = "map";

    @Inject StoreService storeService;
    @Inject LocationManager locationManager;
    @Inject StoremapPresenterFactory presenterFactory;
    @Inject Toaster toaster;

    private long brochureId = -1;
    private long companyId = -1;
    /**
     * -1 means the current view shows no brochure's stores yet; it is reset in onDestroyView.
     */
    private long shownBrochureId = -1;
    private StoremapView storemapView;
    private StoremapPresenter presenter;
    /**
     * Holds the store request and the pin additions, so clearing it cancels whatever belongs to
     * the current brochure and view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * May be called before the view exists; the stores are loaded once it does, and again for another
     * brochure.
     */
    public void setBrochure(long brochureId, long companyId) {
        this.brochureId = brochureId;
        this.companyId = companyId;
        if (storemapView != null && brochureId != shownBrochureId) {
            loadStores();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so the injected fields are set before any other
        // lifecycle callback can use them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved ids are used only if setBrochure has not already set an id, so a brochure handed
        // in before onCreate wins over the saved one.
        if (savedInstanceState != null && brochureId < 0) {
            brochureId = savedInstanceState.getLong(STATE_BROCHURE_ID, -1);
            companyId = savedInstanceState.getLong(STATE_COMPANY_ID, -1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        storemapView = new StoremapView(requireContext());
        return storemapView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The map is created with its nested bundle from the last save, or with null on a first
        // start.
        storemapView.getMap().onCreate(savedInstanceState != null ? savedInstanceState.getBundle(STATE_MAP) : null);
        if (brochureId >= 0) {
            loadStores();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        storemapView.getMap().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        storemapView.getMap().onResume();
        if (presenter != null) presenter.onReturning(false, null);
    }

    @Override
    public void onPause() {
        // The presenter is told it is leaving before the map pauses, which is the reverse of the
        // order used in onResume.
        if (presenter != null) presenter.onLeaving();
        storemapView.getMap().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        storemapView.getMap().onStop();
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (storemapView != null) storemapView.getMap().onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_BROCHURE_ID, brochureId);
        outState.putLong(STATE_COMPANY_ID, companyId);
        // When the fragment sits in the back stack without a view, only the two ids are saved and
        // the map bundle is left out.
        if (storemapView != null) {
            final Bundle mapState = new Bundle();
            storemapView.getMap().onSaveInstanceState(mapState);
            outState.putBundle(STATE_MAP, mapState);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending request and pin callbacks are cancelled first, so none of them can reach the
        // view after it is destroyed.
        disposables.clear();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        storemapView.getMap().onDestroy();
        storemapView = null;
        // Reset so the next onViewCreated loads the stores again, even for the same brochure.
        shownBrochureId = -1;
        super.onDestroyView();
    }

    private void loadStores() {
        // Recorded before the request starts, so a second setBrochure with the same id does not
        // issue another request while this one is still running.
        shownBrochureId = brochureId;
        // Drops the previous brochure's request and pins, then the old presenter and the pins on
        // the map, so the new stores never mix with the old ones.
        disposables.clear();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        storemapView.clearStores();

        // The request is built from the last known location and runs on the IO scheduler. Its
        // result comes back on the main thread, where it touches the view; a failure is logged and
        // reported to the user.
        disposables.add(storeService.getBrochureStores(brochureId, ApiUtils.getGeo(locationManager.getLastLocation()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showStores(result.getStores()), error -> {
                    Utils.logThrowable(error, "Failed to fetch the brochure's stores");
                    toaster.informUserOfRequestError(error);
                }));
    }

    private void showStores(List<Store> stores) {
        // If the view is gone by the time the result arrives, the stores are dropped.
        if (storemapView == null) return;

        // the nearest store's card is open; without stores the map shows the user's surroundings
        presenter = presenterFactory.create(stores.isEmpty() ? null : stores.get(0), this);
        presenter.attachView(storemapView, null);

        // pins need the map, which the presenter's view asked for first
        final StoremapView view = storemapView;
        view.getMap().getMapAsync(map -> {
            for (Store store : stores) {
                // Each pin is added on its own, so one pin that fails is logged without stopping
                // the others.
                disposables.add(view.addStore(store).subscribe(() -> { },
                        error -> Utils.logThrowable(error, "Failed to add a store pin")));
            }
        });
    }

    @Override
    public void setStoreTitle(String title) {
        // Returns null when this fragment is not nested in a BrochureFragment, and then the title
        // is dropped.
        final BrochureFragment brochureFragment = BrochureFragment.findAsParent(this);
        if (brochureFragment != null) brochureFragment.setToolbarSubtitle(title);
    }

    @Override
    public void setStoreFavored(boolean favored) {
        // the store card shows the state itself
    }

    @Override
    public void setStoreFavoriteUpdating(boolean updating) {
        // the store card shows the state itself
    }

    @Override
    public void startStorePageImpression(Store store, PageImpressionManager pageImpressionManager) {
        // The ids are formatted with Locale.ENGLISH so their digits stay ASCII whatever the device
        // locale, e.g. "store_id:17".
        pageImpressionManager.replacePageImpression(requireActivity(), "STORE",
                String.format(Locale.ENGLISH, "company_id:%d", store.getCompany().id),
                String.format(Locale.ENGLISH, "store_id:%d", store.getId()));
    }

    @Override
    public void finishPageImpression(PageImpressionManager pageImpressionManager) {
        // Restores the brochure impression, for example with "company_id:12" and
        // "brochure_id:345". When the company id is unknown (below 0), null is passed in its
        // place.
        pageImpressionManager.replacePageImpression(requireActivity(), "BROCHURE",
                companyId >= 0 ? String.format(Locale.ENGLISH, "company_id:%d", companyId) : null,
                String.format(Locale.ENGLISH, "brochure_id:%d", brochureId));
    }

    @Override
    public void showFullmapActionbar() {
        // the brochure screen keeps its toolbar
    }

    @Override
    public void showStorecardActionbar() {
        // the brochure screen keeps its toolbar
    }

    @Override
    public void showTransparentActionbar() {
        // the brochure screen keeps its toolbar
    }

    @Override
    public void finish() {
        // Closes the whole hosting activity, not just this tab.
        requireActivity().finish();
    }
}
