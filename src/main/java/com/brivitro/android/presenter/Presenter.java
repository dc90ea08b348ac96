package com.brivitro.android.presenter;

import android.os.Bundle;

import com.brivitro.android.misc.Preconditions;

import java.util.Objects;

/**
 * Something that can be attached to and detached from view. State should be retrievable just before detaching and
 * be present when attaching.
 *
 * @param <T> type of view
 */
public abstract class Presenter<T> {
    /**
     * Null whenever no view is attached; set only through attachView.
     */
    private T view;

    /**
     * Sets the view for this presenter.
     *
     * @param view the view
     */
    public void attachView(T view) {
        attachView(view, null);
    }

    /**
     * Sets the view for this presenter and loads state from the bundle.
     *
     * @param view the view
     */
    public void attachView(T view, Bundle state) {
        // A null view fails right away here instead of later in getView().
        this.view = Preconditions.checkNotNull(view);
        // parseState receives null when attached without a saved state.
        parseState(state);
    }

    /**
     * Removes the view reference. Invocations to {@link #getView()} must not happen afterwards.
     *
     * @return state of presenter
     */
    public Bundle detachView() {
        // State is assembled while the view is still attached, so subclasses can still read it.
        Bundle state = assembleState();
        view = null;
        return state;
    }

    /**
     * @return there currently is a view attached
     */
    protected final boolean hasViewAttached() {
        return view != null;
    }

    /**
     * Get the attached view. Check with {@link #hasViewAttached()} first, whether there currently is a view attached or
     * not.
     *
     * @return view or exception
     */
    protected final T getView() {
        return Objects.requireNonNull(view, "No view attached. Check with hasViewAttached() first.");
    }

    /**
     * Load state from bundle, e.g. apply view-related state changes or load supporting data.
     *
     * @param state previously assembled state, or null when there is none
     */
    public abstract void parseState(Bundle state);

    /**
     * Store the current state into a bundle which can be used to recreate this state later.
     * Examples
     * - store view state (e.g. entered text)
     * - store loaded data (if the API or database is unreachable in case of recreation)
     * - simple extras or flags of the actual intent
     *
     * @return current state
     */
    public abstract Bundle assembleState();
}
