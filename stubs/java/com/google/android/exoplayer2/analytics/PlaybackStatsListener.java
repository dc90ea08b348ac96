// Stand-in for ExoPlayer's PlaybackStatsListener (2.16/2.17 API, not served): added to a player
// as an AnalyticsListener, it adds up the time the player was playing. Written from its caller
// (videoplayer/VideoPlayer).
package com.google.android.exoplayer2.analytics;

import android.os.SystemClock;

import androidx.annotation.Nullable;

/**
 * Only time spent playing is counted here, from onIsPlayingChanged, while ExoPlayer's listener
 * also tracks rebuffering, seeks, formats and errors for each playback session.
 */
public final class PlaybackStatsListener implements AnalyticsListener {

    public interface Callback {
        /** Called with the final stats when the player is released. */
        void onPlaybackStatsReady(EventTime eventTime, PlaybackStats playbackStats);
    }

    @Nullable private final Callback callback;
    private boolean started;
    private long playTimeMs;
    private long playingSinceMs = -1;

    /** keepHistory: the stand-in keeps no history of states either way. */
    public PlaybackStatsListener(boolean keepHistory, @Nullable Callback callback) {
        this.callback = callback;
    }

    /** The stats so far, or null before the player reported anything. */
    @Nullable
    public PlaybackStats getPlaybackStats() {
        if (!started) return null;
        long current = playingSinceMs >= 0 ? SystemClock.elapsedRealtime() - playingSinceMs : 0;
        return new PlaybackStats(playTimeMs + current);
    }

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        started = true;
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        started = true;
        if (isPlaying) {
            playingSinceMs = eventTime.realtimeMs;
        } else if (playingSinceMs >= 0) {
            playTimeMs += eventTime.realtimeMs - playingSinceMs;
            playingSinceMs = -1;
        }
    }

    @Override
    public void onPlayerReleased(EventTime eventTime) {
        onIsPlayingChanged(eventTime, false);
        if (callback != null) callback.onPlaybackStatsReady(eventTime, getPlaybackStats());
    }
}
