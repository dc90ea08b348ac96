/*
 * Exercises LocationHistory, which keeps user locations in memory and persists some of them, and
 * exposes them as the last entry, a latest() Single, a changes() stream of the whole list and an
 * updates() stream of single locations. A restart is simulated by building a second instance on
 * the same context and reading it directly and through AppSettings' location cookies.
 */
package com.brivitro.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.SessionManager;

import java.net.CookieManager;

import java.util.List;
import java.util.NoSuchElementException;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void remembersPersistentLocationsAcrossStarts() {
        LocationHistory history = new LocationHistory(context);
        // On an empty history latest() fails with NoSuchElementException instead of completing
        // empty.
        history.latest().test().assertError(NoSuchElementException.class);

        history.add(new UserLocation(42.70, 23.32, "Sofia", UserLocation.SOURCE_USER));
        // accept, like add, records the location, here one from the location provider.
        history.accept(new UserLocation(42.15, 24.75, "Plovdiv", UserLocation.SOURCE_LOCATION_PROVIDER));
        history.add(new UserLocation(43.21, 27.91, "Varna", UserLocation.SOURCE_DEEP_LINK));
        // getLast is the most recently added entry, whatever its source.
        assertEquals("Varna", history.getLast().toString());

        // After a restart the app's location cookies come from the stored history; deep-link
        // locations stay in memory only.
        LocationHistory restarted = new LocationHistory(context);
        Settings settings = new Settings(context, PreferenceManager.getDefaultSharedPreferences(context), new BackupManager(context));
        AppSettings appSettings = new AppSettings(settings, new CookieManager(), restarted, new SessionManager(settings));
        // AppSettings reads the cookie values from the restarted history, so latitude is Plovdiv's
        // 42.15 written as a string.
        assertEquals("42.15", appSettings.locationCookieValues().get("latitude"));
        assertEquals("Plovdiv", restarted.latest().blockingGet().toString());
    }

    @Test
    public void changesReplaysTheHistoryAndMovesARepeatedLocationToTheFront() {
        LocationHistory history = new LocationHistory(context);
        assertTrue(history.isEmpty());
        assertNull(history.getLast());

        // changes() emits the current list on subscribe, which is why the first value is an empty
        // list.
        TestObserver<List<UserLocation>> changes = history.changes().test();
        TestObserver<UserLocation> updates = history.updates().test();
        history.add(new UserLocation(42.70, 23.32, "Sofia", UserLocation.SOURCE_USER));
        history.add(new UserLocation(42.15, 24.75, "Plovdiv", UserLocation.SOURCE_USER));
        // This point is within about 0.00001 degrees of Sofia, so it replaces that entry and moves
        // to the front instead of adding a third.
        history.add(new UserLocation(42.70001, 23.32001, "Sofia centre", UserLocation.SOURCE_USER));

        // One replayed empty list plus one per add gives 4, while updates sees only the three
        // added locations.
        changes.assertValueCount(4);
        assertEquals(0, changes.values().get(0).size());
        List<UserLocation> last = changes.values().get(3);
        assertEquals(2, last.size());
        assertEquals("Sofia centre", last.get(0).toString());
        assertEquals("Plovdiv", last.get(1).toString());
        updates.assertValueCount(3);
    }
}
