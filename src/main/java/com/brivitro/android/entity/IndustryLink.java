/*
 * Reference to an industry by id and href. Simple XML binds it from the attributes of an industry
 * element, and the LoganSquare mapper fills its package-private fields from JSON. It travels
 * between components as a Parcelable and serves as the ResourceLink for Industry.
 */
package com.brivitro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@SuppressWarnings({"unused", "CanBeFinal"}) // Used by logan square
@Root(name = "industry")
@JsonObject
public final class IndustryLink implements ResourceLink<Industry>, Parcelable {
    @Attribute
    @JsonField
    long id;

    @Attribute
    @JsonField
    String href;

    public IndustryLink() {
    }

    // href is not checked, so a null href is kept; the JSON mapper then leaves it out.
    public IndustryLink(final long id, final String href) {
        this.id = id;
        this.href = href;
    }

    // Must read id and then href, matching the order writeToParcel writes them.
    private IndustryLink(Parcel in) {
        id = in.readLong();
        href = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(href);
    }

    public static final Creator<IndustryLink> CREATOR = new Creator<IndustryLink>() {
        @Override
        public IndustryLink createFromParcel(Parcel in) {
            return new IndustryLink(in);
        }

        @Override
        public IndustryLink[] newArray(int size) {
            return new IndustryLink[size];
        }
    };

    public long getId() {
        return id;
    }
}
