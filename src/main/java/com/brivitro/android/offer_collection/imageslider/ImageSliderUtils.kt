package com.brivitro.android.offer_collection.imageslider

import android.view.View

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.brivitro.android.entity.Image
import com.brivitro.android.entity.Product

import me.relex.circleindicator.CircleIndicator2

object ImageSliderUtils {
        /**
         * One image or none means there is nothing to swipe between. Exactly two is enough to turn
         * the slider on.
         */
        fun isOfferCollectionSliderEnabled(images: List<Image>): Boolean {
        return images.size > 1
    }

    /**
     * To enable the slider effect for every product thumbnail
     * and to indicate how many images are in the slider,
     * if we have more than one image we will apply the slider
     * and the slider indicator, if not we will hide it
     */
    fun enableOfferCollectionSlider(
        sliderList: RecyclerView,
        sliderIndicator: CircleIndicator2,
        images: List<Image>
    ) {
       // With one image the list shows no overscroll glow and the indicator is GONE, so it takes
       // no layout space.
       val offerCollectionSliderEnabled = isOfferCollectionSliderEnabled(images)
        sliderList.overScrollMode =
            if (offerCollectionSliderEnabled) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
        sliderIndicator.visibility =
            if (!offerCollectionSliderEnabled) View.GONE else View.VISIBLE
    }

    /**
     * To bind the slider indicator with his slider list
     */
    fun bindIndicatorWithList(sliderList: RecyclerView, sliderIndicator: CircleIndicator2) {
        // PagerSnapHelper snaps to one page per fling. The indicator reuses the same helper to
        // work out the current page.
        val snapHelper: SnapHelper = PagerSnapHelper() // to enable the slider effect
        snapHelper.attachToRecyclerView(sliderList)
        sliderIndicator.attachToRecyclerView(sliderList, snapHelper)
    }

    fun getProductImages(product: Product): List<Image?> {
        // An empty or null list becomes a list holding one null, so the adapter always shows one
        // placeholder page instead of an empty slider.
        return if (product.images != null && product.images!!.isNotEmpty()) product.images!! else listOf(null)
    }
}
