/*
 * Wraps a value or an error so a failed request travels down a stream as ordinary data;
 * wrapInMaybe builds it from a Single and callers branch on hasError.
 */
package com.brivitro.android.rx;

import io.reactivex.SingleTransformer;

/**
 * The result of a request: either a value or the error it failed with.
 */
public final class Maybe<T> {
    private final T value;
    private final Throwable error;

    public Maybe(T value) {
        this(value, null);
    }

    private Maybe(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    /**
     * Decided by the error alone: new Maybe<>(null) still reports a value, with value() null.
     */
    public boolean hasValue() {
        return error == null;
    }

    public T value() {
        return value;
    }

    public boolean hasError() {
        return error != null;
    }

    public Throwable error() {
        return error;
    }

    /**
     * Turns a Single's value or error into a Maybe, so the Single itself always succeeds.
     */
    public static <T> SingleTransformer<T, Maybe<T>> wrapInMaybe() {
        return single -> single.map(Maybe::new).onErrorReturn(error -> new Maybe<>(null, error));
    }
}
