/*
 * Holds a set of full City entries read from XML and listed inline under the root element, plus an
 * optional total attribute, all set once through the annotated constructor.
 */
package com.brivitro.android.entity;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public final class CityList extends ResourceList<City> {
    /**
     * Null when the response carries no total attribute; the list itself is null when no city
     * elements appear.
     */
    @Attribute(name = "total", required = false)
    public final Long total;

    private final List<City> list;

    public CityList(@Attribute(name = "total", required = false) final Long total,
                    @ElementList(empty = false, inline = true, required = false) final List<City> list) {
        this.total = total;
        this.list = list;
    }

    @Override
    @ElementList(empty = false, inline = true, required = false)
    public List<City> getList() {
        return list;
    }
}
