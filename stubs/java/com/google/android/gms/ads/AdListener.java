// Stand-in for Google Mobile Ads' AdListener: the callbacks of an ad load; on this host only onAdFailedToLoad is
// ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
