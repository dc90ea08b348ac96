/*
 * Data object for one tracked event: an action, visitor, location, client, referrer and source, a
 * target, the object acted on, screen details, variant, duration and uuid. LoganSquare annotations
 * choose which fields appear in JSON. storageId carries no annotation, so it is kept only in
 * memory. Equality and hashing rest on uuid alone. Screen and TrackingObject are nested JSON
 * objects with their own mappers.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Tracking {
    /**
     * Action values used by this model. setAction accepts any string, so these values are not
     * enforced.
     */
    public static final String ACTION_IMPRESSION = "impression";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_LEAD = "lead";
    public static final String ACTION_INQUIRY = "inquiry";

    /**
     * Boxed, so it reads null until setStorageId is called. The setter takes a primitive long, so
     * it can never reset the field to null.
     */
    private transient Long storageId;
    @JsonField
    String resource = "tracking";
    @JsonField
    private String action;
    @JsonField(name = "visitorId")
    private String visitorId;
    @JsonField
    private Float latitude;
    @JsonField
    private Float longitude;
    @JsonField
    private String client;
    @JsonField
    private CharSequence referrer;
    @JsonField
    private CharSequence source;
    @JsonField
    private String target;
    /**
     * Serialized under the JSON key "object" rather than the field name.
     */
    @JsonField(name = "object")
    private TrackingObject trackingObject;
    @JsonField
    private Screen screen;
    @JsonField
    private Integer variant;
    @JsonField
    private Float duration;
    @JsonField
    private String uuid;

    public Long getStorageId() {
        return storageId;
    }

    public void setStorageId(long storageId) {
        this.storageId = storageId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public TrackingObject getTrackingObject() {
        return trackingObject;
    }

    public void setTrackingObject(TrackingObject trackingObject) {
        this.trackingObject = trackingObject;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public Integer getVariant() {
        return variant;
    }

    public void setVariant(Integer variant) {
        this.variant = variant;
    }

    public CharSequence getReferrer() {
        return referrer;
    }

    public void setReferrer(CharSequence referrer) {
        this.referrer = referrer;
    }

    public CharSequence getSource() {
        return source;
    }

    public void setSource(CharSequence source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        // Two Tracking objects are equal when their uuids are equal or both null, whatever their
        // other fields hold. hashCode follows the same rule, so the two stay consistent in
        // hash-based collections.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tracking tracking = (Tracking) o;

        return uuid != null ? uuid.equals(tracking.uuid) : tracking.uuid == null;

    }

    @Override
    public int hashCode() {
        return uuid != null ? uuid.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Requires trackingObject to be set, since its toString is called directly. For action
        // "click", a TrackingObject of type "page", id 42, page 3, and duration 1.5, the result is
        // "click page(42,3) 1.5s".
        return action + ' ' + getTrackingObject().toString() + (duration != null ? " " + duration + "s" : "");
    }

    @JsonObject
    public static class Screen {
        @JsonField
        float scale;
        @JsonField
        int height;
        @JsonField
        int width;

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    @JsonObject
    public static class TrackingObject {
        @JsonField
        long id;
        @JsonField
        String type;
        @JsonField
        Integer page;

        public TrackingObject() {
        }

        public TrackingObject( String type, long id) {
            this.type = type;
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public long getId() {
            return id;
        }

        public Integer getPage() {
            return page;
        }

        /**
         * Keeps only the page's number, or null when no page is given.
         */
        public void setPage(Brochure.PageList.Page page) {
            this.page = page != null ? page.getNumber() : null;
        }

        public void setPage(Integer page) {
            this.page = page;
        }

        @Override
        public String toString() {
            return type + "(" + id + (page != null ? "," + page : "") + ')';
        }
    }
}
