/*
 * An event record whose non-transient fields Gson serializes into the upload payload, while
 * transient fields hold state kept only on the device. The serialized add2 is derived from the
 * caller's additional2 plus a location suffix, and it is recomputed whenever either changes. Times
 * are kept both as a Date and as fractional epoch seconds for the payload. equals and hashCode
 * cover the transient location and first-attempt date too, and compareTo orders tracks by hash
 * code.
 */
package com.mirinix.cimTracker;

import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brivitro.android.misc.Preconditions;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Track implements Comparable<Track> {

    private final String action;
    private String name;
    private String add1, add2;
    private String term;

    private String revision;

    /**
     * Stays -1 until setDatabaseIdentifier is called. It is serialized as "index" and collected by
     * the upload for deletion.
     */
    private int index = -1;

    /**
     * Epoch seconds of the first send attempt, and 0 until setFirstSendAttempt is called.
     */
    private double sentAt;
    /**
     * Epoch milliseconds divided by 1000.0, so 1234567 ms becomes 1234.567.
     */
    private final double timestamp;

    private transient final Date timeStampDate;
    private transient String originalAdditional2;
    private transient Date firstSendAttemptDate;

    private String sessionId;

    private final String trackUuid;
    /**
     * Boxed so they stay null, and are serialized as null, until setLocation is called.
     */
    private Double lat;
    private Double lon;

    private transient Location location;
    private transient long locationAgeNanos;

    public Track(String trackUuid, String eventName, String action, String additional1, String additional2, String term, Date timeStamp, String sessionId) {

        this.action = action;
        this.timeStampDate = timeStamp;
        // timeStamp must not be null, since its time is read here.
        this.timestamp = this.timeStampDate.getTime() / 1000.0;

        // These setters can be overridden and run during construction. For example,
        // PageImpression.setTerm ignores an empty term, so term stays null there.
        setAdditional1(additional1);
        // No location exists yet, so add2 becomes the given value, or "" when it is null.
        setAdditional2(additional2);
        setTerm(term);
        setEventName(eventName);
        setSessionId(sessionId);

        this.trackUuid = trackUuid;
    }

    public String getEventName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getAdditional1() {
        return add1;
    }

    /**
     * Returns the value without the location suffix that the serialized add2 may carry.
     */
    public String getAdditional2() {
        return originalAdditional2;
    }

    public String getTerm() {
        return term;
    }

    public Date getTimeStamp() {
        return timeStampDate;
    }

    public int getDatabaseIdentifier() {
        return index;
    }

    public void setDatabaseIdentifier(int index) {
        this.index = index;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTrackUuid() {
        return trackUuid;
    }

    public void setAdditional1(String additional1) {
        this.add1 = additional1;
    }

    /**
     * With "duration:350" and a location, add2 becomes
     * "duration:350,location_accuracy:12,location_age:5".
     */
    public void setAdditional2(String additional2) {
        this.originalAdditional2 = additional2;
        this.add2 = getAdditional2WithLocation();
    }

    public void setEventName(String eventName) {
        this.name = eventName;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public Date getFirstSendAttempt() {
        return firstSendAttemptDate;
    }

    public void setFirstSendAttempt(Date date) {
        firstSendAttemptDate = date;
        // date must be non-null. This also sets the serialized sentAt.
        sentAt = date.getTime() / 1000.0;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Track track = (Track) o;

        // lat, lon, sentAt and timestamp are not compared directly, but location, timeStampDate
        // and firstSendAttemptDate cover them.
        if (index != track.index) return false;
        if (location != null ? !location.equals(track.location) : track.location != null) return false;
        if (name != null ? !name.equals(track.name) : track.name != null) return false;
        if (action != null ? !action.equals(track.action) : track.action != null) return false;
        if (add1 != null ? !add1.equals(track.add1) : track.add1 != null) return false;
        if (add2 != null ? !add2.equals(track.add2) : track.add2 != null) return false;
        if (term != null ? !term.equals(track.term) : track.term != null) return false;
        if (timeStampDate != null ? !timeStampDate.equals(track.timeStampDate) : track.timeStampDate != null)
            return false;
        if (sessionId != null ? !sessionId.equals(track.sessionId) : track.sessionId != null)
            return false;
        if (trackUuid != null ? !trackUuid.equals(track.trackUuid) : track.trackUuid != null)
            return false;
        if (firstSendAttemptDate != null ? !firstSendAttemptDate.equals(track.firstSendAttemptDate) : track.firstSendAttemptDate != null)
            return false;
        return !(revision != null ? !revision.equals(track.revision) : track.revision != null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (add1 != null ? add1.hashCode() : 0);
        result = 31 * result + (add2 != null ? add2.hashCode() : 0);
        result = 31 * result + (term != null ? term.hashCode() : 0);
        result = 31 * result + (timeStampDate != null ? timeStampDate.hashCode() : 0);
        result = 31 * result + index;
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (trackUuid != null ? trackUuid.hashCode() : 0);
        result = 31 * result + (firstSendAttemptDate != null ? firstSendAttemptDate.hashCode() : 0);
        result = 31 * result + (revision != null ? revision.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(Track other) {
        // Orders by hash code, so the order follows no field such as time, and tracks with the
        // same hash compare as 0.
        return Integer.compare(this.hashCode(), other.hashCode());
    }

    @Override
    public String toString() {
        // Prints the lat and lon fields rounded to four decimals, or empty values when no location
        // is set.
        String location = this.location != null ? String.format(Locale.ENGLISH, "lat:%.4f,lon:%.4f", lat, lon) : "lat:,lon:";

        return String.format(Locale.ENGLISH, "EVENT:%s,ACTION:%s,add1:%s,add2:%s,term:%s,time:%s,%s,revision:%s,session:%s,uuid:%s", name, action, add1, add2, term, timeStampDate, location, revision, sessionId, trackUuid);
    }

    public long getIndex() {
        return this.getDatabaseIdentifier();
    }

    public void setLocation(Location location) {
        this.location = Preconditions.checkNotNull(location);
        // A zero elapsed realtime leaves locationAgeNanos as it was, either 0 or a value from
        // setLocationAgeNanos.
        if (location.getElapsedRealtimeNanos() != 0) {
            locationAgeNanos = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
        }

        this.lat = location.getLatitude();
        this.lon = location.getLongitude();
        // Refreshes the serialized add2 so it includes the new accuracy and age.
        this.add2 = this.getAdditional2WithLocation();
    }

    public Location getLocation() {
        return location;
    }

    public void setLocationAgeNanos(long locationAge) {
        this.locationAgeNanos = locationAge;
    }

    public long getLocationAgeNanos() {
        return locationAgeNanos;
    }

    private String getAdditional2WithLocation() {
        String additional2 = this.originalAdditional2 != null ? this.originalAdditional2 : "";

        if (location != null) {
            if(!TextUtils.isEmpty(additional2))
                additional2 += ",";

            // Accuracy is cast to int and age is truncated to whole seconds: 12.7 m and 5.9e9 ns
            // give accuracy 12 and age 5.
            additional2 = String.format(Locale.ENGLISH, "%slocation_accuracy:%d,location_age:%d", additional2, (int)location.getAccuracy(), TimeUnit.NANOSECONDS.toSeconds(locationAgeNanos));
        }

        return additional2;
    }
}
