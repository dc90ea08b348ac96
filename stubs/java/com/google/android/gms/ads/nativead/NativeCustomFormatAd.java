// Stand-in for Google Mobile Ads' NativeCustomFormatAd: the custom-format ad the app reads assets from; on this
// host none is ever loaded, so no instance exists.
package com.google.android.gms.ads.nativead;

public interface NativeCustomFormatAd {
    NativeAd.Image getImage(String assetName);

    CharSequence getText(String assetName);

    void recordImpression();

    void performClick(String assetName);

    interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomFormatAd ad, String assetName);
    }
}
