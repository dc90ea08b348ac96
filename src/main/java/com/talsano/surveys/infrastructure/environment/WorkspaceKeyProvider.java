/*
 * Supplies the workspace key from manifest meta-data, read again on every call.
 */
package com.talsano.surveys.infrastructure.environment;

import android.content.Context;

import com.talsano.surveys.helpers.ManifestMetaData;

/**
 * The workspace key is the manifest meta-data value com.talsano.surveys.workspaceKey.
 */
public class WorkspaceKeyProvider {
    private final Context context;

    public WorkspaceKeyProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getWorkspaceKey() {
        String key = ManifestMetaData.obtainOrNull("com.talsano.surveys.workspaceKey", context);
        // A missing key becomes "", so callers always get a non-null string.
        return key == null ? "" : key;
    }
}
