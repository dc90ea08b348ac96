/*
 * Shows one product card from the product stack, together with a strip of related offers under it.
 * The constructor injects dependencies, inflates the layout and registers this view as the strip's
 * product, brochure and "more" tile listener. initProductStackView binds a ProductStackData and
 * remembers its product for the "more" tile. Every click handler first records the product-stack
 * referrer element through ProductStackManager and then starts the matching activity.
 */
package com.brivitro.android.product_stack

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.brivitro.android.R
import com.brivitro.android.brochure.SharedBrochurePreview
import com.brivitro.android.dagger.ComponentProvider
import com.brivitro.android.entity.Brochure
import com.brivitro.android.entity.Product
import com.brivitro.android.offers.OffersAdapter
import com.brivitro.android.product.RelatedOffersView
import com.brivitro.android.slider.OffersSliderAdapter
import com.brivitro.android.startup.ActivityLauncher
import com.brivitro.android.tracking.Tracker
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import javax.inject.Inject

class ProductStackView : LinearLayout, OffersAdapter.OnProductClickListener, OffersAdapter.OnBrochureClickListener,
        OffersSliderAdapter.OnMoreTileClickListener {

    var manager: CardStackLayoutManager? = null

    @Inject
    lateinit var activityLauncher: ActivityLauncher

    @Inject
    lateinit var productStackManager: ProductStackManager

    var product: Product? = null

    private val productView: StackProductView by lazy { findViewById<StackProductView>(R.id.product_stack_view) }
    private val relatedOffersView: RelatedOffersView by lazy { findViewById<RelatedOffersView>(R.id.related_offers_view) }
    private val scrollview: NestedScrollView by lazy { findViewById<NestedScrollView>(R.id.scrollview) }

    @Inject
    lateinit var tracker: Tracker

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.orientation = VERTICAL
        ComponentProvider.injectView(context, this)
        // Must come before the listener calls, since the lazy child views are looked up in the
        // inflated layout.
        LinearLayout.inflate(context, R.layout.product_stack_view, this)
        relatedOffersView.setMoreButtonClickListener(this)
        relatedOffersView.setBrochureClickListener(this)
        relatedOffersView.setProductClickListener(this)
        relatedOffersView.updateViewSize()
    }

    override fun onBrochureClick(brochure: Brochure?, page: Brochure.PageList.Page?, preview: SharedBrochurePreview?) {
        addReferrerElement()
        // Page numbers are converted to a zero-based index, so page 1 opens at index 0; a null
        // page is not accepted here.
        activityLauncher.brochureActivity(brochure, page!!.number - 1, preview, context as Activity).start()
    }

    override fun onProductClick(product: Product?) {
        addReferrerElement()
        activityLauncher.productActivity(product).start()
    }

    /**
     * Opens offers related to the product last bound by initProductStackView, which is null before
     * the first bind.
     */
    override fun onMoreTileClick() {
        addReferrerElement()
        activityLauncher.offerListActivityForRelatedToSingleOffer(this.product).start()
    }

    fun addReferrerElement() {
        val referrerElement = tracker.REFERENCE_ELEMENT_START_SCREEN_PRODUCT_STACK
        productStackManager.addReferrerElement(referrerElement)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initProductStackView(manager: CardStackLayoutManager, productStackData: ProductStackViewModal.ProductStackData) {
        productView.setProduct(productStackData);
        this.product = productStackData.products
        relatedOffersView.setManager(manager)
        // An empty related list hides the strip instead of showing it blank.
        relatedOffersView.visibility = if (productStackData.relatedOfferList.isNotEmpty()) VISIBLE else GONE
        relatedOffersView.setOffers(productStackData.relatedOfferList)
        // Any touch in the scroll view turns horizontal card swiping back on; returning false lets
        // the scroll view still handle the event.
        scrollview.setOnTouchListener { _, _ ->
            manager.setCanScrollHorizontal(true)
            false
        }
    }
}
