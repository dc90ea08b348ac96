/*
 * Simple XML list of industry links, read inline from the parent element. With no entries, list is
 * left null, since it is optional and starts unset.
 */
package com.brivitro.android.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@SuppressWarnings({"unused", "CanBeFinal"}) // used by Simple XML
@Root
public final class IndustryLinkList extends ResourceList<IndustryLink> {
    @ElementList(empty = false, inline = true, required = false)
    private List<IndustryLink> list;

    @Override
    protected List<IndustryLink> getList() {
        return list;
    }
}
