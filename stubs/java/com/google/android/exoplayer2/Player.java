// Stand-in for ExoPlayer's Player (2.16/2.17 API, not served): player states and event kinds, the
// listener the player reports to and the types it reports. Written from the callers
// (videoplayer/VideoPlayer and VideoPlayerUtils, offer_collection/ModulesAdapter).
package com.google.android.exoplayer2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;

    int EVENT_PLAYBACK_STATE_CHANGED = 4;
    int EVENT_IS_PLAYING_CHANGED = 7;
    int EVENT_POSITION_DISCONTINUITY = 11;

    int DISCONTINUITY_REASON_SEEK = 1;

    boolean isPlaying();

    /**
     * Unlike ExoPlayer's annotation, this one lists no allowed values as an IntDef, so lint checks
     * nothing where it is used.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface DiscontinuityReason {
    }

    interface Listener {
        /** Called after the single callbacks of one change, with the kinds of event it made. */
        default void onEvents(Player player, Events events) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        }

        default void onPlayerError(PlaybackException error) {
        }
    }

    /** The kinds of event (EVENT_*) one change of the player made. */
    final class Events {
        private final int[] events;

        public Events(int... events) {
            this.events = events;
        }

        public int size() {
            return events.length;
        }

        public int get(int index) {
            return events[index];
        }
    }

    final class PositionInfo {
        public final long positionMs;

        public PositionInfo(long positionMs) {
            this.positionMs = positionMs;
        }
    }

    /** Only a type in AnalyticsListener.onAvailableCommandsChanged; never reported. */
    final class Commands {
        private Commands() {
        }
    }
}
