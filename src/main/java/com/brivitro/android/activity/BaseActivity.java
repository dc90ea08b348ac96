/*
 * Gives the app's AppCompat screens a shared set of injected services and makes each activity the
 * injector for the fragments it hosts. onCreate injects only while the fragment injector is still
 * null, so a subclass that injected itself before calling super is not injected twice.
 * androidInjector then hands that same dispatching injector to hosted fragments. setupToolbar and
 * onSupportNavigateUp together give a toolbar whose up arrow acts like back.
 */
package com.brivitro.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivitro.android.R;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.mirinix.cimTracker.CimTrackerEventClient;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * AppCompat base of the app's screens: injected before super.onCreate (unless a subclass already
 * did), and the injector of the fragments it hosts.
 */
public abstract class BaseActivity extends AppCompatActivity implements HasAndroidInjector {
    @Inject protected PopupControl popupControl;
    @Inject protected Toggles toggles;
    @Inject protected Toaster toaster;
    @Inject protected CimTrackerEventClient cimTrackerEventClient;
    @Inject protected Permissions permissions;
    @Inject protected Settings settings;
    @Inject protected Tracker tracker;
    @Inject protected ActivityLauncher activityLauncher;
    @Inject DispatchingAndroidInjector<Object> fragmentInjector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A null fragmentInjector means this activity has not been injected yet. Subclasses that
        // call AndroidInjection.inject themselves before super.onCreate skip a second pass here.
        if (fragmentInjector == null) {
            AndroidInjection.inject(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return fragmentInjector;
    }

    /**
     * Makes the layout's toolbar the action bar, with the up arrow; call after setContentView.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A layout without a toolbar view gets no action bar setup at all.
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves as back, so it returns to whatever screen is below in the task, not to a
        // declared parent.
        onBackPressed();
        return true;
    }
}
