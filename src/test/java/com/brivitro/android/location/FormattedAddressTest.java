/*
 * Checks how FormattedAddress joins street, number, postal code and city into two address lines
 * and leaves no stray spaces or separators when parts are missing.
 */
package com.brivitro.android.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormattedAddressTest {
    @Test
    public void streetLineAndCityLine() {
        // Line one is street then number, line two is postal code then city; toString joins the
        // two lines with a comma and a space.
        FormattedAddress address = new FormattedAddress(42.69, 23.32, "Vitosha Blvd", "12", "Sofia", null, "1000", 3);
        assertEquals("Vitosha Blvd 12", address.getAddressLine1());
        assertEquals("1000 Sofia", address.getAddressLine2());
        assertEquals("Vitosha Blvd 12\n1000 Sofia", address.getAddressLinesConcat("\n"));
        assertEquals("Vitosha Blvd 12, 1000 Sofia", address.toString());
    }

    @Test
    public void missingPartsLeaveNoGaps() {
        // Store passes "" for a missing street number.
        FormattedAddress address = new FormattedAddress(0, 0, "Vitosha Blvd", "", "Sofia", null, null, 3);
        assertEquals("Vitosha Blvd", address.getAddressLine1());
        assertEquals("Sofia", address.getAddressLine2());

        // With no street, line one is empty, and joining with a comma yields only line two, with
        // no leading separator.
        FormattedAddress noStreet = new FormattedAddress(0, 0, null, "", "Sofia", null, "1000", 3);
        assertEquals("", noStreet.getAddressLine1());
        assertEquals("1000 Sofia", noStreet.getAddressLinesConcat(","));
    }
}
