/*
 * Callback that receives the slider index, the card's bounds, the card view and the start-screen
 * variant.
 */
package com.brivitro.android.activity.startscreen;

import android.graphics.Rect;
import android.view.View;

import com.brivitro.android.feature.RuntimeToggles;

public interface OnSliderStateUpdateListener {
    void onSliderStateUpdate(int index, Rect cardBounds, View card, RuntimeToggles.NewStartScreen variant);
}
