/*
 * Immutable value that PersistenceManager publishes to seen-survey observers each time a survey is
 * marked seen.
 */
package com.talsano.surveys.entities;

import java.util.Date;

/**
 * A survey that has just been shown, and when.
 */
public class SeenObservationTuple {
    public final String surveyId;
    public final Date seenAt;

    public SeenObservationTuple(String surveyId, Date seenAt) {
        this.surveyId = surveyId;
        this.seenAt = seenAt;
    }
}
