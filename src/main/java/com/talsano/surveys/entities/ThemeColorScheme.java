/*
 * Default colours as packed ARGB ints; each screen creates its own instance, and the public
 * mutable fields let a holder change them in place.
 */
package com.talsano.surveys.entities;

import android.graphics.Color;

import java.io.Serializable;

/**
 * The colours the survey screens are drawn in.
 */
public class ThemeColorScheme implements Serializable {
    public int accent = Color.parseColor("#E3000F");
    public int textAccent = Color.WHITE;
    public int textPrimary = Color.parseColor("#212121");
    public int textSecondary = Color.parseColor("#616161");
    public int backgroundPrimary = Color.WHITE;
    public int backgroundSecondary = Color.parseColor("#F2F2F2");
}
