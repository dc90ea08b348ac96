/*
 * Wraps androidx LoaderManager so callers can start, restart or destroy a loader by id with
 * lambdas instead of writing a LoaderCallbacks class. Every supplier-based overload passes through
 * a five-argument form into the private Callbacks adapter, then into one of two methods:
 * startLoader calls initLoader, which reuses a live loader with the same id, while restartLoader
 * replaces it with a fresh one from the supplier. The owner must be both LifecycleOwner and
 * ViewModelStoreOwner because LoaderManager.getInstance requires both, and LoaderManager throws
 * IllegalStateException if these calls come from a thread other than the main one.
 */
package com.brivitro.android.rest;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.util.BiConsumer;
import com.brivitro.android.misc.Preconditions;

import hu.akarnokd.rxjava2.functions.Supplier;

public class LoaderUtil {

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void startLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader) {
        // The cast is needed because a bare null fits both the Consumer and the BiConsumer
        // overload, and the call would not compile as ambiguous.
        startLoader(owner, id, loader, (Consumer<D>) null, null);
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void startLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader,
            @Nullable Consumer<D> done) {
        startLoader(owner, id, loader, done, null);
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void startLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader,
            @Nullable BiConsumer<Loader<D>, D> done) {
        startLoader(owner, id, loader, done, null);
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void startLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader,
            @Nullable Consumer<D> done,
            @Nullable Runnable reset) {
        // Only the supplier is required; a null done or reset just means that callback is skipped.
        startLoader(owner, id, new Callbacks<>(loader, done, reset));
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void startLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader,
            @Nullable BiConsumer<Loader<D>, D> done,
            @Nullable Runnable reset) {
        startLoader(owner, id, new Callbacks<>(loader, done, reset));
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void startLoader(
            O owner,
            int id,
            @NonNull LoaderManager.LoaderCallbacks<D> callbacks) {
        // Args are always null, so onCreateLoader never gets a Bundle. initLoader calls the
        // supplier only when no loader has this id; otherwise the existing loader is kept and data
        // it already holds goes to the new callbacks.
        LoaderManager.getInstance(owner).initLoader(id, null, callbacks);
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void restartLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader) {
        // Same cast as in startLoader, to pick the Consumer overload.
        restartLoader(owner, id, loader, (Consumer<D>) null, null);
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void restartLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader,
            @Nullable Consumer<D> done) {
        restartLoader(owner, id, loader, done, null);
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void restartLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader,
            @Nullable BiConsumer<Loader<D>, D> done) {
        restartLoader(owner, id, loader, done, null);
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void restartLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader,
            @Nullable Consumer<D> done,
            @Nullable Runnable reset) {
        restartLoader(owner, id, new Callbacks<>(loader, done, reset));
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void restartLoader(
            O owner,
            int id,
            @NonNull Supplier<Loader<D>> loader,
            @Nullable BiConsumer<Loader<D>, D> done,
            @Nullable Runnable reset) {
        restartLoader(owner, id, new Callbacks<>(loader, done, reset));
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner, D> void restartLoader(
            O owner,
            int id,
            @NonNull LoaderManager.LoaderCallbacks<D> callbacks) {
        // Any existing loader with this id is discarded and the supplier is called again, which is
        // what a changed query input needs.
        LoaderManager.getInstance(owner).restartLoader(id, null, callbacks);
    }

    public static <O extends LifecycleOwner & ViewModelStoreOwner> void destroyLoader(
            O owner,
            int id) {
        // Stops and removes the loader; if it had delivered data, its reset callback runs.
        LoaderManager.getInstance(owner).destroyLoader(id);
    }

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private LoaderUtil() {}

    /**
     * Each constructor sets at most one of finished and finishedWithLoader and leaves the other
     * null, so onLoadFinished calls at most one of them.
     */
    private static class Callbacks<D> implements LoaderManager.LoaderCallbacks<D> {
        private final Supplier<Loader<D>> create;

        private final Consumer<D> finished;
        private final BiConsumer<Loader<D>, D> finishedWithLoader;

        private final Runnable reset;

        Callbacks(@NonNull Supplier<Loader<D>> create,
                  @Nullable Consumer<D> finished,
                  @Nullable Runnable reset) {
            this.create = Preconditions.checkNotNull(create);
            this.finished = finished;
            this.finishedWithLoader = null;
            this.reset = reset;
        }

        Callbacks(@NonNull Supplier<Loader<D>> create,
                  @Nullable BiConsumer<Loader<D>, D> finished,
                  @Nullable Runnable reset) {
            this.create = Preconditions.checkNotNull(create);
            this.finishedWithLoader = finished;
            this.finished = null;
            this.reset = reset;
        }

        @NonNull
        @Override
        public Loader<D> onCreateLoader(int id, @Nullable Bundle args) {
            // id and args are ignored; the supplier alone decides which loader is built, and it
            // runs each time LoaderManager needs a new one.
            return create.call();
        }

        @Override
        public void onLoadFinished(Loader<D> loader, D data) {
            // The BiConsumer form receives the loader as well as the data.
            if (finishedWithLoader != null) {
                finishedWithLoader.accept(loader, data);
            }

            if (finished != null) {
                finished.accept(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<D> loader) {
            // Runs when the loader's data is about to become invalid, such as on destroyLoader;
            // the callback should drop references to the last data it got.
            if (reset != null) {
                reset.run();
            }
        }
    }
}
