/*
 * Shows the about screen as a preference list inside a simple activity whose title includes the
 * app's name. The fragment is injected before its own creation, so its tracker and launcher are
 * set before any preference callback or resume runs. The imprint entry carries a plain intent to
 * its activity. Privacy and terms are started through the injected launcher when clicked.
 */
package com.brivitro.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivitro.android.R;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.LeftPaddingRemovingPreferenceFragment;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * About screen, opened from the "more" panel: contact, rate and share entries (their preferences
 * act on click) and the imprint, privacy and terms pages.
 */
public class AboutActivity extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.about_app, Utils.appName(this)));
        setContentView(new AboutFragment());
    }

    public static class AboutFragment extends LeftPaddingRemovingPreferenceFragment {
        @Inject
        Tracker tracker;
        @Inject
        ActivityLauncher activityLauncher;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Injection comes before super.onCreate so tracker and activityLauncher are set before
            // the preference callbacks below can run.
            AndroidSupportInjection.inject(this);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_about, rootKey);

            findPreference("imprint").setIntent(new Intent(getContext(), ImprintActivity.class));
            findPreference("privacy").setOnPreferenceClickListener(preference -> {
                activityLauncher.privacyActivity().start();
                // Returning true marks the click as handled, so the preference does not go on to
                // launch an intent of its own.
                return true;
            });
            findPreference("terms").setOnPreferenceClickListener(preference -> {
                activityLauncher.termsActivity().start();
                return true;
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            tracker.screenView("about");
        }
    }
}
