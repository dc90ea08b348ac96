// Stand-in for ExoPlayer's constants (2.16/2.17 API, not served). Written from the callers
// (offer_collection/ModulesAdapter, videoplayer/VideoPlayer).
package com.google.android.exoplayer2;

public final class C {
    /** A time that is not known, such as the length of media that was not decoded. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    private C() {
    }
}
