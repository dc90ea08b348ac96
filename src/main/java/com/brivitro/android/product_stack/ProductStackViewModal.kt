/*
 * Builds a daily stack of products, shown one at a time. It picks today's product ids from the
 * local database, fetches their offers from the server and publishes the result through LiveData
 * as a ProductStackUiState. Most updates assign a new state object that wraps the same list, after
 * its ProductStackData items have been changed in place. Bookmark and favourite-store streams are
 * subscribed once product details arrive, and they keep flags on each item current. Viewing a
 * product records it in the database and removes it from the list, while related offers load for
 * one position at a time.
 */
package com.brivitro.android.product_stack

import android.annotation.SuppressLint
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.brivitro.android.R
import com.brivitro.android.entity.OfferList
import com.brivitro.android.entity.OfferResult
import com.brivitro.android.entity.Product
import com.brivitro.android.entity.Store
import com.brivitro.android.feature.RuntimeToggles
import com.brivitro.android.http.ApiUtils
import com.brivitro.android.location.LocationManager
import com.brivitro.android.misc.FavoritesManager
import com.brivitro.android.misc.Settings
import com.brivitro.android.misc.Toaster
import com.brivitro.android.misc.Utils
import com.brivitro.android.rest.OfferService
import com.brivitro.android.shoppinglist.ShoppingListManager
import com.brivitro.android.storage.DatabaseHelper
import com.brivitro.android.storage.ProductIntraction
import com.brivitro.android.tracking.Tracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber

class ProductStackViewModal(
    val offerService: OfferService,
    val locationManager: LocationManager,
    val databaseHelper: DatabaseHelper,
    val settings: Settings,
    val productStackManager: ProductStackManager,
    val runtimeToggles: RuntimeToggles,
    val favoritesManager: FavoritesManager,
    val shoppingListManager: ShoppingListManager,
    val toaster: Toaster,
    val tracker: Tracker
) : ViewModel() {

    private val ioDispatcher = Dispatchers.IO
    /**
     * The first state has an empty list and isLoading true. Every later state built here leaves
     * isLoading at its default of false, so any published state after the first clears the loading
     * flag.
     */
    var productStackUiState = MutableLiveData(ProductStackUiState(arrayListOf(), false, true))

    /**
     * Kept apart from disposables so that fetchRelatedOffers and productViewed can cancel only the
     * pending related-offers request, leaving the bookmark, favourite and detail subscriptions
     * running.
     */
    private val relatedOffersDisposable = CompositeDisposable()
    private val disposables = CompositeDisposable()
    /**
     * Stays at -1 until fetchRelatedOffers first runs; relatedBrochuresResult uses it as an index
     * into the current list.
     */
    var currentProductPosition = -1

    /**
     * Clearing both containers stops the pending Rx callbacks from writing into LiveData after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        relatedOffersDisposable.clear()
        disposables.clear()
    }

    private fun onFailedToLoad(t: Throwable) {
        Utils.logThrowable(t, "Failed to fetch product data")

        toaster.showLong(R.string.connection_problem_restart_app)
    }

    @SuppressLint("CheckResult")
    fun addBookMarkObserver() {
        disposables.add(shoppingListManager.bookmarks
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bookMarkList ->
                if (productStackUiState.value!!.productStackDataList.isNotEmpty()) {
                    productStackUiState.value!!.productStackDataList.forEach {
                        it.hasBookMarked = bookMarkList.contains(
                            ShoppingListManager.Item(it.products)
                        )
                    }
                }
                // A new state object is assigned because the items were changed in place. This
                // resets isAllProductSeen and isLoading to false.
                productStackUiState.value = ProductStackUiState(productStackUiState.value!!.productStackDataList)
            })
    }

    @SuppressLint("CheckResult")
    fun addFavoritesStoreObserver() {
        disposables.add(favoritesManager.favoredStoresIds()
            .observeOn(AndroidSchedulers.mainThread()).subscribe { favStoresIds ->
                if (productStackUiState.value!!.productStackDataList.isNotEmpty()) {
                    productStackUiState.value!!.productStackDataList.forEach {
                        // A product without a store gives a null id, so its flag is true only if
                        // the emitted ids contain null.
                        it.hasFavStore = favStoresIds.contains(it.products.store?.id)
                    }
                }
                productStackUiState.value = ProductStackUiState(productStackUiState.value!!.productStackDataList)
            })
    }

    /**
     * The database write is launched on IO without waiting for it, and the list change happens at
     * once on the calling thread. Example: with products [A(5), B(7)], productViewed(5) publishes
     * [B] with isAllProductSeen false; then productViewed(7) publishes [] with isAllProductSeen
     * true.
     */
    fun productViewed(productId: Long) {
        viewModelScope.launch(ioDispatcher) {
            ProductIntraction.productViewed(databaseHelper, productId)
        }
        val list = productStackUiState.value?.productStackDataList?.toMutableList()
        val iterator = list!!.iterator()
        // removeIf needs API 24 (N), so older versions remove matches with the explicit iterator
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.removeIf { it.products.id == productId }
        } else {
            while (iterator.hasNext()) {
                val listData = iterator.next()
                if (listData is ProductStackData && listData.products.id == productId) {
                    iterator.remove()
                }
            }
        }
        // Once the last product is gone, any pending related-offers request is dropped, so its
        // result never handles an empty list.
        if (list.isEmpty()) {
            relatedOffersDisposable.clear()
        }
        productStackUiState.value = ProductStackUiState(list, list.isEmpty())
    }

    fun fetchProductFortoday() {
        // Runs in viewModelScope, so state assignments happen on the main thread, while each
        // database read moves to IO through async and await. If today's schedule exists, its
        // unviewed entries are used; otherwise a new schedule is built and saved.
        viewModelScope.launch {
            var data: MutableList<ProductInteraction> =
                async(ioDispatcher) { ProductIntraction.getAllTodayProduct(databaseHelper) }.await().toMutableList()
            if (data.size == 0) {
                // Nothing scheduled for today: top up the last scheduled products with random unscheduled ones up to 30
                data =
                    async(ioDispatcher) { ProductIntraction.getAllLastScheduledProduct(databaseHelper) }.await().toMutableList()
                Timber.d("last scheduled data size   %s", data.size)
                // Example: 12 last-scheduled products give remCount 18. With 50 unscheduled
                // products, 18 random ones are added for 30 in total; with 10, all are added for
                // 22.
                if (data.size < 30) {
                    val remCount = 30 - data.size
                    val productNotScheduled =
                        async(ioDispatcher) { ProductIntraction.getProductsNotScheduledYet(databaseHelper) }.await()
                    Timber.d("Products Not Scheduled yet   %s", productNotScheduled.size)
                    if (productNotScheduled.size > remCount) {
                        data.addAll(
                            productNotScheduled.asSequence()
                                .shuffled().take(remCount).toList()
                        )
                    } else {
                        data.addAll(productNotScheduled)
                    }
                    Timber.d("Final data size after merging scheduled and not scheduled %s", data.size)
                }
                // When both sources are empty, the stack reports all products seen and no network
                // request is made.
                if (data.size == 0) {
                    Timber.d("No Data to show in DB")
                    productStackUiState.value = ProductStackUiState(arrayListOf(), true)
                    return@launch
                }
                // The schedule write is fire-and-forget on IO, and the detail fetch below does not
                // wait for it.
                launch(ioDispatcher) {
                    if (data.isNotEmpty()) {
                        ProductIntraction.scheduleDataForToday(databaseHelper, data.map { it.id })
                    }
                }
            } else {
                Timber.d("DB has today data")
                // Entries with viewed == 1 were already shown today; if none remain, the stack
                // reports everything seen.
                data.removeAll { it.viewed == 1 }
                if (data.isEmpty()) {
                    Timber.d("All today data has shown")
                    productStackUiState.value = ProductStackUiState(arrayListOf(), true)
                    return@launch
                }
            }
            if (data.isNotEmpty()) {
                fetchProductDetail(data.map { it.id })
            }
        }
    }

    /**
     * position must be a valid index into the current list, or get throws. The previous request is
     * cleared first, so only the latest position's result is applied. The product id is captured
     * instead of the position because productViewed may shrink the list before the response
     * arrives.
     */
    fun fetchRelatedOffers(position: Int) {
        Timber.d("Fetch related products for posiion %s ", position)
        currentProductPosition = position
        relatedOffersDisposable.clear()
        val productId = productStackUiState.value?.productStackDataList?.get(position)?.products?.id!!
        relatedOffersDisposable.add(

            offerService.getRelatedOffersWithStoreForProductById(
                productId,
                ApiUtils.getLimit(0, 30), ApiUtils.getGeo(locationManager.lastLocation)
            )
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ offerResult ->
                    val index = productStackUiState.value?.productStackDataList
                        ?.indexOfFirst { it.products.id == productId } ?: -1
                    // An index of -1 means the product was removed meanwhile, and the result is
                    // discarded.
                    if (index >= 0) {
                        currentProductPosition = index
                        relatedBrochuresResult(offerResult)
                    }
                }, this::onFailedToLoad)
        )
    }

    private fun relatedBrochuresResult(offerResult: OfferResult) {
        // Offers from companies in runtimeToggles.hiddenCompanies are filtered out. The total is
        // taken from the server result and is not recounted after filtering.
        val relatedOfferList =
            OfferList(
                ApiUtils.filterCompanies(offerResult.offers, runtimeToggles.hiddenCompanies),
                offerResult.offers.total
            )
        Timber.d("Data Fetched for related products %s ", relatedOfferList.size)

        val copyList = productStackUiState.value?.productStackDataList?.toMutableList()
        if (copyList!!.isEmpty()) return
        // Uses the position of the requested product in the current list, which is set just before
        // this result is handled.
        val currentData = copyList[currentProductPosition]
        currentData.relatedOfferList = relatedOfferList
        // Removing and re-adding at the same index keeps the order; the item is the same object,
        // already updated above.
        copyList.removeAt(currentProductPosition)
        copyList.add(currentProductPosition, currentData)
        productStackUiState.value = ProductStackUiState(copyList, copyList.isEmpty())
    }

    /**
     * Results go to finalResult on the main thread, and failures show the connection toast.
     * Because this sits in disposables, productViewed's clearing of related offers does not cancel
     * it.
     */
    private fun fetchProductDetail(prodctIds: List<Long>) {
        Timber.d("Fetch Product details %s ", prodctIds.size)
        disposables.add(
            offerService.getOffersByProductIds(
                prodctIds, ApiUtils.getGeo(locationManager.lastLocation), true, true
            ).map(OfferResult::getOffers)
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finalResult, this::onFailedToLoad)
        )
    }

    /**
     * Replaces the whole list, casting each offer to Product, and binds this ViewModel's handlers
     * as each item's click callbacks. The bookmark and favourite observers start only after this,
     * so their flags apply to the new items.
     */
    private fun finalResult(offerListResult: OfferList) {
        val productList = offerListResult.list
        productStackUiState.value =
            ProductStackUiState(productList.map {
                ProductStackData(
                    products = it as Product,
                    onFavStoreClick = ::onFavStoreClick,
                    onBookMarkClick = ::onBookMarkClick,
                    onExpandViewClick = ::onExpandViewClick
                )
            }, productList.isEmpty())
        Timber.d("final results %s ", offerListResult.size)
        addBookMarkObserver()
        addFavoritesStoreObserver()
    }

    fun onExpandViewClick(productStackData: ProductStackData) {
        // indexOf uses data class equality over every property, including the callbacks, and
        // returns the first equal item. That item's flag is toggled in place and the list is
        // republished.
        val position = productStackUiState.value?.productStackDataList?.indexOf(productStackData)
        productStackUiState.value?.productStackDataList?.get(position!!)?.hasExpandedView =
            productStackUiState.value!!.productStackDataList[position!!].hasExpandedView.not()
        productStackUiState.value = ProductStackUiState(productStackUiState.value!!.productStackDataList)
    }

    fun addFavStoreTracker(isFav: Boolean) {
        // Sends the favourite-store click event with state ADDED or REMOVED, by enum name, through
        // productStackManager.
        val hash = LinkedHashMap<String, String>()
        hash[tracker.PROPERTY_STATE] = (if (isFav) {
            Tracker.TrackerState.ADDED
        } else {
            Tracker.TrackerState.REMOVED
        }).name
        productStackManager.addUserEventTrack(tracker.ID_PRODUCT_STACK_STORE_FAVORITE_CLICK, hash)
    }

    /**
     * lastStatus is the store's current favourite state: true removes it, and false adds it with
     * the last known location. A false success value shows the network failure toast. hasFavStore
     * is not changed here.
     */
    fun onFavStoreClick(store: Store, lastStatus: Boolean) {
        if (lastStatus) {
            disposables.add(
                favoritesManager.remove(store)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { success ->
                        if (success) {
                            addFavStoreTracker(false)
                            toaster.showShort(R.string.store_unmarked_favorite)
                        } else
                            toaster.showShort(R.string.fav_stores_network_failure)
                    }
            )
        } else {
            disposables.add(
                favoritesManager.add(store, locationManager.lastLocation)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe { success ->
                        if (success) {
                            addFavStoreTracker(true)
                            toaster.showShort(R.string.store_marked_favorite)
                        } else
                            toaster.showShort(R.string.fav_stores_network_failure)
                    }
            )
        }
    }

    fun onBookMarkClick(product: Product) {
        // The emitted value is the new bookmark state; true selects the "marked" toast and
        // tracking state ADDED.
        disposables.add(
            shoppingListManager.toggleBookmark(product)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    addBookMarkTracker(it)
                    toaster.showShort(
                        if (it)
                            R.string.shopping_list_toast_marked
                        else
                            R.string.shopping_list_toast_unmarked
                    )
                }
        )
    }

    fun addBookMarkTracker(isBookMarked: Boolean) {
        val hash = LinkedHashMap<String, String>()
        hash[tracker.PROPERTY_STATE] = (if (isBookMarked) {
            Tracker.TrackerState.ADDED
        } else {
            Tracker.TrackerState.REMOVED
        }).name
        productStackManager.addUserEventTrack(tracker.ID_PRODUCT_STACK_BOOKMARK_CLICK, hash)
    }

    /**
     * Hands back the one instance it was given for ProductStackViewModal and throws for any other
     * class.
     */
    class ViewModelFactory(val productStackViewModal: ProductStackViewModal) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != ProductStackViewModal::class.java) {
                throw IllegalStateException("Unknown entity")
            }
            @Suppress("UNCHECKED_CAST") return productStackViewModal as T
        }
    }

    /**
     * isAllProductSeen tells the UI that the stack is empty because nothing is left to show, as
     * set by productViewed and fetchProductFortoday.
     */
    data class ProductStackUiState(
        val productStackDataList: List<ProductStackData>,
        val isAllProductSeen: Boolean = false, val isLoading: Boolean = false
    )

    /**
     * The fields are vars because the observers, onExpandViewClick and relatedBrochuresResult
     * change items in place instead of copying them.
     */
    data class ProductStackData(
        var products: Product,
        var hasBookMarked: Boolean = false,
        var hasFavStore: Boolean = false,
        var hasExpandedView: Boolean = false,
        var relatedOfferList: OfferList = OfferList(),
        var onFavStoreClick: (Store, Boolean) -> Unit,
        var onBookMarkClick: (Product) -> Unit,
        var onExpandViewClick: (ProductStackData) -> Unit
    )
}
