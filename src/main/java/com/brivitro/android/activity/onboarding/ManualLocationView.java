/*
 * Shows the manual location entry screen: a vertical layout with a search field, a suggestion list
 * and a placeholder icon with instruction text. The injected AddressAutocompleteAdapter drives
 * both the search field, through its filter, and the list. A picked suggestion goes to
 * ManualLocationViewPresenter.onLocationSelected. The presenter answers through the View methods:
 * a snackbar if the country is rejected, or the OnLocationSetListener if the location was stored.
 * The constructor must inflate the layout before binding the views, because binding looks the
 * views up among the inflated children.
 */
package com.brivitro.android.activity.onboarding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.brivitro.android.R;
import com.brivitro.android.location.AddressAutocompleteAdapter;
import com.brivitro.android.location.LocationSearchView;
import com.brivitro.android.misc.Settings;

/**
 * The only constructor takes injected collaborators instead of (Context, AttributeSet), so this
 * view cannot be inflated from XML; the lint check for that is silenced.
 */
@SuppressLint("ViewConstructor")
public class ManualLocationView extends LinearLayout implements ManualLocationViewPresenter.View {

    @BindView(R.id.location_search) LocationSearchView locationSearchView;
    @BindView(R.id.list_location_suggestions) RecyclerView locationSuggestions;
    @BindView(R.id.ic_circle) ImageView circle;
    @BindView(R.id.instruction_text) TextView instructionText;

    private final Settings settings;

    /**
     * Notified once the presenter has accepted and stored a location.
     */
    public interface OnLocationSetListener {
        void locationSet();
    }

    private final OnLocationSetListener onLocationSetListener;

    public ManualLocationView(Context context, ManualLocationViewPresenter presenter, OnLocationSetListener onLocationSetListener, AddressAutocompleteAdapter addressAutocompleteAdapter, Settings settings) {
        super(context, null);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.location_list_view, this);

        // Binding needs the children inflated just above, since each bound view is a required
        // lookup by id.
        ButterKnife.bind(this);
        this.settings = settings;

        // OnboardingActivity.triggerScreenView looks up this id to tell that the manual location
        // screen is showing.
        setId(R.id.manual_location_view_root);
        setTag("ONBOARDING_MANUAL_LOCATION_SLIDE");

        this.onLocationSetListener = onLocationSetListener;

        // Routes a tapped suggestion to the presenter, which decides whether the location is
        // accepted.
        addressAutocompleteAdapter.setLocationSelectedListener(presenter::onLocationSelected);

        locationSearchView.setFilter(addressAutocompleteAdapter.getFilter());
        locationSearchView.setAcceptSuggestionListener(addressAutocompleteAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        locationSuggestions.setLayoutManager(layoutManager);
        locationSuggestions.setAdapter(addressAutocompleteAdapter);
        // Only onChanged is overridden, so the placeholder changes only on full data-set change
        // notifications, not on item-range notifications.
        addressAutocompleteAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // With, for example, 3 suggestions the icon and instruction text are hidden; with
                // 0 they are shown again.
                if(addressAutocompleteAdapter.getItemCount() > 0) {
                    circle.setVisibility(GONE);
                    instructionText.setVisibility(GONE);
                } else {
                    circle.setVisibility(VISIBLE);
                    instructionText.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Hide the soft keyboard if it's shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Hides the keyboard opened for the search field, using its window token, before the view
        // leaves the window.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(locationSearchView.getWindowToken(), 0);
        super.onDetachedFromWindow();
    }

    @Override
    public void onOutsideValidCountry() {
        // The country name shown comes from the current locale in Settings.
        Snackbar.make(this, getResources().getString(R.string.location_outside_valid_country, settings.getCurrentLocale().getDisplayCountry(), settings.getCurrentLocale().getDisplayCountry()), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationAvailable() {
        // The listener may be null, in which case an accepted location only updates the stored
        // data.
        if (onLocationSetListener != null) {
            onLocationSetListener.locationSet();
        }
    }
}
