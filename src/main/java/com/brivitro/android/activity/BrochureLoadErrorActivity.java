/*
 * Tells the user that a brochure could not be shown and offers a way to go on. The intent extras
 * decide the message and whether a retry is offered. Retry reopens the same brochure id through
 * the launcher, and browse opens the start screen. Both buttons finish this screen so it does not
 * stay behind them.
 */
package com.brivitro.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivitro.android.R;

/**
 * Shown instead of a brochure that could not be loaded (extras "brochure_id" and "expired"). An expired
 * brochure (the server does not know it any more) is gone for good; otherwise loading it can be tried again.
 * Either way the current brochures are one tap away.
 */
public class BrochureLoadErrorActivity extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brochure_load_error);

        final long brochureId = getIntent().getLongExtra("brochure_id", -1);
        final boolean expired = getIntent().getBooleanExtra("expired", false);

        final TextView message = findViewById(R.id.brochure_load_error_message);
        message.setText(expired ? R.string.brochure_load_error_expired : R.string.brochure_load_error);

        final View retry = findViewById(R.id.brochure_load_error_retry);
        // Retry is hidden for an expired brochure and when the id extra is missing and reads as
        // -1. For example, id 42 not expired shows retry, while id -1 hides it.
        retry.setVisibility(expired || brochureId < 0 ? View.GONE : View.VISIBLE);
        retry.setOnClickListener(view -> {
            activityLauncher.brochureActivity(brochureId, null, null, false).start();
            finish();
        });

        findViewById(R.id.brochure_load_error_browse).setOnClickListener(view -> {
            activityLauncher.startscreenActivity().start();
            finish();
        });
    }
}
