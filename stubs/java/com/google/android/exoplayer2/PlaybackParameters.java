// Stand-in for ExoPlayer's PlaybackParameters (2.16/2.17 API, not served): only a type in the listener
// methods offer_collection/ModulesAdapter overrides; the stand-in player decodes nothing and
// never makes one.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() {
    }
}
