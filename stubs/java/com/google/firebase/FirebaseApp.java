// Stand-in for Firebase's FirebaseApp (the served firebase-common needs Play services' basement library, whose
// com.google.android.gms.common package is a stand-in here): the default app of this process, holding the
// application context; the messaging stand-in needs it initialised, as Firebase does.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> apps = new ArrayList<>();
        if (defaultApp != null) apps.add(defaultApp);
        return apps;
    }

    /**
     * The options are not kept in this stub, unlike Firebase, whose app keeps them for getOptions.
     */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (defaultApp != null) throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
        defaultApp = new FirebaseApp(context.getApplicationContext());
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
