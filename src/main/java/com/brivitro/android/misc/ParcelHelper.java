/*
 * Static helpers that write values that may be null to a Parcel and read them back in matching
 * pairs, so reads must follow the order of the writes. Boxed numbers go through writeValue, which
 * records the type and null. Dates and booleans encode null as -1 in a primitive slot. Lists are
 * never read back as null.
 */
package com.brivitro.android.misc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class ParcelHelper {
    public static void writeInteger(Parcel dest, Integer value) {
        dest.writeValue(value);
    }

    public static Integer readInteger(Parcel in) {
        return (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static void writeLong(Parcel dest, Long value) {
        dest.writeValue(value);
    }

    public static Long readLong(Parcel in) {
        return (Long) in.readValue(Long.class.getClassLoader());
    }

    public static void writeFloat(Parcel dest, Float value) {
        dest.writeValue(value);
    }

    public static Float readFloat(Parcel in) {
        return (Float) in.readValue(Float.class.getClassLoader());
    }

    public static void writeDate(Parcel dest, @javax.annotation.Nullable Date date) {
        // A null date is written as -1, and readDate turns any negative timestamp into null, so a
        // date before the epoch also reads back as null.
        dest.writeLong(date == null ? -1 : date.getTime());
    }

    public static Date readDate(Parcel in) {
        long timestamp = in.readLong();

        return timestamp < 0 ? null : new Date(timestamp);
    }

    public static void writeStringList(Parcel dest, @javax.annotation.Nullable List<String> list) {
        // A null list is written as empty, so readStringList returns an empty list rather than
        // null.
        dest.writeStringList(list == null ? Collections.emptyList() : list);
    }

    public static List<String> readStringList(Parcel in) {
        List<String> list = new ArrayList<>();

        in.readStringList(list);

        return list;
    }

    public static <T extends Parcelable> List<T> readTypedList(Parcel in, Parcelable.Creator<T> c) {
        List<T> list = new ArrayList<>();

        in.readTypedList(list, c);

        return list;
    }

    public static void writeNullableBool(Parcel dest, @Nullable Boolean nullableBool) {
        // Null is written as -1, true as 1 and false as 0; on read, any value other than -1 or 1
        // becomes false.
        dest.writeInt(nullableBool == null ? -1 : (nullableBool ? 1 : 0));
    }

    public static Boolean readNullableBool(Parcel in) {
        int value = in.readInt();

        return value == -1 ? null : value == 1;
    }
}
