/*
 * Preference row that, when clicked, tracks a contact event and drafts a mail to support whose
 * subject holds the app name and version. Utils.insertEmailBodyAndAttachAppData turns the draft
 * into the final intent, which is started on the main thread once it arrives. Its Tracker is
 * injected from the backend component when the preference is constructed.
 */
package com.brivitro.android.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public final class ContactPreference extends Preference {

    private static final String TAG = ContactPreference.class.getName();

    @Inject
    Tracker tracker;

    public ContactPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Injection happens in the constructor, so tracker is set before onClick can run.
        ComponentProvider.getInstance(context)
                .getCimBackendComponent().inject(this);
    }

    /**
     * CheckResult is suppressed because the subscription returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onClick() {
        tracker.userAppEvent("about.contact.click");

        Context context = getContext();
        String appVersion = Utils.appVersionName(context);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@app-vendor.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.contact_subject, Utils.appName(context), appVersion));

        // The activity starts only after the body and app data are added, and observeOn moves the
        // start back to the main thread.
        Utils.insertEmailBodyAndAttachAppData(context, intent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mailIntent -> context.startActivity(mailIntent));
    }
}
