/*
 * Base class for view models that load a list page by page into LiveData. setOptions stores the
 * query; when the query changes, it clears the list, cancels any request in flight and resets the
 * paging state. load asks the subclass's buildRequest for the next page and runs it on the io
 * scheduler. On the main thread, the new page is appended with the subclass's concat. The offset
 * is the size of the list already held. The page size comes from the optional limit, capped at 30.
 */
package com.brivitro.android.view_models;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brivitro.android.misc.Utils;
import com.brivitro.android.rx.Maybe;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public abstract class PagedListViewModel<C extends List<?>, O extends PagedListViewModel.Options> extends AndroidViewModel {
    private static final int PAGE_SIZE = 30;

    /**
     * Null before the first page and after a reset; otherwise a Maybe holding either the
     * accumulated list or an error.
     */
    public final MutableLiveData<Maybe<C>> items = new MutableLiveData<>();
    protected O options;

    private Disposable disposable;
    private boolean lastPageReached = false;
    private boolean loading = false;

    public PagedListViewModel(Application application) {
        super(application);
    }

    public O getOptions() {
        return options;
    }

    /**
     * options must not be null, because equals is called on it. The first call always counts as a
     * change, since equals returns false when the current value is null.
     */
    public void setOptions(O options) {
        boolean restart = false;
        if (!options.equals(this.options)) {
            items.setValue(null);
            lastPageReached = false;
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            // When no request was in flight, the caller must call load itself after a change.
            restart = loading;
            loading = false;
        }
        this.options = options;
        // A request cancelled above is started again for the new options.
        if (restart) load();
    }

    public boolean isLoaded() {
        return items.getValue() != null && items.getValue().hasValue();
    }

    public void load() {
        if (options == null) {
            throw new IllegalStateException("Must set options before loading!");
        }

        // Prevents overlapping requests and stops paging past the end.
        if (lastPageReached || loading) return;

        final int pageSize = getPageSize();

        // A page size of 0 or less means the limit has already been reached. For example, limit 30
        // with 30 items held gives min(0, 30) = 0, so no request is made.
        if (pageSize <= 0) return;

        loading = true;

        disposable = buildRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(maybe -> {
                    loading = false;

                    final Maybe<C> previous = items.getValue();
                    if (previous == null) {
                        items.setValue(maybe);
                        return;
                    }

                    // An error after items were shown is only logged, and the list is kept.
                    // Because loading is now false, the next load retries the same offset. An
                    // error replaces the held value only when that value was already an error.
                    if (maybe.hasError()) {
                        if (previous.hasError()) {
                            items.setValue(maybe);
                        } else {
                            Utils.logThrowable(maybe.error(), "Failed to fetch more items");
                        }
                    } else {
                        final C result = maybe.value();
                        items.setValue(new Maybe<>(concat(items.getValue().value(), result)));

                        // A short page ends paging, and so does a page that the limit caps below
                        // 30. For example, with limit 50 and 30 items held the page size is 20, so
                        // even a full 20-item reply marks the end.
                        lastPageReached = (result.size() < pageSize || pageSize < PAGE_SIZE);
                    }
                });
    }

    abstract C concat(C previous, C newItems);

    abstract Single<Maybe<C>> buildRequest();

    protected int getOffset() {
        final Maybe<C> maybe = items.getValue();
        if (maybe == null) return 0;
        // Side effect: an error value is cleared to null. The next response is then handled as a
        // first page and replaces it.
        if (maybe.hasError()) {
            items.setValue(null);
            return 0;
        }
        return maybe.value().size();
    }

    /**
     * Calls getOffset, so asking for the page size can also clear an error value.
     */
    protected int getPageSize() {
        // Calculate page size based on
        // * Global page size ceiling
        // * Options limit
        // * Current offset
        return options.limit != null ? Math.min(options.limit - getOffset(), PAGE_SIZE) : PAGE_SIZE;
    }

    /**
     * Disposing here stops a pending request from writing to items after the view model is
     * cleared.
     */
    @Override
    protected void onCleared() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Equality requires the exact same class, so Options of different subclasses never count as
     * equal, even with the same limit and radius.
     */
    public static abstract class Options {
        final @Nullable Integer limit;
        final int geoRadius;

        Options(@Nullable Integer limit, int geoRadius) {
            this.limit = limit;
            this.geoRadius = geoRadius;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Options options = (Options) o;
            return !(geoRadius != options.geoRadius || !Objects.equals(limit, options.limit));
        }

        @Override
        public int hashCode() {
            return Objects.hash(limit, geoRadius);
        }
    }
}
