package com.brivitro.android.entity;

/**
 * @param <T> the type of a linked resource (like a {@link Product} or a single {@link Brochure}).
 */
public interface ResourceLink<T> {
}
