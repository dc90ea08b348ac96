/*
 * Shows the imprint page in a WebView and reports an "imprint" screen view to the tracker each
 * time the screen resumes.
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

public final class ImprintActivity extends SimpleActivity {
    @BindView(R.id.web) WebView webView;

    @Inject Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, the order dagger.android expects, so tracker is
        // set before any later lifecycle step.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imprint);
        // Binding comes after setContentView because the web view is looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A plain WebViewClient keeps link navigation inside this WebView, and the page is
        // reloaded on every start.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://docs.example/legal/en/imprint.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.screenView("imprint");
    }
}
