/*
 * Shows one start-screen tab as a staggered offer grid, with either popular brochures or newly
 * visible brochures, depending on the view type passed to newInstance. Dependencies are injected
 * in onAttach. The view type and the optional favorites/bookmark controller are set up in
 * onCreate, the grid and adapter are built in onCreateView, and loading starts in onViewCreated.
 * On the first loaded list, setOffers configures paging, impressions, banners, sections and the
 * story, then fills the grid. The fragment also hears slider state updates from the adapter and
 * sends a tracking event once a slider has fully entered view.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitro.android.activity.OfferListActivity;
import com.brivitro.android.activity.SliderState;
import com.brivitro.android.brochure.NextBrochureModel;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.NextBrochureUtils;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.notifications.NotificationsReminder;
import com.brivitro.android.offers.BrochureFavoritesBookmarkController;
import com.brivitro.android.offers.BrochureLoaderFactory;
import com.brivitro.android.offers.OffersBaseLoader;
import com.brivitro.android.offers.OffersGridView;
import com.brivitro.android.offers.OffersGridViewPresenter;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.slider.ForYouSectionOffersSliderPresenterFactory;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.story.StoryManager;
import com.brivitro.android.tracking.Tracker;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * The injected fields are package-private so they can be assigned directly from the same package
 * during injection.
 */
@SuppressWarnings("PMD.TooManyFields")
public class BrochurestreamTabFragment extends Fragment implements OnSliderStateUpdateListener {
    // argument keys
    private static final String ARG_VIEW_TYPE = "ARG_VIEW_TYPE";

    /**
     * loadOffers picks one of these ids by view type, so a fragment only ever starts one of the
     * two loaders.
     */
    private static final int BROCHURESTREAM_POPULAR_LOADER_ID = 6;
    private static final int BROCHURESTREAM_NEW_LOADER_ID = 7;
    public static final String TAG_POPULAR_PAGE = "TAG_POPULAR_PAGE";
    public static final String TAG_NEW_PAGE = "TAG_NEW_PAGE";

    // 0 = popular brochures, 1 = new brochures
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {}

    /**
     * These stay null until injection in onAttach, so onCreate is the earliest callback that may
     * read them.
     */
    @Inject NotificationsReminder notificationsReminder;
    @Inject BrochureLoaderFactory brochureLoaderFactory;
    @Inject OfferService offerService;
    @Inject Settings settings;
    @Inject FavoritesManager favoritesManager;
    @Inject LocationManager locationManager;
    @Inject Tracker tracker;
    @Inject Toaster toaster;
    @Inject RuntimeToggles runtimeToggles;

    @Inject TopDealSectionPresenterFactory topDealSectionPresenterFactory;
    @Inject AdPresenterFactory adPresenterFactory;
    @Inject ForYouSectionOffersSliderPresenterFactory forYouSectionOffersSliderPresenterFactory;
    @Inject ActivityLauncher activityLauncher;
    @Inject ShoppingListManager shoppingListManager;
    @Inject Toggles toggles;


    /**
     * Both are created in onCreateView and are null before it, which is why updateAdapter and
     * onStoryLoadFail check adapter for null.
     */
    private OffersGridView offersGridView;
    private BrochurestreamAdapter adapter;

    /**
     * This is read from the arguments in onCreate. A value of 0 gets the hero banner, story,
     * for-you and top-deal sections; a value of 1 gets none of them.
     */
    @ViewType
    private int viewType;

    /**
     * This is only created when the favorite-store-and-bookmark toggle is on; otherwise it stays
     * null and the adapter receives that null.
     */
    private BrochureFavoritesBookmarkController brochureFavoritesBookmarkController;
    /**
     * Keyed by the item offset passed to onSliderStateUpdate, so each slider's state carries over
     * from one update to the next.
     */
    private final SparseArray<SliderState> sliderStates = new SparseArray<>();

    /**
     * The view type is kept in the arguments bundle so it is restored when the framework recreates
     * the fragment; onCreate reads it back.
     */
    public static BrochurestreamTabFragment newInstance(@ViewType final int viewType) {
        final Bundle args = new Bundle();
        final BrochurestreamTabFragment fragment = new BrochurestreamTabFragment();
        args.putInt(ARG_VIEW_TYPE, viewType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here because onAttach runs before onCreate, and onCreate already reads
        // runtimeToggles and other injected fields.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws when no arguments were set, so instances must come from
        // newInstance.
        viewType = requireArguments().getInt(ARG_VIEW_TYPE);

        setUpBrochureFavoritesBookmarkController();

    }

    private void setUpBrochureFavoritesBookmarkController() {
        if (!runtimeToggles.hasFavoriteStoreAndBookmark()) {
            return;
        }
        brochureFavoritesBookmarkController = new BrochureFavoritesBookmarkController(
                shoppingListManager,
                favoritesManager,
                locationManager,
                tracker,
                settings,
                toaster,
                () -> {
                    // The Kotlin function type must return Unit. The callback redraws every
                    // adapter row so that changed favorite or bookmark state shows.
                    updateAdapter();
                    return Unit.INSTANCE;
                });
        // As a lifecycle observer, the controller receives the fragment's lifecycle events without
        // being called from here.
        getLifecycle().addObserver(brochureFavoritesBookmarkController);
    }

    private void updateAdapter() {
        // The controller exists from onCreate but the adapter only from onCreateView, so a
        // callback that arrives earlier is ignored.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A fresh grid and adapter are built on every call. The toggles and collaborators are
        // copied into the adapter before it is attached to the grid.
        offersGridView = new OffersGridView(getContext());
        adapter = new BrochurestreamAdapter();
        adapter.hasTaggedBrochures(runtimeToggles.hasTaggedBrochures());
        adapter.hasFavoriteStoreAndBookmark(runtimeToggles.hasFavoriteStoreAndBookmark());
        adapter.setBrochureFavoritesBookmarkController(brochureFavoritesBookmarkController);
        adapter.setNotificationsReminder(notificationsReminder);
        offersGridView.setUseStaggeredGrid(true);
        adapter.setSliderStateUpdateListener(this);
        offersGridView.setOfferAdapter(adapter);

        if (viewType == 0) {
            adapter.showHeroBanner(adPresenterFactory);
        }
        return offersGridView;
    }

    /**
     * Forwards a failed story load to the adapter; the call is ignored while no view exists.
     */
    public void onStoryLoadFail() {
        if (adapter == null) {
            return;
        }
        adapter.onStoryLoadFail();
    }

    // Post-layout logic
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading starts only here because the loader callback writes into offersGridView, which
        // exists only after onCreateView.
        loadOffers();
    }

    /**
     * The empty array returned for any other value makes initAdapter skip banner setup.
     */
    private int[] dfpBannerAdUnitIds(){
        if (viewType == 0) {
            return OfferListActivity.DFP_BANNERS_POPULAR_BROCHURES;
        } else if (viewType == 1) {
            return OfferListActivity.DFP_BANNERS_NEW_BROCHURES;
        } else {
            return new int[]{};
        }
    }

    public void setOffers(OffersBaseLoader loader, OfferList offerList) {
        // Only a grid without offers is configured and filled, so later deliveries to a grid that
        // already has offers are ignored.
        if(!offersGridView.hasOffers()) {
            initAdapter(loader, adapter, dfpBannerAdUnitIds());
            offersGridView.setOffers(offerList);
            if (NextBrochureUtils.hasNextBrochure(runtimeToggles)) {
                // The sort key given to the next-brochure model matches the key used by this view
                // type's loader in loadOffers.
                offersGridView.setNextBrochureModal(
                        new NextBrochureModel(0, viewType == 1 ? "visible_from" : "popularity"));
            }
        }
    }

    @ViewType
    public int getViewType() {
        return viewType;
    }

    /**
     * Each delivery attaches a new presenter to the grid before passing the loader and its data to
     * setOffers.
     */
    private void loadOffers() {
        if (viewType == 0) {
            LoaderUtil.startLoader(
                    this,
                    BROCHURESTREAM_POPULAR_LOADER_ID,
                    () -> brochureLoaderFactory.create("popularity", null, null),
                    (loader, data) -> {
                        new OffersGridViewPresenter().attachView(offersGridView);
                        // Only the popular tab also hands the data to the hosting
                        // StartScreenActivity's story.
                        setOffers((OffersBaseLoader) loader, data);
                        ((StartScreenActivity) getActivity()).addStory(data);
                    });
        } else if (viewType == 1) {
            LoaderUtil.startLoader(
                    this,
                    BROCHURESTREAM_NEW_LOADER_ID,
                    () -> brochureLoaderFactory.create("visible_from", null, null),
                    (loader, data) -> {
                        new OffersGridViewPresenter().attachView(offersGridView);
                        setOffers((OffersBaseLoader) loader, data);
                    });
        }
    }

    private void initAdapter(OffersBaseLoader loader, BrochurestreamAdapter adapter, int[] dfpAdUnitIds) {
        // Each time the adapter reports the load-more threshold, the next page is fetched. Results
        // are appended on the main thread, and failures are logged and shown to the user.
        adapter.setLoadMoreThresholdReachedListener(page -> loader.loadNextPage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        adapter::addOffers,
                        throwable -> {
                            Utils.logThrowable(throwable, "Failed to fetch more offers");
                            toaster.informUserOfRequestError(throwable);
                        }
                ));

        adapter.setOfferImpressionListener(tracker::offerImpression);
        // By default the for-you section follows the first full row, at position spanCount.
        adapter.setForYouSectionPosition(adapter.getSpanCount());

        int spanCount = adapter.getSpanCount();

        // Example: with a span count of 2 and banners on with at least one unit, the for-you
        // section moves to 3 and the top-deal section also gets 3 instead of 2.
        if (runtimeToggles.hasDfpBanners() && dfpAdUnitIds != null && dfpAdUnitIds.length > 0) {
            adapter.setForYouSectionPosition(adapter.getSpanCount() + 1);
            spanCount++; // banner is treated like a section
            setDfpBannerAdUnits(dfpAdUnitIds);
        }

        // The for-you and top-deal sections belong only to the popular tab, and each needs its own
        // toggle.
        if (viewType == 0 && runtimeToggles.hasForYouSection()) {
            adapter.enableForYouSection();
            adapter.setForYouSectionOffersSliderPresenter(forYouSectionOffersSliderPresenterFactory.create());
        }
        if (viewType == 0 && runtimeToggles.hasTopDealSection()) {
            adapter.setTopDealSectionSetting(new TopDealSectionSettings(true, spanCount, topDealSectionPresenterFactory.create()));
        }

        // When the host activity has no story manager yet, the story can still be set later
        // through showStory.
        if (getActivity() instanceof StartScreenActivity
                && ((StartScreenActivity) getActivity()).storyManager != null) {
            showStory(((StartScreenActivity) getActivity()).storyManager);
        }
    }

    void showStory(final StoryManager storyManager) {
        adapter.setStory(storyManager);
    }

    private void setDfpBannerAdUnits(final int[] dfpAdUnitIds) {
        // Each banner resource id is turned into its string in the same order; getString needs the
        // fragment to be attached.
        final String[] dfpBannerAdUnits = new String[dfpAdUnitIds.length];
        for (int i = 0; i < dfpAdUnitIds.length; i++) {
            dfpBannerAdUnits[i] = getString(dfpAdUnitIds[i]);
        }
        adapter.setDfpBannerAdUnits(dfpBannerAdUnits);
    }

    @Override
    public void onSliderStateUpdate(
            final int itemOffset,
            final Rect rect,
            final View itemView,
            final RuntimeToggles.NewStartScreen sliderType
    ) {
        // Slider tracking is skipped entirely while the new start screen is disabled.
        if (runtimeToggles.getAbHasNewStartscreen().equals(RuntimeToggles.NewStartScreen.DISABLED.getValue())) {
            return;
        }
        // A missing entry gets a fresh state, which is stored back after the update so the next
        // call for the same offset continues from it.
        SliderState brochurestreamSliderState = sliderStates.get(itemOffset);
        if (brochurestreamSliderState == null) {
            brochurestreamSliderState = new SliderState();
        }
        brochurestreamSliderState.update(rect, itemView);
        sliderStates.put(itemOffset, brochurestreamSliderState);
        // An event is sent on every update for which the state reports fully entered; any other
        // slider type sends nothing.
        if (brochurestreamSliderState.getFullyEnteredView()) {
            switch (sliderType) {
                case TOP_DEALS:
                    tracker.systemAppEvent("startscreen.topdealslider.show");
                    break;
                case FOR_YOU:
                    tracker.systemAppEvent("startscreen.foryouslider.show");
                    break;
            }
        }
    }
}
