/*
 * Turns a survey's targeting conditions into toggles, which a conditions container starts, checks
 * and clears. Screen and trait toggles subscribe to the targeting engine's observables when
 * started and run the container's callback after each update. The event toggle changes only when
 * the container forwards an event to it. The survey counts as ready when every created toggle is
 * on.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.TargetingEngine;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Makes one toggle per kind of condition a survey names: its screens (on while the user is on one
 * of them), its events (on once one of them was invoked) and its traits (on while all match).
 */
public class ConditionToggleFactory {

    /**
     * The container reads on after each change; it starts false.
     */
    public abstract static class ConditionToggle {
        boolean on;

        /**
         * Must run before clear(), because the observing toggles only obtain their observable
         * here.
         */
        abstract void start(TargetingEngine engine, Runnable onChange);

        void invokeEvent(String eventName) {
        }

        void clear() {
        }
    }

    /**
     * A condition kind with an empty list adds no toggle. A survey without any conditions
     * therefore gets no toggles, and its container reports it ready as soon as it starts.
     */
    public List<ConditionToggle> create(Survey survey) {
        List<ConditionToggle> toggles = new ArrayList<>();
        if (!survey.screens.isEmpty()) {
            toggles.add(new ScreenToggle(survey.screens));
        }
        if (!survey.events.isEmpty()) {
            toggles.add(new EventToggle(survey.events));
        }
        if (!survey.traits.isEmpty()) {
            toggles.add(new TraitsToggle(survey.traits));
        }
        return toggles;
    }

    private static class ScreenToggle extends ConditionToggle {
        private final List<String> screens;
        private Observable<Set<String>> observable;
        private Observable.Observer<Set<String>> observer;

        ScreenToggle(List<String> screens) {
            this.screens = screens;
        }

        @Override
        void start(TargetingEngine engine, Runnable onChange) {
            observable = engine.observeCurrentScreens();
            // Recomputed from scratch on each update. The toggle is on when any listed screen is
            // in the current set, so leaving that screen turns it off again.
            observer = current -> {
                on = false;
                for (String screen : screens) {
                    on |= current.contains(screen);
                }
                onChange.run();
            };
            observable.addObserver(observer);
        }

        @Override
        void clear() {
            observable.removeObserver(observer);
        }
    }

    private static class EventToggle extends ConditionToggle {
        private final List<String> events;

        EventToggle(List<String> events) {
            this.events = events;
        }

        /**
         * There is nothing to observe here; the container runs its check after forwarding each
         * event.
         */
        @Override
        void start(TargetingEngine engine, Runnable onChange) {
        }

        @Override
        void invokeEvent(String eventName) {
            // The result is OR-ed in, so once a listed event is seen the toggle stays on and later
            // events cannot turn it off.
            on |= events.contains(eventName);
        }
    }

    private static class TraitsToggle extends ConditionToggle {
        private final List<UserTrait> wanted;
        private Observable<List<UserTrait>> observable;
        private Observable.Observer<List<UserTrait>> observer;

        TraitsToggle(List<UserTrait> wanted) {
            this.wanted = wanted;
        }

        @Override
        void start(TargetingEngine engine, Runnable onChange) {
            observable = engine.observeTraits();
            observer = traits -> {
                // Starts true and is AND-ed with each wanted trait, so every wanted trait needs a
                // trait with the same name and value. For example, wanting language=de against a
                // list holding only language=en leaves the toggle off.
                on = true;
                for (UserTrait want : wanted) {
                    boolean found = false;
                    for (UserTrait trait : traits) {
                        found |= want.traitName.equals(trait.traitName) && want.traitValue.equals(trait.traitValue);
                    }
                    on &= found;
                }
                onChange.run();
            };
            observable.addObserver(observer);
        }

        @Override
        void clear() {
            observable.removeObserver(observer);
        }
    }
}
