/*
 * Lets app code build a Toast with null text under Robolectric by putting an empty string in its
 * place before delegating to ShadowToast.makeText.
 */
package com.brivitro.android.start;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android's Toast.makeText takes a null text (the app's Toaster makes its one Toast that way and
 * sets the text later); Robolectric's own shadow throws on it.
 */
@Implements(Toast.class)
public class HostToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only null is replaced; any other text, even an empty one, passes through unchanged.
        return ShadowToast.makeText(context, text != null ? text : "", duration);
    }
}
