// Stand-in for ExoPlayer's DefaultHttpDataSource (2.16/2.17 API, not served): only its factory is
// made, with a user agent, by storyly's UpdateLayersReference; the stand-in player makes no request.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSource {
    private DefaultHttpDataSource() {
    }

    public static final class Factory {
        /**
         * The user agent is dropped here; ExoPlayer sends it with each request.
         */
        public Factory setUserAgent(String userAgent) {
            return this;
        }
    }
}
