/*
 * Checks the survey flow against an in-process HttpServer that logs every request and answers
 * paths ending in mobile_surveys.json with a one-survey workspace config and all others with an
 * empty object. startServer writes the server's address into the app meta-data, calls Talsano.init
 * and waits until the workspace is stored. enterHome enters and leaves the home screen and builds
 * the SurveyActivity that was started, if any. One test answers the question and checks the seen
 * and answered posts. The other checks that a recurring survey opens again.
 */
package com.talsano.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalsanoSurveyTest {
    /**
     * %s takes the recurring flag. The single question offers answers 71 and 72; the test clicks
     * position 1 and expects 72 to be sent.
     */
    private static final String SURVEY = "{\"id\":\"s1\",\"name\":\"Home\",\"screens\":[\"homeScreen\"],"
            + "\"recurring\":%s,\"recurring_period\":0,\"points\":[{\"type\":\"question\",\"id\":7,"
            + "\"title\":\"Do you like it?\",\"answer_type\":\"single\",\"answers\":["
            + "{\"id\":71,\"possible_answer\":\"Yes\"},{\"id\":72,\"possible_answer\":\"No\"}]}]}";

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private Application app;

    private void startServer(boolean recurring) throws Exception {
        // String.format writes true or false into the recurring field. With recurring_period 0 the
        // period has passed at once, which the recurring test relies on.
        String config = "{\"installing\":false,\"surveys\":[" + String.format(SURVEY, recurring) + "]}";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            byte[] answer = (exchange.getRequestURI().getPath().endsWith("mobile_surveys.json") ? config : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            // Every path answers 200, so the seen and answered posts succeed with an empty body.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Bundle metaData = new Bundle();
        metaData.putString("com.talsano.surveys.workspaceKey", "ws1");
        metaData.putString("com.talsano.surveys.surveyBaseUrl", base);
        metaData.putString("com.talsano.surveys.respondentBaseUrl", base);
        // Must be in place before Talsano.init below, which is given only the application and a
        // flag.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        Talsano.init(app, true);
        // A fresh PersistenceManager on each poll reads whatever init has stored by then, so
        // enterHome only runs once the survey is saved.
        waitFor(() -> !new PersistenceManager(app).loadWorkspace().getSurveys().isEmpty());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // server is set only in startServer, which both tests call.
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Enters the home screen and returns the survey activity it opened, or null. */
    private ActivityController<SurveyActivity> enterHome() {
        Talsano.enterScreen("homeScreen");
        // Idling first runs any work queued on the main looper, so a launch it makes is recorded
        // before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so a later enterHome sees only launches made
        // after this one.
        Intent started = shadowOf(app).getNextStartedActivity();
        Talsano.leaveScreen("homeScreen");
        if (started == null) {
            return null;
        }
        assertEquals(SurveyActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent gives the activity the same extras the library put in
        // it.
        return Robolectric.buildActivity(SurveyActivity.class, started).setup();
    }

    @Test
    public void enteringTheScreenShowsTheSurveyAndSubmittingSendsTheAnswer() throws Exception {
        startServer(false);
        ActivityController<SurveyActivity> controller = enterHome();
        assertNotNull(controller);
        SurveyActivity activity = controller.get();
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("POST /workspaces/ws1/surveys/s1/seen.json")));

        RecyclerView options = activity.findViewById(R.id.options);
        // Measuring and laying out by hand creates the view holders; without it
        // findViewHolderForAdapterPosition returns null.
        options.measure(1000, 1000);
        options.layout(0, 0, 1000, 1000);
        // Position 1 is the second answer, id 72, which the answered request must carry.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.submit_button).performClick();

        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("POST /workspaces/ws1/surveys/s1/answered_v3.json")));
        String answered = requests.stream().filter(r -> r.contains("answered_v3")).findFirst().get();
        assertTrue(answered, answered.contains("\"survey_point_id\":7") && answered.contains("\"question_answer_id\":72")
                && answered.contains("\"finished\":true"));
        assertTrue(activity.isFinishing());
        // Destroyed before the screen is entered again, so the next enterHome starts with no
        // survey open.
        controller.destroy();

        // Seen once, it is not shown again.
        assertNull(enterHome());
    }

    @Test
    public void aRecurringSurveyIsShownAgainOnceItsPeriodHasPassed() throws Exception {
        startServer(true);
        ActivityController<SurveyActivity> first = enterHome();
        assertNotNull(first);
        // finish and destroy close the first showing before the screen is entered a second time.
        first.get().finish();
        first.destroy();
        assertNotNull(enterHome());
    }
}
