// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the push token is made once per install (a random
// id, kept in the app's preferences) and handed out from then on; no push server is reached from this host.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFERENCES = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    private FirebaseMessaging(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static FirebaseMessaging getInstance() {
        // Each call builds a new instance here; Firebase returns one shared instance.
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences(PREFERENCES, 0));
    }

    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            String token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(KEY_TOKEN, token).commit();
            }
            // The task is already complete here, and the token never changes; Firebase's token
            // comes from its servers and can be renewed.
            return Tasks.forResult(token);
        }
    }
}
