/*
 * Shows the scan history screen: the list view is built once in onCreate and is told to read its
 * entries again on every resume.
 */
package com.brivitro.android.scan;

import android.os.Bundle;

import com.brivitro.android.R;
import com.brivitro.android.activity.SimpleActivity;

import dagger.android.AndroidInjection;

/**
 * The scan history: a ScanHistoryView as content, read again whenever the screen is shown.
 */
public class ScanHistoryActivity extends SimpleActivity {
    private ScanHistoryView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setTitle(R.string.scan_history_title);
        view = new ScanHistoryView(this);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first show, so the first page is requested here and not when the
        // view is built.
        view.reload();
    }
}
