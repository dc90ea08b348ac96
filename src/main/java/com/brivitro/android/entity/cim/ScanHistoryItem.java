/*
 * Holds one entry of a scan history, either a scanned product or a scanned QR code URL, as plain
 * public fields. Instances come only from the static factories, because the constructor is
 * private. createUrl and the two createProduct variants fill the fields known at scan time, while
 * create sets every field, including date. getDate then renders the stored date with a pattern
 * taken from app resources.
 */
package com.brivitro.android.entity.cim;

import android.content.res.Resources;

import com.brivitro.android.R;
import com.brivitro.android.product_summary.ProductSummary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ScanHistoryItem {
    /**
     * These values go into type: the createProduct variants set TYPE_PRODUCT and createUrl sets
     * TYPE_QR_CODE, while create accepts any int without checking it.
     */
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_QR_CODE = 2;

    public int type;
    public String pi;
    public String pins;
    public String country;
    public String title;
    public String imageUrl;

    /**
     * These are boxed so a missing value stays null, for example the image dimensions of a product
     * without images, or the rating of a URL item.
     */
    public Integer imageWidth;
    public Integer imageHeight;
    public Float rating;
    public String priceRange;
    public Date date;

    public static ScanHistoryItem createProduct(final String pi, final String pins, final String country, final String title) {
        // Delegates with a null image URL, so imageWidth, imageHeight, rating, priceRange and date
        // all stay null.
        return createProduct(pi, pins, country, title, (String) null);
    }

    public static ScanHistoryItem createUrl(final String url) {
        final ScanHistoryItem url_scan_result = new ScanHistoryItem();
        // The URL fills both pi and title, pins gets the fixed marker "qr", and country stays
        // null.
        url_scan_result.pi = url;
        url_scan_result.pins = "qr";
        url_scan_result.title = url;
        url_scan_result.type = TYPE_QR_CODE;
        return url_scan_result;
    }

    /**
     * Creates a product scan result, using the first image as thumbnail.
     */
    public static ScanHistoryItem createProduct(
            final String pi,
            final String pins,
            final String country,
            String title,
            ProductSummary.PriceRange priceRange,
            List<ProductSummary.Image> images,
            ProductSummary.Entity.Product.Rating rating) {
        final ScanHistoryItem product_scan_result = new ScanHistoryItem();
        product_scan_result.pi = pi;
        product_scan_result.pins = pins;
        product_scan_result.title = title;
        product_scan_result.type = TYPE_PRODUCT;
        product_scan_result.country = country;
        // priceRange, rating and images are dereferenced without checks, so none of them may be
        // null. An unknown price range is stored as null rather than as its string form.
        product_scan_result.priceRange = priceRange.isUnknown() ? null : priceRange.toString();
        product_scan_result.rating = rating.rounded;
        // With an empty image list the URL and both dimensions stay null. Otherwise only the first
        // image supplies them, and the URL keeps its dimension placeholders unfilled.
        if (!images.isEmpty()) {
            product_scan_result.imageUrl = images.get(0).getThumbnailUrlWithDimensionPlaceholders();
            product_scan_result.imageWidth = images.get(0).getThumbnailWidth();
            product_scan_result.imageHeight = images.get(0).getThumbnailHeight();
        }
        return product_scan_result;
    }

    public static ScanHistoryItem createProduct(
            final String pi,
            final String pins,
            final String country,
            String title,
            String imageUrl) {
        final ScanHistoryItem product_scan_result = new ScanHistoryItem();
        product_scan_result.pi = pi;
        product_scan_result.pins = pins;
        product_scan_result.title = title;
        product_scan_result.type = TYPE_PRODUCT;
        product_scan_result.country = country;
        product_scan_result.imageUrl = imageUrl;
        return product_scan_result;
    }

    public static ScanHistoryItem create(int type,
                                         String pi,
                                         String pins,
                                         String country,
                                         String title,
                                         String imageUrl,
                                         Integer imageWidth,
                                         Integer imageHeight,
                                         Float rating,
                                         String priceRange,
                                         Date date) {
        final ScanHistoryItem item = new ScanHistoryItem();
        item.type = type;
        item.pi = pi;
        item.pins = pins;
        item.country = country;
        item.title = title;
        item.imageUrl = imageUrl;
        item.imageWidth = imageWidth;
        item.imageHeight = imageHeight;
        item.rating = rating;
        item.priceRange = priceRange;
        item.date = date;
        return item;
    }

    private ScanHistoryItem() {}

    public String getDate(Resources resources) {
        // date must be non-null, and among the factories only create sets it. The pattern comes
        // from the date_format resource, while month and day names follow the German locale.
        final SimpleDateFormat simpledateformat = new SimpleDateFormat(
                resources.getString(R.string.date_format), Locale.GERMANY);
        return simpledateformat.format(this.date);
    }
}
