/*
 * Shows the clickouts overlay layout in a popup sized to match its parent in both directions and
 * closes it when the overlay button is tapped.
 */
package com.brivitro.android.brochure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

/**
 * Full-screen overlay about clickouts that dismisses itself when its button is tapped.
 */
public class ClickoutOverlayPopup extends PopupWindow {
    public ClickoutOverlayPopup(Context context) {
        // Inflated without a parent view, so the popup's own MATCH_PARENT width and height set the
        // size.
        super(LayoutInflater.from(context).inflate(R.layout.clickouts_overlay, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        View contentView = getContentView();

        // The dismiss action is wrapped by Debounce.debounce before it becomes the button's click
        // listener.
        contentView.findViewById(R.id.clickouts_overlay_button).setOnClickListener(Debounce.debounce(view -> dismiss()));
    }
}
