/*
 * Sends requests through an OkHttp client whose chain is HideCompaniesInterceptor followed by a
 * recording interceptor, so no network is used and the sent list holds exactly what the
 * interceptor passed on. The hidden companies come from remote settings parsed the way the app
 * receives them.
 */
package com.brivitro.android.http;

import static org.junit.Assert.assertEquals;

import android.app.backup.BackupManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.bluelinelabs.logansquare.LoganSquare;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HideCompaniesInterceptorTest {
    /**
     * Filled in call order by the recording interceptor, so index 0 is the offers request and
     * index 1 the favourites post.
     */
    private final List<Request> sent = new ArrayList<>();

    @Test
    public void excludesTheCompaniesTheRemoteSettingsHide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The default shared preferences back these Settings, so the hidden list is stored where
        // RuntimeToggles reads it.
        Settings settings = new Settings(context, PreferenceManager.getDefaultSharedPreferences(context), new BackupManager(context));
        RuntimeToggles toggles = new RuntimeToggles(settings, new Toggles(context.getResources(), settings));
        // Parsed with LoganSquare from JSON, which hides companies 5 and 7.
        toggles.setFromRemoteSettings(LoganSquare.parse("{\"HIDDEN_COMPANIES\":[5,7]}", com.brivitro.android.entity.cim.Settings.class));

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HideCompaniesInterceptor(toggles))
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("application/xml"), "<r/>")).build();
                })
                .build();

        // The URL already excludes company 5, so the expected values 5 and 7 show that 7 is added
        // and 5 is not repeated; close releases the response body.
        client.newCall(new Request.Builder().url("https://api.example/offers?type=brochure&company_id_exclude=5").build()).execute().close();
        client.newCall(new Request.Builder().url("https://api.example/users/u1/favorites")
                .post(RequestBody.create(MediaType.get("application/xml"), "<favorite/>")).build()).execute().close();

        assertEquals(Arrays.asList("5", "7"), sent.get(0).url().queryParameterValues("company_id_exclude"));
        assertEquals("brochure", sent.get(0).url().queryParameter("type"));
        // The favourites post leaves with no query at all, so this request gets no exclusion
        // parameter.
        assertEquals(null, sent.get(1).url().query());
    }
}
