// Stand-in for ExoPlayer's PlaybackException (2.16/2.17 API, not served): a playback error with
// its code, as read by videoplayer/VideoPlayer.isVideoUrlBroken.
package com.google.android.exoplayer2;

public class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
