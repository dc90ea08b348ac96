/*
 * Immutable value that only fromJson can build. String fields stay null when their key is missing
 * or holds JSON null. Booking and company ids become Long when they parse as decimal numbers, and
 * null otherwise. push_date becomes a Date when it matches one of two ISO-8601 patterns. The
 * condition id is kept as text and converted on demand.
 */
package com.mirinix.geocampaignframework;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A campaign action returned by the server on a fence enter: the notification to show (title,
 * message, action URL, notification id) with its booking, company and condition, and the time to
 * show it at.
 */
public class GeoAction {

    private final String id;
    private final String title;
    private final String message;
    private final String actionUrl;
    private final String notificationId;
    private final Long bookingId;
    private final Long companyId;
    private final String conditionId;
    private final Date pushDate;

    private GeoAction(String id, String title, String message, String actionUrl, String notificationId,
                      Long bookingId, Long companyId, String conditionId, Date pushDate) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.actionUrl = actionUrl;
        this.notificationId = notificationId;
        this.bookingId = bookingId;
        this.companyId = companyId;
        this.conditionId = conditionId;
        this.pushDate = pushDate;
    }

    /**
     * @return the action, or null for a missing object or one without an id.
     */
    @Nullable
    public static GeoAction fromJson(@Nullable JSONObject json) {
        // optString returns "" for a missing key, so isEmpty rejects a missing id as well as an
        // empty one.
        if (json == null || TextUtils.isEmpty(json.optString("id"))) {
            return null;
        }
        return new GeoAction(json.optString("id"), optString(json, "title"), optString(json, "message"),
                optString(json, "action_url"), optString(json, "notification_id"), parseLong(optString(json, "booking_id")),
                parseLong(optString(json, "company_id")), optString(json, "condition_id"), parseDate(optString(json, "push_date")));
    }

    @Nullable
    private static String optString(JSONObject json, String key) {
        // isNull is true for a missing key and for JSON null, so neither becomes the text "null";
        // other values come back in string form, for example the number 42 as "42".
        return json.isNull(key) ? null : json.optString(key);
    }

    @Nullable
    private static Long parseLong(@Nullable String value) {
        try {
            // Long.valueOf(null) throws NumberFormatException, so a missing value also ends as
            // null, as do "12a" and "1.5".
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * ISO-8601 with offset, e.g. 2024-05-01T10:15:00+03:00 (also with Z or milliseconds).
     */
    @Nullable
    private static Date parseDate(@Nullable String value) {
        if (value == null) {
            return null;
        }
        // Patterns are tried in order: "2024-05-01T10:15:00.250Z" fails the first at the dot and
        // is read by the second.
        for (String pattern : new String[] { "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" }) {
            try {
                // A new formatter is made for each attempt because SimpleDateFormat is not
                // thread-safe. parse(String) need not consume the whole string, so any text after
                // the offset is ignored.
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
            } catch (ParseException ignored) {
            }
        }
        // A date without an offset, such as 2024-05-01T10:15:00, fails both patterns and ends
        // here.
        return null;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public Long getBookingId() {
        return bookingId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    /**
     * @return the condition id as a number, or null when it is missing or not numeric.
     */
    public Long getNumericConditionId() {
        // Parsed again on every call: "17" gives 17 and "c-17" gives null.
        return parseLong(conditionId);
    }

    public Date getPushDate() {
        return pushDate;
    }
}
