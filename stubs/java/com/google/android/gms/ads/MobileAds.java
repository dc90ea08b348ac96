// Stand-in for Google Mobile Ads' MobileAds: nothing to initialise, as no ad is ever loaded on this host; the ads
// debug menu has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void openDebugMenu(Context context, String adUnitId) {
    }
}
