/*
 * Filters, groups and counts offer lists by company or by performance. Both removal helpers change
 * the passed list in place, using removeIf on API 24 and above and an explicit iterator below it.
 * The other helpers build new collections or return counts.
 */
package com.brivitro.android.misc

import android.os.Build

import com.brivitro.android.entity.Company
import com.brivitro.android.entity.Offer
import com.brivitro.android.entity.OfferList

object OffersUtils {

    @JvmStatic
    fun excludeOffersWithZeroPerformance(offerList: OfferList) {
        // Precondition: performance must be non-null on the items checked, otherwise !! throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            offerList.removeIf {
                it.performance!! == 0F
            }
        } else {
            val iterator = offerList.iterator()
            while (iterator.hasNext()) {
                val offer = iterator.next()
                if (offer is Offer && offer.performance!! == 0F) {
                    iterator.remove()
                }
            }
        }
    }

    @JvmStatic
    fun getOffersFromCompany(offerList: OfferList, company: Company): OfferList {
        val list = arrayListOf<Offer>()
        offerList.forEach {
            if (it.company.id == company.id) {
                list.add(it)
            }
        }
        return OfferList(list, list.size.toLong())
    }

    @JvmStatic
    fun getCompaniesList(offerList: OfferList) : List<Company> {
        // Collects distinct company ids in HashSet iteration order, then maps each id to the
        // company of the first offer that carries it.
        val offerListIds: List<Long> = offerList.mapTo(HashSet<Long>()){ it.company.id }.toList()
        val list = mutableListOf<Company>()
        offerListIds.forEach{offerId ->
            list.add(offerList.map { it.company }.first { it.id == offerId })
        }
        return list
    }

    @JvmStatic
    fun removeAllOffersByCompanyId(offerList: OfferList, id: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            offerList.removeIf {
                it.company.id == id
            }
        } else {
            val iterator = offerList.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().company.id == id) {
                    iterator.remove()
                }
            }
        }
    }

    @JvmStatic
    fun getOfferCount(offerList: OfferList, id: Long) =
        if (offerList.isNotEmpty()) offerList.sumBy { if (it.company.id == id) 1 else 0 } else 0

}
