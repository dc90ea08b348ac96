/*
 * Acts as a trampoline screen: it opens a system settings page chosen by an intent extra and, when
 * the user comes back, either locates the user or closes. The first onResume launches the page,
 * and onPause then clears initialLaunch. The next onResume therefore takes the return path,
 * checking location permission and providers before calling the location manager.
 */
package com.brivitro.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Utils;

import dagger.android.AndroidInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class LaunchSystemLocationSettingsActivity extends BaseActivity {
    public static final String ARG_TARGET_ACTIVITY = "ARG_TARGET_ACTIVITY";
    /**
     * This flag is not saved in the instance state. A recreated activity therefore starts as a
     * first launch again and reopens the settings page.
     */
    private boolean initialLaunch = true;

    @Inject Permissions permissions;
    @Inject LocationManager locationManager;

    /**
     * As an enum, a constant is Serializable, so it can travel in the intent extra and be read
     * back with getSerializable.
     */
    public enum TargetActivity {
        APP_SETTINGS {
            @Override
            void launch(Context context) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI selects this app's own details page.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NO_HISTORY keeps the opened settings screen out of the history stack once the
                // user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        },
        LOCATION_SETTINGS {
            @Override
            void launch(Context context) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        };

        abstract void launch(Context context);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (initialLaunch) {
            // A missing extra crashes with a RuntimeException. An extra that is present but null
            // would instead fail with a NullPointerException on launch.
            if (!getIntent().hasExtra(ARG_TARGET_ACTIVITY))
                throw new RuntimeException("Called LaunchSystemLocationSettingsActivity without specifying the target activity");
            TargetActivity targetActivity = (TargetActivity) getIntent().getExtras().getSerializable(ARG_TARGET_ACTIVITY);
            targetActivity.launch(this);
        } else {
            // back from the system settings: locate if possible, otherwise close
            if (shouldLocateUser()) locateUser();
            else finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        initialLaunch = false;
    }

    private boolean shouldLocateUser() {
        return permissions.hasLocationPermission() && permissions.hasLocationProvidersEnabled();
    }

    /**
     * The returned Disposable is dropped, so the subscription is not cancelled if the activity
     * finishes first.
     */
    @SuppressLint("CheckResult")
    private void locateUser() {
        // ignoreElement discards the location itself, so only completion matters. Completion is
        // observed on the main thread, so finish runs there, and an error is only logged, leaving
        // the activity open.
        locationManager.locateUserWithHistory()
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finish, e-> Utils.logThrowable(e,"Failed to locate"));
    }
}
