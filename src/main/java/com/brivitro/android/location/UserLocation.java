/*
 * Location with fixed coordinates and display text plus a mutable source tag. It can travel in a
 * Parcel or be written to and read from a ByteBuffer in a versioned binary layout. The source
 * decides how callers treat it: deep-link locations report themselves as not persistent. Equality
 * compares only the coordinates, within a small tolerance, and ignores text and source.
 */
package com.brivitro.android.location;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.brivitro.android.misc.Preconditions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.Objects;

public class UserLocation implements Parcelable {
    public static final int SOURCE_UNKNOWN = 0;
    public static final int SOURCE_USER = 1;
    public static final int SOURCE_LOCATION_PROVIDER = 2;
    public static final int SOURCE_ENTITY = 3;
    public static final int SOURCE_DEEP_LINK = 4;
    /**
     * Tolerance in degrees per axis: latitudes 48.00000 and 48.00005 compare equal, while 48.00000
     * and 48.00020 do not.
     */
    private static final double SAME_LOCATION_THRESHOLD = 0.0001;
    /**
     * Written as the first int of every binary record; read discards it, so every record is parsed
     * with the current layout.
     */
    private static final int FORMAT_VERSION = 0;

    private final double latitude;
    private final double longitude;
    private final String text;
    private int source;

    public UserLocation(final double latitude, final double longitude, final String text, @Source int source) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.text = Preconditions.checkNotNull(text);
        this.source = source;
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    private UserLocation(Parcel parcel) {
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.text = parcel.readString();
        this.source = parcel.readInt();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setSource(@Source int source) {
        this.source = source;
    }

    public boolean hasUserSource() {
        return this.source == SOURCE_USER;
    }

    /**
     * Every source other than deep link is persistent, including unknown.
     */
    public boolean isPersistent() {
        return !hasDeepLinkSource();
    }

    public boolean hasDeepLinkSource() {
        return this.source == SOURCE_DEEP_LINK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(text);
        parcel.writeInt(source);
    }

    /**
     * Layout: int version, double latitude, double longitude, int byte length, the text bytes, int
     * source. Text of 7 ASCII bytes gives a record of 4 + 8 + 8 + 4 + 7 + 4 = 35 bytes.
     */
    public static UserLocation read(ByteBuffer byteBuffer) {
        //noinspection ResultOfMethodCallIgnored
        byteBuffer.getInt(); // version
        final double latitude = byteBuffer.getDouble();
        final double longitude = byteBuffer.getDouble();
        final int textLength = byteBuffer.getInt();
        // Decodes with the platform default charset, the same one write uses to encode, so both
        // sides need the same default.
        final String text = new String(readBytes(byteBuffer, textLength));
        final int source = byteBuffer.getInt();
        return new UserLocation(latitude, longitude, text, source);
    }

    private static byte[] readBytes(final ByteBuffer buf, final int len){
        byte[] dst = new byte[len];
        // Throws BufferUnderflowException if fewer than len bytes remain, and
        // NegativeArraySizeException on a negative length.
        buf.get(dst);
        return dst;
    }

    /**
     * The buffer needs 28 bytes plus the encoded text length remaining, or a put throws
     * BufferOverflowException.
     */
    public void write(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(FORMAT_VERSION);
        byteBuffer.putDouble(this.latitude);
        byteBuffer.putDouble(this.longitude);
        final byte[] textBytes = text.getBytes();
        byteBuffer.putInt(textBytes.length);
        byteBuffer.put(textBytes);
        byteBuffer.putInt(this.source);
    }

    public static final Creator<UserLocation> CREATOR = new Creator<UserLocation>() {
        @Override
        public UserLocation createFromParcel(Parcel parcel) {
            return new UserLocation(parcel);
        }

        @Override
        public UserLocation[] newArray(int i) {
            return new UserLocation[i];
        }
    };

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final UserLocation other = (UserLocation) o;
        // Two locations less than the threshold apart in both axes are equal, so hashCode cannot
        // depend on the exact values.
        return Math.abs(latitude - other.latitude) < SAME_LOCATION_THRESHOLD && Math.abs(longitude - other.longitude) < SAME_LOCATION_THRESHOLD;
    }

    @Override
    public int hashCode() {
        // Equality has a tolerance and is not transitive, so only a constant hash agrees with it.
        return 0;
    }

    @Override
    public String toString() {
        return text;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SOURCE_UNKNOWN, SOURCE_USER, SOURCE_LOCATION_PROVIDER, SOURCE_ENTITY, SOURCE_DEEP_LINK})
    public @interface Source {
    }
}
