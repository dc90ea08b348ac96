/*
 * Keeps the set of screens the user is on and publishes a fresh copy after each change, which the
 * screen toggles observe.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.helpers.Observable;

import java.util.HashSet;
import java.util.Set;

/**
 * The screens the user is on now: a screen is added when it is entered and removed when it is
 * left.
 */
public class CurrentScreensStore {
    private final Set<String> screens = new HashSet<>();
    private final Observable<Set<String>> observable = new Observable<>();

    public CurrentScreensStore() {
        // Publishes an empty set at creation, before any screen has been entered.
        observable.notifyObservers(new HashSet<String>());
    }

    public void userEntersScreen(String screen) {
        Set<String> copy;
        synchronized (screens) {
            screens.add(screen);
            // The set is copied inside the lock and published outside it. Observers therefore get
            // a snapshot that later changes do not alter, and they are not called while the lock
            // is held.
            copy = new HashSet<>(screens);
        }
        observable.notifyObservers(copy);
    }

    public void userLeavesScreen(String screen) {
        Set<String> copy;
        synchronized (screens) {
            screens.remove(screen);
            copy = new HashSet<>(screens);
        }
        observable.notifyObservers(copy);
    }

    public Observable<Set<String>> observeCurrentScreens() {
        return observable;
    }
}
