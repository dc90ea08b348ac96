/*
 * Holds one saved favorite for Simple XML: an optional id attribute, an optional store id and
 * brochure page, and required latitude and longitude elements. The coordinates are stored as
 * strings. The setters round them to four decimals, and the getters parse them back to doubles.
 */
package com.brivitro.android.entity;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
@Root
public final class Favorite {
    private static final String FORMAT_GEO = "%.4f";

    @Attribute(required=false)
    private String id;
    @Element(required=false, name="store_id")
    private Long storeId;
    @Element(required=false, name="brochure_page")
    private Integer brochurePage;

    @Element
    private String latitude;
    @Element
    private String longitude;

    public String getId() {
        return id;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(final Long storeId) {
        this.storeId = storeId;
    }

    public Integer getBrochurePage() {
        return brochurePage;
    }

    public void setBrochurePage(final Integer brochurePage) {
        this.brochurePage = brochurePage;
    }

    // Throws NullPointerException when latitude was never set or bound, because Double.parseDouble
    // rejects null.
    public double getLatitude() {
        return Double.parseDouble(latitude);
    }

    public void setLatitude(final double latitude) {
        // For example, 52.520008 becomes "52.5200". Locale.ENGLISH keeps a dot as the decimal
        // separator whatever the device locale is.
        this.latitude = String.format(Locale.ENGLISH, FORMAT_GEO, latitude);
    }

    public double getLongitude() {
        return Double.parseDouble(longitude);
    }

    public void setLongitude(final double longitude) {
        this.longitude = String.format(Locale.ENGLISH, FORMAT_GEO, longitude);
    }
}
