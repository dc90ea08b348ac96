/*
 * Keeps a local stack of unseen product ids in step with the offer service, and flags when the
 * stack has gone unvisited. On construction it compares the stored last-seen date with today and
 * sets hasNewProduct; updateLastProductStackSeenDate clears that flag and stores a fresh date.
 * fetchData counts unseen products on the IO dispatcher, grows a stored request limit from that
 * count and hands the capped limit to fetchOffers. The RxJava subscription in fetchOffers feeds
 * offersList or onFailedToLoad, which post hasDataUpdated; once that holds true, fetchData does
 * nothing more. The remaining methods only forward tracking events to Tracker.
 */
package com.brivitro.android.product_stack

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.brivitro.android.entity.OfferList
import com.brivitro.android.entity.Product
import com.brivitro.android.http.ApiUtils
import com.brivitro.android.location.LocationManager
import com.brivitro.android.misc.Settings
import com.brivitro.android.misc.Utils
import com.brivitro.android.rest.OfferService
import com.brivitro.android.storage.DatabaseHelper
import com.brivitro.android.storage.ProductIntraction
import com.brivitro.android.tracking.Tracker
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber

class ProductStackManager(
        val databaseHelper: DatabaseHelper,
        val dateFormat: DateFormat,
        val offerService: OfferService,
        val hasDataUpdated: MutableLiveData<Boolean>,
        val settings: Settings,
        val locationManager: LocationManager,
        val tracker: Tracker,
        val hasNewProduct: MutableLiveData<Boolean>) {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    companion object {
        const val CARD_COUNT = 30
        private const val PRODUCT_LOWER_LIMIT = 40
        private const val PRODUCT_MEDIUM_LIMIT = 60
        private const val PRODUCT_UPPER_LIMIT = 300
    }

    init {
        // Uses setValue, so the manager must be built on the main thread.
        hasNewProduct.value = checkHasNewProducts()
    }

    // New products are signalled when the stack was last seen more than two days ago.
    private fun checkHasNewProducts(): Boolean {
        return try {
            val lastSeenDate = getLastProductStackSeenDate()
                    ?: return false
            // Formatting then parsing drops whatever precision dateFormat does not keep, so now is
            // compared at the same granularity as the stored date.
            val instant = dateFormat.parse(dateFormat.format(Date(System.currentTimeMillis()))).time
            val diff = instant - lastSeenDate.time
            // A stored date later than now yields no flag.
            if (diff < 0) return false
            // Integer division keeps whole days only, so 2.9 days gives 2 and no flag, while 3
            // full days gives 3 and sets it.
            val dayCount = abs(diff) / (1000 * 60 * 60 * 24)
            Timber.d("Date difference   %s", dayCount)
            dayCount > 2
        } catch (ex: Exception) {
            Timber.w(ex)
            false
        }
    }

    fun updateLastProductStackSeenDate() {
        hasNewProduct.value = false
        val date = Date(System.currentTimeMillis())
        settings.setString("PRODUCT_LAST_SEEN_DATE", dateFormat.format(date))
    }

    private fun getLastProductStackSeenDate(): Date? {
        return try {
            val lastSeenDate = settings.getString("PRODUCT_LAST_SEEN_DATE")
            // A blank stored value yields null, which makes checkHasNewProducts return false.
            if (lastSeenDate == "") {
                null
            } else {
                dateFormat.parse(lastSeenDate)
            }
        } catch (ex: Exception) {
            Timber.w(ex)
            null
        }
    }

    @SuppressLint("CheckResult")
    fun fetchData() {
        // Requires hasDataUpdated to hold a value; true means a load already succeeded, and a
        // failure posts false so a later call fetches again.
        if (hasDataUpdated.value!!) return

        GlobalScope.launch {
            // The unseen count is read off the main thread and awaited before the limit is chosen.
            val inWorkerScope: Int = async(ioDispatcher) {
                ProductIntraction.getAllNotViewedProductIds(databaseHelper).size
            }.await()

            // The stored limit grows depending on how many unseen products remain; requests are capped at 1000.
            val lowerLimit = settings.getInt("PRODUCT_LOWER_LIMIT")
            // With a stored value of 100: 0 unseen gives 140, 1–60 unseen gives 400, and more than
            // 60 leaves 100.
            val upperLimit: Int = when {
                inWorkerScope == 0 -> lowerLimit + PRODUCT_LOWER_LIMIT
                inWorkerScope <= PRODUCT_MEDIUM_LIMIT -> lowerLimit + PRODUCT_UPPER_LIMIT
                else -> lowerLimit
            }
            // The grown value is saved before the request runs, so it persists even if the fetch
            // fails.
            settings.setInt("PRODUCT_LOWER_LIMIT", upperLimit)

            Timber.d("Get Products for limits   %s , %s", lowerLimit, if (upperLimit <= 1000) upperLimit else 1000)
            val newLimit = if (upperLimit <= 1000) upperLimit else 1000
            fetchOffers(newLimit)
        }
    }

    private fun fetchOffers(newLimit: Int) {
        // Requests from offset 0 up to newLimit items near the last known location; both
        // subscription and delivery run on the IO scheduler.
        offerService.getOnlyProducts(
                ApiUtils.getLimit(0, newLimit),
                ApiUtils.getGeo(locationManager.lastLocation),
                "popularity")
                .map { offers -> offers.offers }
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::offersList, this::onFailedToLoad)
    }

    private fun offersList(offerList: OfferList) {
        val newProductList = ArrayList<Long>()
        offerList.forEach { offer ->
            if (offer is Product) {
                newProductList.add(offer.id)
            }
        }

        // New ids are stored first, then any unseen id missing from this response is deleted, so
        // unseen entries end up limited to products the service still returns.
        ProductIntraction.insetProducts(databaseHelper, newProductList)

        val notViewedProductIds = ProductIntraction.getAllNotViewedProductIds(databaseHelper)
        Timber.d("Not viewed products size  %s", notViewedProductIds.size)
        val deleteIds: MutableList<Long> = notViewedProductIds.filter { !newProductList.contains(it) }.toMutableList()
        if (deleteIds.isNotEmpty()) {
            Timber.d("Deleted products  %s", deleteIds.size)
            ProductIntraction.deleteProducts(databaseHelper, deleteIds)
            Timber.d("Size after products removing  %s", ProductIntraction.getAllNotViewedProductIds(databaseHelper).size)
        }
        // postValue is needed because this runs on an IO thread.
        hasDataUpdated.postValue(true)
    }

    private fun onFailedToLoad(throwable: Throwable) {
        Utils.logThrowable(throwable, "Failed to fetch product stack data")
        hasDataUpdated.postValue(false)
    }

    fun addUserEventTrack(id: String) {
        Timber.d("addUserEventTrack  %s", id)
        tracker.userAppEvent(id)
    }

    fun addUserEventTrack(id: String, map: Map<String, Any>) {
        Timber.d("addUserEventTrack  %s,  %s", id, Gson().toJson(map))
        tracker.userAppEvent(id, map)
    }

    fun addReferrerElement(referrerElement: String) {
        Timber.d("addReferrerElement  %s", referrerElement)
        tracker.setNextReferrerElement(referrerElement)
    }
}
