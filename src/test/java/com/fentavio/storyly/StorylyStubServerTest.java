/*
 * Starts the local server through AppStart and attaches a StorylyView, with a listener that only
 * records group titles or failure messages, to a Robolectric activity. Setting an init with three
 * segments starts the load, and the test pumps the main looper until either list fills. It then
 * checks that no failure arrived and that the titles came back in the expected order. tearDown
 * stops the server after each test.
 */
package com.fentavio.storyly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brivitro.android.start.AppStart;
import com.fentavio.storyly.analytics.StorylyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The story bar loads the groups of the given companies from the replacement server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorylyStubServerTest {
    @After
    public void tearDown() {
        // Runs even when an assertion fails, so the server started by the test does not stay
        // running into the next one.
        AppStart.stopServer();
    }

    @Test
    public void loadsTheGroupsOfTheCompaniesWithAllLayerKinds() throws Exception {
        // The manifest's com.fentavio.storyly.baseUrl names the replacement server on this machine.
        AppStart.server();

        List<String> titles = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        // setup() takes the activity through create, start and resume, so the view gets a window
        // to live in before it loads.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StorylyView view = new StorylyView(activity);
        activity.setContentView(view);
        // Only the two load callbacks record anything; the others exist because the interface
        // requires them.
        view.setStorylyListener(new StorylyListener() {
            public void storylyLoaded(StorylyView v, List<StoryGroup> groups, StorylyDataSource source) {
                for (StoryGroup group : groups) {
                    titles.add(group.getTitle());
                }
            }
            public void storylyLoadFailed(StorylyView v, String message) {
                failures.add(message);
            }
            public void storylyStoryShown(StorylyView v) {
            }
            public void storylyStoryShowFailed(StorylyView v, String message) {
            }
            public void storylyStoryDismissed(StorylyView v) {
            }
            public void storylyActionClicked(StorylyView v, Story story) {
            }
            public void storylyUserInteracted(StorylyView v, StoryGroup group, Story story, StoryComponent component) {
            }
            public void storylyEvent(StorylyView v, StorylyEvent event, StoryGroup group, Story story, StoryComponent component) {
            }
        });
        // 105 has no stories; the groups' shape, image, text and button layers all parse.
        view.setStorylyInit(new StorylyInit("tok", new StorylySegmentation(Set.of("103", "101", "105"))));
        // Polls at most 500 times with a 10 ms sleep, about five seconds, idling the main looper
        // each round so that callbacks posted there run; it stops at the first title or the first
        // failure.
        for (int i = 0; i < 500 && titles.isEmpty() && failures.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of(), failures);
        // Set.of has no defined iteration order, so this 101-then-103 order comes from the load
        // and not from the segments.
        assertEquals(List.of("Фреш Маркет#101", "ТехноСвят#103"), titles);
    }
}
