/*
 * Industry entry that Simple XML binds from a required id attribute, an optional hits attribute
 * and a title element; it is also passed between Android components as a Parcelable. Its text form
 * is the title. compareTo orders industries by lowercased title, so sorting them gives a
 * case-insensitive alphabetical order.
 */
package com.brivitro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitro.android.misc.ParcelHelper;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An industry represents a group of stores which are related.
 * <p>
 * The relationship is a label which describes the
 * type of store, e.g. IKEA is a furniture store.
 */
@SuppressWarnings({"unused", "CanBeFinal"}) // used by Simple XML
@Root
public final class Industry implements Comparable<Industry>, Parcelable {
    @Attribute
    private long id;

    @Attribute(required=false)
    private Long hits;

    @Element
    private String title;

    public Industry() {
    }

    // Reads the fields in the same order writeToParcel writes them; swapping the order would mix
    // up id, hits and title. ParcelHelper carries the nullable hits value.
    private Industry(Parcel in) {
        id = in.readLong();

        hits = ParcelHelper.readLong(in);
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        ParcelHelper.writeLong(dest, hits);
        dest.writeString(title);
    }

    public static final Creator<Industry> CREATOR = new Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel in) {
            return new Industry(in);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
        }
    };

    public long getId() {
        return id;
    }

    public Long getHits() {
        return hits;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    @Override
    public int compareTo(Industry industry) {
        // Lowercases with the default locale, and throws NullPointerException when either title is
        // null.
        return toString().toLowerCase().compareTo(industry.toString().toLowerCase());
    }
}
