/*
 * Notification entity filled from JSON, with four local status flags (read, seen, hidden,
 * persisted) that are not mapped to JSON. Identity depends on date and term: equals, hashCode and
 * getId all combine these two fields, so both must be non-null before those methods are called.
 * compareTo orders notifications newest first. Dates are read by DateConverter, which tries a
 * pattern with a zone offset first and then one without.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.typeconverters.DateTypeConverter;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
@JsonObject
public final class Notification implements Comparable<Notification> {
    @JsonField(typeConverter = DateConverter.class)
    Date date;
    @JsonField
    String text;
    @JsonField(name = "image_url")
    String imageUrl;
    @JsonField
    String description;
    @JsonField
    String url;
    @JsonField(name = "id")
    Long notificationId;
    @JsonField(name = "booking_id")
    Long bookingId;
    @JsonField
    String term;
    @JsonField
    String trigger;
    @JsonField
    String additional1;
    @JsonField
    String additional2;
    @JsonField(name = "company_id")
    Long companyId;
    @JsonField(name = "condition_id")
    Long geoConditionId;
    @JsonField(name = "tracking_key")
    String trackingKey;

    private boolean read = false;
    private boolean seen = false;
    private boolean hidden = false;
    private boolean persisted = false;

    /**
     * This combines a djb2-style hash of term with the epoch milliseconds of date. For term "a",
     * hash is 5381*33+97 = 177670, so the id is 177670*31 plus date.getTime(). Long arithmetic
     * wraps silently on long terms.
     */
    public long getId() {
        return hash(term) * 31L + date.getTime();
    }

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getTrackingKey() {
        return trackingKey;
    }

    public String getAdditional1() {
        return additional1;
    }

    public String getAdditional2() {
        return additional2;
    }

    public String getTerm() {
        return term;
    }

    public Long getNotificationId() {
        return notificationId;
    }

    public String getTrigger() {
        // Only the returned value is rewritten; the stored trigger keeps "GEO_ENTER".
        if ("GEO_ENTER".equals(trigger)) {
            return "GEO_DWELL";
        } else {
            return trigger;
        }
    }

    public Long getBookingId() {
        return bookingId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public Long getGeoConditionId() {
        return geoConditionId;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isUnread() {
        return !isRead();
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSeen() {
        return seen;
    }

    public boolean isUnseen() {
        return !isSeen();
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isVisible() {
        return !isHidden();
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public void setPersisted(boolean persisted) {
        this.persisted = persisted;
    }

    @Override
    public int compareTo(Notification notification) {
        if (this == notification) { // same instance are obviously also equal
            return 0;
        } else {
            // A later date sorts first: if the other date is before this one, the result is -1. A
            // notification with a null date sorts after dated ones.
            Date date = notification.getDate();
            if (date == null) {
                return -1; // this notification is after null
            } else if (this.date == null) {
                return 1; // date is after this null
            } else if (date.before(this.date)) {
                return -1;
            } else if (date.after(this.date)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // An exact class check is used, so only Notification instances can be equal. date and term
        // on this object must be non-null or this throws.
        if (o != null && Notification.class == o.getClass()) {
            Notification that = (Notification) o;
            return date.equals(that.date) &&
                    term.equals(that.term);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // This uses the same two fields as equals, so equal notifications share a hash code.
        return date.hashCode() * 31 + term.hashCode();
    }

    private long hash(String string) {
        long h = 5381;
        // getBytes uses the platform default charset. Bytes are signed, so non-ASCII characters
        // add negative values.
        byte[] bytes = string.getBytes();
        for (byte b : bytes) {
            // This computes h*33 + b.
            h = ((h << 5) + h) + b;
        }

        return h;
    }

    /**
     * A DateFormat that parses with a list of patterns tried in order and formats with the first
     * pattern.
     */
    private static class PriorityListDateFormat extends DateFormat {

        private static final long serialVersionUID = 1L;

        private List<SimpleDateFormat> formats;

        public PriorityListDateFormat(Locale locale, String... patterns) {
            // At least one pattern is required, because format always uses formats.get(0).
            if (patterns.length == 0) throw new IllegalArgumentException("Provide one or more patterns");

            formats = new ArrayList<>(patterns.length);
            for (String pattern : patterns) {
                formats.add(new SimpleDateFormat(pattern, locale));
            }
        }

        @Override
        public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
            SimpleDateFormat format = formats.get(0);
            return format.format(date, toAppendTo, fieldPosition);
        }

        @Override
        public Date parse(String text, ParsePosition pos) {
            // The start position is saved so that each pattern begins at the same index. A failed
            // attempt sets the error index, and resetting here clears that before the next try. If
            // every pattern fails, null is returned and pos keeps the last pattern's error state.
            int startIndex = pos.getIndex();
            int startError = pos.getErrorIndex();

            for (SimpleDateFormat format : formats) {
                pos.setIndex(startIndex);
                pos.setErrorIndex(startError);

                Date date = format.parse(text, pos);
                if (date != null) return date;
            }

            return null;
        }
    }

    public static class DateConverter extends DateTypeConverter {
        @Override
        public DateFormat getDateFormat() {
            // A new format is built on every call. Text with a trailing numeric zone offset
            // matches the first pattern. Text without one fails the first pattern and is read by
            // the second in the default time zone. Formatting always writes the offset.
            return new PriorityListDateFormat(Locale.ENGLISH, "yyyy-MM-dd HH:mm:ss Z", "yyyy-MM-dd HH:mm:ss");
        }
    }
}
