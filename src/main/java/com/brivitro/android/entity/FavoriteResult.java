/*
 * Root wrapper around a favorites element. The constructor starts with an empty FavoriteList, so a
 * freshly built result already holds a list.
 */
package com.brivitro.android.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FavoriteResult {
    @Element
    private FavoriteList favorites;

    public FavoriteResult() {
        favorites = new FavoriteList();
    }

    public FavoriteList getFavorites() {
        return favorites;
    }
}
