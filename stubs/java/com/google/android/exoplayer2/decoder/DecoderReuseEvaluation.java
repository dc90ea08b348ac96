// Stand-in for ExoPlayer's DecoderReuseEvaluation (2.16/2.17 API, not served): only a type in the listener
// methods offer_collection/ModulesAdapter overrides; the stand-in player decodes nothing and
// never makes one.
package com.google.android.exoplayer2.decoder;

public final class DecoderReuseEvaluation {
    private DecoderReuseEvaluation() {
    }
}
