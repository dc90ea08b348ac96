/*
 * Models a company that can be read from XML through Simple XML annotations, read from JSON
 * through its LoganSquare mapper, and passed between Android components as a Parcelable. The XML
 * reader uses the annotated nine-argument constructor, the JSON mapper starts from the no-argument
 * one, and the Parcel constructor reads fields back in the same order that writeToParcel writes
 * them. Companies sort case-insensitively by title and report themselves to tracking with the type
 * company and their id.
 */
package com.brivitro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.LongSparseArray;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.brivitro.android.misc.ParcelHelper;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
@JsonObject
public class Company implements Comparable<Company>, Parcelable, Trackable {
    @Attribute(name = "id")
    @JsonField
    public long id;

    @Attribute(name = "has_offers", required = false)
    @JsonField
    public boolean has_offers;

    @Attribute(name = "hits", required = false)
    @JsonField
    public Long hits;

    @Attribute(name = "favored", required = false)
    @JsonField
    public boolean favored;

    @Element(name = "industry", required = false)
    @JsonField
    public IndustryLink industry;

    @Element(name = "title", required = false)
    @JsonField
    public String title;

    @Element(name = "description", required = false)
    @JsonField
    public String description;

    @Element(name = "logo", required = false)
    @JsonField
    public Image logo;

    @Attribute(name = "href")
    @JsonField
    public String href;

    /**
     * No constructor sets this; it is read from XML tracking_bug entries or the JSON trackingBugs
     * key and is returned by getTrackingBugs.
     */
    @ElementList(name = "tracking_bugs", entry = "tracking_bug", required = false, empty = false)
    @JsonField
    List<String> trackingBugs;

    /**
     * Indexes companies by id, and a null list gives an empty map. append is cheapest when ids
     * arrive in ascending order, and a later company with the same id replaces an earlier one, so
     * ids 7, 3, 7 give two entries, keeping the second 7.
     */
    public static LongSparseArray<Company> getMap(List<Company> companies) {
        if (companies == null) {
            return new LongSparseArray<>();
        }

        final LongSparseArray<Company> map = new LongSparseArray<>(companies.size());

        for (final Company company : companies) {
            map.append(company.id, company);
        }

        return map;
    }

    /**
     * Used by the JSON mapper. hits starts at 0, not null, so a JSON object without a hits key
     * yields 0; href and trackingBugs stay null.
     */
    public Company() {
        this.id = 0;
        this.has_offers = false;
        this.hits = (long) 0;
        this.favored = false;
        this.industry = null;
        this.title = null;
        this.description = null;
        this.logo = null;
    }

    public Company(long id, String title) {
        // Passing null for both flags turns them into false, while hits, href and the other
        // optional values stay null.
        this(id, null, null, null, null, null, title, null, null);
    }

    public Company(long id, String title, IndustryLink industry) {
        this(id, null, null, null, null, industry, title, null, null);
    }

    /**
     * Simple XML matches each annotated parameter to the field with the same annotation. The flags
     * are boxed so that an absent attribute arrives as null and becomes false.
     */
    public Company(@Attribute(name = "id") long id,
                   @Attribute(name = "href") String href,
                   @Attribute(name = "has_offers", required = false) Boolean has_offers,
                   @Attribute(name = "hits", required = false) Long hits,
                   @Attribute(name = "favored", required = false) Boolean favored,
                   @Element(name = "industry", required = false) IndustryLink industry,
                   @Element(name = "title", required = false) String title,
                   @Element(name = "description", required = false) String description,
                   @Element(name = "logo", required = false) Image logo) {
        this.id = id;
        this.href = href;
        this.has_offers = has_offers != null ? has_offers : false;
        this.hits = hits;
        this.favored = favored != null ? favored : false;
        this.industry = industry;
        this.title = title;
        this.description = description;
        this.logo = logo;
    }

    /**
     * Must read in the same order writeToParcel writes; changing one side without the other shifts
     * every later value.
     */
    private Company(Parcel in) {
        this.id = in.readLong();
        // Booleans are sent as ints, with 1 for true.
        this.has_offers = in.readInt() == 1;
        // Pairs with the ParcelHelper.writeLong call in writeToParcel, which fills this same slot
        // for hits.
        this.hits = ParcelHelper.readLong(in);
        this.favored = in.readInt() == 1;
        this.industry = in.readParcelable(IndustryLink.class.getClassLoader());
        this.title = in.readString();
        this.description = in.readString();
        this.logo = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.id);
        out.writeInt(this.has_offers ? 1 : 0);
        ParcelHelper.writeLong(out, this.hits);
        out.writeInt(this.favored ? 1 : 0);
        out.writeParcelable(this.industry, flags);
        out.writeString(this.title);
        out.writeString(this.description);
        out.writeParcelable(this.logo, flags);
    }

    /**
     * Required by Android to rebuild companies from a Parcel; it calls the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int compareTo(Company o) {
        // Lower-cases both titles, so "apple" sorts before "Banana"; a plain compareTo would put
        // it after, because upper-case letters come first.
        return toString().toLowerCase().compareTo(o.toString().toLowerCase());
    }

    @Override
    public Tracking.TrackingObject getTrackingObject() {
        // Identifies this company to tracking by the fixed type company and its id.
        return new Tracking.TrackingObject("company", id);
    }

    @Override
    public List<String> getTrackingBugs() {
        return trackingBugs;
    }
}
