/*
 * Gathers the flavour names as string constants, so code can compare against one shared spelling
 * of each.
 */
package com.brivitro.android.misc;

/**
 * String names of the product flavours.
 */

public class FlavourNameUtils {

    /**
     * Private, so the class is only a holder of constants.
     */
    private FlavourNameUtils() {
    }

    public static final String BARCOO = "barcoo";
    public static final String BROSHURA_BG = "broshura_bg";
    public static final String MARKTJAGD = "marktjagd";
    public static final String OFERTOLINO = "ofertolino";
    public static final String PROFITAL = "profital";
    public static final String PROSPECTO_HU = "prospecto_hu";
    public static final String WOGIBTSWAS = "wogibtswas";
    public static final String WUNDERKAUF = "wunderkauf";

}
