/*
 * Refers to a company by id and href, with an optional title; it can be read from XML as a company
 * element, read from JSON through its mapper, and passed along as a Parcelable. The no-argument
 * constructor serves the JSON mapper and Simple XML field injection, while the two-argument one
 * builds a link directly.
 */
package com.brivitro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.brivitro.android.misc.Preconditions;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "company")
@JsonObject
public class CompanyLink implements ResourceLink<Company>, Parcelable {
    @Attribute
    @JsonField
    long id;

    @Attribute
    @JsonField
    String href;

    @Attribute(required = false)
    @JsonField
    String title;

    public CompanyLink() {
    }

    /**
     * Reads id and then href, the order in which writeToParcel writes them.
     */
    private CompanyLink(Parcel in) {
        id = in.readLong();
        href = in.readString();
    }

    public CompanyLink(long id, String href) {
        this.id = id;
        // href goes through Preconditions.checkNotNull, and title is left null.
        this.href = Preconditions.checkNotNull(href);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(href);
    }

    public static final Parcelable.Creator<CompanyLink> CREATOR
            = new Parcelable.Creator<CompanyLink>() {
        @Override
        public CompanyLink createFromParcel(Parcel in) {
            return new CompanyLink(in);
        }

        @Override
        public CompanyLink[] newArray(int size) {
            return new CompanyLink[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
