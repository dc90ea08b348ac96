/*
 * Exercises UserService and UserRegister on Retrofit with the SimpleXML converter, against an
 * OkHttp interceptor that answers every request in process rather than over the network. The
 * interceptor logs each call into calls and picks its answer from the path and method.
 * failingRegistrations makes the next registrations fail with 500. Because UserRegister delivers
 * its result on the main looper, delivered pumps that looper until the observer gets a value or an
 * error.
 */
package com.brivitro.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.brivitro.android.misc.Settings;
import com.brivitro.android.user_registration.UserRegister;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    /**
     * Holds each request as its method and encoded path, in the order the requests were sent.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Counts how many upcoming POSTs to /users are answered 500 before one succeeds; each failure
     * uses up one.
     */
    private int failingRegistrations;

    private UserService userService() {
        // A fake main API: echoes the registered user, has no favourites and knows no favourite id.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            calls.add(request.method() + " " + request.url().encodedPath());
            String body = "";
            int code = 200;
            // The failure check must come before the echo branch, or a registration meant to fail
            // would succeed.
            if (request.url().encodedPath().equals("/users") && failingRegistrations > 0) {
                failingRegistrations--;
                code = 500;
            } else if (request.url().encodedPath().equals("/users")) {
                Buffer buffer = new Buffer();
                // The request body is echoed back, so the converter reads back the user that was
                // sent.
                request.body().writeTo(buffer);
                body = buffer.readUtf8();
            } else if (request.method().equals("DELETE")) {
                code = 404;
            } else {
                // Every other call, such as the favourites GET, gets a list with a total of 0.
                body = "<r><favorites total=\"0\"/></r>";
            }
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                    .body(ResponseBody.create(MediaType.get("application/xml"), body)).build();
        }).build();
        return new Retrofit.Builder().baseUrl("https://api.example/").client(client)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new ApiMatcher())))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(UserService.class);
    }

    @Test
    public void registersTheUserAndReadsFavourites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = new Settings(context, PreferenceManager.getDefaultSharedPreferences(context), new BackupManager(context));
        UserService service = userService();

        // The emitted value must equal the uuid that Settings holds.
        TestObserver<String> uuid = delivered(new UserRegister(settings, service).ensureRegistered().test());
        uuid.assertValue(settings.getUserUuidInRFCFormat());

        assertTrue(service.getUserFavorites(settings.getUserUuidInRFCFormat(), "0,1000").blockingGet().getFavorites().isEmpty());
        // The 404 still yields a response object rather than an error, so its code can be read.
        assertEquals(404, service.deleteUserFavorite("u1", "f1").blockingGet().code());
        assertEquals("POST /users", calls.get(0));
        // Index 1 is the favourites GET, which comes between the registration and the delete.
        assertEquals("DELETE /users/u1/favorites/f1", calls.get(2));
    }

    @Test
    public void aFailedRegistrationIsTriedAgainOnTheNextCall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = new Settings(context, PreferenceManager.getDefaultSharedPreferences(context), new BackupManager(context));
        failingRegistrations = 1;
        UserRegister register = new UserRegister(settings, userService());

        assertEquals(1, delivered(register.ensureRegistered().test()).errorCount());
        // The second call posts again, so a failed registration is not remembered as done.
        delivered(register.ensureRegistered().test()).assertValue(settings.getUserUuidInRFCFormat());
        assertEquals(List.of("POST /users", "POST /users"), calls);
    }

    /** The answer arrives on the io thread and is delivered on the main looper. */
    private static TestObserver<String> delivered(TestObserver<String> observer) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about five seconds in all. Each round idles the main
        // looper so that answers posted there reach the observer.
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }
}
