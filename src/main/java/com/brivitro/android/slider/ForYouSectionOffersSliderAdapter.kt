/*
 * A slider for offers that, when it has a database helper, shows read state on brochures and opens
 * a brochure's first page on click. Binding first runs the base binding. It then hides the
 * inactive layer, adds the read-state subscription to the holder's disposables and replaces the
 * click listener with a debounced one.
 */
package com.brivitro.android.slider

import android.view.View
import com.brivitro.android.adapter.OfferAdapterHelper
import com.brivitro.android.brochure.SharedBrochurePreview
import com.brivitro.android.entity.Brochure
import com.brivitro.android.entity.Offer
import com.brivitro.android.entity.OfferList
import com.brivitro.android.misc.Debounce
import com.brivitro.android.offers.OffersAdapter
import com.brivitro.android.storage.DatabaseHelper

class ForYouSectionOffersSliderAdapter(
    var databaseHelper: DatabaseHelper?
) : OffersSliderAdapter() {

    override fun setOffers(offerList: OfferList?) {
        super.setOffers(offerList)
        notifyDataSetChanged()
    }

    override fun onBindOfferViewHolder(offer: Offer, holder: OffersAdapter.OfferViewHolder) {
        super.onBindOfferViewHolder(offer, holder)

        // With no helper, binding ends after the base bind, and the base's views and listener are
        // left as they are.
        val dbHelper = databaseHelper ?: return
        // Holders are recycled, so this layer is reset on every bind before the read-state call
        // below gets it.
        holder.layerInactive!!.visibility = View.GONE

        if (offer is Brochure) {
            holder.disposables.add(
                OfferAdapterHelper.showUiForBrochuresMarkedAsRead(
                    offer,
                    dbHelper,
                    holder.offerBadge,
                    holder.layerInactive
                )
            )

            holder.itemView.setOnClickListener(Debounce.debounce {
                // The badge and inactive layer are reset 250 ms later, while the brochure click
                // below is handled at once.
                holder.itemView.postDelayed({
                    OfferAdapterHelper.initUiForBrochuresMarkedAsRead(
                        holder.offerBadge,
                        holder.layerInactive
                    )
                }, 250)

                // This needs at least one page, because list[0] throws on an empty page list. The
                // first page is both the target and the image for the shared preview.
                val page = offer.pages.list[0]
                brochureClickListener.onBrochureClick(
                    offer, page,
                    SharedBrochurePreview(holder.previewUrl, page.image, holder.image)
                )
            })
        }
    }
}
