/*
 * Holds the company references listed inline under the root element; Simple XML fills the private
 * field directly and leaves it null when none appear.
 */
package com.brivitro.android.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public final class CompanyLinkList extends ResourceList<CompanyLink> {
    @ElementList(empty = false, inline = true, required = false)
    private List<CompanyLink> list;

    @Override
    protected List<CompanyLink> getList() {
        return list;
    }
}
