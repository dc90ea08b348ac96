/*
 * Acts as the presenter's view. Taps are debounced and forwarded to the presenter once one is set,
 * and showing an image also makes the view visible. URLs are opened through the app URI matcher
 * with a listener built for this context. URIs that the matcher reports as invalid fall back to a
 * plain view intent, which usually opens a browser.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.widget.AppCompatImageView;

import com.brivitro.android.misc.Debounce;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListener;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListenerFactory;
import com.brivitro.android.uri_matching.AppUriMatcher;

/**
 * Image view that renders the ad.
 */
public
class AdView extends AppCompatImageView implements AdPresenter.View, View.OnClickListener {
    private static final String TAG = AdView.class.getSimpleName();
    private AdPresenter presenter;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(Debounce.debounce(this));
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before setPresenter are dropped.
        if (this.presenter != null) {
            this.presenter.onClick();
        }
    }

    @Override
    public void setPresenter(AdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void displayAd(Drawable image) {
        setImageDrawable(image);
        setVisibility(VISIBLE);
    }

    @Override
    public void openUrl(ActivityNavigationUriMatcherListenerFactory activityNavigationUriMatcherListenerFactory, Uri url, AppUriMatcher uriMatcher) {
        final ActivityNavigationUriMatcherListener listener = activityNavigationUriMatcherListenerFactory.create(getContext(), false, false);

        listener.setInvalidUriCallback(invalidUri -> {
            // Transform simple host URI into a full URL
            final Uri uri;
            if (!URLUtil.isNetworkUrl(invalidUri.toString())) {
                uri = Uri.parse("http://" + invalidUri.toString());
            } else {
                uri = invalidUri;
            }

            // Any exception from starting the activity, for example when no app handles the
            // intent, is logged so the tap does not crash the screen.
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                Log.e(TAG, "Failed to open browser: " + e.getMessage());
            }
        });

        // The fallback callback is set before parsing, so it is in place when the matcher reports
        // back.
        uriMatcher.parse(url, listener);
    }
}
