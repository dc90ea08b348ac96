// Stand-in for ExoPlayer's PlaybackStats (2.16/2.17 API, not served): the time spent playing, as
// read by videoplayer/VideoPlayer.saveTotalVideoWatchTime.
package com.google.android.exoplayer2.analytics;

public final class PlaybackStats {
    private final long playTimeMs;

    PlaybackStats(long playTimeMs) {
        this.playTimeMs = playTimeMs;
    }

    /** The time spent playing; a stand-in player holds one playback, so this is its play time. */
    public long getMeanPlayTimeMs() {
        return playTimeMs;
    }

    /** Nothing is loaded, so playback never waits for data. */
    public long getMeanRebufferTimeMs() {
        return 0;
    }
}
