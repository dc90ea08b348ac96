/*
 * Wraps one custom-format native ad and exposes only what the start screen needs: the drawable of
 * the IMAGE asset, the click target parsed from the URL text asset, and impression and click
 * reporting. A missing asset yields null rather than an exception.
 */
package com.brivitro.android.activity.startscreen;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.brivitro.android.misc.Preconditions;

class Ad {
    private static final String AD_FIELD_CLICK_URL = "URL";
    private static final String AD_FIELD_IMAGE = "IMAGE";

    private final NativeCustomFormatAd adSource;

    Ad(NativeCustomFormatAd adSource) {
        this.adSource = Preconditions.checkNotNull(adSource);
    }

    Drawable getAdImage() {
        final NativeAd.Image image = adSource.getImage(AD_FIELD_IMAGE);
        return image != null ? image.getDrawable() : null;
    }

    Uri getAdClickUri() {
        final CharSequence clickUri = adSource.getText(AD_FIELD_CLICK_URL);
        return clickUri != null ? Uri.parse(clickUri.toString()) : null;
    }

    void recordImpression() {
        adSource.recordImpression();
    }

    void performClick() {
        // The click is reported against the IMAGE asset, the same asset whose drawable is
        // displayed.
        adSource.performClick(AD_FIELD_IMAGE);
    }
}
