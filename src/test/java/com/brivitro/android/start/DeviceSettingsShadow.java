/*
 * Shadows DaggerApplication.onCreate so that whatever the static settings map holds is written
 * into the default shared preferences before the real onCreate runs. Tests fill the map before the
 * application is created. The map is read every time onCreate runs and is never cleared here.
 */
package com.brivitro.android.start;

import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.LinkedHashMap;
import java.util.Map;

import dagger.android.DaggerApplication;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Puts the device's stored settings in place just before the app's Application.onCreate runs (its
 * first statement is DaggerApplication.onCreate), as if an earlier run had left them there.
 */
@Implements(DaggerApplication.class)
public class DeviceSettingsShadow extends ShadowApplication {
    /** Default shared preferences written before App.onCreate; set before the app is created. */
    static final Map<String, Object> settings = new LinkedHashMap<>();

    /**
     * The application being shadowed; its context opens the default preferences file.
     */
    @RealObject DaggerApplication realApplication;

    @Implementation
    protected void onCreate() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(realApplication).edit();
        for (Map.Entry<String, Object> setting : settings.entrySet()) {
            // Boolean, Integer and Long values keep their type. Anything else, including a null
            // value, is stored as its String.valueOf text, so null becomes the string "null".
            Object value = setting.getValue();
            if (value instanceof Boolean) editor.putBoolean(setting.getKey(), (Boolean) value);
            else if (value instanceof Integer) editor.putInt(setting.getKey(), (Integer) value);
            else if (value instanceof Long) editor.putLong(setting.getKey(), (Long) value);
            else editor.putString(setting.getKey(), String.valueOf(value));
        }
        // commit writes synchronously, so the values are saved before the app's own onCreate reads
        // them.
        editor.commit();
        // The real DaggerApplication.onCreate runs through the reflector. @Direct bypasses this
        // shadow; a plain onCreate call would come back here.
        reflector(DaggerApplicationReflector.class, realApplication).onCreate();
    }

    @ForType(DaggerApplication.class)
    interface DaggerApplicationReflector {
        @Direct
        void onCreate();
    }
}
