/*
 * Checks that wrapInMaybe turns a Single's outcome into a Maybe value. A success holds the value,
 * and an error becomes a value holding that error, so blockingGet returns instead of throwing.
 */
package com.brivitro.android.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.Single;

import org.junit.Test;

public class MaybeTest {
    @Test
    public void wrapsAValue() {
        Maybe<String> maybe = Single.just("offers").compose(Maybe.<String>wrapInMaybe()).blockingGet();
        assertTrue(maybe.hasValue());
        assertFalse(maybe.hasError());
        assertEquals("offers", maybe.value());
    }

    @Test
    public void turnsAnErrorIntoAValue() {
        IllegalStateException failure = new IllegalStateException("HTTP 500");
        Maybe<String> maybe = Single.<String>error(failure).compose(Maybe.<String>wrapInMaybe()).blockingGet();
        assertTrue(maybe.hasError());
        assertFalse(maybe.hasValue());
        // assertSame requires the very exception instance that was raised, not an equal copy.
        assertSame(failure, maybe.error());
    }
}
