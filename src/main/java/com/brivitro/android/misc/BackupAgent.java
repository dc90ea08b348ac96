/*
 * Adds the helper returned by ApplicationModule.settings(this) under the "SETTINGS_" key prefix,
 * so Android backup and restore include it.
 */
package com.brivitro.android.misc;

import android.app.backup.BackupAgentHelper;

import com.brivitro.android.dagger.modules.ApplicationModule;

public class BackupAgent extends BackupAgentHelper {
    private static final String PREFIX_SETTINGS = "SETTINGS_";

    @Override
    public void onCreate() {
        super.onCreate();
        addHelper(PREFIX_SETTINGS, ApplicationModule.settings(this));
    }
}
