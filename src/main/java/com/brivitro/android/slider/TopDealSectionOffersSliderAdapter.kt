/*
 * An offer slider whose only change from the base adapter is a full redraw after new offers are
 * set. Every other override just calls the base implementation and returns its result unchanged.
 */
package com.brivitro.android.slider

import android.view.ViewGroup
import com.brivitro.android.entity.Offer
import com.brivitro.android.entity.OfferList
import com.brivitro.android.offers.OffersAdapter

class TopDealSectionOffersSliderAdapter : OffersSliderAdapter() {

    override fun setOffers(offerList: OfferList?) {
        super.setOffers(offerList)
        // Redraws all rows after the base call, so whatever the base changed in setOffers is shown
        // at once.
        notifyDataSetChanged()
    }

    override fun setItemMinimum(minimum: Int) {
        super.setItemMinimum(minimum)
    }

    override fun getItemCount() = super.getItemCount()

    override fun getItemViewType(position: Int) = super.getItemViewType(position)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OffersAdapter.ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        return holder
    }

    override fun onBindOfferViewHolder(offer: Offer, holder: OffersAdapter.OfferViewHolder) {
        super.onBindOfferViewHolder(offer, holder)
    }
}
