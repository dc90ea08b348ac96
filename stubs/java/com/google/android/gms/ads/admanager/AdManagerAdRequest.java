// Stand-in for Google Mobile Ads' AdManagerAdRequest: an ad request with content URL and custom targeting; no
// request is sent from this host, so neither is kept.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    public static class Builder {
        public Builder setContentUrl(String contentUrl) {
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
