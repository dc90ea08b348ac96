/*
 * Shows stores as pins on a Google map beneath a draggable bottom-sheet store card, acting as the
 * view for StoremapPresenter. setPresenter wires the map and sheet callbacks to the presenter once
 * the map loads asynchronously; until then map is null, so several methods return early or throw.
 * Markers live in an ObservableLifoSet sized by MAX_MARKERS, and every marker it removes is taken
 * off the map and freed in LocationMap. The presenter switches the sheet between hidden,
 * collapsed, expanded and fullscreen; each switch also sets the flags that control map gestures
 * and the my-location button. While the sheet is dragged, the header views fade and the slide
 * progress goes to an optional listener.
 */
package com.brivitro.android.storemap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Store;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.widget.StaticPagerAdapter;
import com.brivitro.android.widget.ThreeStatesBottomSheetBehavior;

import io.reactivex.Completable;

@SuppressLint("ViewConstructor")
public class StoremapView extends SwipeRefreshLayout implements StoremapPresenter.View {
    /**
     * Capacity handed to the marker set; the set's removal stream, subscribed in the constructor,
     * is what cleans up the map and LocationMap.
     */
    private static final int MAX_MARKERS = 100;
    /**
     * A view-tag key on storeFavorite that holds the last favored state as a Boolean;
     * View.setTag(int, Object) needs an application resource id, so the button's own id is reused.
     */
    private static final int TAG_IS_FAVORED = R.id.store_favorite;
    private final ObservableLifoSet<StoreMarker> markers = new ObservableLifoSet<>(MAX_MARKERS);
    /**
     * Supplies each added store's marker position and has that spot freed when the store's marker
     * leaves the set.
     */
    private final LocationMap locationMap = new LocationMap();
    private final BottomSheetPresenterBridge bottomSheetPresenterBridge;
    /**
     * Order matters: the index the user picks in showFilterDialog is passed unchanged to the
     * presenter's onFilterSelected.
     */
    private final CharSequence[] filterItems;
    /**
     * Along with statusBarHeight, used for the map's top padding and for the sheet overshoot.
     */
    private final int actionBarHeight;
    private final int statusBarHeight;
    private final ThreeStatesBottomSheetBehavior<View> bottomSheetBehavior;
    private final StorePinFactory storePinFactory;
    private final StorecardOffersTabView storecardOffersTabView;
    private final StorecardInfosTabView storecardInfosTabView;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.actionbar_backdrop)
    View actionbarBackdrop;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    @BindView(R.id.store_tabs)
    TabLayout storeTabs;
    @BindView(R.id.store_pager)
    ViewPager storeTabsPager;
    @BindView(R.id.store_more_infos)
    View moreStoreInfos;
    @BindView(R.id.company_title)
    TextView companyTitle;
    @BindView(R.id.store_title)
    TextView storeTitle;
    @BindView(R.id.store_address)
    TextView storeAddress;
    @BindView(R.id.store_favorite)
    ImageButton storeFavorite;
    @BindView(R.id.bottom_sheet_content)
    View bottomSheetContent;
    @Inject
    LocationManager locationManager;
    @Inject
    Permissions permissions;
    @Inject
    ActivityLauncher activityLauncher;
    @Inject
    Settings settings;
    private OnFilterSelectedListener filterSelectedListener;
    private OnStorecardSlideListener storecardSlideListener;
    /**
     * Null until the getMapAsync callback in setPresenter runs; isMapReady reports exactly this.
     */
    private GoogleMap map;
    /**
     * Both flags are kept even before the map exists, so updateMapUi and setupMapUi can apply them
     * once it does.
     */
    private boolean myLocationButtonVisible = true;
    private boolean mapIsUsable = true;

    public StoremapView(Context context) {
        super(context, null);

        ComponentProvider.injectView(context, this);

        filterItems = new CharSequence[]{
                context.getString(R.string.stores_near_by),
                context.getString(R.string.popular),
                context.getString(R.string.stores_now_open),
                context.getString(R.string.stores_with_offers)
        };

        bottomSheetPresenterBridge = new BottomSheetPresenterBridge();

        final TypedValue tv = new TypedValue();
        // When the theme has no actionBarSize, 48dp is used instead; at a density of 2.0 that
        // gives 96px.
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getResources().getDisplayMetrics());
        }

        statusBarHeight = Utils.getStatusbarHeight(getResources());


        // Scales the spinner and moves its end position to twice the action bar height, so it
        // appears below the bar rather than under it.
        setProgressViewOffset(true, 0, actionBarHeight * 2);
        setColorSchemeResources(R.color.confetti_blue, R.color.confetti_green, R.color.confetti_red, R.color.confetti_yellow);
        // Pull-to-refresh is disabled; the spinner is driven only by startLoading and stopLoading
        // through setRefreshing.
        setEnabled(false);

        ViewGroup.inflate(context, R.layout.storemap_view, this);
        // Must follow the inflate, because the bound views only exist afterwards, and the layout
        // params read next come from them.
        ButterKnife.bind(this);

        final LinearLayout.LayoutParams companyTitleParams = (LinearLayout.LayoutParams) companyTitle.getLayoutParams();

        bottomSheetBehavior = ThreeStatesBottomSheetBehavior.from(bottomSheet);
        // Overshoot is the fixed header height minus both bars; e.g. company 40 + margin 8 + store
        // 24 + address 24 = 96, minus 56 and 24, gives 16px.
        bottomSheetBehavior.setOvershoot(companyTitleParams.height + companyTitleParams.topMargin
                + storeTitle.getLayoutParams().height + storeAddress.getLayoutParams().height
                - actionBarHeight - statusBarHeight);
        bottomSheetBehavior.addBottomSheetCallback(new ThreeStatesBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 3 = expanded, 5 = collapsed
                if (newState == 3) {
                    // post defers the layout request until after this callback returns, rather
                    // than relayouting while the behavior is still dispatching.
                    post(() -> coordinatorLayout.requestLayout());
                } else if (newState == 5) {
                    post(() -> coordinatorLayout.requestLayout());
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float progress) {
                // Progress runs from 0 to 1 between collapsed and expanded, above 1 while heading
                // to fullscreen, and below 0 while heading to hidden; between -0.9 and 0 nothing
                // here changes.
                if (progress >= 0f && progress < 1f) {
                    // simple collapsed to expanded state transition
                    storeFavorite.setVisibility(VISIBLE);
                    updateMoreButton(progress);
                } else if (progress >= 1f) {
                    // extended states (covering full screen)
                    updateDetails(progress - 1);
                } else if (progress <= -0.9f) {
                    // hidden state
                    storeFavorite.setVisibility(GONE);
                }

                // Turns progress into a 0..1 offset plus a direction: 1.4 becomes 0.4 with
                // slidingToFullscreen, -0.3 becomes 0.7 with slidingToHidden, and 0.5 passes as
                // is.
                if (storecardSlideListener != null)
                    storecardSlideListener.onSlide(
                            progress > 1 ? progress - 1
                                    : progress < 0 ? 1 + progress
                                    : progress,
                            progress > 1,
                            progress < 0);
            }

            private void updateMoreButton(final float progress) {
                // Cross-fades the more-infos button against the tabs: at progress 0.5 both sit at
                // alpha 0.5. Each is set to GONE once its alpha falls to 0.01 or below.
                moreStoreInfos.setAlpha(1 - progress);
                storeTabs.setAlpha(progress);
                moreStoreInfos.setVisibility(1 - progress > .01 ? VISIBLE : GONE);
                storeTabs.setVisibility(progress > .01 ? VISIBLE : GONE);
            }

            private void updateDetails(final float progress) {
                // fade title and address out faster than the bottom sheet is moving,
                // the favorite button fades out at double speed
                float alpha = (float) (1 - Math.pow(progress, 4));
                // For an extended progress of 0.5, the text alpha is 1 - 0.0625 = 0.9375 but the
                // favorite alpha is already 0; at 0.25 the favorite alpha is 0.5.
                float favoriteAlpha = 1f - Math.max(0, Math.min(progress * 2, 1));
                companyTitle.setAlpha(alpha);
                storeTitle.setAlpha(alpha);
                storeAddress.setAlpha(alpha);
                storeFavorite.setAlpha(favoriteAlpha);
                // INVISIBLE keeps the header texts' layout space while they are faded out, whereas
                // the favorite button uses GONE.
                companyTitle.setVisibility(alpha > .01f ? VISIBLE : INVISIBLE);
                storeTitle.setVisibility(alpha > .01f ? VISIBLE : INVISIBLE);
                storeAddress.setVisibility(alpha > .01f ? VISIBLE : INVISIBLE);
                storeFavorite.setVisibility(favoriteAlpha > .01f ? VISIBLE : GONE);
            }
        });


        storePinFactory = new StorePinFactory(getResources());

        // markers evicted from the set are freed in the location map and removed from the map
        markers.removed().subscribe(removed -> {
            locationMap.remove(removed.store);
            removed.remove();
        });

        storecardOffersTabView = new StorecardOffersTabView(context);
        storecardInfosTabView = new StorecardInfosTabView(context);

        // Setup viewpager and tabs
        final StaticPagerAdapter storecardPagerAdapter = new StaticPagerAdapter(
                new View[]{storecardOffersTabView, storecardInfosTabView},
                new String[]{getResources().getString(R.string.offers), getResources().getString(R.string.infos)});
        // The tab titles come from the adapter's string array, in the same order as the offers and
        // infos pages.
        storeTabsPager.setAdapter(storecardPagerAdapter);
        storeTabs.setupWithViewPager(storeTabsPager);

        ThreeStatesBottomSheetBehavior.setupViewPager(storeTabsPager);
    }

    public MapView getMap() {
        return mapView;
    }

    /**
     * Any positive alpha shows the backdrop; zero or less removes it from layout.
     */
    public void setActionbarBackdropVisibility(float alpha) {
        actionbarBackdrop.setVisibility(alpha > 0 ? VISIBLE : GONE);
        actionbarBackdrop.setAlpha(alpha);
    }

    public void setStorecardSlideListener(OnStorecardSlideListener listener) {
        storecardSlideListener = listener;
    }

    /**
     * A non-null presenter wires every listener to it; null detaches them so the view no longer
     * calls into a released presenter.
     */
    @Override
    public void setPresenter(final StoremapPresenter presenter) {
        if (presenter != null) {
            filterSelectedListener = presenter::onFilterSelected;
            // The map listeners are registered inside the async callback because they need the map
            // instance; onMapReady runs last, so the presenter only hears of the map once every
            // listener is in place.
            mapView.getMapAsync(map -> {
                this.map = map;
                showUserLocationOnMap();
                setupMapUi();

                // Only store pins carry a tag, so taps on them are consumed, while the untagged
                // user-location marker falls back to default handling. During a refresh, store
                // taps are still consumed but not forwarded.
                map.setOnMarkerClickListener(marker -> {
                    final Object tag = marker.getTag();
                    if (tag != null) {
                        if (!isRefreshing()) {
                            presenter.onStoreClick((Store) tag);
                        }
                        return true;
                    }
                    return false;
                });

                // Every time the camera settles, the presenter gets the target, the zoom and the
                // current visible distance.
                map.setOnCameraIdleListener(() -> {
                    final CameraPosition cameraPosition = map.getCameraPosition();

                    if (cameraPosition == null) return;

                    presenter.onNewCameraPosition(cameraPosition.target, cameraPosition.zoom, getVisibleRadius());
                });

                map.setOnMapClickListener(latLng -> presenter.onMapClick());

                // Only user gestures reach onMapMove; camera moves made in code, such as those in
                // setStoreFocusPoint or setMapCenter, are filtered out.
                map.setOnCameraMoveStartedListener(i -> {
                    if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                        presenter.onMapMove();
                    }
                });

                presenter.onMapReady();
            });
            bottomSheetPresenterBridge.setPresenter(presenter);
            // The bridge is added here and removed in the null branch, so its presenter reference
            // is only set while it is registered.
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetPresenterBridge);

            moreStoreInfos.setOnClickListener(Debounce.debounce(view -> presenter.onStoreCardMoreInfos()));
            storeFavorite.setOnClickListener(Debounce.debounce(view -> {
                presenter.onToggleStoreFavorite();

                // Cast to Boolean rather than boolean, so an unset tag is passed on as null
                // instead of failing on unboxing.
                Boolean isFavored = (Boolean) storeFavorite.getTag(TAG_IS_FAVORED);
                Utils.showEnablePushNotificationPopupIfRequired(getContext(), settings,
                        presenter.currentStore.getCompany().title, isFavored);
            }));

            storecardOffersTabView.setMoreBrochuresClickListener(() -> presenter.onMoreBrochures());
            storecardOffersTabView.setMoreSingleOffersClickListener(() -> presenter.onMoreSingleOffers());
        } else {
            filterSelectedListener = null;

            // Map listeners can only be cleared if the map has already loaded.
            if (map != null) {
                map.setOnMarkerClickListener(null);
                map.setOnMapClickListener(null);
                map.setOnCameraMoveStartedListener(null);
            }
            bottomSheetPresenterBridge.setPresenter(null);
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetPresenterBridge);

            moreStoreInfos.setOnClickListener(null);
            storeFavorite.setOnClickListener(null);

            storecardOffersTabView.setMoreBrochuresClickListener(null);
            storecardOffersTabView.setMoreSingleOffersClickListener(null);
        }
    }

    @Override
    public void showFilterDialog(final int checkedItem) {
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(filterItems, checkedItem, (dialog, index) -> {
                    if (filterSelectedListener != null) filterSelectedListener.onFilterSelected(index);

                    dialog.cancel();
                }).show();
    }

    @Override
    public boolean isMapReady() {
        return map != null;
    }

    @Override
    public LatLng getMapCenter() {
        // The getter throws before the map is ready; isMapReady lets callers check first.
        if (map == null) throw new IllegalStateException("Can't get map center without map being ready yet");

        return map.getCameraPosition().target;
    }

    @Override
    public void setMapCenter(final LatLng latLng, boolean animate) {
        final CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    @Override
    public void setStoreFocusPoint(LatLng latLng, boolean animate) {
        if (map == null) return;

        // Shifts the camera so the pin ends up shiftY pixels above the view center. With a height
        // of 1800 and an anchor of 600, shiftY is 900 - 300 = 600, so a pin at screen y 300 is
        // recentered as though it sat at y 900.
        float shiftY = getMeasuredHeight() / 2f - bottomSheetBehavior.getAnchorPoint() / 2f;
        Point point = map.getProjection().toScreenLocation(latLng);
        point.y = (int) (point.y + shiftY);
        CameraUpdate update = CameraUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(point));

        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    @Override
    public int getVisibleRadius() {
        if (map == null) throw new IllegalStateException("Can't get visible radius without map being ready yet");

        final VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();

        final float[] distanceHorizontal1 = new float[1];
        Location.distanceBetween(visibleRegion.farLeft.latitude, visibleRegion.farLeft.longitude,
                visibleRegion.nearRight.latitude, visibleRegion.nearRight.longitude, distanceHorizontal1);

        final float[] distanceHorizontal2 = new float[1];
        Location.distanceBetween(visibleRegion.farRight.latitude, visibleRegion.farRight.longitude,
                visibleRegion.nearLeft.latitude, visibleRegion.nearLeft.longitude, distanceHorizontal2);

        return (int) Math.max(distanceHorizontal1[0], distanceHorizontal2[0]);
    }

    @Override
    public Completable addStore(final Store store) {
        // Probes the set with a StoreMarker that carries only the store; a store that is already
        // shown completes at once without building a pin.
        if (markers.contains(new StoreMarker(store, null, null))) return Completable.complete();

        // The pin bitmap is made asynchronously; the marker is only added on success, and
        // ignoreElement turns the Single into a Completable.
        return storePinFactory.makePin(store)
                .doOnSuccess(descriptor -> addStoreMarker(store, descriptor))
                .ignoreElement();
    }

    @Override
    public void clearStores() {
        markers.clear();
    }

    @Override
    public void showStore(@NonNull final Store store) {
        companyTitle.setText(store.getCompany().title);
        // The store title is blanked when it equals the company title, so the same name is not
        // shown twice.
        storeTitle.setText(store.getTitle().equals(store.getCompany().title) ? "" : store.getTitle());
        storeAddress.setText(store.getFormattedAddress().getAddressLinesConcat("\n"));
        storecardInfosTabView.setStore(store);


        // A single pass finds both the marker to select and the one currently selected, and stops
        // once both are known.
        StoreMarker newSelection = null;
        StoreMarker oldSelection = null;
        for (StoreMarker m : markers) {
            if (newSelection == null && m.store.equals(store)) newSelection = m;
            if (oldSelection == null && m.selected) oldSelection = m;
            if (newSelection != null && oldSelection != null) break;
        }
        // Returns when the store is already selected, or when it has no marker and nothing is
        // selected; the header texts above have been updated either way.
        if (oldSelection == newSelection) return; // nothing to do

        if (newSelection != null) {
            // Raising the z-index by one draws the chosen pin above its neighbours; deselecting
            // subtracts the same one, which keeps the values balanced.
            newSelection.marker.setZIndex(newSelection.marker.getZIndex() + 1);
            newSelection.selected = true;
            newSelection.marker.setIcon(storePinFactory.getSelectedStorePin());
            setStoreFocusPoint(newSelection.marker.getPosition(), true);

            if (oldSelection != null) {
                // switching from another selected store resets the tab pager to the first page
                storeTabsPager.setCurrentItem(0);
            }
        }

        // The previous pin gets back the icon it was created with, kept in StoreMarker.
        if (oldSelection != null) {
            oldSelection.marker.setZIndex(oldSelection.marker.getZIndex() - 1);
            oldSelection.selected = false;
            oldSelection.marker.setIcon(oldSelection.icon);
        }
    }

    @Override
    public void startLoading() {
        setRefreshing(true);
    }

    @Override
    public void stopLoading() {
        setRefreshing(false);
    }

    @Override
    public void showFullmap() {
        // The full map shows the my-location button and allows gestures; updateMapUi does nothing
        // until the map exists.
        myLocationButtonVisible = true;
        mapIsUsable = true;
        updateMapUi();

        for (StoreMarker m : markers) {
            if (m.selected) {
                // Resets the icon, the selected flag and the raised z-index, so a later showStore
                // for the same store highlights the pin again.
                m.marker.setZIndex(m.marker.getZIndex() - 1);
                m.selected = false;
                m.marker.setIcon(m.icon);
            }
        }

        storeFavorite.setVisibility(GONE);
        // Hideable is switched on just before the move to hidden; every store-card state turns it
        // off again.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(6); // hidden
    }

    @Override
    public void showStoreCollapsed() {
        myLocationButtonVisible = false;
        mapIsUsable = true;
        updateMapUi();

        // The collapsed card shows the more-infos button instead of the tabs, matching progress 0
        // in the slide callback.
        storeTabs.setVisibility(GONE);

        moreStoreInfos.setVisibility(VISIBLE);
        moreStoreInfos.setAlpha(1);
        storeFavorite.setVisibility(VISIBLE);
        companyTitle.setVisibility(VISIBLE);
        companyTitle.setAlpha(1f);
        storeAddress.setVisibility(VISIBLE);
        storeAddress.setAlpha(1f);
        // Nested scrolling in the sheet content is enabled only in the fullscreen state.
        bottomSheetContent.setNestedScrollingEnabled(false);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(5); // collapsed
    }

    @Override
    public void showStoreExpanded() {
        myLocationButtonVisible = false;
        mapIsUsable = true;
        updateMapUi();

        storeTabs.setVisibility(VISIBLE);
        storeTabs.setAlpha(1);

        moreStoreInfos.setVisibility(GONE);
        storeFavorite.setVisibility(VISIBLE);
        companyTitle.setVisibility(VISIBLE);
        companyTitle.setAlpha(1f);
        storeTitle.setVisibility(VISIBLE);
        storeTitle.setAlpha(1f);
        storeAddress.setVisibility(VISIBLE);
        storeAddress.setAlpha(1f);
        bottomSheetContent.setNestedScrollingEnabled(false);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(3); // expanded
    }

    @Override
    public void showStoreFullscreen() {
        // Fullscreen disables map gestures but leaves myLocationButtonVisible as the previous
        // state set it.
        mapIsUsable = false;
        updateMapUi();

        storeTabs.setVisibility(VISIBLE);
        storeTabs.setAlpha(1);

        moreStoreInfos.setVisibility(GONE);
        companyTitle.setVisibility(INVISIBLE);
        storeTitle.setVisibility(INVISIBLE);
        storeAddress.setVisibility(INVISIBLE);
        storeFavorite.setVisibility(GONE);
        bottomSheetContent.setNestedScrollingEnabled(true);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(4); // fullscreen
    }

    @Override
    public void setStoreFavored(final boolean isFavored) {
        // Choosing the icon, storing the tag and re-enabling the button together mark the end of
        // any updating state.
        storeFavorite.setImageResource(isFavored
                ? R.drawable.ic_favorite_white_24dp
                : R.drawable.ic_favorite_outline_white_24dp);
        storeFavorite.setTag(TAG_IS_FAVORED, isFavored);
        storeFavorite.setEnabled(true);
    }

    @Override
    public void setStoreFavoriteUpdating(boolean isUpdating) {
        // The tag is unboxed here, so setStoreFavored must have run first. While updating, the
        // button is disabled and shows the dimmed icon; afterwards setStoreFavored restores the
        // normal icon.
        final boolean isFavored = (Boolean) storeFavorite.getTag(TAG_IS_FAVORED);
        storeFavorite.setEnabled(!isUpdating);

        if (isUpdating) {
            storeFavorite.setImageResource(isFavored
                    ? R.drawable.ic_favorite_white50_24dp
                    : R.drawable.ic_favorite_outline_white50_24dp);
        } else {
            setStoreFavored(isFavored);
        }
    }

    @Override
    public void setStorecardOffers(Pair<OfferResult, OfferResult> offers) {
        // New offers are set and then shown straight away, replacing any loading stubs from
        // setStorecardOffersLoading.
        storecardOffersTabView.setOffers(offers);
        storecardOffersTabView.showOffers();
    }

    @Override
    public void showContent() {
        storecardOffersTabView.showOffers();
    }

    @Override
    public void showMoreSingleOffers(Store s) {
        activityLauncher.offerListActivityForNewStoreSingleOffers(s).start();
    }

    @Override
    public void showMoreBrochures(Store s) {
        activityLauncher.offerListActivityForNewStoreBrochures(s).start();
    }

    @Override
    public void removeOffers() {
        storecardOffersTabView.removeOffers();
    }

    @Override
    public void setStorecardOffersLoading() {
        storecardOffersTabView.showLoadingStubs();
    }

    private void addStoreMarker(final Store store, final BitmapDescriptor locationPin) {
        // The marker position comes from locationMap rather than straight from the store, and the
        // set's removal stream frees it again. The method needs a loaded map.
        final LatLng latLng = locationMap.addAndGetFreeSpot(store);
        final Marker marker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(locationPin));
        // The store tag is what the marker click listener reads, and it tells store pins apart
        // from the user-location marker.
        marker.setTag(store);
        markers.add(new StoreMarker(store, marker, locationPin));
    }

    @SuppressLint("MissingPermission")
    private void showUserLocationOnMap() {
        // With permission and providers, the map's own location layer is used; otherwise an
        // untagged default marker with hue 0 is placed at the last known location.
        if (permissions.hasLocationPermission() && permissions.hasLocationProvidersEnabled()) {
            try {
                map.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                // exception can be ignored, we double checked the permission is granted
            }
        } else {
            UserLocation userLocation = locationManager.getLastLocation();

            if (userLocation == null) {
                // No last location and no live location layer means there is nothing to center the
                // user on, so the call fails loudly.
                throw new IllegalStateException("This mapView should not be shown without a user location!");
            } else {
                map.addMarker(new MarkerOptions()
                        .position(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()))
                        .icon(BitmapDescriptorFactory.defaultMarker(0f)));
            }
        }
    }

    /**
     * Runs once in the getMapAsync callback; the top padding keeps map controls below the status
     * and action bars.
     */
    private void setupMapUi() {
        map.setIndoorEnabled(false);

        UiSettings uiSettings = map.getUiSettings();

        map.setPadding(0, actionBarHeight + statusBarHeight, 0, 0);
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(myLocationButtonVisible);
        uiSettings.setCompassEnabled(true);
        uiSettings.setIndoorLevelPickerEnabled(false);
    }

    /**
     * Reapplies padding, the location button and gesture flags after each sheet state change;
     * before the map loads the flags stay stored for setupMapUi.
     */
    private void updateMapUi() {
        if (map != null) {
            map.setPadding(0, actionBarHeight + statusBarHeight, 0, 0);
            map.getUiSettings().setMyLocationButtonEnabled(myLocationButtonVisible);
            map.getUiSettings().setAllGesturesEnabled(mapIsUsable);
        }
    }

    private interface OnFilterSelectedListener {
        void onFilterSelected(final int item);
    }

    /**
     * slideOffset is always the normalized 0..1 value from the constructor's onSlide; the two
     * booleans say which side of the collapsed-to-expanded range the sheet is in.
     */
    public interface OnStorecardSlideListener {
        void onSlide(float slideOffset, boolean slidingToFullscreen, boolean slidingToHidden);
    }

    /**
     * Turns settled sheet states into presenter calls. It holds the presenter only while
     * StoremapView.setPresenter has it registered on the behavior.
     */
    private static class BottomSheetPresenterBridge extends ThreeStatesBottomSheetBehavior.BottomSheetCallback {
        private StoremapPresenter presenter;

        public void setPresenter(final StoremapPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
            // 5 = collapsed, 3 = expanded, 4 = fullscreen
            if (newState == 5) {
                presenter.onStoreCardCollapsed();
            } else if (newState == 3) {
                presenter.onStoreCardExpanded();
            } else if (newState == 4) {
                presenter.onStoreCardFullscreen();
            }
        }

        @Override
        public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {

        }
    }
}
