/*
 * Preference that, when clicked, logs a tracking event and opens a system chooser for sending a
 * plain-text message that recommends the app; the tracker comes from the CIM backend component
 * during construction.
 */
package com.brivitro.android.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.FlavourUtils;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.tracking.Tracker;

/**
 * Custom preference to open another intent for sharing the app.
 */
public final class ShareAppPreference extends Preference {
    Tracker tracker;

    public ShareAppPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ComponentProvider componentProvider = ComponentProvider.getInstance(context);
        // Runs in the constructor so tracker is ready before the first click.
        componentProvider.getCimBackendComponent().inject(this);
    }

    @Override
    protected void onClick() {
        tracker.userAppEvent("about.recommendapp.click");

        final Context context = getContext();

        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_app_subject, Utils.appName(context)));
        // The body format gets four arguments in this order: app name, app name again, Android
        // download URL, iOS download URL, so the share_app_body resource must expect them that
        // way.
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_body,
                Utils.appName(getContext()),
                Utils.appName(getContext()),
                FlavourUtils.ANDROID_APP_DOWNLOAD_URL,
                FlavourUtils.IOS_APP_DOWNLOAD_URL)
        );

        // createChooser makes the user pick a target on every share instead of reusing a
        // remembered default app.
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.pref_share_app_title)));
    }
}
