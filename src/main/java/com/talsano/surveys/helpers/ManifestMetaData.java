/*
 * Looks up application meta-data through the package manager and converts any value found to its
 * string form.
 */
package com.talsano.surveys.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads a string from the application's meta-data in the manifest.
 */
public class ManifestMetaData {
    /**
     * Returns null when the key is absent or the package cannot be read.
     */
    public static String obtainOrNull(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest without meta-data gives a null bundle; a value of any type, such as an
            // integer, is returned through toString.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
