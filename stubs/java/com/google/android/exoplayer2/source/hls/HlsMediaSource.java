// Stand-in for ExoPlayer's HlsMediaSource (2.16/2.17 API, not served): an HLS stream's media
// item and the data source it would be read through; nothing is read. Written from its caller
// (storyly's UpdateLayersReference).
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

public final class HlsMediaSource implements MediaSource {
    private final MediaItem mediaItem;

    private HlsMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public static final class Factory {
        public Factory(DefaultDataSource.Factory dataSourceFactory) {
        }

        /**
         * Only wraps the item here; ExoPlayer's factory builds a source that loads the stream
         * through the data source factory.
         */
        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem);
        }
    }
}
