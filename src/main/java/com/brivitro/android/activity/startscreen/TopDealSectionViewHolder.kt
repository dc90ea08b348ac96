/*
 * Runs the top-deals row of the start-screen list as the view side of TopDealSectionPresenter. The
 * init block attaches this holder to the presenter and sends product, company and more-tile clicks
 * from the two sliders back to it. The presenter then calls the View methods here, which fill the
 * offers and companies sliders and switch the inner TopDealSection between loading, loaded and
 * hidden. init(...) must run before any brochure or product start request, because it sets the
 * lateinit listeners those requests forward to; it also connects both adapters to their
 * RecyclerViews.
 */
package com.brivitro.android.activity.startscreen

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.android.R
import com.brivitro.android.brochure.SharedBrochurePreview
import com.brivitro.android.entity.Brochure
import com.brivitro.android.entity.Company
import com.brivitro.android.entity.OfferList
import com.brivitro.android.entity.Product
import com.brivitro.android.feature.RuntimeToggles
import com.brivitro.android.offers.OffersAdapter
import com.brivitro.android.slider.OffersSliderAdapter
import com.brivitro.android.slider.SliderSnapHelper
import com.brivitro.android.slider.TopDealCompaniesSliderAdapter
import com.brivitro.android.slider.TopDealSectionOffersSliderAdapter

open class TopDealSectionViewHolder(
        itemView: View,
        val topDealSectionSettings: TopDealSectionSettings,
        val parentRecyclerView: RecyclerView,
        val adapter: BrochurestreamAdapter
) : OffersAdapter.ViewHolder(itemView),
        TopDealSectionPresenter.View {

    /**
     * As an inner class it uses this holder's parentRecyclerView and adapter when it reports
     * slider state.
     */
    private val topDealSection: TopDealSection = TopDealSection(itemView)
    private lateinit var brochureClickListener: OffersAdapter.OnBrochureClickListener
    private lateinit var productClickListener: OffersAdapter.OnProductClickListener

    private val topDealSectionOffersSliderAdapter: TopDealSectionOffersSliderAdapter = TopDealSectionOffersSliderAdapter()
    private val topDealCompaniesSliderAdapter: TopDealCompaniesSliderAdapter = TopDealCompaniesSliderAdapter()

    /**
     * Set true on each offers update and false when the presenter reports no offers.
     */
    var hasOffers: Boolean = false

    /**
     * Derived from the hash code of the TOP_DEALS toggle and passed along with each slider state
     * update.
     */
    fun getId(): Int {
        return RuntimeToggles.NewStartScreen.TOP_DEALS.hashCode()
    }

    /**
     * Each click callback reads the presenter from the settings again when the click happens.
     */
    init {
        topDealSectionSettings.topDealSectionPresenter?.let {
            it.attachView(this)

            topDealSectionOffersSliderAdapter.setProductClickListener { product ->
                topDealSectionSettings.topDealSectionPresenter.onProductClick(product)
            }

            topDealCompaniesSliderAdapter.setCompanyClickListener(object : TopDealCompaniesSliderAdapter.OnCompanyClickListener {
                override fun onCompanyClick(company: Company) {
                    topDealSectionSettings.topDealSectionPresenter.onCompanyClick(company)
                }
            })
            topDealSectionOffersSliderAdapter.setMoreTileClickListener(object : OffersSliderAdapter.OnMoreTileClickListener {
                override fun onMoreTileClick() {
                    topDealSectionSettings.topDealSectionPresenter.onMoreTileClicked()
                }
            })
        }
    }

    /**
     * Assigns the listeners that startBrochureActivity and startProductActivity forward to;
     * calling those first throws UninitializedPropertyAccessException.
     */
    fun init(brochureClickListener: OffersAdapter.OnBrochureClickListener,
             productClickListener: OffersAdapter.OnProductClickListener) {
        this.brochureClickListener = brochureClickListener
        this.productClickListener = productClickListener

        topDealSection.setAdapter(topDealSectionOffersSliderAdapter)
        topDealSection.setCompaniesAdapter(topDealCompaniesSliderAdapter)

        // The offers slider gets the settings' minimumItems and the new tile layout.
        topDealSectionOffersSliderAdapter.setItemMinimum(topDealSectionSettings.minimumItems)
        topDealSectionOffersSliderAdapter.setUseNewTiles(true, true)
    }

    override fun setSelectedCompany(company: Company) {
        topDealCompaniesSliderAdapter.setCurrentCompany(company)
    }

    override fun updateTopDealsOffers(offerList: OfferList) {
        hasOffers = true
        // Trims only when at least one offer is left over: with maximumItems 8, a list of 9 shows
        // 8 offers plus the more tile, while a list of exactly 8 shows all 8 and no tile. The
        // trimmed list keeps the original total.
        if (offerList.size >= topDealSectionSettings.maximumItems + 1) {
            topDealSectionOffersSliderAdapter.setOffers(OfferList(offerList.subList(0, topDealSectionSettings.maximumItems), offerList.getTotal()))
            topDealSectionOffersSliderAdapter.setMoreOffersTileVisibility(true)
        } else {
            topDealSectionOffersSliderAdapter.setOffers(offerList)
            topDealSectionOffersSliderAdapter.setMoreOffersTileVisibility(false)
        }
        // The section is shown first, then the slider jumps back to the first offer, so a reused
        // row does not keep its old scroll offset.
        topDealSection.setLoaded()
        topDealSection.scrollToStart()
    }

    override fun updateTopDealsCompanies(companiesList: List<Company>) {
        topDealCompaniesSliderAdapter.setCompaniesData(companiesList)
    }

    override fun startBrochureActivity(brochure: Brochure, page: Brochure.PageList.Page, preview: SharedBrochurePreview) {
        brochureClickListener.onBrochureClick(brochure, page, preview)
    }

    override fun startProductActivity(product: Product) {
        productClickListener.onProductClick(product)
    }

    /**
     * Hides the whole preview container; only setLoaded makes it visible again.
     */
    override fun setNoTopDealOffers() {
        hasOffers = false
        topDealSection.hideTopDealSection()
    }

    override fun setTopDealOffersLoading() {
        topDealSection.setLoading()
    }

    inner class TopDealSection(view: View) {

        private val preview_offers: LinearLayout
        val header: TextView = view.findViewById(R.id.header_offers)
        val progress: View = view.findViewById(R.id.progress_offers)
        val offersRv: RecyclerView = view.findViewById(R.id.preview_offers_rv)
        private val companyRv: RecyclerView = view.findViewById(R.id.preview_company_rv)

        init {
            preview_offers = view.findViewById(R.id.preview_offers)
            // These sliders do not take part in nested scrolling with the parent list, and each is
            // set up as a snapping slider.
            offersRv.isNestedScrollingEnabled = false
            SliderSnapHelper.setupRecyclerViewAsSlider(offersRv)
            companyRv.isNestedScrollingEnabled = false
            SliderSnapHelper.setupRecyclerViewAsSlider(companyRv)
        }

        fun hideTopDealSection() {
            preview_offers.visibility = View.GONE
        }

        fun setAdapter(adapter: RecyclerView.Adapter<*>) {
            offersRv.adapter = adapter
        }

        fun setCompaniesAdapter(adapter: RecyclerView.Adapter<*>) {
            companyRv.adapter = adapter
        }

        fun setLoading() {
            // hide views from previous content while loading
            offersRv.visibility = View.GONE
            companyRv.visibility = View.GONE

            // The preview container's own visibility is left as it is, so a hidden section stays
            // hidden while loading.
            progress.visibility = View.VISIBLE
        }

        /**
         * Reports slider state before the visibility changes, and shows the container again in
         * case hideTopDealSection hid it.
         */
        fun setLoaded() {
            updateSliderState()
            progress.visibility = View.GONE
            preview_offers.visibility = View.VISIBLE
            offersRv.visibility = View.VISIBLE
            companyRv.visibility = View.VISIBLE
        }

        /**
         * Gets the window's visible display frame through the parent list and passes it on with
         * the offers slider, the id from getId() and the TOP_DEALS toggle.
         */
        private fun updateSliderState() {
            val rect = Rect()
            parentRecyclerView.getWindowVisibleDisplayFrame(rect)
            adapter.sliderStateUpdateListener.onSliderStateUpdate(getId(), rect, offersRv, RuntimeToggles.NewStartScreen.TOP_DEALS)
        }

        fun scrollToStart() {
            offersRv.scrollToPosition(0)
        }
    }
}
