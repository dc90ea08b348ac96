/*
 * A page of stores read from XML, with inline store entries and an optional total attribute for
 * the full count. concat merges another page into this one. hasAllStores tells whether the loaded
 * stores reach that total.
 */
package com.brivitro.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public final class StoreList extends ResourceList<Store> {
    @ElementList(required = false, empty = false, inline = true)
    private List<Store> list;

    @Attribute(required = false)
    private Long total;

    @SuppressWarnings("unused")
    public StoreList() {
        list = new ArrayList<>();
        total = 0L;
    }

    public StoreList(List<Store> list, Long total) {
        this.list = list;
        this.total = total;
    }

    public StoreList(StoreList other) {
        // Copies the stores into a new ArrayList, while the total Long is shared.
        this.list = new ArrayList<>(other.getList());
        this.total = other.getTotal();
    }

    public Long getTotal() {
        return total;
    }

    @Override
    protected List<Store> getList() {
        return list;
    }

    public boolean hasAllStores() {
        // Unboxes total for the comparison. For example, 20 loaded stores against a total of 50
        // gives false.
        return list.size() >= total;
    }

    public void concat(StoreList other) {
        // An empty list takes other's list object and total outright, so both StoreLists then hold
        // the same list.
        if (list.isEmpty()) {
            list = other.list;
            total = other.total;
        } else {
            // Otherwise the stores are appended through the inherited addAll and the larger total
            // is kept; for example, totals 50 and 48 keep 50.
            this.addAll(other);
            total = Math.max(total, other.total);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoreList that = (StoreList) o;

        return list != null ? list.equals(that.list) : that.list == null;

    }

    @Override
    public int hashCode() {
        int result = total != null ? total.hashCode() : 0;
        result = 31 * result + (list != null ? list.hashCode() : 0);
        return result;
    }
}
