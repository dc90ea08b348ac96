// Stand-in for ExoPlayer's PlayerView (2.16/2.17 API, not served): the view a player is shown
// in, a plain FrameLayout here, as the stand-in player draws nothing. Written from its callers
// (videoplayer/VideoPlayer, offer_collection/ModulesAdapter).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The player is not shown: the stand-in player draws nothing. */
    public void setPlayer(@Nullable Player player) {
    }

    /**
     * Ignored in this stub; ExoPlayer's PlayerView passes the mode to its aspect-ratio content
     * frame.
     */
    public void setResizeMode(int resizeMode) {
    }
}
