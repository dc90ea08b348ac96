// Stand-in for ExoPlayer's DefaultDataSource (2.16/2.17 API, not served): only its factory is
// made, by storyly's UpdateLayersReference; the stand-in player reads no data.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSource {
    private DefaultDataSource() {
    }

    public static final class Factory {
        /**
         * Both arguments are dropped here; ExoPlayer builds data sources from them.
         */
        public Factory(Context context, DefaultHttpDataSource.Factory httpFactory) {
        }
    }
}
