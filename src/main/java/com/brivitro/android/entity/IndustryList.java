/*
 * Simple XML list of industries, read inline, with an optional total attribute. Unlike
 * FavoriteList, list starts null, so getList returns null when no entries were bound, and total is
 * null when the attribute is absent.
 */
package com.brivitro.android.entity;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@SuppressWarnings({"unused", "CanBeFinal"}) // used by Simple XML
@Root
public final class IndustryList extends ResourceList<Industry> {
    @Attribute(required = false)
    private Long total;

    @ElementList(empty = false, inline = true, required = false)
    private List<Industry> list;

    public Long getTotal() {
        return total;
    }

    @Override
    protected List<Industry> getList() {
        return list;
    }
}
