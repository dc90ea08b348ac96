/*
 * Builds a scrolling card layout shown when no location is available. Its title and message come
 * from string resources, and both cards and the embedded map route clicks to one
 * OnLocateMeListener. Card clicks pass through Debounce, while map clicks call the listener
 * directly. The context must be an AppCompatActivity whose fragment manager can find the map
 * fragment by id after inflation.
 */
package com.brivitro.android.activity.startscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.SupportMapFragment;
import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;

/**
 * A card showing a link to the map fragment.
 */
@SuppressLint("ViewConstructor")
public final class NoLocationView extends NestedScrollView {

    @BindView(R.id.no_location_card)
    View noLocationCard;

    @BindView(R.id.location_permission_card)
    View locationPermissionCard;

    @BindView(R.id.card_missing_location_title)
    TextView cardMissingLocationTitle;

    @BindView(R.id.no_location_message)
    TextView noLocationMessage;

    /**
     * Read only in the constructor, to fill the country name into the message.
     */
    Settings settings;

    /**
     * Whenever map is clicked or button pressed, call this.
     */
    public interface OnLocateMeListener {
        void onLocateMeClick();
    }

    /**
     * The view is inflated into itself and bound immediately afterwards, so the bound fields are
     * usable for the rest of the constructor.
     */
    public NoLocationView(Settings settings, Context context, OnLocateMeListener listener) {
        super(context, null);

        this.settings = settings;

        inflate(getContext(), R.layout.no_location_view, this);
        ButterKnife.bind(this);

        // Fills the app name into the resource string and sets the result as the title's hint, not
        // its text.
        cardMissingLocationTitle.setHint(getContext().getResources()
                .getString(R.string.no_location_title, Utils.appName(getContext())));


        noLocationMessage.setText(getContext().getResources()
                .getString(R.string.no_location_disclaimer, Utils.getCountryName(settings)));

        noLocationCard.setOnClickListener(Debounce.debounce(view -> listener.onLocateMeClick()));
        locationPermissionCard.setOnClickListener(Debounce.debounce(view -> listener.onLocateMeClick()));

        initMap(listener);
    }

    /**
     * Casts the context to AppCompatActivity to reach its fragment manager, so a context of any
     * other type fails with a ClassCastException.
     */
    private void initMap(OnLocateMeListener listener) {
        SupportMapFragment fragment = (SupportMapFragment) ((AppCompatActivity) getContext())
                .getSupportFragmentManager()
                .findFragmentById(R.id.card_location_permission_map);

        // The callback runs once the map is ready, so the toolbar setting and the click handler
        // take effect only from then on.
        fragment.getMapAsync(googleMap -> {
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.setOnMapClickListener(latLng -> listener.onLocateMeClick());
        });
    }
}
