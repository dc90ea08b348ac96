/*
 * Shows the location-picking screen, made up of a top search card, a bottom sheet holding a second
 * search field and a suggestion list, a locate-me button and a map the user cannot touch. It
 * implements the presenter's View interface: setPresenter wires user input to presenter callbacks,
 * and the presenter then drives layout through the interface methods. The GoogleMap arrives
 * asynchronously into a BehaviorSubject. Every map operation subscribes to it, so calls made
 * before the map is ready run once it arrives, and later calls get the cached map at once. Those
 * subscriptions accumulate in a CompositeDisposable that is cleared on detach.
 */
package com.brivitro.android.location;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Settings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Suppressed because the only constructor takes an adapter and settings, so the view is created in
 * code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class LocationMapView extends FrameLayout implements LocationMapViewPresenter.View {
    /**
     * Duration of the top search margin animation.
     */
    private static final int TIME_ANIMATE_TOP_LOCATION_SEARCH = 400; //ms
    /**
     * Fraction of the screen height used as the bottom sheet's half-screen peek height.
     */
    private static final float WEIGHT_BOTTOM_PANEL_HALF_SCREEN = 0.6f;
    /**
     * The BehaviorSubject replays the latest map, so a subscription added after the map is ready
     * still receives it.
     */
    private final Subject<GoogleMap> googleMap = BehaviorSubject.create();
    /**
     * Holds every map subscription until the view detaches.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Settings settings;
    @BindView(R.id.location_map_view_root)
    View rootLayout;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.top_location_search_wrapper)
    CardView topLocationSearchWrapper;
    @BindView(R.id.top_location_search)
    LocationSearchView topLocationSearch;
    @BindView(R.id.locate_me_button)
    FloatingActionButton locateMeButton;
    @BindView(R.id.bottom_location_search_wrapper)
    CardView bottomLocationSearchWrapper;
    @BindView(R.id.bottom_location_search)
    LocationSearchView bottomLocationSearch;
    @BindView(R.id.list_location_suggestions)
    RecyclerView locationSuggestions;
    @BindView(R.id.activate_location_button)
    View activateLocationButton;
    @BindView(R.id.bottom_panel)
    View bottomPanel;
    /**
     * The same params instance is mutated by setTopLocationSearchMargin and read by retract/expand
     * to learn the current margin.
     */
    private final CoordinatorLayout.LayoutParams topLocationSearchLayoutParams;
    private final int topLocationSearchMargin;
    private final BottomSheetBehavior<View> bottomPanelBehaviour;
    private final int bottomPanelPeekHeight;
    private final int cardViewElevation;
    private final float cardViewCornerRadius;
    private final LocationHistoryAdapter historyAdapter;
    private final AddressAutocompleteAdapter addressAutocompleteAdapter;

    public LocationMapView(Context context, AddressAutocompleteAdapter addressAutocompleteAdapter, Settings settings) {
        super(context, null);
        // Inflation has to precede ButterKnife.bind, and bind has to precede every read of the
        // bound views below, or they are null.
        FrameLayout.inflate(getContext(), R.layout.location_map_view, this);
        ButterKnife.bind(this);
        this.settings = settings;

        topLocationSearchLayoutParams = (CoordinatorLayout.LayoutParams) topLocationSearchWrapper.getLayoutParams();
        topLocationSearchMargin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        // Starts in the retracted state: full margin with rounded corners.
        setTopLocationSearchMargin(topLocationSearchMargin);

        bottomPanelBehaviour = BottomSheetBehavior.from(bottomPanel);
        // Converts a dp value to pixels. For example, screenHeightDp 800 × 0.6 = 480dp, which at
        // density 2 becomes 960 px, truncated to int.
        bottomPanelPeekHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getConfiguration().screenHeightDp * WEIGHT_BOTTOM_PANEL_HALF_SCREEN, getResources().getDisplayMetrics()));
        cardViewElevation = getResources().getDimensionPixelSize(R.dimen.cardview_edit_text_elevation);
        // Kept so that setTopLocationSearchMargin can restore the theme's corner radius when the
        // margin is non-zero.
        cardViewCornerRadius = getDefaultCardViewCornerRadius();

        historyAdapter = new LocationHistoryAdapter();
        this.addressAutocompleteAdapter = addressAutocompleteAdapter;

        // Order matters: the fields used by these initialisers, such as the adapters, the
        // behaviour and the peek height, are all assigned above.
        initHistory();
        initMap();
        initSearchListeners();
        initBottomPanel();
    }

    private float getDefaultCardViewCornerRadius() {
        // Resolves CardView attributes against the context theme and falls back to 0 if the radius
        // is unset. The TypedArray has to be recycled afterwards.
        TypedArray a = getContext().obtainStyledAttributes(R.styleable.CardView);
        final float f = a.getDimension(R.styleable.CardView_cardCornerRadius, 0);
        a.recycle();
        return f;
    }

    @Override
    public void setPresenter(LocationMapViewPresenter presenter) {
        locateMeButton.setOnClickListener(Debounce.debounce(v -> presenter.onLocateMe()));
        activateLocationButton.setOnClickListener(Debounce.debounce(v -> presenter.onActivateLocation()));

        historyAdapter.setLocationSelectedListener(presenter::onLocationSelectedFromHistory);
        // Forwards a picked autocomplete suggestion to the presenter.
        addressAutocompleteAdapter.setLocationSelectedListener((possession) -> presenter.onLocationSelectedFromSuggestions(possession));

        topLocationSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                presenter.onTopLocationSearchFocused();
            } else {
                presenter.onTopLocationSearchFocusLost();
            }
        });
        bottomLocationSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                presenter.onBottomLocationSearchFocused();
            } else {
                presenter.onBottomLocationSearchFocusLost();
            }
        });

        // Returning false leaves the touch to the RecyclerView so scrolling and item clicks still
        // work; each touch also hides the keyboard.
        locationSuggestions.setOnTouchListener((v, event) -> {
            presenter.onLocationSuggestionsTouched();
            hideKeyboard();
            return false;
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear disposes the map subscriptions but keeps the container usable, so a re-attached
        // view can add new ones.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void setHistory(LocationHistory locationHistory) {
        // Updates are moved to the main thread because the adapter changes list views.
        locationHistory.changes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(historyAdapter);
    }

    @Override
    public void setBottomLocationSearchVisibility(boolean visible) {
        bottomLocationSearchWrapper.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setTopLocationSearchVisibility(boolean visible) {
        topLocationSearchWrapper.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void retractTopLocationSearch() {
        // Acts only when the margin is below its full value, animating from 0 back to the full
        // margin.
        if(topLocationSearchLayoutParams.topMargin < topLocationSearchMargin) {
            animateTopLocationSearchMargin(0, topLocationSearchMargin);
        }
    }

    @Override
    public void expandTopLocationSearch() {
        // Acts only when some margin remains, animating from the full margin to 0 so the card
        // becomes edge to edge.
        if(topLocationSearchLayoutParams.topMargin > 0) {
            animateTopLocationSearchMargin(topLocationSearchMargin, 0);
        }
    }

    @Keep
    public void setTopLocationSearchMargin(int margin) {
        if(margin == 0) {
            topLocationSearchWrapper.setRadius(0);
        } else {
            topLocationSearchWrapper.setRadius(cardViewCornerRadius);
        }
        // Because the same params object is passed, the margins written below are the values the
        // requested layout pass reads.
        topLocationSearchWrapper.setLayoutParams(topLocationSearchLayoutParams);
        topLocationSearchLayoutParams.topMargin = margin;
        topLocationSearchLayoutParams.leftMargin = margin;
        topLocationSearchLayoutParams.rightMargin = margin;
    }

    @Override
    public void updateLocateMeButton(boolean hasUrbanPossession) {
        // Both icons get the same primary tint; only one of them is shown.
        Drawable drawableLocationFound = ContextCompat.getDrawable(getContext(), R.drawable.ic_location_found_24dp);
        drawableLocationFound.setTint(ContextCompat.getColor(getContext(), R.color.ci_primary));
        Drawable drawableLocationNotFound = ContextCompat.getDrawable(getContext(), R.drawable.ic_location_not_found_24dp);
        drawableLocationNotFound.setTint(ContextCompat.getColor(getContext(), R.color.ci_primary));
        locateMeButton.setImageDrawable(hasUrbanPossession ? drawableLocationFound :  drawableLocationNotFound);
    }

    @Override
    public void hideBottomPanel() {
        // Padding is reset so the map uses its full area while the sheet is hidden.
        disposables.add(googleMap.observeOn(AndroidSchedulers.mainThread()).subscribe(m -> m.setPadding(0, 0, 0, 0)));
        map.setVisibility(VISIBLE);
        bottomPanelBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void showBottomPanelOnHalfScreen() {
        // Bottom padding equal to the peek height keeps the map's centre and marker above the
        // sheet.
        disposables.add(googleMap.observeOn(AndroidSchedulers.mainThread()).subscribe(m -> m.setPadding(0, 0, 0, bottomPanelPeekHeight)));
        map.setVisibility(VISIBLE);
        bottomPanelBehaviour.setPeekHeight(bottomPanelPeekHeight);
        bottomPanelBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomLocationSearchWrapper.setCardElevation(0);
        // Fills the peek area left over after the search field and the visible activate button.
        // For example, 960 − 150 − 120 = 690 px. getHeight is 0 before the first layout.
        setLocationSuggestionsHeight(bottomPanelPeekHeight - bottomLocationSearch.getHeight() - (activateLocationButton.getVisibility() == VISIBLE ? activateLocationButton.getHeight() : 0));
    }

    @Override
    public void showBottomPanelOnFullScreen(boolean showXMark) {
        if(showXMark) {
            // With the X mark, the sheet stays collapsed but its peek covers everything below the
            // top search, instead of being fully expanded.
            bottomPanelBehaviour.setPeekHeight(getHeight() - topLocationSearch.getHeight());
            bottomPanelBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            bottomPanelBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomLocationSearchWrapper.setCardElevation(cardViewElevation);
        }
        // MATCH_PARENT also tells setActivateLocationButtonVisibility to leave the list height
        // alone.
        setLocationSuggestionsHeight(LayoutParams.MATCH_PARENT);
        map.setVisibility(GONE);
        disposables.add(googleMap.observeOn(AndroidSchedulers.mainThread()).subscribe(m -> m.setPadding(0, 0, 0, 0)));
    }

    @Override
    public void setActivateLocationButtonVisibility(boolean visible) {
        activateLocationButton.setVisibility(visible ? VISIBLE : GONE);
        // Only a fixed list height is adjusted: it shrinks by the button's height when the button
        // appears and grows by it when the button disappears.
        if(locationSuggestions.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
            if (visible) {
                setLocationSuggestionsHeight(locationSuggestions.getHeight() - activateLocationButton.getHeight());
            } else {
                setLocationSuggestionsHeight(locationSuggestions.getHeight() + activateLocationButton.getHeight());
            }
        }
    }

    @Override
    public void setLocateMeButtonVisibility(boolean visible) {
        locateMeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setLocationSearchText(UserLocation userLocation) {
        // Both search fields show the same text, taken from UserLocation.toString().
        topLocationSearch.setText(userLocation.toString());
        bottomLocationSearch.setText(userLocation.toString());
    }

    @Override
    public void suggestAutoCompletions() {
        // The single list switches between the autocomplete and history adapters by swapping its
        // adapter.
        locationSuggestions.setAdapter(addressAutocompleteAdapter);
    }

    @Override
    public void suggestLocationHistory() {
        locationSuggestions.setAdapter(historyAdapter);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using this view's window token.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void dismissSearchFocus() {
        topLocationSearch.clearFocus();
        bottomLocationSearch.clearFocus();
    }

    @Override
    public void showLocationOnMap(UserLocation userLocation, boolean animated) {
        disposables.add(googleMap
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gm -> {
                    // Clearing first leaves only one marker on the map.
                    gm.clear();

                    LatLng latLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    gm.addMarker(markerOptions);

                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    // Centres the camera on the location at zoom level 15; animated chooses
                    // between animating and jumping.
                    builder.zoom(15);
                    builder.target(latLng);
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(builder.build());
                    if (animated) {
                        gm.animateCamera(update);
                    } else {
                        gm.moveCamera(update);
                    }
                })
        );
    }

    @Override
    public void showSnackBar(@StringRes int messageResource) {
        Snackbar.make(rootLayout, messageResource, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showSnackbarOutOfLocation() {
        Resources resources = rootLayout.getResources();
        // The current locale's display country fills both format arguments of the message.
        Snackbar.make(rootLayout, resources.getString(R.string.location_outside_valid_country, settings.getCurrentLocale().getDisplayCountry(), settings.getCurrentLocale().getDisplayCountry()), Snackbar.LENGTH_LONG).show();
    }

    public MapView getMap() {
        return map;
    }

    private void initHistory() {
        locationSuggestions.setAdapter(historyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        locationSuggestions.setLayoutManager(layoutManager);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(locationSuggestions.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(divider);
        locationSuggestions.addItemDecoration(dividerItemDecoration);
        locationSuggestions.setVisibility(VISIBLE);
    }

    private void initMap() {
        // The async callback pushes the map into the subject, which releases every pending and
        // future map subscription.
        map.getMapAsync(googleMap::onNext);
        // Taps are ignored and gestures are disabled below, so the map only displays.
        map.setClickable(false);

        disposables.add(googleMap.observeOn(AndroidSchedulers.mainThread()).subscribe(
                gm -> {
                    gm.setPadding(0, 0, 0, 0);
                    UiSettings settings = gm.getUiSettings();
                    settings.setMapToolbarEnabled(false);
                    settings.setAllGesturesEnabled(false);
                }
        ));
    }

    private void initSearchListeners() {
        // Both fields share the adapter's filter, so typing in either one updates the same
        // suggestion list.
        topLocationSearch.setFilter(addressAutocompleteAdapter.getFilter());
        bottomLocationSearch.setFilter(addressAutocompleteAdapter.getFilter());

        topLocationSearch.setAcceptSuggestionListener(addressAutocompleteAdapter);
        bottomLocationSearch.setAcceptSuggestionListener(addressAutocompleteAdapter);
    }

    private void initBottomPanel() {
        bottomPanelBehaviour.setPeekHeight(bottomPanelPeekHeight);
        // The sheet starts hidden until the presenter shows it.
        bottomPanelBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void setLocationSuggestionsHeight(int height) {
        ViewGroup.LayoutParams layoutParams = locationSuggestions.getLayoutParams();
        layoutParams.height = height;
        // Reassigning the params requests a relayout with the new height.
        locationSuggestions.setLayoutParams(layoutParams);
    }

    private void animateTopLocationSearchMargin(int from, int to) {
        // Each frame of the 400 ms linear animation calls setTopLocationSearchMargin, which
        // updates the margins and corner radius together.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "topLocationSearchMargin", from, to);
        animator.setDuration(TIME_ANIMATE_TOP_LOCATION_SEARCH);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
