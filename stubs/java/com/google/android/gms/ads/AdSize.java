// Stand-in for Google Mobile Ads' AdSize: the banner sizes the app asks for (no banner is ever shown here).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
