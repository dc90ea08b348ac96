/*
 * Holds the city references listed directly under the root element, since inline drops any wrapper
 * element; because required is false, the list is null when the document has none.
 */
package com.brivitro.android.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public final class CityLinkList extends ResourceList<CityLink> {
    private final List<CityLink> list;

    public CityLinkList(
            @ElementList(empty = false, inline = true, required = false) final List<CityLink> list) {
        this.list = list;
    }

    @Override
    @ElementList(empty = false, inline = true, required = false)
    public List<CityLink> getList() {
        return list;
    }
}
