/*
 * Fills three traffic-light rows, for rating, user ratings and price, from one WineTrafficLights
 * object and a wine category. The category becomes a plural noun that is formatted into each
 * description string. A row with no data falls back to a grey no-information state with its own
 * description.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.product_summary.ProductSummary.Entity.Product.WineTrafficLights;

public class WineTrafficLightsView extends CardView {
    /**
     * Switch key used when no rating exists, so that case lands in the default branch.
     */
    private static final String NO_DATA = "no_data";

    @BindView(R.id.rating) WineTrafficLightView rating;
    @BindView(R.id.user_ratings) WineTrafficLightView userRating;
    @BindView(R.id.price) WineTrafficLightView price;

    public WineTrafficLightsView(Context context) {
        this(context, null);
    }

    public WineTrafficLightsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.wine_traffic_lights_view, this);
        ButterKnife.bind(this);
    }

    public void setData(WineTrafficLights lights, String category) {
        // category must not be null, since getPluralizedCategory calls equals on it; lights must
        // not be null either.
        category = getPluralizedCategory(category);
        setupTrafficLight(rating, lights.rating, getRatingDescription(lights.rating, category), R.string.no_rating, R.string.rating);
        setupTrafficLight(userRating, lights.userRating, getResources().getString(R.string.user_rating_info, category), R.string.no_user_rating_info, R.string.user_rating);
        setupTrafficLight(price, lights.price, getResources().getString(R.string.price_info, category), R.string.no_wine_price, R.string.price);
    }

    private void setupTrafficLight(WineTrafficLightView trafficLight,
                                   @Nullable WineTrafficLights.WineTrafficLight data,
                                   String description,
                                   @StringRes int fallbackDescription,
                                   @StringRes int kind) {
        // When data is null the prepared description is ignored and the fallback string id is
        // shown instead.
        if (data != null) {
            trafficLight.setup(data.label, description, data.color, kind);
        } else {
            trafficLight.setupFallback(fallbackDescription, kind);
        }
    }

    private String getRatingDescription(@Nullable WineTrafficLights.WineTrafficLight rating, String category) {
        // A known source picks a source-specific text; a missing rating or an unknown source gives
        // the no_rating text. A non-null rating whose source is null throws here, as a switch on a
        // null String does.
        switch (rating == null ? NO_DATA : rating.source) {
            case "wm":
                return getResources().getString(R.string.rating_info_wm_source, category);
            case "gfw":
                return getResources().getString(R.string.rating_info_gfw_source, category);
            default:
                return getResources().getString(R.string.no_rating);
        }
    }

    private String getPluralizedCategory(String category) {
        String pluralizedCategory;
        // Matching is exact: "Glühwein" becomes "Glühweine", "Rosé" becomes "Roséweine", and
        // anything else becomes "Weine".
        if (category.equals("Glühwein")) {
            pluralizedCategory = "Glühweine";
        } else if (category.equals("Rosé")) {
            pluralizedCategory = "Roséweine";
        } else {
            pluralizedCategory = "Weine";
        }
        return pluralizedCategory;
    }
}
