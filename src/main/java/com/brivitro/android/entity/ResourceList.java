package com.brivitro.android.entity;

import java.util.AbstractList;
import java.util.List;

/**
 * Base of the XML list entities: a List view over the subclass's getList(). A list that is null
 * (no entries in the response) reads as empty.
 */
public abstract class ResourceList<T> extends AbstractList<T> {

    /**
     * Every operation below delegates to this list, so set, add and remove change the subclass's
     * own backing list.
     */
    protected abstract List<T> getList();

    @Override
    public T get(int index) {
        return getList().get(index);
    }

    @Override
    public int size() {
        final List<T> list = getList();
        // A null list reports size 0, so iteration, isEmpty and contains from AbstractList see it
        // as empty without calling get.
        return list == null ? 0 : list.size();
    }

    @Override
    public T set(int index, T element) {
        return getList().set(index, element);
    }

    @Override
    public void add(int index, T element) {
        // AbstractList's add(T) appends by calling this with index size().
        getList().add(index, element);
    }

    @Override
    public T remove(int index) {
        return getList().remove(index);
    }
}
