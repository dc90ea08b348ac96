/*
 * Shows the privacy policy web page in a WebView and reports a screen view each time the screen
 * resumes. Dependencies are injected before the base onCreate runs, and views are bound only after
 * the layout is set.
 */
package com.brivitro.android.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.tracking.Tracker;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public final class PrivacyActivity extends SimpleActivity {
    @Inject Tracker tracker;

    @BindView(R.id.web) WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so that the injected fields are already set when the base
        // class's onCreate runs.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A plain WebViewClient keeps link clicks loading inside this WebView. The page loads
        // again on every onStart.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://docs.example/legal/en/privacy.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen counts as a new screen view.
        tracker.screenView("privacypolicy");
    }
}
