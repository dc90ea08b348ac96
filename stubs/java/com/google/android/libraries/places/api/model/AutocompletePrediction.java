// Stand-in for the Places SDK's AutocompletePrediction: one suggestion for the typed text, naming a place of the
// places data file by id. Text styles are not applied.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;

    public AutocompletePrediction(String placeId, String primaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(primaryText);
    }
}
