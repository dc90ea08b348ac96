/*
 * Holds a price value and its unit, both as strings. The class can be read from XML through Simple
 * XML, read from and written to JSON through LoganSquare, and passed between Android components as
 * a Parcelable. Both XML elements are optional, so either field may be null.
 */
package com.brivitro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
@JsonObject
public class UnitPrice implements Parcelable {
    @JsonField
    @Element(required = false)
    String value;
    @JsonField
    @Element(required = false)
    String unit;

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public UnitPrice() {
    }

    /**
     * Parameters come value first, then unit, the same order the fields are parceled in.
     */
    public UnitPrice(String value, String unit) {
        this.unit = unit;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes value then unit. UnitPrice(Parcel) must read in this same order, or the two
        // fields would be swapped on the way back.
        dest.writeString(this.value);
        dest.writeString(this.unit);
    }

    protected UnitPrice(Parcel in) {
        this.value = in.readString();
        this.unit = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor, and
     * to allocate typed arrays.
     */
    public static final Creator<UnitPrice> CREATOR = new Creator<UnitPrice>() {
        @Override
        public UnitPrice createFromParcel(Parcel source) {
            return new UnitPrice(source);
        }

        @Override
        public UnitPrice[] newArray(int size) {
            return new UnitPrice[size];
        }
    };
}
