// Stand-in for ExoPlayer's MediaSource (2.16/2.17 API, not served): where a player gets a media
// item from; the stand-in player reads only the item. Written from its caller (storyly's
// UpdateLayersReference, through ExoPlayer.setMediaSource).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
