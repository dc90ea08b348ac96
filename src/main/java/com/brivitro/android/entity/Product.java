/*
 * Holds one product offer: title, company, prices, validity dates, brands, images, store and
 * tracking strings. It is filled from XML through Simple XML's annotations, through the
 * constructors, or from an Android Parcel. Getters supply defaults when variety is missing
 * (single) and when performance is missing (0). getPriceFormatted and getSpecialPricePercent
 * derive display values from price, manufacturerPrice, priceVariable and variety, and both return
 * null for the group variety. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order.
 */
package com.brivitro.android.entity;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.brivitro.android.R;
import com.brivitro.android.misc.LocaleUtils;
import com.brivitro.android.misc.ParcelHelper;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@SuppressWarnings("FieldCanBeLocal")
@Root
@JsonObject
public class Product extends Offer {
    /**
     * These values are compared against getVariety(). The price methods check only for group, so
     * any other string is handled like single.
     */
    public static final String VARIETY_SINGLE = "single";
    public static final String VARIETY_GROUP = "group";

    /**
     * This source-only annotation has no members and is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Variety {}

    /**
     * This is a required XML attribute. It is also the value that getId returns and that
     * getTrackingObject reports.
     */
    @Attribute
    private long id;

    @Element
    private String title;

    @Element(name = "company")
    private Company company;

    /**
     * Boxed so that an absent attribute stays null. getPerformance turns that null into 0.
     */
    @Attribute(required = false)
    private Float performance;

    @Attribute(required = false)
    private boolean favored;

    @Element(required = false)
    private String number;

    @Element(required = false)
    private String ean;

    @Element(required = false)
    private String description;

    /**
     * Null when the XML has no price element. getPriceFormatted then shows the unpriced text
     * instead of an amount.
     */
    @Element(required = false)
    private Float price;

    /**
     * When true, getPriceFormatted puts the starting-from text in front of the price.
     */
    @Element(required = false, name = "price_variable")
    private boolean priceVariable;

    @Element(required = false)
    private String shipping;

    /**
     * This is the divisor in getSpecialPricePercent. A null or 0 value there yields no percent.
     */
    @Element(required = false, name = "manufacturer_price")
    private Float manufacturerPrice;


    @Element(required = false, name = "manufacturer_number")
    private String manufacturerNumber;

    /**
     * Null when the element is absent. Read it through getVariety, which maps null to
     * VARIETY_SINGLE.
     */
    @SuppressWarnings("NullableProblems")
    @Element(required = false)
    private String variety;

    @SuppressWarnings("unused")
    @Element(required = false)
    private String url;

    @Element(required = false)
    private String size;

    @Element(required = false)
    private String color;

    @Element(required = false)
    private String amount;

    @Element(required = false, name = "valid_from")
    private Date validFrom;

    @Element(required = false, name = "valid_to")
    private Date validTo;

    @ElementList(required = false, empty = false, entry = "brand")
    private List<String> brands;

    @Element(required = false)
    private Image logo;

    @SuppressWarnings("NullableProblems")
    @ElementList(required = false)
    private List<Image> images;

    @Element(required = false)
    private Store store;

    @Element(required = false, name = "additional_properties")
    private AdditionalProperties additionalProperties;

    /**
     * Returned as is by getTrackingBugs, so it may be null when the XML lacks the element.
     */
    @ElementList(required = false, name = "tracking_bugs", entry = "tracking_bug", empty = false)
    private List<String> trackingBugs;
    
    /**
     * Leaves every field at its Java default (null, 0 or false) until something fills it.
     */
    public Product() {
    }

    /**
     * Passes the three given values to the full constructor and sets every optional field to null
     * or false.
     */
    public Product(long id, String title, Company company) {
        this(id, title, company, null, false, null, null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public Product(long id, String title, Company company, Float performance, boolean favored, String number, String ean,
            String description, Float price, boolean priceVariable, String shipping, Float manufacturerPrice, String manufacturerNumber,
            String variety, String url, String size, String color, String amount, Date validFrom, Date validTo, List<String> brands,
            Image logo, List<Image> images, Store store, AdditionalProperties additionalProperties, List<String> trackingBugs) {
        this.id = id;
        // Title and company go through Preconditions.checkNotNull. Every other value is stored
        // exactly as passed, null included.
        this.title = Preconditions.checkNotNull(title);
        this.company = Preconditions.checkNotNull(company);
        this.performance = performance;
        this.favored = favored;
        this.number = number;
        this.ean = ean;
        this.description = description;
        this.price = price;
        this.priceVariable = priceVariable;
        this.shipping = shipping;
        this.manufacturerPrice = manufacturerPrice;
        this.manufacturerNumber = manufacturerNumber;
        this.variety = variety;
        this.url = url;
        this.size = size;
        this.color = color;
        this.amount = amount;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.brands = brands;
        this.logo = logo;
        this.images = images;
        this.store = store;
        this.additionalProperties = additionalProperties;
        this.trackingBugs = trackingBugs;
    }

    /**
     * Parcelable requires this to rebuild a Product. createFromParcel delegates to the private
     * constructor, which reads values in writeToParcel's order.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Reads each value back in exactly the order writeToParcel writes it. Moving or adding a field
     * on only one side shifts every later read onto the wrong value.
     */
    private Product(Parcel in) {
        id = in.readLong();
        // Booleans travel as ints, and only 1 reads back as true.
        favored = in.readInt() == 1;
        number = in.readString();
        ean = in.readString();
        title = in.readString();
        description = in.readString();
        price = ParcelHelper.readFloat(in);
        priceVariable = in.readInt() == 1;
        shipping = in.readString();
        manufacturerPrice = ParcelHelper.readFloat(in);
        manufacturerNumber = in.readString();
        variety = in.readString();
        url = in.readString();
        size = in.readString();
        color = in.readString();
        amount = in.readString();
        validFrom = ParcelHelper.readDate(in);
        validTo = ParcelHelper.readDate(in);
        brands = ParcelHelper.readStringList(in);
        logo = in.readParcelable(Image.class.getClassLoader());
        images = ParcelHelper.readTypedList(in, Image.CREATOR);
        company = in.readParcelable(CompanyLink.class.getClassLoader());
        store = in.readParcelable(Store.class.getClassLoader());
        additionalProperties = in.readParcelable(AdditionalProperties.class.getClassLoader());
        performance = ParcelHelper.readFloat(in);
        trackingBugs = ParcelHelper.readStringList(in);
    }

    @Override
    public Tracking.TrackingObject getTrackingObject() {
        // Identifies this item to tracking by the fixed type key "product" together with its id.
        return new Tracking.TrackingObject("product", getId());
    }

    @Override
    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public AdditionalProperties getAdditionalProperties() { return additionalProperties; }


    public String getEan() {
        return ean;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the product price.
     *
     * @return the price or {@code null} if unpriced
     * @see #isPriceVariable()
     */
    public Float getPrice() {
        return price;
    }

    /**
     * If true, {@link #getPrice() price} is to be understood as a minimum price.
     *
     * @return whether the price is variable
     */
    public boolean isPriceVariable() {
        return priceVariable;
    }

    public String getShipping() {
        return shipping;
    }

    /**
     * Returns the manufacturer's recommended retail price (MRRP).
     *
     * @return the price or {@code null} if there is none
     * @see #getPrice()
     */
    public Float getManufacturerPrice() {
        return manufacturerPrice;
    }
    public String getManufacturerNumber() {
        return manufacturerNumber;
    }

    public String getVariety() {
        // For example, a Product built with the three-argument constructor reports single.
        return variety == null ? Product.VARIETY_SINGLE : variety;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public Date getValidFrom() {
        return validFrom;
    }

    @Override
    public Date getValidTo() {
        return validTo;
    }

    @Override
    public Image getLogo() {
        return logo;
    }

    public List<Image> getImages() {
        return images;
    }

    @Override
    public Company getCompany() {
        return company;
    }

    @Override
    public void setCompany(Company company) {
        this.company = company;
    }

    @Override
    public Float getPerformance() {
        // A missing performance reads as 0, so this getter never returns null.
        return performance == null ? 0 : performance;
    }

    @Override
    public Store getStore() {
        return store;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public List<String> getTrackingBugs() {
        return trackingBugs;
    }

    public String getPriceFormatted(Resources resources) {
        // Variety is checked before price, so a group gets null even when it has a price.
        if (getVariety().equals(Product.VARIETY_GROUP)) {
            return null; // the formatted price is [to] be omitted
        } else if (price == null) {
            // With no price, the localized unpriced text is returned and priceVariable is not
            // consulted.
            return resources.getString(R.string.unpriced);
        }

        StringBuilder result = new StringBuilder();

        // A variable price is a minimum, so the starting-from text and a space go before the
        // amount.
        if (isPriceVariable()) {
            result.append(resources.getString(R.string.starting_from));
            result.append(" ");
        }

        // Formats the float with R.string.price_format in the locale returned by
        // LocaleUtils.getPriceLocale.
        result.append(Utils.getStringInLocale(resources, LocaleUtils.getPriceLocale(), R.string.price_format, price));

        return result.toString();
    }

    public String getBrandsConcat() {
        // Joins the brands with a comma and a space, so [A, B] gives "A, B". A null list gives an
        // empty string.
        return brands == null ? "" : TextUtils.join(", ", brands);
    }

    /**
     * @return percentage by which the price is below the manufacturer price, or {@code null} if it is not below it
     */
    public Integer getSpecialPricePercent() {
        // Returns no percent when either price is missing, when the manufacturer price is 0 (which
        // keeps a zero divisor out) or when the variety is group.
        if (price == null || manufacturerPrice == null || manufacturerPrice == 0 || getVariety().equals(VARIETY_GROUP))
            return null;

        // For example, price 7.5 and manufacturerPrice 10 give 7.5 / 10 * 100 = 75, which rounds
        // to 75 and leaves 25 percent off.
        int special = 100 - Math.round(price / manufacturerPrice * 100);

        // A price at or above the manufacturer price gives 0 or less. For example, 10.5 against 10
        // gives -5, which becomes null.
        return special <= 0 ? null : special;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the private Parcel constructor, so any change must be
        // made in both places.
        dest.writeLong(id);
        dest.writeInt(favored ? 1 : 0);
        dest.writeString(number);
        dest.writeString(ean);
        dest.writeString(title);
        dest.writeString(description);
        // Nullable floats, dates and string lists go through ParcelHelper, and the constructor
        // reads them back with ParcelHelper's matching read methods.
        ParcelHelper.writeFloat(dest, price);
        dest.writeInt(priceVariable ? 1 : 0);
        dest.writeString(shipping);
        ParcelHelper.writeFloat(dest, manufacturerPrice);
        dest.writeString(manufacturerNumber);
        dest.writeString(variety);
        dest.writeString(url);
        dest.writeString(size);
        dest.writeString(color);
        dest.writeString(amount);
        ParcelHelper.writeDate(dest, validFrom);
        ParcelHelper.writeDate(dest, validTo);
        ParcelHelper.writeStringList(dest, brands);
        dest.writeParcelable(logo, flags);
        dest.writeTypedList(images);
        dest.writeParcelable(company, flags);
        dest.writeParcelable(store, flags);
        dest.writeParcelable(additionalProperties, flags);
        dest.writeValue(performance);
        ParcelHelper.writeStringList(dest, trackingBugs);
    }
}
