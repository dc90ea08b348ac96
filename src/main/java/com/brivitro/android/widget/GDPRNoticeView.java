/*
 * Scrollable notice that inflates its own paragraph layout and fills chosen paragraphs with text
 * variants for new or existing users. Fields are bound by ButterKnife through
 * GDPRNoticeView_ViewBinding. Paragraph 1.3 holds HTML whose links respond to taps. Section 4
 * stays as the layout defines it until showAdvertisingIdText reveals it. accept() records consent
 * in Settings and reports it to two tracking clients.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.R;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;

public class GDPRNoticeView extends NestedScrollView {
    @BindView(R.id.gdpr_paragraph_1_1) TextView paragraph1_1;
    @BindView(R.id.gdpr_paragraph_1_2) TextView paragraph1_2;
    @BindView(R.id.gdpr_paragraph_1_3) TextView paragraph1_3;
    @BindView(R.id.gdpr_paragraph_3_1) TextView paragraph3_1;
    @BindView(R.id.gdpr_notice_header_4) TextView header4;
    @BindView(R.id.gdpr_notice_paragraph_4_1) TextView paragraph4_1;

    public GDPRNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must precede binding, since the bound views come from this layout.
        inflate(context, R.layout.gdpr_notice_view, this);

        // ButterKnife finds the generated binding class and fills the annotated fields; they are
        // null before this call.
        ButterKnife.bind(this);

        // Needed for links in the HTML text to react to taps.
        paragraph1_3.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showNewUsersText() {
        // Base text plus the new-user addition, joined by a space.
        paragraph1_1.setText(getContext().getString(R.string.gdpr_notice_paragraph_1_1) + " " + getContext().getString(R.string.gdpr_notice_paragraph_1_1_new_users_addition));
        setParagraphs1_2And1_3();
        paragraph3_1.setText(R.string.gdpr_notice_paragraph_3_1_new_users);
    }

    public void showExistingUsersText() {
        paragraph1_1.setText(R.string.gdpr_notice_paragraph_1_1);
        setParagraphs1_2And1_3();
        paragraph3_1.setText(R.string.gdpr_notice_paragraph_3_1_existing_users);
    }

    public void showAdvertisingIdText() {
        // Nothing here hides the section again once shown.
        header4.setVisibility(VISIBLE);
        paragraph4_1.setVisibility(VISIBLE);
    }

    private void setParagraphs1_2And1_3() {
        String paragraph1_2Text = getContext().getString(R.string.gdpr_notice_paragraph_1_2);
        paragraph1_2.setText(paragraph1_2Text);
        String paragraph1_3Text = getContext().getString(R.string.gdpr_notice_paragraph_1_3_pretext) + " " + getContext().getString(R.string.gdpr_notice_paragraph_1_3);
        // Parsed as HTML so its markup becomes styled, clickable text.
        paragraph1_3.setText(Html.fromHtml(paragraph1_3Text));
    }

    public void accept(Settings settings, CimTrackerEventClient cimTrackerEventClient, Tracker tracker) {
        // The stored flag is set before either tracking event is sent.
        settings.setBoolean("GDPR_NOTICE_ACCEPTED", true);
        cimTrackerEventClient.trackUserEvent("GDPR_ACCEPTED", "CLICK", null);
        tracker.userAppEvent("gdproverlay.click");
    }
}
