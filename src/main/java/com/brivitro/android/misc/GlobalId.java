package com.brivitro.android.misc;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Can create random-based ID or device-based ID --- which is still not guaranteed to be unique
 * during app runtime, but shared by multiple installations (e.g. re-installs)
 */
public final class GlobalId {

    private GlobalId() {
    }

    public static String createId(Context context) {
        return createId(context, false);
    }

    /**
     * Creates a random-based or device-based ID.
     *
     * @param randomBased device-based IDs if false
     * @return String holding the ID.
     */
    public static String createId(Context context, boolean randomBased) {
        Preconditions.checkNotNull(context);
        if (!randomBased) {
            // ANDROID_ID may be null or empty; in that case a random UUID is used instead.
            String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            if (!TextUtils.isEmpty(id)) {
                String packageName = "com.example.app";
                String idWithPackageName = packageName + id;
                // A name-based UUID built from the package name plus ANDROID_ID, so the same
                // inputs give the same ID across reinstalls.
                UUID uuid = UUID.nameUUIDFromBytes(idWithPackageName.getBytes());

                return uuid.toString();
            }
        }

        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static String createCompactId(Context context) {
        return compact(createId(context));
    }

    public static String createCompactId(Context context, boolean randomBased) {
        return compact(createId(context, randomBased));
    }

    private static String compact(String id) {
        // Drops the dashes: a 36-character UUID string becomes 32 hex characters.
        return id.replace("-", "");
    }
}
