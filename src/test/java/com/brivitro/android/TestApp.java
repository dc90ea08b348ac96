/*
 * Starts the app for Robolectric tests. Before App's own start-up, it uses reflection to clear
 * WorkManager's delegate, WorkManager's default instance and the component provider's singleton,
 * so each test's App builds them afresh. After start-up, it rebuilds Fresco on a copy of the app's
 * OkHttp client. That copy's interceptor sends https image requests for the loopback host over
 * http. The resets must come before super.onCreate, and Fresco can only be replaced after App has
 * set it up and the component graph exists.
 */
package com.brivitro.android;

import androidx.work.impl.WorkManagerImpl;

import com.brivitro.android.dagger.ComponentProvider;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.lang.reflect.Field;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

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
            // While a delegate is set, WorkManager hands it out instead of the default instance,
            // so the delegate is cleared as well.
            WorkManagerImpl.setDelegate(null);
            Field field = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            // The component provider keeps its graph in a static field; if that field stayed set,
            // the new App would get the previous test's graph.
            field = ComponentProvider.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops start-up here instead of letting the tests run
            // against stale singletons.
            throw new IllegalStateException(e);
        }
        // This runs only after the resets, so App's start-up creates WorkManager and the component
        // graph anew.
        super.onCreate();
        // App's image pipeline again, as this host needs it: Java memory chunks, since Fresco's native library
        // (libimagepipeline) is missing here; and the images' https URLs of the replacement server (which speaks
        // plain http only) fetched over http.
        OkHttpClient client = ComponentProvider.getInstance(this).getApplicationComponent().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    HttpUrl url = chain.request().url();
                    // Only https requests to the loopback host are rewritten, to the same URL with
                    // scheme http; requests to other hosts, or already on http, pass through
                    // unchanged.
                    return chain.proceed(url.isHttps() && "127.0.0.1".equals(url.host())
                            ? chain.request().newBuilder().url(url.newBuilder().scheme("http").build()).build()
                            : chain.request());
                })
                .build();
        // Drops the pipeline that App configured in super.onCreate, so the initialize below
        // installs this one instead.
        Fresco.shutDown();
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, client)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());
    }
}
