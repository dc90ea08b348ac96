/*
 * Checks the JSON mapping of the notifications call without the app. A JDK HttpServer on a free
 * loopback port answers every path with BODY and records the path requested. A Retrofit built with
 * the LoganSquare converter and the RxJava 2 call adapter then calls CimNotificationsService
 * against it. The server starts before each test and stops after it.
 */
package com.brivitro.android.rest;

import static org.junit.Assert.assertEquals;

import com.brivitro.android.entity.Notification;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;

import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The CIM notifications list arrives as a JSON array and is read into the app's Notification
 * entities by the LoganSquare converter, on a Retrofit set up as CimBackendModule sets it up.
 */
public class CimNotificationsJsonTest {
    /**
     * The second object carries only id and text, so the array also checks that missing fields are
     * tolerated.
     */
    private static final String BODY = "[{\"id\":17,\"text\":\"Weekly offers\",\"date\":\"2024-03-01 10:00:00 +0100\","
            + "\"url\":\"https://shop.example/offers\",\"company_id\":5},{\"id\":18,\"text\":\"New store\"}]";

    private HttpServer server;
    private String requestedPath;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the test reads the port back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requestedPath = exchange.getRequestURI().getPath();
            byte[] body = BODY.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the UTF-8 byte count rather than the character count, so the declared
            // length matches what is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void notificationsAreReadFromTheJsonArray() {
        // Retrofit requires the base URL to end in a slash; the service's relative path appends
        // the user id to it, giving /notifications/user-1.
        CimNotificationsService service = new Retrofit.Builder()
                .baseUrl("http://localhost:" + server.getAddress().getPort() + "/notifications/")
                .client(new OkHttpClient())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CimNotificationsService.class);

        List<Notification> notifications = service.getNotifications("user-1", "no-cache").blockingGet();

        assertEquals("/notifications/user-1", requestedPath);
        assertEquals(2, notifications.size());
        Notification first = notifications.get(0);
        assertEquals(Long.valueOf(17), first.getNotificationId());
        assertEquals("Weekly offers", first.getText());
        assertEquals("https://shop.example/offers", first.getUrl());
        assertEquals(Long.valueOf(5), first.getCompanyId());
        // The body's time is 10:00 at offset +0100, which is 09:00 UTC, so the parsed Date must
        // honour the offset.
        assertEquals(Instant.parse("2024-03-01T09:00:00Z").toEpochMilli(), first.getDate().getTime());
        assertEquals("New store", notifications.get(1).getText());
    }
}
