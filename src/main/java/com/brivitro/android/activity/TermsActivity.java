/*
 * Shows the terms page in a WebView and reports a screen view each time the activity comes to the
 * front.
 */
package com.brivitro.android.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivitro.android.R;
import com.brivitro.android.misc.FlavourUtils;

/**
 * Shows the terms of use in a WebView, like the imprint and privacy pages.
 */
public final class TermsActivity extends SimpleActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms);
        webView = findViewById(R.id.web);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app, and the page is loaded again every time the activity starts.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(FlavourUtils.TERMS_URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.screenView("termsofuse");
    }
}
