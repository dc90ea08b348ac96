/*
 * Fans one value out to two or three Consumers in turn, running every one even after others throw.
 */
package com.brivitro.android.misc;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Invokes each given {@link Consumer} and collects thrown exceptions.
 */
public class CompositeConsumer<T> implements Consumer<T> {
    private final Consumer<T>[] consumers;

    public CompositeConsumer(Consumer<T> consumerA, Consumer<T> consumerB) {
        this(new Consumer[]{consumerA, consumerB});
    }

    public CompositeConsumer(Consumer<T> consumerA, Consumer<T> consumerB, Consumer<T> consumerC) {
        this(new Consumer[]{consumerA, consumerB, consumerC});
    }

    @SafeVarargs
    private CompositeConsumer(Consumer<T>... consumers) {
        this.consumers = consumers;
    }

    @Override
    public void accept(T t) {
        // The list is created only on the first failure. Example: if consumers B and C throw, A, B
        // and C all run and one CompositeException holding both errors is thrown; with no failures
        // nothing is thrown.
        List<Exception> exceptions = null;
        for (Consumer<T> consumer : consumers) {
            try {
                consumer.accept(t);
            } catch (Exception e) {
                if (exceptions == null) {
                    exceptions = new ArrayList<>();
                }
                exceptions.add(e);
            }
        }

        if (exceptions != null) {
            throw new CompositeException(exceptions);
        }
    }
}
