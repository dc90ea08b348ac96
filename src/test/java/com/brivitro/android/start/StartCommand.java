/*
 * Runs one app start from system properties on a 360x640dp xhdpi screen with native graphics. It
 * then prints the screens it reached and stops the server.
 */
package com.brivitro.android.start;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The README's start command (`mvn -B -Pstart test [-Duri=...] [-Dlat=... -Dlng=...] [-Donboarded=true]`):
 * starts the app with the replacement server, optionally with a deep link and the device's
 * location, and prints and draws each screen it reaches. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class}, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {
    @Test
    public void start() {
        // The screens property caps how many screens the start follows. When it is unset or not an
        // integer, it defaults to 4.
        AppStart start = new AppStart().maxScreens(Integer.getInteger("screens", 4));
        if (Boolean.getBoolean("onboarded")) {
            start.onboarded();
        }
        String lat = System.getProperty("lat");
        String lng = System.getProperty("lng");
        // A location is set only when both lat and lng are given. A value that is not a number
        // makes parseDouble throw.
        if (lat != null && lng != null) {
            start.location(Double.parseDouble(lat), Double.parseDouble(lng));
        }
        String uri = System.getProperty("uri");
        // An empty uri counts as none, so the launcher starts without a deep link.
        start.launch(uri == null || uri.isEmpty() ? null : Uri.parse(uri));
        System.out.println("[start] reached: " + start.screens);
        // No @After hook exists in this class, so the server is stopped at the end of the run
        // itself.
        AppStart.stopServer();
    }
}
