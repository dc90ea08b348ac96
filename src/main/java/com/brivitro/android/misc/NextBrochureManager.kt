/*
 * Tracks paging state while moving from brochure to brochure through a paged offer list: which
 * pages are loaded, the last page index, the current index and the offers themselves. Callers set
 * the page window with calculatePage, load offers with addOffers or updateOffers, prepend earlier
 * offers with addPreOffers and advance with moveToNextPosition. isLoadMore, hasMoreOffers and
 * hasPreLoad tell callers when to fetch more. Parcelling writes only sortBy and the counters, so
 * offers and nextRelatedBrochures come back empty after restoring.
 */
package com.brivitro.android.misc

import android.os.Parcel
import android.os.Parcelable

import com.brivitro.android.brochure.Extensions
import com.brivitro.android.entity.Brochure
import com.brivitro.android.entity.OfferList
import kotlin.math.ceil

data class NextBrochureManager(val sortBy: String? = "popularity") : Parcelable {

    enum class LoadingType(val value: String) {
        FIRST("first"),
        NEXT("next"),
        PRE("previous")
    }

    data class NextBrochureRequest(val sortBy: String, val loadingType: LoadingType, val page: Int)

    /**
     * minimumPageLoaded and maximumPageLoaded bound the window of pages fetched so far, and page
     * numbers start at 0.
     */
    var minimumPageLoaded = 0
    var maximumPageLoaded = 0
    /**
     * This is the index of the last page, not a count: 13 offers at six per page give ceil(13 / 6)
     * - 1 = 2.
     */
    var totalPages = 0
    var currentPosition = 0
    var totalOffers = 0L
    var offers = OfferList()

    lateinit var nextRelatedBrochures: MutableMap<Any,Any>

    init {
        nextRelatedBrochures = HashMap()
    }

    /**
     * Reads values in the order writeToParcel writes them, so changing the order in one method
     * breaks restoring.
     */
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readString()
    ) {
        minimumPageLoaded = parcel.readInt()
        maximumPageLoaded = parcel.readInt()
        totalPages = parcel.readInt()
        currentPosition = parcel.readInt()
        totalOffers = parcel.readLong()
    }

    fun incrementNextPageLoaded() {
        maximumPageLoaded++
    }

    fun decrementPreviousPageLoaded() {
        minimumPageLoaded--
    }

    /**
     * Appends the new offers but takes the total from the incoming list, so the page count follows
     * the latest response.
     */
    fun updateOffers(offers: OfferList) {
        this.offers.addAll(offers)
        totalOffers = offers.total
        totalPages = (ceil(totalOffers.toDouble() / NextBrochureUtils.itemsInOnePage) - 1).toInt()
    }

    fun addPreOffers(offers: OfferList) {
        with(Extensions) { this@NextBrochureManager.offers.prependAll(offers) }
    }

    fun addOffers(offers: OfferList) {
        this.offers = offers
        totalOffers = offers.total
        totalPages = (ceil(totalOffers.toDouble() / NextBrochureUtils.itemsInOnePage) - 1).toInt()
    }

    /**
     * Removes every item that is not a Brochure from the passed list in place. It also removes
     * brochures that have a tile-out, and those with a layout when hasOfferCollection is true.
     */
    fun skipallDiscoverAndTitleOuts(offers: OfferList, hasOfferCollection: Boolean) {
        offers.removeAll { offer ->
            if (offer is Brochure) this@NextBrochureManager.shouldBrochureSkip(offer, hasOfferCollection) else true
        }
    }


    private fun shouldBrochureSkip(brochure: Brochure, hasOfferCollection: Boolean) =
        (brochure.extractTileout() != null || (hasOfferCollection && brochure.hasLayout()))

    fun moveToNextPosition() {
        currentPosition++
    }

    fun hasMoreOffers() = maximumPageLoaded < totalPages

    /**
     * False only when more loading is needed (isLoadMore) and no unfetched pages remain.
     */
    val isNextBrochureExist get() = !isLoadMore || hasMoreOffers()


    /**
     * True for an empty list, or when the current item is the last one loaded, which means the
     * next page should be fetched.
     */
    val isLoadMore get() = offers.isEmpty() || currentPosition == offers.size - 1

    val currentBrochure: Brochure?
        get() = if (currentPosition >= 0 && offers.size > currentPosition && offers[currentPosition] is Brochure) {
            offers[currentPosition] as Brochure
        } else null


    fun calculatePage(brochurePosition: Int) {
        if (brochurePosition < 0) {
            return
        }
        // Gives the page that holds the position: position 13 at six per page falls on page 2, and
        // both ends of the window start there.
        minimumPageLoaded = (brochurePosition / NextBrochureUtils.itemsInOnePage).toInt()
        maximumPageLoaded = minimumPageLoaded
    }

    /**
     * Collects the ids of the offers before the current one, in list order. Once currentPosition
     * slots are filled, the loop skips the remaining offers.
     */
    fun getPreviousbrochures(): LongArray {
        val longs = LongArray(currentPosition)
        var i = 0
        for (o in offers) {
            if (i == currentPosition) {
                continue
            }
            longs[i] = o.id.toLong()
            i++
        }
        return longs
    }

    /**
     * True at the first loaded item when pages before page 0 have not been fetched yet, which
     * means a previous page should be loaded.
     */
    fun hasPreLoad(): Boolean {
        return currentPosition == 0 && minimumPageLoaded != 0
    }


    companion object CREATOR : Parcelable.Creator<NextBrochureManager> {
        override fun createFromParcel(parcel: Parcel): NextBrochureManager {
            return NextBrochureManager(parcel)
        }

        override fun newArray(size: Int): Array<NextBrochureManager?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sortBy)
        parcel.writeInt(minimumPageLoaded)
        parcel.writeInt(maximumPageLoaded)
        parcel.writeInt(totalPages)
        parcel.writeInt(currentPosition)
        parcel.writeLong(totalOffers)
    }

    override fun describeContents(): Int {
        return 0
    }
}
