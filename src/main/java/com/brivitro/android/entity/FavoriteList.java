/*
 * Simple XML page of favorites, with inline entries in list and an optional total attribute giving
 * the full count.
 */
package com.brivitro.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FavoriteList extends ResourceList<Favorite> {
    @Attribute(required = false)
    private Long total = null;

    @ElementList(empty = false, inline = true, required = false)
    private List<Favorite> list = new ArrayList<>();

    @Override
    protected List<Favorite> getList() {
        return list;
    }

    /**
     * Unboxes total, so it throws NullPointerException when the attribute was absent. With 20
     * entries and a total of 20, it returns true.
     */
    public boolean hasAll() {
        return list.size() >= total;
    }

    public Long getTotal() {
        return total;
    }
}
