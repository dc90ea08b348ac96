/*
 * Finds a ViewPager2 page fragment by item id, using the "f" plus id tag that FragmentStateAdapter
 * assigns. Also prepends a list to a mutable list, keeping its order.
 */
package com.brivitro.android.brochure

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

object Extensions {
    fun findCurrentFragment(
            viewPager: ViewPager2,
            fragmentManager: FragmentManager,
            itemId: Long
    ): Fragment? {
        val tag = "f$itemId"
        return fragmentManager.findFragmentByTag(tag)
    }

    fun <T> MutableList<T>.prependAll(elements: List<T>) {
        this.addAll(0, elements)
    }
}
