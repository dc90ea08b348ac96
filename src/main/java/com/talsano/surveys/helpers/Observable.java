/*
 * Latest-value holder whose observer list and value are guarded by its own monitor, while
 * observers are called outside that lock.
 */
package com.talsano.surveys.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the latest value and hands it to observers: at once when they are added (if a value was
 * set) and again on every later change.
 */
public class Observable<T> {
    public interface Observer<T> {
        void update(T value);
    }

    private final List<Observer<T>> observers = new ArrayList<>();
    private T value;
    /**
     * Kept apart from value, so a null value set through notifyObservers still counts and is
     * delivered to new observers.
     */
    private boolean hasValue;

    public void addObserver(Observer<T> observer) {
        T current;
        boolean deliver;
        synchronized (this) {
            observers.add(observer);
            current = value;
            deliver = hasValue;
        }
        if (deliver) {
            observer.update(current);
        }
    }

    public synchronized void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    public void notifyObservers(T newValue) {
        List<Observer<T>> copy;
        synchronized (this) {
            value = newValue;
            hasValue = true;
            // Iterating a copy lets an observer add or remove observers from inside update without
            // breaking the loop; an observer removed meanwhile may still receive this value.
            copy = new ArrayList<>(observers);
        }
        for (Observer<T> observer : copy) {
            observer.update(newValue);
        }
    }

    public synchronized T getValue() {
        return value;
    }
}
