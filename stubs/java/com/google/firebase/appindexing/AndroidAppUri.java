// Replacement for Firebase App Indexing's AndroidAppUri (not served): parses an android-app URI,
// android-app://<package name>[/<scheme>/<host>/<path>...], and gives its package name.
package com.google.firebase.appindexing;

import android.net.Uri;
import android.text.TextUtils;

public final class AndroidAppUri {
    private final String packageName;

    private AndroidAppUri(String packageName) {
        this.packageName = packageName;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        if (!"android-app".equals(uri.getScheme())) {
            throw new IllegalArgumentException("android-app scheme is required: " + uri);
        }
        if (TextUtils.isEmpty(uri.getAuthority())) {
            throw new IllegalArgumentException("Package name is empty: " + uri);
        }
        // Only the package name is kept here; Firebase's AndroidAppUri also gives back the deep
        // link and the whole URI.
        return new AndroidAppUri(uri.getAuthority());
    }

    public String getPackageName() {
        return packageName;
    }
}
