/*
 * Holds Company entries listed inline under the root element plus an optional total, both filled
 * by Simple XML after the no-argument constructor runs.
 */
package com.brivitro.android.entity;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public final class CompanyList extends ResourceList<Company> {
    @Attribute(required = false)
    private Long total;

    @ElementList(empty = false, inline = true, required = false)
    private List<Company> list;

    public CompanyList() {}

    /**
     * Builds a list without a total, so getTotal returns null.
     */
    public CompanyList(List<Company> list) {
        this.list = list;
    }

    public Long getTotal() {
        return total;
    }

    @Override
    protected List<Company> getList() {
        return list;
    }
}
