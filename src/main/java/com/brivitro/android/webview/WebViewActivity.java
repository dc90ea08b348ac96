/*
 * Hosts a WebViewFragment for the "url" extra. The toolbar title comes from the extras or, in
 * page-title mode, from the titles the fragment reports. The menu items act on the fragment's
 * current URL, and back goes to the fragment's page history before the activity handles it.
 */
package com.brivitro.android.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.brivitro.android.R;
import com.brivitro.android.activity.SimpleActivity;

/**
 * A web page (extra "url") in a WebViewFragment under the screen's toolbar. The toolbar shows the "title"
 * extra, or with "title_mode" 1 the page's own title. "show_scan_action" offers the scanner (where the app has
 * one), "enable_overflow_actions" offers sharing the page and opening it in the browser.
 */
public class WebViewActivity extends SimpleActivity {
    private static final int TITLE_MODE_PAGE_TITLE = 1;

    private int titleMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any value other than 1, including a missing extra, which reads as 0, keeps the title
        // from the extra for the whole visit.
        titleMode = getIntent().getIntExtra("title_mode", 0);
        final String title = getIntent().getStringExtra("title");
        // A missing title extra shows an empty title, which in mode 1 lasts until the page reports
        // its own title.
        setTitle(title != null ? title : "");

        // After recreation the fragment manager restores the fragment with its arguments, so
        // adding a new one would create a second copy.
        if (savedInstanceState == null) {
            final WebViewFragment fragment = new WebViewFragment();
            final Bundle args = new Bundle();
            args.putString("url", getIntent().getStringExtra("url"));
            fragment.setArguments(args);
            setContentView(fragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The scan action needs both the extra and the scanner toggle.
        if (getIntent().getBooleanExtra("show_scan_action", false) && toggles.hasScanner()) {
            getMenuInflater().inflate(R.menu.scan, menu);
        }
        if (getIntent().getBooleanExtra("enable_overflow_actions", false)) {
            menu.add(Menu.NONE, R.id.action_share, Menu.NONE, R.string.web_view_share);
            menu.add(Menu.NONE, R.id.launch_browser, Menu.NONE, R.string.web_view_open_in_browser);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final WebViewFragment fragment = getWebViewFragment();
        final int id = item.getItemId();
        if (id == R.id.action_scan) {
            activityLauncher.scanActivity().start();
            return true;
        } else if (id == R.id.action_share && fragment != null) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, fragment.getCurrentUrl()), getString(R.string.web_view_share)));
            return true;
        } else if (id == R.id.launch_browser && fragment != null) {
            try {
                // ActivityNotFoundException is caught when no installed app can open the URL, and
                // a short error message is shown instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getCurrentUrl())));
            } catch (ActivityNotFoundException e) {
                toaster.showShort(R.string.request_error_other);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        final WebViewFragment fragment = getWebViewFragment();
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called by the fragment's chrome client for every title the page reports.
     */
    void onReceivedTitle(String title) {
        if (titleMode == TITLE_MODE_PAGE_TITLE) {
            setTitle(title);
        }
    }

    private WebViewFragment getWebViewFragment() {
        // Returns null when the content container holds no fragment or a fragment of another type.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        return fragment instanceof WebViewFragment ? (WebViewFragment) fragment : null;
    }
}
