package com.brivitro.android;

import androidx.work.impl.WorkManagerImpl;

import com.brivitro.android.dagger.ComponentProvider;

import java.lang.reflect.Field;

/**
 * The app as tests start it (robolectric.properties): App itself, but WorkManager's process-wide
 * instance and the component graph are dropped first, since every test starts a new App (a new
 * process) and WorkManager may be initialized only once per process. It is done here, not in a
 * TestLifecycleApplication hook: those hooks create the application before the test runs, which
 * defeats @LazyApplication.
 */
public class TestApp extends App {

    /**
     * Robolectric leaves the application's process name null, where Android makes it the package
     * name; WorkManager would then take this for a secondary process and schedule nothing.
     */
    @Override
    public void onCreate() {
        getApplicationInfo().processName = getPackageName();
        try {
            WorkManagerImpl.setDelegate(null);
            Field field = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            field = ComponentProvider.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
