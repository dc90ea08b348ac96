/*
 * Builds two display lines from address parts when it is constructed and joins them on demand with
 * a separator. Blank parts are skipped, so no stray spaces or separators appear.
 */
package com.brivitro.android.location;

import android.text.TextUtils;

/**
 * A postal address in two lines: "street number" and "zip city". Missing parts are left out, so a
 * line may be empty.
 */
public class FormattedAddress {
    private static final String DEFAULT_SEPARATOR = ", ";

    private final String addressLine1;
    private final String addressLine2;

    /**
     * Only street, number, zip and city make up the lines; the coordinates, the region and the
     * accuracy are taken as callers pass them.
     */
    public FormattedAddress(double latitude, double longitude, String street, String streetNumber,
                            String city, String region, String zip, int accuracy) {
        // Example: street " Main St " with a null number gives "Main St"; street "Main St" with
        // number "5" gives "Main St 5".
        this.addressLine1 = join(" ", street, streetNumber);
        // The zip comes first; with zip "10115" and city "Berlin" the line is "10115 Berlin".
        this.addressLine2 = join(" ", zip, city);
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLinesConcat() {
        return getAddressLinesConcat(DEFAULT_SEPARATOR);
    }

    public String getAddressLinesConcat(String separator) {
        // An empty line is skipped, so there is no leading or trailing separator; both lines empty
        // give an empty string.
        return join(separator, addressLine1, addressLine2);
    }

    @Override
    public String toString() {
        return getAddressLinesConcat();
    }

    private static String join(String separator, String... parts) {
        final StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Parts are trimmed first, so a part of only whitespace counts as missing.
            final String text = part == null ? null : part.trim();
            if (TextUtils.isEmpty(text)) continue;
            // The separator goes only between two kept parts. Example: join(", ", "Main St 5",
            // "10115 Berlin") gives "Main St 5, 10115 Berlin".
            if (builder.length() > 0) builder.append(separator);
            builder.append(text);
        }
        return builder.toString();
    }
}
