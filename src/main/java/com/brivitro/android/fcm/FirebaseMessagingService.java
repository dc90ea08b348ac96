/*
 * Receives Firebase messaging callbacks. New tokens are handed to RegistrationIntentService, and
 * data messages are passed as payloads to the injected SystemNotificationsManager.
 */
package com.brivitro.android.fcm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.notifications.SystemNotificationsManager;

import java.util.Map;

import javax.inject.Inject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Inject SystemNotificationsManager manager;

    @Override
    public void onCreate() {
        // Injects before super.onCreate, so manager is set before any message callback can use it.
        ComponentProvider.injectService(this);

        super.onCreate();
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Ignores the token passed in. The queued service fetches the current token itself, then
        // stores and posts it.
        RegistrationIntentService.enqueue(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String,String> message = remoteMessage.getData();

        // Messages that carry either spelling of the uninstall-tracking key are dropped and never
        // reach the notification manager.
        if (message.get("af-uinstall-tracking") != null || message.get("af-uninstall-tracking") != null) return;

        manager.handlePayload(SystemNotificationsManager.Payload.fromFCMPayload(message));
    }
}
