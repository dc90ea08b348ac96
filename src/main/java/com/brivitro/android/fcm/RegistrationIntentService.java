/*
 * Background job that fetches the current FCM token and, when it is not empty, gives it to
 * FcmManager.storeFCMToken and registers it with AppsFlyer for uninstall tracking. It is started
 * through enqueue, both by FcmManager when no token is stored and by FirebaseMessagingService on a
 * new token.
 */
package com.brivitro.android.fcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brivitro.android.App;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.CimBackendScope;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import timber.log.Timber;

public class RegistrationIntentService extends JobIntentService {
    /**
     * JobIntentService requires the same job ID every time work is enqueued for this class.
     */
    private static final int JOB_ID = 3000;

    @CimBackendScope
    @Inject FcmManager fcmManager;

    public static void enqueue(Context context) {
        enqueueWork(context, new Intent(context, RegistrationIntentService.class));
    }

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RegistrationIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // fcmManager is used in the token listener, so injection must come before onHandleIntent.
        ComponentProvider.injectService(this);
        onHandleIntent(intent);
    }

    private void onHandleIntent(Intent intent) {
        App.initializeFirebase(getApplicationContext());

        Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
        tokenTask.addOnSuccessListener(token -> {
            // An empty token is skipped, leaving the stored token and the server state unchanged.
            if (!TextUtils.isEmpty(token)) {
                fcmManager.storeFCMToken(token);

                // Register this token for uninstall tracking
                AppsFlyerLib.getInstance().updateServerUninstallToken(RegistrationIntentService.this,token);

                Timber.i("FCM Registration Token received");
            }
        });

        try {
            // Blocks this background thread until the token task ends, so the job does not finish
            // while the fetch is pending. Failures are only logged, and nothing retries here.
            Tasks.await(tokenTask);
        } catch (ExecutionException | InterruptedException e) {
            Timber.d(e, "Failed to fetch FCM token");
        }
    }
}
