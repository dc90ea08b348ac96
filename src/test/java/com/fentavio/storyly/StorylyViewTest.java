/*
 * Runs StorylyView against an in-process JDK HttpServer on a free loopback port, whose address
 * reaches the view through the application's meta-data bundle. The server logs every request and
 * answers only the group-list path with GROUPS and the chosen status; every other path gets an
 * empty object with 404. The listener writes each callback into calls as a short string, and the
 * tests wait on the main looper until an expected entry appears. One test walks through load,
 * open, call-to-action click, dismiss and reload. The other checks that a failing list request
 * ends in the failure callback.
 */
package com.fentavio.storyly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.fentavio.storyly.analytics.StorylyEvent;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorylyViewTest {
    /**
     * Three groups: the first has one story with an action URL and a text layer, the second has
     * priority 1, and the third's only story carries expiration 1000.
     */
    private static final String GROUPS = "{\"story_groups\":["
            + "{\"id\":1,\"title\":\"Lidl#42\",\"stories\":[{\"id\":11,\"title\":\"Week offers\","
            + "\"media\":{\"action_url\":\"https://example.org/b/77\",\"layers\":[{\"id\":\"t\",\"layer\":"
            + "{\"type\":\"text\",\"x\":0,\"y\":0,\"w\":100,\"h\":10,\"text\":\"Hello\"}}]}}]},"
            + "{\"id\":3,\"title\":\"Kaufland#7\",\"priority\":1,\"stories\":[{\"id\":31,\"title\":\"New\"}]},"
            + "{\"id\":2,\"title\":\"Gone\",\"stories\":[{\"id\":21,\"title\":\"Old\",\"expiration\":1000}]}]}";

    private HttpServer server;
    /**
     * Filled from the server's handler thread and read from the test thread, which is why both
     * logs are copy-on-write lists.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Cleared and refilled on each load, so it always holds the groups of the latest load.
     */
    private final List<StoryGroup> loaded = new ArrayList<>();

    private StorylyView startView(int listStatus) throws Exception {
        // Port 0 lets the system choose a free port; getAddress() reads it back to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            // Only this exact path gets GROUPS and listStatus; the .json fallback path and all
            // others get 404, so the fallback can never succeed.
            boolean list = exchange.getRequestURI().getPath().equals("/storyly/tok/story_groups");
            byte[] answer = (list ? GROUPS : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(list ? listStatus : 404, answer.length);
            // The length given to sendResponseHeaders must equal the bytes written here, so the
            // body is built before the headers are sent.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("com.fentavio.storyly.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The meta-data must be in place before setStorylyInit below starts the first load.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StorylyView view = new StorylyView(activity);
        activity.setContentView(view);
        view.setStorylyListener(new StorylyListener() {
            public void storylyLoaded(StorylyView v, List<StoryGroup> groups, StorylyDataSource source) {
                loaded.clear();
                loaded.addAll(groups);
                calls.add("loaded " + source);
            }
            public void storylyLoadFailed(StorylyView v, String message) {
                calls.add("failed");
            }
            public void storylyStoryShown(StorylyView v) {
                calls.add("shown");
            }
            public void storylyStoryShowFailed(StorylyView v, String message) {
                calls.add("showFailed");
            }
            public void storylyStoryDismissed(StorylyView v) {
                calls.add("dismissed");
            }
            public void storylyActionClicked(StorylyView v, Story story) {
                calls.add("action " + story.getMedia().getActionUrl());
            }
            public void storylyUserInteracted(StorylyView v, StoryGroup group, Story story, StoryComponent component) {
                calls.add("interacted");
            }
            public void storylyEvent(StorylyView v, StorylyEvent event, StoryGroup group, Story story, StoryComponent component) {
                // story is null for group-level events, and the entry then reads "null"; the tests
                // compare against these exact strings.
                calls.add(event.name() + " " + group.getTitle() + " " + (story == null ? null : story.getTitle()));
            }
        });
        // Segment 42 is the value the first test expects in the request body.
        view.setStorylyInit(new StorylyInit("tok", new StorylySegmentation(Set.of("42"))));
        return view;
    }

    @After
    public void tearDown() {
        // Stops without a grace delay; every test calls startView, so server is set by now.
        server.stop(0);
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds. The final
     * assert turns a timeout into a failure instead of a silent pass.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loadsTheTokensGroupsOpensOneAndReportsItsEvents() throws Exception {
        StorylyView view = startView(200);
        waitFor(() -> calls.contains("loaded API"));
        // Passing the request as the message prints what was actually sent when the prefix does
        // not match.
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /storyly/tok/story_groups {\"segments\":[\"42\"]"));
        // The group whose only story has expired is left out.
        assertEquals(List.of("Lidl#42", "Kaufland#7"), titles());

        // The bar is the first child of the view's first child; its first child opens the first
        // group in load order.
        ViewGroup bar = (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        bar.getChildAt(0).performClick();
        // idleFor moves the paused main looper's clock ahead by 100 ms, so posts delayed by up to
        // that much also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(calls.toString(), calls.containsAll(List.of("shown",
                "StoryGroupOpened Lidl#42 Week offers", "StoryImpression Lidl#42 Week offers")));

        // The footer's first child acts as the call-to-action. Clicking it must produce both the
        // CTA event and actionClicked with the story's URL.
        ViewGroup footer = dialog.findViewById(R.id.st_footer_view_holder);
        footer.getChildAt(0).performClick();
        assertTrue(calls.containsAll(List.of("StoryCTAClicked Lidl#42 Week offers", "action https://example.org/b/77")));

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.containsAll(List.of("StoryGroupClosed Lidl#42 Week offers", "dismissed")));

        // Loaded again, the group whose stories have all been seen comes after the unseen one.
        calls.clear();
        view.setStorylyInit(new StorylyInit("tok", new StorylySegmentation(Set.of("42"))));
        waitFor(() -> calls.contains("loaded API"));
        // Only the seen state changed between the two loads, so it alone accounts for the swapped
        // order.
        assertEquals(List.of("Kaufland#7", "Lidl#42"), titles());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (StoryGroup group : loaded) {
            titles.add(group.getTitle());
        }
        return titles;
    }

    @Test
    public void aFailedLoadIsReported() throws Exception {
        startView(500);
        waitFor(() -> calls.contains("failed"));
        // A 500 answer must not lead to any loaded callback, from any source.
        assertFalse(calls.stream().anyMatch(c -> c.startsWith("loaded")));
        // The CDN backup was tried before giving up.
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("GET /storyly/tok/story_groups.json")));
    }
}
