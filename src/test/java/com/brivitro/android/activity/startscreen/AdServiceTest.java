/*
 * Checks that asking AdService for an ad on this test host emits nothing and finishes without
 * error within a five-second wait.
 */
package com.brivitro.android.activity.startscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** The start screen's hero ad slot: no ad is served on this host, and "no fill" ends the lookup empty, not failed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdServiceTest {
    @Test
    public void noFillCompletesWithoutAnAdOrError() {
        // The callback given to getAd does nothing, so the checks rest only on the returned
        // stream's terminal events.
        new AdService(RuntimeEnvironment.getApplication())
                .getAd((ad, assetName) -> { })
                .test()
                .awaitDone(5, TimeUnit.SECONDS)
                .assertNoErrors()
                .assertNoValues()
                .assertComplete();
    }
}
