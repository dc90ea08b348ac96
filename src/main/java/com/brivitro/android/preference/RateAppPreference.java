package com.brivitro.android.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.tracking.Tracker;

/**
 * Preference that, when clicked, records a tracking event and then opens the intent built by
 * Utils.getRateAppIntent; its tracker is filled from the CIM backend component.
 */
public final class RateAppPreference extends Preference {
    Tracker tracker;

    public RateAppPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ComponentProvider componentProvider = ComponentProvider.getInstance(context);
        // Injection runs inside the constructor, so tracker is set before onClick can use it.
        componentProvider.getCimBackendComponent().inject(this);
    }

    @Override
    protected void onClick() {
        tracker.userAppEvent("about.rateapp.click");
        final Context context = getContext();
        context.startActivity(Utils.getRateAppIntent(context));
    }
}
