// Stand-in for ExoPlayer (2.16/2.17 API, not served): a player that keeps the state of playback
// (media, prepared, playing or paused, position, volume) and reports its changes to
// its listeners, but loads and decodes nothing: prepared media is ready at once, its length is
// unknown (C.TIME_UNSET), and the position advances with the clock while playing. Written from the
// callers (videoplayer/VideoPlayer and VideoPlayerUtils, offer_collection/ModulesAdapter and
// OfferCollectionActivity, storyly's UpdateLayersReference).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.SystemClock;
import android.view.TextureView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayer implements Player {
    private final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private MediaItem mediaItem;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    // The position at the last change, and the clock time of that change.
    private long positionMs;
    private long changedAtMs;

    public static final class Builder {
        /**
         * The context is ignored here, while ExoPlayer.Builder uses it to set up the renderers and
         * other parts of the player it builds.
         */
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }

    private ExoPlayer() {
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        positionMs = 0;
        changedAtMs = SystemClock.elapsedRealtime();
    }

    public void setMediaSource(MediaSource mediaSource) {
        setMediaItem(mediaSource.getMediaItem());
    }

    /** Media is ready at once, since nothing is loaded; without media playback has ended. */
    public void prepare() {
        // The state goes straight from STATE_IDLE to STATE_READY here, while ExoPlayer passes
        // through STATE_BUFFERING as it loads the media.
        if (playbackState == STATE_IDLE) update(mediaItem != null ? STATE_READY : STATE_ENDED, playWhenReady);
    }

    public void play() {
        update(playbackState, true);
    }

    public void pause() {
        update(playbackState, false);
    }

    @Override
    public boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    /**
     * Always false here, while ExoPlayer returns true while it is loading media.
     */
    public boolean isLoading() {
        return false;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Always C.TIME_UNSET here, while ExoPlayer returns the length of the media once it is known.
     */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    public long getCurrentPosition() {
        return isPlaying() ? positionMs + SystemClock.elapsedRealtime() - changedAtMs : positionMs;
    }

    /**
     * The playback state is left as it was, while ExoPlayer usually enters STATE_BUFFERING until
     * media at the new position is loaded.
     */
    public void seekTo(long positionMs) {
        PositionInfo oldPosition = new PositionInfo(getCurrentPosition());
        PositionInfo newPosition = new PositionInfo(positionMs);
        this.positionMs = positionMs;
        changedAtMs = SystemClock.elapsedRealtime();
        EventTime eventTime = new EventTime(changedAtMs);
        for (Player.Listener listener : listeners) {
            listener.onPositionDiscontinuity(oldPosition, newPosition, DISCONTINUITY_REASON_SEEK);
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPositionDiscontinuity(eventTime, oldPosition, newPosition, DISCONTINUITY_REASON_SEEK);
        }
        reportEvents(new Events(EVENT_POSITION_DISCONTINUITY));
    }

    /** The length of the media is unknown, so playback never reaches an end to repeat from. */
    public void setRepeatMode(int repeatMode) {
    }

    /**
     * The value is kept as given and no listener hears of it, while ExoPlayer clamps the volume to
     * 0..1 and reports onVolumeChanged to its listeners.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /** Nothing is drawn, so the scaling mode has no effect. */
    public void setVideoScalingMode(int videoScalingMode) {
    }

    /** Nothing is drawn into the view. */
    public void setVideoTextureView(TextureView textureView) {
    }

    public void release() {
        EventTime eventTime = new EventTime(SystemClock.elapsedRealtime());
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerReleased(eventTime);
        }
        listeners.clear();
        analyticsListeners.clear();
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        playWhenReady = false;
    }

    private void update(int newState, boolean newPlayWhenReady) {
        int oldState = playbackState;
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        changedAtMs = SystemClock.elapsedRealtime();
        playbackState = newState;
        playWhenReady = newPlayWhenReady;
        boolean playing = isPlaying();
        EventTime eventTime = new EventTime(changedAtMs);
        if (oldState != newState) {
            for (Player.Listener listener : listeners) listener.onPlaybackStateChanged(newState);
            for (AnalyticsListener listener : analyticsListeners) listener.onPlaybackStateChanged(eventTime, newState);
        }
        if (wasPlaying != playing) {
            for (Player.Listener listener : listeners) listener.onIsPlayingChanged(playing);
            for (AnalyticsListener listener : analyticsListeners) listener.onIsPlayingChanged(eventTime, playing);
        }
        if (oldState != newState && wasPlaying != playing) {
            reportEvents(new Events(EVENT_PLAYBACK_STATE_CHANGED, EVENT_IS_PLAYING_CHANGED));
        } else if (oldState != newState) {
            reportEvents(new Events(EVENT_PLAYBACK_STATE_CHANGED));
        } else if (wasPlaying != playing) {
            reportEvents(new Events(EVENT_IS_PLAYING_CHANGED));
        }
    }

    private void reportEvents(Events events) {
        for (Player.Listener listener : listeners) listener.onEvents(this, events);
    }
}
