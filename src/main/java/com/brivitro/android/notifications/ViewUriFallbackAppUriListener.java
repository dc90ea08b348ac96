package com.brivitro.android.notifications;

import android.content.Context;
import android.net.Uri;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListener;

/**
 * A URI listener that opens a view for URIs the app matcher rejects, instead of reporting an
 * error.
 */
@AutoFactory
class ViewUriFallbackAppUriListener extends ActivityNavigationUriMatcherListener {
    private final ActivityLauncher activityLauncher;

    public ViewUriFallbackAppUriListener(Context context, boolean closeOnError, @Provided Settings settings, @Provided Permissions permissions, @Provided ActivityLauncher activityLauncher) {
        // The second argument is fixed to false; only closeOnError is left to the caller.
        super(context, false, closeOnError, settings, permissions, activityLauncher);
        this.activityLauncher = activityLauncher;
    }

    @Override
    public void onInvalidUri(Uri uri) {
        // Any invalid URI is handed to the launcher, so unknown links still open somewhere.
        activityLauncher.forUri(uri).start();
    }
}
