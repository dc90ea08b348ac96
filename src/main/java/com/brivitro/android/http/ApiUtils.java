package com.brivitro.android.http;

import com.brivitro.android.entity.Offer;
import com.brivitro.android.location.UserLocation;

import io.reactivex.ObservableTransformer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ApiUtils {

    /**
     * Upper bound for the count in getLimit; a count above it is rejected, not clamped.
     */
    public static final int LIMIT_MAX = 1000;
    /**
     * Largest manual radius accepted by checkRadius.
     */
    public static final int GEO_MAX_RADIUS = 1000;

    /**
     * Sentinel values: -1 adds "*" to the geo string, 0 omits the radius part entirely.
     */
    public static final int GEO_INFINITE_RADIUS = -1;
    public static final int GEO_DEFAULT_RADIUS = 0; // leave up to server

    public static final String SORT_BY_POPULARITY = "popularity";
    public static final String SORT_BY_VISIBLE_FROM = "visible_from";

    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    private static final String VISIBLE_FROM_FORMAT = "%s,%s";
    private static final String LIMIT_FORMAT = "%d,%d";
    private static final String GEO_FORMAT_LAT_LONG_INFINITE_RADIUS = "%.4f,%.4f,*";
    private static final String GEO_FORMAT_LAT_LONG_DEFAULT_RADIUS = "%.4f,%.4f";
    private static final String GEO_FORMAT_LAT_LONG_MANUAL_RADIUS = "%.4f,%.4f,%d";
    private static final String GEO_FORMAT_IP_INFINITE_RADIUS = "%s,*";
    private static final String GEO_FORMAT_IP_DEFAULT_RADIUS = "%s";
    private static final String GEO_FORMAT_IP_MANUAL_RADIUS = "%s,%d";

    /**
     * Returns a new {@link DateFormat} for API dates. Regardless of the device's default locale it
     * returns a {@link SimpleDateFormat} set to the German locale (de_DE, GERMANY, ...).
     *
     * @return The germanized {@link DateFormat}.
     */
    public static DateFormat getDateFormat() {
        // A new instance per call, since SimpleDateFormat holds mutable parse state.
        return new SimpleDateFormat(ApiUtils.DATE_FORMAT_PATTERN, Locale.GERMANY);
    }

    /**
     * Calculates the latitude-, longitude- and radius-parts of the geo parameter at default distance radius.
     *
     * @param location The last known user location.
     * @return A String with whitespace-free, Locale-agnostic (English) formatted latitude, longitude and distance radius.
     * @see com.brivitro.android.http.ApiUtils#GEO_DEFAULT_RADIUS
     */
    public static String getGeo(UserLocation location) {
        return getGeo(location, GEO_DEFAULT_RADIUS);
    }

    /**
     * Returns the latitude and longitude part of the geo parameter at default distance radius. Examples:
     * <p/>
     * geo="51.6022,6.6103"
     *
     * @param lat latitude
     * @param lng longitude
     * @return A String with whitespace-free, Locale-agnostic (English) formatted latitude, longitude and distance radius.
     * @see com.brivitro.android.http.ApiUtils#GEO_DEFAULT_RADIUS
     */
    public static String getGeo(double lat, double lng) {
        return getGeo(lat, lng, GEO_DEFAULT_RADIUS);
    }

    /**
     * Calculates the latitude-, longitude- and radius-parts of the geo parameter.
     *
     * @param location       The last known user location.
     * @param distanceRadius The distance radius.
     * @return A String with whitespace-free, Locale-agnostic (English) formatted latitude, longitude and distance radius.
     * @see com.brivitro.android.http.ApiUtils#GEO_INFINITE_RADIUS
     */
    public static String getGeo(UserLocation location, int distanceRadius) {
        // A missing location yields null rather than an exception, unlike the coordinate overload.
        if (location == null) {
            return null;
        }

        return getGeo(location.getLatitude(), location.getLongitude(), distanceRadius);
    }

    public static String getGeo(double latitude, double longitude, int distanceRadius) {
        checkLatitude(latitude);
        checkLongitude(longitude);
        checkRadius(distanceRadius);


        // Checks run first, so the Math.min clamp below never changes a value; any radius above
        // 1000 has already thrown.
        switch (distanceRadius) {
            case GEO_INFINITE_RADIUS:
                // Example: geo="51.6022,6.6103,*"
                return String.format(Locale.ENGLISH, GEO_FORMAT_LAT_LONG_INFINITE_RADIUS, latitude, longitude);
            case GEO_DEFAULT_RADIUS:
                // Example: geo="51.6022,6.6103"
                return String.format(Locale.ENGLISH, GEO_FORMAT_LAT_LONG_DEFAULT_RADIUS, latitude, longitude);
            default:
                // Example: geo="51.6022,6.6103,10"
                return String.format(Locale.ENGLISH, GEO_FORMAT_LAT_LONG_MANUAL_RADIUS, latitude, longitude, Math.min(distanceRadius, GEO_MAX_RADIUS));
        }
    }

    /**
     * Same sentinel handling as the coordinate version, but with an IP address in place of the
     * lat/long pair.
     */
    public static String getGeo(String ip, int distanceRadius) {
        checkIp(ip);
        checkRadius(distanceRadius);

        switch (distanceRadius) {
            case GEO_INFINITE_RADIUS:
                // Example: geo="203.0.113.45,*"
                return String.format(GEO_FORMAT_IP_INFINITE_RADIUS, ip);
            case GEO_DEFAULT_RADIUS:
                // Example: geo="203.0.113.45"
                return String.format(GEO_FORMAT_IP_DEFAULT_RADIUS, ip);
            default:
                // Example: geo="203.0.113.45,10"
                return String.format(Locale.ENGLISH, GEO_FORMAT_IP_MANUAL_RADIUS, ip, Math.min(distanceRadius, GEO_MAX_RADIUS));
        }
    }

    /**
     * Either sort key may be null; when both are null the result is null, and with both present
     * sort1 comes first, e.g. "popularity,visible_from".
     */
    public static String getSort(String sort1, String sort2) {
        if ((sort1 != null) && (sort2 != null)) {
            return sort1 + "," + sort2;
        } else {
            return (sort2 != null) ? sort2 : sort1;
        }
    }

    /**
     * Returns a series of dates in internal API format separated by comma.
     *
     * @param from A visible_from start date.
     * @param to   A visible_from end date.
     * @return A String containing both dates separated by ","
     */
    public static String getVisibleFrom(String from, String to) {
        // Nulls are not checked and are formatted as the text "null".
        return String.format(VISIBLE_FROM_FORMAT, from, to);
    }

    /**
     * Returns a pair of offset and count values in internal API format.
     *
     * @param offset What position to start from.
     * @param count  The maximum number of offers to load.
     * @return A combined String like {@code 0,100}
     */
    public static String getLimit(int offset, int count) {
        // Offset has no upper limit; only negative values are rejected.
        if (offset < 0) {
            throw new IllegalArgumentException("Offset smaller than 0");
        }

        if (count < 0 || LIMIT_MAX < count) {
            throw new IllegalArgumentException("Count not within range " + 0 + "..." + LIMIT_MAX);
        }

        return String.format(Locale.ENGLISH, LIMIT_FORMAT, offset, count);
    }

    public static ObservableTransformer<Offer, Offer> filterCompanies(List<Long> companyIds) {
        // Called once per offer; an offer whose company is null throws a NullPointerException
        // here.
        return offerObservable -> offerObservable.filter(offer -> !companyIds.contains(offer.getCompany().id));
    }

    public static <T extends Offer> List<T> filterCompanies(List<T> offers, List<Long> companyIds) {
        // Returns a new list and leaves the input untouched; order is preserved.
        List<T> copy = new ArrayList<>(offers.size());

        for (T offer : offers) {
            if (!companyIds.contains(offer.getCompany().id)) {
                copy.add(offer);
            }
        }

        return copy;
    }

    /**
     * Returns a period containing current day and time and a time 15 minutes ahead.
     *
     * @return A String with the format {@code day,HH:mm,HH:mm}, e.g. {@code 0,16:19,16:34}
     */
    public static String getCurrentStoreHoursPeriod() {
        Calendar now = Calendar.getInstance();
        // Maps Calendar's Sunday=1..Saturday=7 to Monday=0..Sunday=6, e.g. Monday (2) -> 8 % 7 =
        // 1? No: (2+6)%7=1, so Sunday (1) -> 0 and Saturday (7) -> 6.
        int day = (now.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        String start = String.format(Locale.ENGLISH, "%02d:%02d,",
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE));

        // Rolls over midnight, so 23:50 gives an end of 00:05 while the day number stays that of
        // the start.
        now.add(Calendar.MINUTE, 15);
        String end = String.format(Locale.ENGLISH, "%02d:%02d",
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE));

        return day + "," + start + end;
    }

    private static void checkLatitude(double latitude) {
        if (latitude < -90.0 || 90.0 < latitude) {
            throw new IllegalArgumentException("Latitude out of range");
        }
    }

    private static void checkLongitude(double longitude) {
        if (longitude < -180.0 || 180.0 < longitude) {
            throw new IllegalArgumentException("Longitude out of range");
        }
    }

    private static void checkRadius(int distanceRadius) {
        switch (distanceRadius) {
            case GEO_DEFAULT_RADIUS:
                break;
            case GEO_INFINITE_RADIUS:
                break;
            default:
                // Since 0 and -1 are caught above, any other negative value lands here and throws.
                if (distanceRadius < 0 || GEO_MAX_RADIUS < distanceRadius) {
                    throw new IllegalArgumentException("Radius out of range");
                }
        }
    }

    private static void checkIp(String ip) {
        // Only null is rejected; the string's format is not validated.
        if (ip == null) {
            throw new IllegalArgumentException("IP address is NULL");
        }
    }
}
