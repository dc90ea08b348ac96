/*
 * Immutable pair of save time and survey list, as built by PersistenceManager.
 */
package com.talsano.surveys.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The surveys last loaded from the server and when they were saved.
 */
public class Workspace {
    private final Date savedAt;
    private final List<Survey> surveys;

    public Workspace(Date savedAt, List<Survey> surveys) {
        this.savedAt = savedAt;
        this.surveys = surveys;
    }

    public List<Survey> getSurveys() {
        // A null list reads as a fresh empty one, so callers can iterate without checks.
        return surveys == null ? new ArrayList<Survey>() : surveys;
    }
}
