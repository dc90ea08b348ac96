/*
 * Follows the push token through RegistrationIntentService and FcmManager against a stub server,
 * observed only through the GCM_REGISTRATION_ID and LAST_GCM_REGISTRATION_FAILED settings. The
 * server starts before and stops after each test. The steps depend on each other and must stay in
 * order: a first successful upload, a plain send that must do nothing, a forced resend that fails,
 * and a plain send that goes out because of that failure.
 */
package com.brivitro.android.fcm;

import static com.brivitro.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.brivitro.android.AppTestSupport;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The push token is fetched, stored and sent once; an unchanged token is not sent again, and a
 * failed upload makes the next call send it again.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmTokenTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stop(server);
    }

    @Test
    public void tokenIsSentOnceAndResentAfterAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentProvider components = ComponentProvider.getInstance(app);
        Settings settings = components.getApplicationComponent().getSettings();

        // onHandleWork is called directly on the created service, so the token fetch runs on the
        // test thread and the token is stored by the time it returns.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleWork(new Intent());
        String token = settings.getString("GCM_REGISTRATION_ID");
        assertNotNull(token);
        // Waits for the key to exist at all, since the upload finishes asynchronously; checking
        // only the value could pass before the upload ends if an absent key reads as false.
        waitFor("the upload", () -> settings.getSharedPreferences().contains("LAST_GCM_REGISTRATION_FAILED"));
        assertFalse(settings.getBoolean("LAST_GCM_REGISTRATION_FAILED"));

        // No server any more: an unchanged token is not sent, so nothing fails.
        components.setCimBaseUrl("http://127.0.0.1:9");
        components.getCimBackendComponent().getFcmManager().sendFCMToken();
        // A skipped send writes nothing, so there is no event to wait for; the fixed pause only
        // shows that no failure was recorded within 300 ms.
        Thread.sleep(300);
        assertFalse(settings.getBoolean("LAST_GCM_REGISTRATION_FAILED"));

        // A forced resend fails and is remembered ...
        components.getCimBackendComponent().getFcmManager().resendFCMToken();
        waitFor("the failure", () -> settings.getBoolean("LAST_GCM_REGISTRATION_FAILED"));

        // ... so the next plain send goes out again and succeeds.
        components.setCimBaseUrl(server.baseUrl());
        components.getCimBackendComponent().getFcmManager().sendFCMToken();
        waitFor("the resend", () -> !settings.getBoolean("LAST_GCM_REGISTRATION_FAILED"));
        // The token is unchanged through all of this, so the resend carried the same token.
        assertEquals(token, settings.getString("GCM_REGISTRATION_ID"));
    }
}
