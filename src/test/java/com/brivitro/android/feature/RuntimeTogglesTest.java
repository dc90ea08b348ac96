/*
 * Checks that RuntimeToggles takes feature switches from the remote settings object and keeps them
 * in Settings, so a fresh instance reads the same values.
 */
package com.brivitro.android.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.brivitro.android.misc.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RuntimeTogglesTest {

    /**
     * Each call builds new Settings and Toggles over the same private preferences file, so a
     * second instance can only see what the first one stored.
     */
    private RuntimeToggles toggles() {
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = new Settings(context, context.getSharedPreferences("test", Context.MODE_PRIVATE),
                new BackupManager(context));
        return new RuntimeToggles(settings, new Toggles(context.getResources(), settings));
    }

    @Test
    public void remoteSettingsSwitchFeaturesAndSurviveANewInstance() {
        com.brivitro.android.entity.cim.Settings remote = new com.brivitro.android.entity.cim.Settings();
        remote.HIDDEN_COMPANIES = Arrays.asList(12L, 34L);
        remote.OFFER_COLLECTION_ENABLED = true;
        // This stories type turns on both stories and the start-screen hero banner, as the
        // assertions below show.
        remote.STORIES_TYPE = "stories_and_hero";
        toggles().setFromRemoteSettings(remote);

        // A new instance, not the one just written to, shows the values were stored rather than
        // held in memory.
        RuntimeToggles again = toggles();
        assertEquals(Arrays.asList(12L, 34L), again.getHiddenCompanies());
        assertTrue(again.hasOfferCollection());
        assertTrue(again.hasStories());
        assertTrue(again.hasStartScreenHeroBanner());
    }

    @Test
    public void aMissingStoriesTypeTurnsStoriesOff() {
        com.brivitro.android.entity.cim.Settings remote = new com.brivitro.android.entity.cim.Settings();
        // A null stories type turns off both stories and the hero banner instead of failing.
        remote.STORIES_TYPE = null;
        RuntimeToggles toggles = toggles();
        toggles.setFromRemoteSettings(remote);
        assertFalse(toggles.hasStories());
        assertFalse(toggles.hasStartScreenHeroBanner());
    }
}
