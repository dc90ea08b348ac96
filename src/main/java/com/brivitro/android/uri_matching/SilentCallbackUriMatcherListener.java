/*
 * Listener for URI matches reached through the silent push callbacks. It keeps everything it
 * inherits from ActivityNavigationUriMatcherListener, which is built here with both boolean flags
 * false, and it ignores requests to reload beacon definitions. Callers pass only the Context when
 * they create one; Settings, Permissions and ActivityLauncher are @Provided and come from
 * injection.
 */
package com.brivitro.android.uri_matching;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;

@AutoFactory
public class SilentCallbackUriMatcherListener extends ActivityNavigationUriMatcherListener
        implements AppUriMatcher.SilentPushCallbacks {

    public SilentCallbackUriMatcherListener(Context context,
                                     @Provided Settings settings,
                                     @Provided Permissions permissions,
                                     @Provided ActivityLauncher activityLauncher) {
        super(context, false, false, settings, permissions, activityLauncher);
    }

    @Override
    public void onReloadBeaconDefinitions() {
        // NOOP
    }
}
