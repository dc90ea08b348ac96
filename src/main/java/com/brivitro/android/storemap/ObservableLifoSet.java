/*
 * Keeps at most maxItems distinct items in insertion order and publishes every addition and
 * removal on two PublishSubject streams. add moves an item that is already present to the end,
 * emitting a removal then an addition, and evicts the oldest item once the limit is passed.
 * addAll, remove and clear emit through the same streams, so a subscriber can mirror the contents,
 * but it only sees events emitted after it subscribes.
 */
package com.brivitro.android.storemap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ObservableLifoSet<T> implements Iterable<T> {
    private final int maxItems;
    private final Set<T> items;
    private final Subject<T> additions = PublishSubject.create();
    private final Subject<T> removals = PublishSubject.create();

    public ObservableLifoSet(int maxItems) {
        super();
        this.maxItems = maxItems;
        this.items = new LinkedHashSet<>(maxItems);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    public void add(T item) {
        // an item that is already present is removed and re-added, moving it to the end
        if (items.contains(item)) {
            // Finds the stored equal instance so that the removal event carries the object that
            // was actually held.
            for (T i: items) {
                if (i.equals(item)) {
                    items.remove(i);
                    removals.onNext(i);
                    break;
                }
            }
            items.add(item);
            additions.onNext(item);
        } else {
            items.add(item);
            additions.onNext(item);
            // For example, with maxItems 2, adding a, b, then c emits the addition of c and then
            // the removal of a.
            if (items.size() > maxItems) {
                remove(items.iterator().next());
            }
        }
    }

    public void addAll(Collection<? extends T> collection) {
        for (T t : collection) {
            add(t);
        }
    }

    public void remove(T item) {
        if (items.remove(item)) {
            removals.onNext(item);
        }
    }

    public void clear() {
        for (Iterator<T> iterator = items.iterator(); iterator.hasNext();) {
            T t = iterator.next();
            // Each item leaves the set before its removal is emitted.
            iterator.remove();
            removals.onNext(t);
        }
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    public Observable<T> added() {
        return additions;
    }

    public Observable<T> removed() {
        return removals;
    }

    public boolean isEmpty() { return items.isEmpty(); }
}
