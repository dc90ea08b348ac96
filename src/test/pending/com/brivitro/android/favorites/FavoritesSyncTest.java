package com.brivitro.android.favorites;

import static com.brivitro.android.AppTestSupport.waitFor;

import android.app.Application;

import com.brivitro.android.AppTestSupport;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.ApplicationComponent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A favourite store saved on the server (as from another device) reaches the app through the sync
 * worker, run by WorkManager as scheduleNow asks.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesSyncTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer(StubServer.configuredPort());
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stop(server);
    }

    @Test
    public void theWorkerFetchesTheServersFavourites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationComponent component = ComponentProvider.getInstance(app).getApplicationComponent();
        String uuid = component.getSettings().getUserUuid();
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/users/" + uuid + "/favorites").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/xml");
        try (OutputStream out = post.getOutputStream()) {
            out.write("<favorite><store_id>2001</store_id><latitude>42.6905</latitude><longitude>23.3192</longitude></favorite>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        post.getResponseCode();

        FavoritesSyncService.scheduleNow(component.getWorkManager());
        waitFor("the synced favourite", () -> component.getFavoritesManager().getAllIds().contains(2001L));
    }
}
