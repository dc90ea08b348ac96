/*
 * Builds a vertical list for the start screen with a top-offers section and stores near the last
 * known location, each store shown with its popular offers. The top offers load once per view, and
 * stores load in batches as the user scrolls. The adapter reports scroll thresholds and reload
 * requests back to fetchStores, which uses fetchInProgressTo to skip ranges already requested.
 * onDestroyView resets that counter and clears the CompositeDisposable, so a recreated view starts
 * again from offset zero. Clicks from the adapter go to activityLauncher or storeHelper, and two
 * boolean flags in the fragment arguments decide when pageImpressionManager finishes the current
 * page impression.
 */
package com.brivitro.android.activity.startscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.entity.StoreResult;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.store.StoreHelper;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Start screen fragment that shows offers from stores nearby.
 */
public class NearbyFragment extends Fragment {

    /**
     * Number of offers requested for the top-offers section, always from offset 0.
     */
    static final int TOP_OFFERS_COUNT = 8;

    /**
     * Number of popular offers requested for each store row.
     */
    static final int STORE_OFFERS_COUNT = 8;

    public static final String TAG = "TAG_NEARBY_FRAGMENT";

    /**
     * Argument flag that, while true, makes the next view creation finish the current page
     * impression. It is removed after first use so recreated views do not repeat it.
     */
    public static final String ARG_FINISH_CURRENT_AND_START_NEXT =
            "ARG_FINISH_CURRENT_AND_START_NEXT";

    /**
     * Argument flag read in onResume. newInstance sets it false and onResume sets it true, so only
     * later resumes finish the page impression.
     */
    public static final String ARG_DISCARD_CURRENT_AND_START_NEXT =
            "ARG_DISCARD_CURRENT_AND_START_NEXT";

    /**
     * Created anew in each onCreateView. The RxJava callbacks write into it, so it must exist
     * before fetchTopOffers or fetchStores run.
     */
    private NearbyAdapter adapter;

    @Inject
    StoreService storeService;

    @Inject
    OfferService offerService;

    @Inject
    LocationManager locationManager;

    @Inject
    PageImpressionManager pageImpressionManager;

    @Inject
    FavoritesManager favoritesManager;

    @Inject
    RuntimeToggles runtimeToggles;

    @Inject
    StoreHelper storeHelper;

    @Inject
    Tracker tracker;

    @Inject
    ActivityLauncher activityLauncher;

    @Inject
    Settings settings;

    /**
     * Holds every in-flight request and favorite toggle. It is cleared rather than disposed in
     * onDestroyView, so the same instance keeps accepting subscriptions when the view is
     * recreated.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Asynchronously fetch this many stores but in batches so that some render while others still load.
     */
    private static final int STORES_BATCH_COUNT = 15;

    /**
     * Remember the amount of elements populated already to avoid double fetching
     */
    private int fetchInProgressTo = 0;


    /**
     * Constructs an instance.
     *
     * @return Returns nearby startscreen fragment.
     */
    public static NearbyFragment newInstance() {
        // Starts with finish set and discard unset, so the first view creation finishes the
        // previous page impression and the first resume does not.
        Bundle args = new Bundle();
        args.putBoolean(ARG_FINISH_CURRENT_AND_START_NEXT, true);
        args.putBoolean(ARG_DISCARD_CURRENT_AND_START_NEXT, false);

        NearbyFragment fragment = new NearbyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Injection runs before onCreateView, so every @Inject field is set by the time the
        // adapter and its listeners are built.
        AndroidSupportInjection.inject(this);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the key makes later getBoolean calls fall back to false, so only the first view
        // creation with the flag set reaches replacePageImpression.
        if (getArguments() != null && getArguments().getBoolean(ARG_FINISH_CURRENT_AND_START_NEXT, false)) {
            // finish current with discarding any final interactions
            replacePageImpression();
            // prevent from datachanges with older variants
            getArguments().remove(ARG_FINISH_CURRENT_AND_START_NEXT);
        }

        RecyclerView view = new RecyclerView(requireContext());

        // Hides the floating action button found under the activity content view while this list
        // is shown.
        Utils.findFAB(requireActivity().findViewById(android.R.id.content)).setVisibility(View.GONE);

        adapter = new NearbyAdapter(favoritesManager, tracker, settings);
        // The adapter passes the position at which it wants more items. fetchStores shifts that
        // position and ignores ranges already requested.
        adapter.setLoadMoreThresholdReachedListener(threshold -> fetchStores(threshold));
        // Reload restarts from offset 0, forgetting the end of the batches fetched before.
        adapter.setReloadListener(() -> { fetchInProgressTo = 0; fetchStores(0); });
        adapter.setStoreImpressionListener(tracker::storeImpression);
        adapter.setStoreClickListener(store -> activityLauncher.storeActivity(store).start());
        // The toggle's subscription joins disposables, so it is cleared along with the fetches
        // when the view is destroyed.
        adapter.setFavoriteStoreClickListener(store -> disposables.add(storeHelper.toggleStoreFavorite(store, "nearby.storefavorite")));
        adapter.setOfferImpressionListener(tracker::offerImpression);
        adapter.setProductClickListener(product -> activityLauncher.productActivity(product).start());
        adapter.setMoreTopOffersClickListener(() -> activityLauncher.offerListActivityForSingleOffers().start());
        adapter.setMoreStoreOffersClickListener(store -> activityLauncher.offerListActivityForStore(store).start());
        // Page numbers from the adapter are one-based, and the brochure screen takes a zero-based
        // index, so page 3 opens index 2.
        adapter.setBrochureClickListener((brochure, page, preview) -> activityLauncher.brochureActivity(brochure, page.getNumber() - 1, preview, getActivity()).start());

        view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        view.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        // onCreateView runs first and removes the flag when it is set, so for a view built there
        // this branch does not fire a second time.
        if (getArguments() != null && getArguments().getBoolean(ARG_FINISH_CURRENT_AND_START_NEXT, false)) {
            // finish current with discarding any final interactions
            replacePageImpression();
            // prevent from datachanges with older variants
            getArguments().remove(ARG_FINISH_CURRENT_AND_START_NEXT);
        }

        // set width only after layout resolved
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Until layout gives a width, the listener stays registered and drawing continues,
                // because returning true never cancels the frame.
                if(view.getMeasuredWidth() == 0){
                    return true;
                }
                // Removed before sizing so the adapter is configured once per view, with the first
                // non-zero width.
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                adapter.setItemMinimumForParentWidth(view.getMeasuredWidth(), getResources().getDisplayMetrics());
                return true;
            }
        });

        // Top offers and the first store batch from offset 0 are requested separately and fill
        // their parts of the list as each arrives.
        fetchTopOffers();
        fetchStores(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (requireArguments().getBoolean(ARG_DISCARD_CURRENT_AND_START_NEXT, false)) {
            // only on resumes after the first one
            discardPageImpression();
        }
        // later onResume calls discard the current page impression
        requireArguments().putBoolean(ARG_DISCARD_CURRENT_AND_START_NEXT, true);
    }

    @Override
    public void onDestroyView() {
        // Resetting the counter lets the next view fetch from offset 0 again. Otherwise
        // fetchStores would treat the first batches as already requested.
        fetchInProgressTo = 0;
        // Clearing cancels pending requests, so their callbacks no longer reach the adapter of the
        // destroyed view.
        disposables.clear();

        super.onDestroyView();
    }

    /**
     * Requests the first TOP_OFFERS_COUNT products sorted by popularity around the last known
     * location on an io thread, and hands the result to the adapter on the main thread.
     */
    private void fetchTopOffers() {
        disposables.add(offerService
                .getProductsWithStore(ApiUtils.getLimit(0, TOP_OFFERS_COUNT), ApiUtils.getGeo(locationManager.getLastLocation()), "popularity")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> adapter.setTopOffers(result.getOffers()),
                        e -> {
                            Utils.logThrowable(e, "Failed to fetch top offers for nearby startscreen");
                            // On failure the adapter receives null instead of an offer list.
                            adapter.setTopOffers(null);
                        }
                )
        );
    }

    /**
     * Fetches stores from backend and requests offers for them.
     *
     * @param offset The offset from which to fetch stores.
     */
    private void fetchStores(int offset) {
        // subtract one to make scrolling seamless with looking up next index
        if (offset > 0) {
            // For example, a threshold of 15 becomes offset 14.
            offset--;
        } else {
            offset = 0;
        }

        // avoid duplicate fetches
        if (offset < fetchInProgressTo) {
            // After fetchStores(0) sets fetchInProgressTo to 15, thresholds up to 15 map to
            // offsets below 15 and return here. A threshold of 16 gives offset 15, which fetches
            // the next batch and raises the counter to 30.
            return;
        }

        final int limit = STORES_BATCH_COUNT;
        // The mark is set before the request starts, so repeated threshold calls during loading
        // are dropped. It stays in place even if the request fails.
        fetchInProgressTo = offset + limit;

        // One geo string is shared by the store query and every per-store offer query, so all of
        // them use the same location.
        final String geo = ApiUtils.getGeo(locationManager.getLastLocation());

        // Each store in the batch starts its own popular-offers request. flatMapSingle emits the
        // store and offers pairs as those requests finish, which need not be in store order.
        disposables.add(storeService
                .getNearStoresFirstByCompanyWithOffers(geo, ApiUtils.getLimit(offset, limit), runtimeToggles.getHiddenCompanies())
                .flattenAsObservable(StoreResult::getStores)
                .flatMapSingle(store -> offerService
                        .getPopularOffersByStore(store.getId(), ApiUtils.getLimit(0, STORE_OFFERS_COUNT), geo)
                        .map(offers -> new Pair<>(store, offers.getOffers())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pair -> adapter.addStore(pair.first, pair.second),
                        e -> {
                            // An error in the store query or in any single store's offers ends the
                            // batch. Both this path and normal completion call noMoreStores.
                            Utils.logThrowable(e, "Failed to fetch (more) stores for nearby startscreen");
                            adapter.noMoreStores();
                        },
                        () -> adapter.noMoreStores()
                )
        );
    }

    /**
     * Ends the current page impression for the host activity. requireActivity needs the fragment
     * to be attached.
     */
    private void replacePageImpression() {
        pageImpressionManager.finishPageImpression(requireActivity());
    }

    private void discardPageImpression() {
        pageImpressionManager.finishPageImpression(requireActivity());
    }

}
