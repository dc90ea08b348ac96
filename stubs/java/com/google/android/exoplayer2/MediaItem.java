// Stand-in for ExoPlayer's MediaItem (2.16/2.17 API, not served): the address of the media to
// play. Written from the callers (videoplayer/VideoPlayer, ModulesAdapter, storyly's
// UpdateLayersReference).
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
