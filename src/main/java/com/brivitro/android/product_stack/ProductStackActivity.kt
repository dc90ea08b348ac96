/*
 * Shows the day's products as a swipeable card stack, driven by a ViewModel built from the
 * injected services. On create, the activity records the visit date and asks productStackManager
 * to fetch data. When that manager's hasDataUpdated emits true, the ViewModel loads today's
 * products, and its UI state drives the loader, the "all seen" message and the adapter's list.
 * Each swipe marks the card viewed and logs a tracking event. The onCardSwiped flag makes the next
 * card to appear fetch related offers once. A one-time onboarding sheet appears depending on a
 * runtime toggle and a stored setting.
 */
package com.brivitro.android.product_stack

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitro.android.R
import com.brivitro.android.activity.NavigationMenuActivity
import com.brivitro.android.feature.RuntimeToggles
import com.brivitro.android.location.LocationManager
import com.brivitro.android.misc.FavoritesManager
import com.brivitro.android.misc.Settings
import com.brivitro.android.misc.Toaster
import com.brivitro.android.rest.OfferService
import com.brivitro.android.shoppinglist.ShoppingListManager
import com.brivitro.android.storage.DatabaseHelper
import com.brivitro.android.tracking.Tracker
import com.brivitro.android.widget.BottomNavigation
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.sample.CardStackAdapter
import dagger.android.AndroidInjection
import javax.inject.Inject

class ProductStackActivity : NavigationMenuActivity(), CardStackListener {

    private val progressBar by lazy {
        findViewById<ProgressBar>(R.id.progress_bar)
    }

    private val message by lazy { findViewById<TextView>(R.id.message) }

    /**
     * The activity is passed as the CardStackListener, so the swipe and appearance callbacks below
     * arrive on this activity.
     */
    private val manager by lazy {
        CardStackLayoutManager(this, this)
    }

    private val adapter by lazy {
        CardStackAdapter(manager)
    }

    private val cardStackView by lazy {
        findViewById<CardStackView>(R.id.card_stack_view)
    }

    private lateinit var productStackViewModal: ProductStackViewModal

    @Inject lateinit var offerService: OfferService

    @Inject lateinit var locationManager: LocationManager

    @Inject lateinit var databaseHelper: DatabaseHelper

    @Inject lateinit var settings: Settings

    @Inject lateinit var productStackManager: ProductStackManager

    @Inject lateinit var runtimeToggles: RuntimeToggles

    @Inject lateinit var favoritesManager: FavoritesManager

    @Inject lateinit var shoppingListManager: ShoppingListManager

    @Inject lateinit var toaster: Toaster

    @Inject lateinit var tracker: Tracker

    private var productStackViewOnBoardingSheet: ProductStackViewOnBoardingSheet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to run before anything reads the @Inject lateinit fields; reading one
        // earlier throws.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_stack)
        productStackManager.updateLastProductStackSeenDate()
        productStackManager.fetchData()

        // A new ProductStackViewModal is constructed on every onCreate and handed to the factory.
        // The provider only asks the factory when no instance is already stored for this activity.
        productStackViewModal = ViewModelProvider(this,
            ProductStackViewModal.ViewModelFactory(ProductStackViewModal(
                offerService,
                locationManager,
                databaseHelper,
                settings,
                productStackManager,
                runtimeToggles,
                favoritesManager,
                shoppingListManager,
                toaster,
                tracker
            ))
        ).get(ProductStackViewModal::class.java)

        setUpProductStackUiManager()

        // Only true emissions start a fetch; false values are ignored.
        productStackManager.hasDataUpdated.observe(this, Observer {
            if (it) {
                productStackViewModal.fetchProductFortoday()
            }
        })

        // Null states are skipped. A null productStackDataList leaves the adapter's current list
        // in place, while the loader and message still update.
        productStackViewModal.productStackUiState.observe(this, Observer {
            it?.run {
                showLoader(isLoading)
                showMesage(isAllProductSeen)
                productStackDataList?.let {
                    adapter.productStackDataList = it

                    // This check runs on every non-null list emission. The sheet-field guard in
                    // checkToShowProductStackViewOnBoarding limits it to one sheet per activity
                    // instance.
                    if (checkToShowProductStackViewOnBoarding(it)) {
                        showOnBoarding()
                    }
                }
            }
        })


    }

    override fun setActiveNavigationMenuItem(bottomNavigation: BottomNavigation) {
        bottomNavigation.currentItem = R.id.action_product_stack
    }

    // Related offers are fetched only for the first card that appears after a swipe
    var onCardSwiped = true

    override fun onCardDragging(direction: Direction?, ratio: Float) { }

    override fun onCardSwiped(direction: Direction?) {
        // The code reads the swiped card at topPosition - 1. For example, swiping the first card
        // gives topPosition 1 and index 0.
        val id = adapter.productStackDataList[manager.topPosition - 1].products.id
        productStackViewModal.productViewed(id)
        onCardSwiped = true
        val map = mutableMapOf<String, Any>()
        map[tracker.PROPERTY_SINGLE_OFFER_ID] = id
        productStackManager.addUserEventTrack(tracker.ID_PRODUCT_STACK_PRODUCT_VIEW, map)
    }

    override fun onCardRewound() {
    }

    override fun onCardCanceled() {
    }

    /**
     * Because the flag starts true, the first card shown after loading also fetches related
     * offers. After that, only the first appearance following each swipe does, using the appeared
     * card's adapter position.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        if (onCardSwiped) {
            onCardSwiped = false
            productStackViewModal.fetchRelatedOffers(position)
        }
    }

    override fun onCardDisappeared(view: View?, position: Int) {
    }

    private fun showMesage(hasAllProductSeen: Boolean) {
        message.visibility = if (hasAllProductSeen) View.VISIBLE else View.GONE
    }

    private fun showLoader(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun setUpProductStackUiManager() {
        ProductStackUiManager(manager = manager, cardStackView = cardStackView).setAdaptor(adapter)
    }

    /**
     * The checks run in order and stop at the first one that matches. The result is true only when
     * the toggle is on, the setting is not yet stored, no sheet has been created in this activity
     * and the list is non-empty.
     */
    private fun checkToShowProductStackViewOnBoarding(productStackDataList: List<ProductStackViewModal.ProductStackData>): Boolean {
        return when {
            !runtimeToggles.hasProductStack() -> { false }

            settings.getBoolean("PRODUCT_STACK_VIEW_ONBOARDING_SHOWN") -> { false }

            productStackViewOnBoardingSheet != null -> { false }

            productStackDataList.isEmpty() -> { false }

            else -> { true }
        }
    }

    private fun showOnBoarding() {
        // The setting is written only when the sheet invokes this lambda. Until then, a later
        // activity instance can show the sheet again.
        productStackViewOnBoardingSheet = ProductStackViewOnBoardingSheet(this) {
            onProductStackViewOnBoardingComplete()
        }
        productStackViewOnBoardingSheet?.show()
    }

    internal fun onProductStackViewOnBoardingComplete() {
        settings.setBoolean("PRODUCT_STACK_VIEW_ONBOARDING_SHOWN", true)
    }
}
