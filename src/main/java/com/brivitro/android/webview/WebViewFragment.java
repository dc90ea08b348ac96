/*
 * Loads one URL into a WebView and keeps the WebViewOverlay, an optional toolbar and the hosting
 * activity in step with the page. The Client decides for each link whether the web view, another
 * app or one of the app's screens handles it. It also drives the overlay from page start, page
 * finish and main-frame errors, and loadFailed keeps an error visible after the failed page
 * finishes. ChromeClient passes page titles to the toolbar and, when hosted by WebViewActivity, to
 * that activity. The web view's history is saved with the fragment's state and restored in place
 * of a fresh load.
 */
package com.brivitro.android.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.brivitro.android.R;
import com.brivitro.android.brochure.OnBackPressListener;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListener;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListenerFactory;
import com.brivitro.android.uri_matching.AppUriMatcher;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * Shows the page at the "url" argument in a web view, with the WebViewOverlay while it loads and when it
 * fails. A screen that hides its own toolbar for it (the clickouts of brochures and offer collections) sets a
 * navigation listener; the fragment then shows a toolbar of its own with the page title and a back arrow that
 * calls the listener. Links the app handles itself open the app's screens, links a web view should not open
 * go to other apps. Back goes back in the page history first. A "tracking_feature" argument is tracked as the
 * screen view.
 */
public class WebViewFragment extends Fragment implements OnBackPressListener {
    private static final String ARG_URL = "url";
    private static final String ARG_TRACKING_FEATURE = "tracking_feature";

    @Inject Tracker tracker;
    @Inject Toggles toggles;
    @Inject ActivityLauncher activityLauncher;
    @Inject AppUriMatcher appUriMatcher;
    @Inject ActivityNavigationUriMatcherListenerFactory uriMatcherFactory;
    @Inject AppSettings appSettings;
    @Inject Toaster toaster;

    private Toolbar toolbar;
    private WebView webView;
    private WebViewOverlay overlay;
    private Runnable navigationListener;
    /**
     * Set by a main-frame error and cleared when a page starts or reload is called. While it is
     * true, a finished page leaves the error overlay in place.
     */
    private boolean loadFailed;

    /**
     * Only http and https pages open in the web view; any other scheme (mail, phone, market, intents, the
     * app's own schemes) goes to the app that handles it.
     */
    public static boolean shouldNotUseWebView(String url) {
        // A null url returns false, so it is never sent to another app.
        return url != null && shouldNotUseWebView(Uri.parse(url));
    }

    public static boolean shouldNotUseWebView(Uri uri) {
        final String scheme = uri.getScheme();
        // The comparison ignores case, so "HTTPS" stays in the web view. A relative reference has
        // no scheme and returns false, and "mailto" returns true.
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /**
     * May be called before the view exists. onViewCreated then applies the same rule: a listener
     * shows the toolbar and null hides it.
     */
    public void setUpNavigationListener(Runnable navigationListener) {
        this.navigationListener = navigationListener;
        if (toolbar != null) {
            toolbar.setVisibility(navigationListener != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Fields are injected before super.onAttach, so they are set before any later lifecycle
        // method uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final String url = requireArguments().getString(ARG_URL);
        // The fragment must be created with arguments that hold the url. Without it, creating the
        // view throws.
        if (url == null) {
            throw new IllegalArgumentException("Missing url argument!");
        }

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(navigationListener != null ? View.VISIBLE : View.GONE);
        toolbar.setNavigationOnClickListener(v -> {
            // The listener is read at click time, so one set after the view was created still
            // applies.
            if (navigationListener != null) navigationListener.run();
        });
        // The URL serves as the title until the page reports its own.
        toolbar.setTitle(url);

        webView = view.findViewById(R.id.web);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new ChromeClient());

        // The overlay's retry button reloads the page, and its other action opens the current URL
        // in another app.
        overlay = new WebViewOverlay(requireContext(), this::reload, this::launchBrowser);
        ((FrameLayout) view.findViewById(R.id.web_view_container)).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // the app's own pages get the app's cookies (platform, user, location), as its requests do
        final Uri uri = Uri.parse(url);
        final String baseUrl = appSettings.getBaseUrl();
        // Cookies are set only for portal URIs or URLs that start with the base URL. With a null
        // base URL only the portal check applies.
        if (appUriMatcher.isPortalUri(uri) || (baseUrl != null && url.startsWith(baseUrl))) {
            appSettings.setDefaultCookiesForHost(url, (host, cookie) -> CookieManager.getInstance().setCookie(host, cookie.toString()));
        }

        // restoreState returns null when the bundle holds no web view state, so both a first
        // creation and a failed restore load the argument URL.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view is paused and resumed together with the fragment.
        webView.onResume();
        final String trackingFeature = requireArguments().getString(ARG_TRACKING_FEATURE);
        if (trackingFeature != null) {
            // The screen view is tracked on every resume, so returning to the page counts again.
            tracker.screenView(trackingFeature);
        }
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // State can be saved after onDestroyView has cleared webView, for example while the
        // fragment is kept without a view. In that case nothing is written.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // The nulled fields let the clients' callbacks, onBackPressed and getCurrentUrl see that
        // the view is gone.
        webView.destroy();
        webView = null;
        overlay = null;
        toolbar = null;
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Returning false lets the host handle back once the page history is exhausted.
        return false;
    }

    /**
     * The page shown now, or the "url" argument before any page.
     */
    String getCurrentUrl() {
        final String url = webView != null ? webView.getUrl() : null;
        return url != null ? url : requireArguments().getString(ARG_URL);
    }

    private void reload() {
        // Cleared so that the next onPageFinished hides the overlay unless a new error arrives.
        loadFailed = false;
        webView.reload();
    }

    private void launchBrowser() {
        openExternally(Uri.parse(getCurrentUrl()));
    }

    private void openExternally(Uri uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles the URI.
            toaster.showShort(R.string.request_error_other);
        }
    }

    /**
     * A link the app knows opens its screen; one the app's matcher does not know stays in the web view.
     */
    private boolean handleLink(Uri uri) {
        // Returning true keeps the web view from loading the link, and false lets it load. Because
        // shouldNotUseWebView catches every scheme other than http and https, only http and https
        // links reach the matcher below.
        if (shouldNotUseWebView(uri)) {
            openExternally(uri);
            return true;
        }
        if (appUriMatcher.hasValidScheme(uri)) {
            // A one-element array lets the callback lambda mark a URI that the matcher reports as
            // invalid.
            final boolean[] invalid = {false};
            final ActivityNavigationUriMatcherListener listener = uriMatcherFactory.create(requireContext(), false, false);
            listener.setInvalidUriCallback(invalidUri -> invalid[0] = true);
            appUriMatcher.parse(uri, listener);
            // A link the listener accepts returns true and is handled by the app. One reported
            // invalid returns false, so the web view loads it.
            return !invalid[0];
        }
        // Links the matcher's scheme check rejects load in the web view as usual.
        return false;
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleLink(request.getUrl());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
            // The overlay checks guard against callbacks that arrive after onDestroyView has
            // cleared the overlay.
            if (overlay != null) overlay.showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // WebView also calls onPageFinished after a failed load, so the flag keeps the error
            // overlay from being hidden then.
            if (overlay != null && !loadFailed) overlay.hide();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failed subresources, such as an image, are ignored. Only a failed main page shows
            // the error.
            if (request.isForMainFrame() && overlay != null) {
                loadFailed = true;
                overlay.showError(true);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (toolbar != null) toolbar.setTitle(title);
            // Other hosts only get the toolbar title, and WebViewActivity applies the title only
            // in its page-title mode.
            if (getActivity() instanceof WebViewActivity) {
                ((WebViewActivity) getActivity()).onReceivedTitle(title);
            }
        }
    }
}
