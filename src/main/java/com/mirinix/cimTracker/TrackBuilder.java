/*
 * Fluent builder that produces Track objects. The constructor presets a random UUID and the
 * current time, and every setter returns this for chaining. The fields are protected so subclasses
 * such as PageImpressionBuilder can set defaults and pass them to their own constructor in build.
 */
package com.mirinix.cimTracker;

import java.util.Date;
import java.util.UUID;

public class TrackBuilder {
    protected String mTrackUuid;
    protected String mEventName, mAction;
    protected String mAdditional1, mAdditional2;
    protected String mTerm, mSessionId;
    protected Date mTimeStamp;

    public TrackBuilder() {
        // Set once per builder, so two build calls on the same builder give tracks with the same
        // uuid and timestamp.
        mTrackUuid = UUID.randomUUID().toString();
        mTimeStamp = new Date();
    }

    public TrackBuilder setTrackUuid(String trackUuid) {
        mTrackUuid = trackUuid;
        return this;
    }

    public TrackBuilder setEventName(String eventName) {
        mEventName = eventName;
        return this;
    }

    public TrackBuilder setAction(String action) {
        mAction = action;
        return this;
    }

    public TrackBuilder setAdditional1(String additional1) {
        mAdditional1 = additional1;
        return this;
    }

    /**
     * The return type is TrackBuilder, so a subclass must override a setter to keep its own type
     * in a chain, as PageImpressionBuilder does for setAdditional2.
     */
    public TrackBuilder setAdditional2(String additional2) {
        mAdditional2 = additional2;
        return this;
    }

    public TrackBuilder setTerm(String term) {
        mTerm = term;
        return this;
    }

    public TrackBuilder setTimeStamp(Date timeStamp) {
        mTimeStamp = timeStamp;
        return this;
    }

    public TrackBuilder setSessionId(String sessionId) {
        mSessionId = sessionId;
        return this;
    }

    public Track build() {
        return new Track(mTrackUuid, mEventName, mAction, mAdditional1, mAdditional2, mTerm, mTimeStamp, mSessionId);
    }
}
