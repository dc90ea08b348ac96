package com.brivitro.android.offer_collection.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * A simple wrapper around ExoPlayer that plays a single video in a {@link PlayerView}
 * and publishes its player events.
 */
public class VideoPlayer {
    private ExoPlayer player;
    private PlayerView playerView;
    private MediaItem mediaItem;
    private PlaybackStatsListener playbackStatsListener;
    private AnalyticsListener analyticsListener;
    private boolean wasPlaying = false;
    private boolean readyToPlay = false;
    public VideoStats videoStats;
    private float currentVolume;
    // Indicates if the video is currently marked as paused
    private boolean currentlyPaused = false;
    private int bannerPosition;
    private int blockNumber;
    private String bannerTitle;
    private View errorView;

    /**
     * @param context The context that this view is created in
     */
    public VideoPlayer(final Context context, PlayerView playerView, View errorView) {
        // The player must exist before the view and listeners are attached, since each of them
        // uses it.
        player = new ExoPlayer.Builder(context).build();
        this.playerView = playerView;
        this.errorView = errorView;
        setPlayer();
        setPlaybackStatsListener();
        setAnalyticsListener();
        setEventListener();
    }

    private void setAnalyticsListener() {
        analyticsListener = new AnalyticsListener() {

            @Override
            public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                // A repeat jump from the very end back to 0 marks a completed loop, so that pass's
                // watch time is banked before the restart is announced.
                if (oldPosition.positionMs == player.getDuration() && newPosition.positionMs == 0) {
                    saveTotalVideoWatchTime();
                    notifyPlayingFromStart();
                }
            }

            @Override
            public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
                AnalyticsListener.super.onIsPlayingChanged(eventTime, isPlaying);
                // Only playback that begins at position 0 counts as a start. Resuming mid-video
                // does not emit the event.
                if(isPlaying && player.getCurrentPosition() == 0 ) {
                    notifyPlayingFromStart();
                }
            }

            @Override
            public void onPlayerError(EventTime eventTime, PlaybackException error) {
                if(isVideoUrlBroken(error)) {
                    // Only the error codes listed in isVideoUrlBroken swap the player for the
                    // error view. Other errors leave the view as it is.
                    playerView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        };
        player.removeAnalyticsListener(analyticsListener);
        player.addAnalyticsListener(analyticsListener);
    }

    public static boolean isVideoUrlBroken(PlaybackException error) {
        // Error codes treated as an unplayable video source
        switch (error.errorCode) {
            case 1001:
            case 1004:
            case 3003:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                return true;
        }
        return false;
    }

    private void notifyPlayingFromStart() {
        VideoPlayerEventEmitter.INSTANCE.emit(new VideoPlayerEvent(this, 256));

    }

    /**
     * Assigns the event listener for the video player.
     */
    private void setEventListener() {
        if (player == null) {
            return;
        }
        player.addListener(new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                Player.Listener.super.onEvents(player, events);
                // Only the first event type of the batch is published, and -1 is sent for an empty
                // batch. Events after the first in one callback are never emitted on their own.
                VideoPlayerEventEmitter.INSTANCE.emit(new VideoPlayerEvent(VideoPlayer.this, events.size() > 0 ? events.get(0) : -1));
            }
        });
    }

    /**
     * Assigns an instance of {@link PlaybackStatsListener} to the player, to receive updates about the playback
     * used for calculating the time watched.
     */
    private void setPlaybackStatsListener() {
        // History is not kept and no callback is set, so only the aggregated stats from
        // getPlaybackStats are available.
        playbackStatsListener = new PlaybackStatsListener(false, null);
        player.removeAnalyticsListener(playbackStatsListener);
        player.addAnalyticsListener(playbackStatsListener);
    }

    /**
     * @return Instance of {@link PlaybackStatsListener} which is attached to the player to provide continuous updates about the video being played
     */
    public PlaybackStatsListener getPlaybackStatsListener() {
        return playbackStatsListener;
    }

    /**
     * Assigns the player to the Player View.
     */
    public void setPlayer() {
        playerView.setPlayer(player);
    }

    /**
     * @param video_url URI of the video to play
     */
    public void setMediaItem(Uri video_url) {
        mediaItem = MediaItem.fromUri(video_url);
    }


    /**
     * Plays Video
     */
    public void playVideo() {
        if (player != null) {
            wasPlaying = false;
            player.play();
        }
    }

    /**
     * Pauses Video
     */
    public void pauseVideo() {
        if (player != null) {
            wasPlaying =  true;
            player.pause();
        }
    }

    /**
     * Sets the video repeat modes to one of the following
     * values: {@link Player#REPEAT_MODE_OFF},
     * {@link Player#REPEAT_MODE_ONE}, {@link Player#REPEAT_MODE_ALL}.
     *
     * @param repeatMode the repeat mode
     */
    public void setRepeatMode(int repeatMode) {
        if (player != null) {
            player.setRepeatMode(repeatMode);
        }
    }

    /**
     * Releases the player and clears any reference to it from the {@link PlayerView} using
     * {@link PlayerView#setPlayer(Player)} method.
     */
    public void releasePlayer() {
        if (player != null) {
            // The view is detached before release so it no longer holds a released player. After
            // this, player is null and every guarded method below does nothing.
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    /**
     * @return the duration of the video in milliseconds as reported by the player,
     * or 0 if the player has been released.
     */
    public long getDuration() {
        // Before the duration is known, ExoPlayer reports C.TIME_UNSET rather than 0.
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Adds the time the video has been watched for to the video stats
     */
    public void saveTotalVideoWatchTime() {
        // Nothing is recorded until a VideoStats instance has been assigned.
        if (videoStats == null) {
            return;
        }
        if (playbackStatsListener.getPlaybackStats() != null) {
            // Mean play time minus mean rebuffer time, e.g. 5000 ms - 400 ms = 4600 ms added. It
            // accumulates onto the existing total, so calling this twice for the same playback
            // counts it twice.
            final long videoWatchTime = playbackStatsListener.getPlaybackStats().getMeanPlayTimeMs() - playbackStatsListener.getPlaybackStats().getMeanRebufferTimeMs();
            final long videoTotalWatchTime = videoStats.getVideoTotalWatchTime();
            videoStats.setVideoTotalWatchTime(videoTotalWatchTime + videoWatchTime);
        }
    }

    /**
     * @return the underlying {@link ExoPlayer}, or null once it has been released
     */
    public ExoPlayer getPlayer() {
        return player;
    }

    public void preparePlayer() {
        if (player != null) {
            // setMediaItem must have been called first, because this passes whatever mediaItem
            // currently holds.
            player.setMediaItem(mediaItem);
            player.prepare();
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void mute() {
        if (player != null) {
            // The volume before muting is remembered so unmute can restore it. The shared volume
            // in VideoPlayerUtils is also set to 0.
            currentVolume = player.getVolume();
            player.setVolume(0f);
            VideoPlayerUtils.INSTANCE.setVolume(0f);
        }
    }

    public void unmute() {
        if (player != null) {
            // A remembered volume of 0 is replaced by the shared VideoPlayerUtils volume. This
            // covers unmute without a prior mute, since the field defaults to 0, and muting while
            // already silent.
            currentVolume = currentVolume == 0f ? VideoPlayerUtils.INSTANCE.getVolume() : currentVolume;
            player.setVolume(currentVolume);
            VideoPlayerUtils.INSTANCE.setVolume(currentVolume);
        }
    }

    public void setVideoScalingMode(int videoScalingMode) {
        if (player != null) {
            player.setVideoScalingMode(videoScalingMode);
        }
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    /**
     * Per-video counters filled in by callers. The watch time is in milliseconds and is added to
     * by saveTotalVideoWatchTime.
     */
    public static class VideoStats {
        private long videoTotalWatchTime;
        private int numberOfTimesVideoShown;

        public long getVideoTotalWatchTime() {
            return videoTotalWatchTime;
        }

        public void setVideoTotalWatchTime(long videoWatchTime) {
            this.videoTotalWatchTime = videoWatchTime;
        }

        public int getNumberOfTimesVideoShown() {
            return numberOfTimesVideoShown;
        }

        public void setNumberOfTimesVideoShown(int numberOfTimesVideoShown) {
            this.numberOfTimesVideoShown = numberOfTimesVideoShown;
        }
    }

    public boolean getCurrentlyPaused() {
        return currentlyPaused;
    }

    public void setCurrentlyPaused(boolean currentlyPaused) {
        this.currentlyPaused = currentlyPaused;
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public int getBlock() {
        return blockNumber;
    }

    public void setBlock(int blockNumber) {
        this.blockNumber = blockNumber;
    }

    public boolean isReadyToPlay() {
        return readyToPlay;
    }

    public void setReadyToPlay(boolean readyToPlay) {
        this.readyToPlay = readyToPlay;
    }
}
