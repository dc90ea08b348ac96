/*
 * Supplies a ViewPager2 with one BrochureViewSegmentPager per OfferList entry, passing the entry
 * under "key_brochure". Items are keyed by offer id, not by position, so saved fragment state
 * stays with its offer.
 */
package com.brivitro.android.brochure

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

import com.brivitro.android.entity.Brochure
import com.brivitro.android.entity.OfferList

class BrochuresVerticalPagerAdapter(
        fragment: Fragment,
        var offerList: OfferList
) : FragmentStateAdapter(fragment) {

    /**
     * Only swaps the list; the caller must send a notify call afterwards before the pager shows
     * the change.
     */
    fun addBrochures(offerList: OfferList) {
        this.offerList = offerList
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = BrochureViewSegmentPager()

        val bundle = Bundle().apply {
            // The cast throws if the entry at this position is not a Brochure.
            putParcelable("key_brochure", offerList[position] as Brochure)
        }

        fragment.arguments = bundle
        return fragment
    }

    override fun getItemCount() = offerList.size

    override fun containsItem(itemId: Long): Boolean {
        val list = ArrayList<Long>(offerList.size)
        offerList.forEach {
            list.add(it.id)
        }
        return list.contains(itemId)
    }

    override fun getItemId(position: Int): Long {
        return offerList[position].id
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: List<Any?>) {
        super.onBindViewHolder(holder, position, payloads)
    }
}
