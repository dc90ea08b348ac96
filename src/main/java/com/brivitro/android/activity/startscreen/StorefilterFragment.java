/*
 * Shows the favourite-stores page of the start screen: a horizontal slider of stores above a pager
 * of per-store offer content, or a fallback view when the store list is empty. Injection in
 * onAttach fills the collaborators. onViewCreated then builds the presenter and content adapter,
 * attaches this fragment as the presenter's view and starts a loader whose result arrives in
 * setStores. The presenter drives the screen through the View callbacks (store selection, edit
 * mode, content loading and failures), and setPresenter routes adapter clicks back to it. Edit
 * mode survives recreation through the saved-state bundle, and two argument flags decide whether
 * page impressions are replaced, updated or left alone.
 */
package com.brivitro.android.activity.startscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivitro.android.R;
import com.brivitro.android.activity.FavoriteStoreActivity;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.popup.DailyAutoPushLimitOnBoardingSheet;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.slider.SliderSnapHelper;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.view_models.StoreListFragmentViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import kotlin.Unit;

public class StorefilterFragment extends Fragment implements StorefilterPresenter.View {
    /**
     * Slider and pager index of the edit entry: enableEditMode pages the pager to it, and
     * selectFirstStore reads the slider store at this index.
     */
    private static final int EDIT_POSITION = 0;
    public static final String TAG = "TAG_STOREFILTER_FRAGMENT";
    /**
     * Read once in onViewCreated to replace the page impression, then removed from the arguments
     * so a later view recreation does not replace it again.
     */
    public static final String ARG_FINISH_CURRENT_AND_START_NEXT = "ARG_FINISH_CURRENT_AND_START_NEXT";
    /**
     * False on the first display; onResume sets it to true after its first check, so only later
     * resumes call discardPageImpression.
     */
    public static final String ARG_DISCARD_CURRENT_AND_START_NEXT = "ARG_DISCARD_CURRENT_AND_START_NEXT";

    private static final String STATE_STOREFILTER_EDIT_MODE = "storefilter_edit_mode";
    private static final int FAVORITE_STORES_LOADER_ID = 4;

    @BindView(R.id.favorites_fallback) View favoritesFallback;
    @BindView(R.id.stores) RecyclerView stores;
    @BindView(R.id.store_offers) ViewPager contents;
    @BindView(R.id.progress) ProgressBar progressBar;

    /**
     * These package-private fields are written by StorefilterFragment_MembersInjector during the
     * inject call in onAttach, so they can be used from onAttach onward.
     */
    FavoriteStoreListAdapter favoriteStoreListAdapter;
    FavoriteStoresLoaderFactory favoriteStoresLoaderFactory;
    StorefilterContentAdapterFactory contentAdapterFactory;
    StorefilterPresenterFactory storefilterPresenterFactory;
    Tracker tracker;
    StorefilterContentAdapterFactory storefilterContentAdapterFactory;
    PageImpressionManager pageImpressionManager;
    ActivityLauncher activityLauncher;
    Settings settings;
    CimService cimService;
    Toaster toaster;
    RuntimeToggles runtimeToggles;
    String userUuid;

    /**
     * Stays null when the host is FavoriteStoreActivity; its only use checks for null.
     */
    private TabView.OnContentChangeListener contentChangeListener;
    private StoreListFragmentViewModel storeListFragmentViewModel;

    private StorefilterAdapter sliderAdapter;
    private StorefilterContentAdapter contentAdapter;
    private StorefilterPresenter storefilterPresenter;
    private FloatingActionButton fab;
    /**
     * Restored edit state, read only when the presenter is created; after that isInEditMode asks
     * the presenter.
     */
    private boolean storefilterInEditMode;

    /**
     * Starts with the finish flag true and the discard flag false. The first view creation
     * therefore replaces the impression, and the first onResume leaves it alone.
     */
    public static StorefilterFragment newInstance() {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FINISH_CURRENT_AND_START_NEXT, true);
        args.putBoolean(ARG_DISCARD_CURRENT_AND_START_NEXT, false);
        StorefilterFragment fragment = new StorefilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Must run before onViewCreated, which dereferences the injected factories and services.
        AndroidSupportInjection.inject(this);

        if (context instanceof FavoriteStoreActivity) {
            return;
        }

        // Any host other than FavoriteStoreActivity must implement the listener, or this cast
        // throws ClassCastException.
        contentChangeListener = (TabView.OnContentChangeListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False on first creation and when the key is missing.
        storefilterInEditMode = savedInstanceState != null && savedInstanceState.getBoolean(STATE_STOREFILTER_EDIT_MODE, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_storefilter, container, false);
        return rootView;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // ViewModelProvider returns the StoreListFragmentViewModel already kept for this fragment
        // if there is one, so the factory and the instance built here are only consulted when none
        // is stored yet.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this,
                new StoreListFragmentViewModel.ViewModelFactory(
                        new StoreListFragmentViewModel(cimService,
                                userUuid,
                                settings)));

        storeListFragmentViewModel =
                viewModelProvider.get(
                        StoreListFragmentViewModel.class);

        // Stays visible until the loader delivers a list to setStores.
        progressBar.setVisibility(View.VISIBLE);

        favoriteStoreListAdapter.setStoreClickListener((store) -> activityLauncher.storeActivity(store).start());
        favoriteStoreListAdapter.setStoreImpressionListener(tracker::storeImpression);

        // The presenter must exist before replacePageImpression, the content adapter's reload
        // callback and the edit-mode listener below, since each of them dereferences it.
        storefilterPresenter = storefilterPresenterFactory.create(storefilterInEditMode, favoriteStoreListAdapter);

        Bundle args = getArguments();
        if (args != null && args.getBoolean(ARG_FINISH_CURRENT_AND_START_NEXT, false)) {
            replacePageImpression();
            args.remove(ARG_FINISH_CURRENT_AND_START_NEXT);
        }

        contentAdapter = contentAdapterFactory.create(favoriteStoreListAdapter, tracker::offerImpression, storefilterPresenter::onReloadStoreContent);

        // Reports content code 3 to the host when edit mode turns on and 2 when it turns off, then
        // replaces the page impression.
        storefilterPresenter.setEditModeToggleListener(editModeActive -> {
            if (contentChangeListener != null)
                contentChangeListener.onContentChanged(editModeActive ? 3 : 2);

            replacePageImpression();
        });

        // The button belongs to the activity's layout, found under its content root, so this
        // fragment sets its icon and click action each time its view is created.
        fab = Utils.findFAB(requireActivity().findViewById(android.R.id.content));
        fab.setImageResource(R.drawable.ic_add_24dp);
        fab.setOnClickListener(Debounce.debounce(v -> startStoreListActivity()));
        // Checked before the loader is started, so this sees the fallback's visibility from the
        // inflated layout.
        if (isFavoritesFallbackVisible())
            fab.setVisibility(View.VISIBLE);

        SliderSnapHelper.setupRecyclerViewAsSlider(stores);

        sliderAdapter = new StorefilterAdapter();
        stores.setAdapter(sliderAdapter);

        contents.setAdapter(contentAdapter);

        // Attached before the loader starts; setStores detaches the view again for an empty list
        // and re-attaches it for a non-empty one.
        storefilterPresenter.attachView(this);
        initFavoriteStoresLoader();

        if (checkToShowAutoPushOnboarding()) {
            showOnboarding();
        }
    }

    /**
     * True only if the runtime toggle is on, the onboarding flag is unset, and notifications are
     * allowed both in settings and by the system; the checks stop at the first one that fails, in
     * that order.
     */
    private boolean checkToShowAutoPushOnboarding() {
        if (!runtimeToggles.hasDailyAutoPushLimit())
            return false;
        if (settings.getBoolean("DAILY_AUTO_PUSH_LIMIT_ONBOARDING_SHOWN")) {
            return false;
        }
        if (!settings.isAllowingNotifications())
            return false;
        if (!Utils.isSystemNotificationEnabled(getContext()))
            return false;

        return true;
    }

    private void showOnboarding() {
        // The flag is written before the sheet is shown, so closing the sheet without a choice
        // still counts as shown and the sheet is not offered again. The second callback does
        // nothing.
        settings.setBoolean("DAILY_AUTO_PUSH_LIMIT_ONBOARDING_SHOWN", true);
        // The stored preferred limit is passed both to the sheet and, unchanged, to the save call.
        String maxPushNowValue = settings.getString("PREFERRED_DAILY_AUTO_PUSH_LIMIT");
        new DailyAutoPushLimitOnBoardingSheet(maxPushNowValue, getActivity(), pushLimitEnabled -> {
            onSaveDailyAutoPushLimit(maxPushNowValue, pushLimitEnabled);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves false if the presenter was never created.
        outState.putBoolean(STATE_STOREFILTER_EDIT_MODE, isInEditMode());
    }

    /**
     * The third argument shows a network-failure toast, and it is skipped once the activity is
     * gone, destroyed or finishing.
     */
    private void onSaveDailyAutoPushLimit(String maxPushNowValue, String pushLimitEnabled) {
        storeListFragmentViewModel.updateDailyAutoPushLimit(
                pushLimitEnabled,
                maxPushNowValue,
                () -> {
                    if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                        toaster.showLong(R.string.notification_network_failure);
                    }
                    return Unit.INSTANCE;
                });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();

        Utils.updateAppConfiguration(getContext());

        // Trace: after newInstance the first resume sees false and skips; the flag is then set to
        // true, so the second and later resumes call discardPageImpression.
        if (requireArguments().getBoolean(ARG_DISCARD_CURRENT_AND_START_NEXT, false)) {
            discardPageImpression();
        }

        requireArguments().putBoolean(ARG_DISCARD_CURRENT_AND_START_NEXT, true);
        // fab is null only before onViewCreated has run. The button is shown in edit mode or while
        // the fallback is visible; otherwise its current visibility is kept.
        if (fab != null) {
            if (isInEditMode()) {
                fab.setVisibility(View.VISIBLE);
            }
        }
        if (isFavoritesFallbackVisible()) {
            if (fab != null)
                fab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches first so the presenter stops calling back into this fragment before its views
        // are torn down.
        storefilterPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void setPresenter(@Nullable StorefilterPresenter presenter) {
        // A null presenter clears all seven listeners, so neither adapter keeps references to an
        // old presenter.
        if (presenter != null) {
            sliderAdapter.setEditModeSelectedListener(presenter::onEditModeSelected);
            sliderAdapter.setStoreSelectedListener(presenter::onStoreSelected);

            contentAdapter.setStoreClickListener(presenter::onStoreClick);
            contentAdapter.setBrochureClickListener(presenter::onBrochureClick);
            contentAdapter.setSingleOfferClickListener(presenter::onSingleOfferClick);
            contentAdapter.setMoreSingleOffersClickListener(presenter::onMoreSingleOffersClick);
            contentAdapter.setMoreBrochuresClickListener(presenter::onMoreBrochuresClick);
        } else {
            sliderAdapter.setEditModeSelectedListener(null);
            sliderAdapter.setStoreSelectedListener(null);

            contentAdapter.setStoreClickListener(null);
            contentAdapter.setBrochureClickListener(null);
            contentAdapter.setSingleOfferClickListener(null);
            contentAdapter.setMoreSingleOffersClickListener(null);
            contentAdapter.setMoreBrochuresClickListener(null);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setStores(List<Store> stores) {
        // The parameter shadows the stores field, so this.stores below means the RecyclerView.
        // Both adapters receive the list before the empty check.
        progressBar.setVisibility(View.GONE);
        sliderAdapter.setStores(stores);
        contentAdapter.setStores(stores);

        // With no stores, the presenter is detached and the fallback plus add button replace the
        // slider and pager.
        if (stores.isEmpty()) {
            if (storefilterPresenter != null)
                storefilterPresenter.detachView();

            if (fab != null)
                fab.setVisibility(View.VISIBLE);

            favoritesFallback.setVisibility(View.VISIBLE);
            this.stores.setVisibility(View.GONE);
            contents.setVisibility(View.GONE);
        } else {
            storefilterPresenter.attachView(this);

            // With stores, the add button is shown only in edit mode.
            if (fab != null) {
                fab.setVisibility(storefilterPresenter.isInEditMode()
                        ? View.VISIBLE
                        : View.GONE);
            }

            favoritesFallback.setVisibility(View.GONE);
            this.stores.setVisibility(View.VISIBLE);
            contents.setVisibility(View.VISIBLE);

            // Passed to the presenter last, after both adapters hold the list, so callbacks such
            // as selectStore can resolve positions in them.
            storefilterPresenter.setStores(stores);
        }
    }

    // content

    @Override
    public void setBrochures(Store store, OfferList newBrochures) {
        contentAdapter.setBrochures(store, newBrochures);
    }

    @Override
    public void setSingleOffers(Store store, OfferList newOffers) {
        contentAdapter.setSingleOffers(store, newOffers);
    }

    @Override
    public void showNoOffersHint(Store store) {
        contentAdapter.showNoOffersHint(store);
    }

    @Override
    public void showStoreContentLoading(Store store) {
        contentAdapter.setLoading(store);
    }

    @Override
    public void showStoreContentLoadFailure(Store store) {
        contentAdapter.showLoadFailure(store);
    }

    // content ui

    @Override
    public void setStoreNewOfferCount(long number, long brochuresWithNewOffers) {
        sliderAdapter.setNewOfferCount(number, brochuresWithNewOffers);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void selectStore(Store store) {
        // Keeps the pager page, the slider highlight and the slider scroll position on the same
        // store, and hides the add button.
        contents.setCurrentItem(contentAdapter.getStorePosition(store));
        sliderAdapter.setActiveStore(store);
        stores.scrollToPosition(sliderAdapter.getStorePosition(store));
        if (fab != null)
            fab.setVisibility(View.GONE);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Store selectFirstStore() {
        // Pager item 1 is the first page after the edit page at index 0; the slider marks entry 0
        // active, and the slider store at EDIT_POSITION is returned.
        contents.setCurrentItem(1);
        sliderAdapter.setActiveStore(0);
        if (fab != null)
            fab.setVisibility(View.GONE);

        return sliderAdapter.getStore(EDIT_POSITION);
    }

    @Override
    public Store enableEditMode(boolean show) {
        // Taken before switching to the edit entry, so the caller gets the store that was showing.
        Store activeStore = sliderAdapter.getActiveStore();
        sliderAdapter.setEditActive();
        contents.setCurrentItem(EDIT_POSITION);
        // Without show, the add button keeps its current visibility.
        if (show && fab != null)
            fab.setVisibility(View.VISIBLE);
        return activeStore;
    }

    @Override
    public void showStore(Store store) {
        activityLauncher.storeActivity(store).start();
    }

    @Override
    public void showBrochure(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview) {
        // Brochure page numbers start at 1 and the launcher takes an index, so page 3 opens at
        // index 2.
        activityLauncher.brochureActivity(brochure, page.getNumber() - 1, preview, this.getActivity(), true).start();
    }

    @Override
    public void showSingleOffer(Product product) {
        activityLauncher.productActivity(product).start();
    }

    @Override
    public void showMoreBrochures(Store store) {
        activityLauncher.offerListActivityForNewStoreBrochures(store).start();
    }

    @Override
    public void showMoreSingleOffers(Store store) {
        activityLauncher.offerListActivityForNewStoreSingleOffers(store).start();
    }

    public boolean isInEditMode() {
        // False while no presenter exists, for example before onViewCreated.
        return (storefilterPresenter != null) && storefilterPresenter.isInEditMode();
    }

    private boolean isFavoritesFallbackVisible() {
        return favoritesFallback.getVisibility() == View.VISIBLE;
    }

    /**
     * Each store list the loader delivers goes to setStores.
     */
    private void initFavoriteStoresLoader() {
        LoaderUtil.startLoader(this,
                FAVORITE_STORES_LOADER_ID,
                () -> favoriteStoresLoaderFactory.create(),
                this::setStores);
    }

    private void replacePageImpression() {
        if (storefilterPresenter.isInEditMode())
            pageImpressionManager.replacePageImpression(requireActivity(), "STARTSCREENFAVORITES", null, null);
        else
            pageImpressionManager.replacePageImpression(requireActivity(), "STARTSCREENFAVORITES", null, null);
    }

    /**
     * In edit mode the current impression is replaced; otherwise it is updated.
     */
    private void discardPageImpression() {
        if (storefilterPresenter.isInEditMode())
            pageImpressionManager.replacePageImpression(requireActivity(), "STARTSCREENFAVORITES", null, null);
        else
            pageImpressionManager.updatePageImpression(requireActivity(), "STARTSCREENFAVORITES", null, null);
    }

    private void startStoreListActivity() {
        activityLauncher.storeListActivity().start();
    }
}
