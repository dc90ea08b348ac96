// Stand-in for ExoPlayer's AspectRatioFrameLayout (2.16/2.17 API, not served): only its resize
// mode constant is used (offer_collection/ModulesAdapter, with PlayerView.setResizeMode).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
