/*
 * Static null check that fails fast on required arguments by throwing a NullPointerException
 * without a message.
 */
package com.brivitro.android.misc;

public final class Preconditions {
    private Preconditions() {};

    // Backport for Objects.requireNonNull(object)
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
