/*
 * Holds the brochure pager's position and sort key and parcels both, so they can be stored in a
 * Bundle.
 */
package com.brivitro.android.brochure

import android.os.Parcel
import android.os.Parcelable

data class NextBrochureModel(
        var currentPosition: Int = 0,
        val sortBy: String? = "popularity"
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: the Int, then the string. A null sortBy written out
     * reads back as null, not "popularity".
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentPosition)
        parcel.writeString(sortBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NextBrochureModel> {
        override fun createFromParcel(parcel: Parcel): NextBrochureModel {
            return NextBrochureModel(parcel)
        }

        override fun newArray(size: Int): Array<NextBrochureModel?> {
            return arrayOfNulls(size)
        }
    }

}
