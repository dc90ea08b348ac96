/*
 * Shows a vertical ViewPager2 of brochures inside a parent BrochureFragment, paging over the
 * offers of a NextBrochureManager shared with that parent. A page-change callback stores the
 * selected position in the manager, logs the swipe direction, asks the parent to load the next or
 * previous page of offers, and tracks the BrochureViewSegmentPager now shown. Calls from the
 * parent for page focus, toolbar, menu, related brochures and the interaction listener are passed
 * on to that current child. After the parent changes the manager's offers it refreshes the pager
 * through updateBrochures, updateBrochuresForPre or showBrochures.
 */
package com.brivitro.android.brochure

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.brivitro.android.R
import com.brivitro.android.entity.Brochure
import com.brivitro.android.misc.NextBrochureManager
import com.brivitro.android.tracking.Tracker

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class BrochuresVerticalPagerFragment : Fragment(), BrochureFragment.ToolbarCallbacks, BrochureFragment.MenuCallbacks {

    lateinit var brochureViewSegmentPagerStateAdapter: BrochuresVerticalPagerAdapter

    private lateinit var viewOfLayout: View

    private var currentBrochureViewSegmentPager: BrochureViewSegmentPager? = null

    @Inject
    lateinit var nextBrochureManager: NextBrochureManager
    @Inject
    lateinit var tracker: Tracker

    var scrollState: Int = ViewPager2.SCROLL_STATE_IDLE

    lateinit var viewPager2callback: ViewPager2.OnPageChangeCallback

    companion object {

        /**
         * Starts with child itself and walks up parentFragment, returning the first
         * BrochuresVerticalPagerFragment found, or null when child is null or no ancestor matches.
         */
        @JvmStatic
        @Suppress("RedundantNullableReturnType")
        fun findAsParent(child: Fragment?): BrochuresVerticalPagerFragment? {
            var current: Fragment? = child
            while (current != null && current !is BrochuresVerticalPagerFragment) {
                current = current.parentFragment
            }
            return current as BrochuresVerticalPagerFragment?
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs after the injection in onAttach and replaces the injected manager with the
        // parent's, so both fragments read the same offers and position.
        nextBrochureManager = BrochureFragment.findAsParent(this).nextBrochureManager
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onDestroy() {
        // Both fields are set only in onCreateView, so a fragment whose view was never created
        // skips the unregister.
        if (this::viewPager.isInitialized && this::viewPager2callback.isInitialized) {
            viewPager.unregisterOnPageChangeCallback(viewPager2callback)
        }
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
            viewOfLayout = inflater.inflate(R.layout.fragment_brochures_vertical_pager, container, false)
            viewPager = viewOfLayout.findViewById(R.id.view_pager)

            viewPager2callback = object : ViewPager2.OnPageChangeCallback() {
                // Until the first child is found, each scroll frame retries the lookup.
                // updateListners returns early while the page fragment is not yet added.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    if (currentBrochureViewSegmentPager == null) {
                        updateListners(position)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    scrollState = state
                    interactionListener?.onDrag()
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Must run before currentPosition is overwritten, because updateTracker
                    // compares the new position with the stored one.
                    updateTracker(position)
                    nextBrochureManager.currentPosition = position
                    checkHasLoadMore()
                    updateListners(position)
                    val parent = BrochureFragment.findAsParent(this@BrochuresVerticalPagerFragment)
                    // Throws if the selected offer is not a Brochure.
                    parent.madeUpdatesForSelectedBrochure(nextBrochureManager.offers[position] as Brochure)
                }

            }
            viewPager.registerOnPageChangeCallback(viewPager2callback)
        return viewOfLayout
    }

    private fun updateTracker(position: Int) {
        // Counts only scrolls that are settling. For example, settling from 3 to 4 logs a
        // next-brochure swipe, 4 to 3 a previous one, and an unchanged position logs nothing.
        if (scrollState == ViewPager2.SCROLL_STATE_SETTLING) {
            val isNextSwipe = position > nextBrochureManager.currentPosition

            if (nextBrochureManager.currentPosition != position) {
                tracker.userAppEvent(if (isNextSwipe) tracker.ID_BROCHURE_NEXTBROCHURE_SWIPE else tracker.ID_ROCHURE_PREVIOUSBROCHURE_SWIPE)
            }
        }
    }

    lateinit var viewPager: ViewPager2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       super.onViewCreated(view, savedInstanceState)
       brochureViewSegmentPagerStateAdapter =  BrochuresVerticalPagerAdapter(
                this@BrochuresVerticalPagerFragment,
                nextBrochureManager.offers)
        viewPager.adapter = brochureViewSegmentPagerStateAdapter
        brochureViewSegmentPagerStateAdapter.addBrochures(nextBrochureManager.offers)
        brochureViewSegmentPagerStateAdapter.notifyDataSetChanged()
        // Restores the manager's stored position without animation.
        viewPager.setCurrentItem(nextBrochureManager.currentPosition, false)
    }

    /**
     * Loading the next page wins: the previous page is requested only when the load-more check
     * fails.
     */
    private fun checkHasLoadMore() {
        val parent = BrochureFragment.findAsParent(this)
        when {
            nextBrochureManager.isLoadMore && nextBrochureManager.hasMoreOffers() -> {
                parent.loadNextPage()
            }
            nextBrochureManager.hasPreLoad() -> {
                parent.loadPreviousPage()
            }
        }
    }

    /**
     * Looks up the child by offer id and returns quietly if it is not added yet. Otherwise it
     * becomes the current child, receives the interaction listener, and the parent's
     * runCurrentPageCallbacks is called.
     */
    private fun updateListners(position: Int) {
        val currentOfferId = brochureViewSegmentPagerStateAdapter.offerList[position].id
        Extensions.findCurrentFragment(viewPager, childFragmentManager, currentOfferId) ?: return
        val parent = BrochureFragment.findAsParent(this)
        currentBrochureViewSegmentPager = Extensions.findCurrentFragment(viewPager, childFragmentManager, currentOfferId) as BrochureViewSegmentPager
        currentBrochureViewSegmentPager?.setInteractionListener(interactionListener)
        parent.runCurrentPageCallbacks()
    }

    fun updateBrochures() {
            brochureViewSegmentPagerStateAdapter.addBrochures(nextBrochureManager.offers)
            brochureViewSegmentPagerStateAdapter.notifyDataSetChanged()
    }

    /**
     * For offers added at the front: reports size items inserted at index 0 rather than a full
     * reset. With 3 offers prepended, the old first offer moves to index 3.
     */
    fun updateBrochuresForPre(size: Int) {
        brochureViewSegmentPagerStateAdapter.addBrochures(nextBrochureManager.offers)
        viewPager.adapter?.notifyItemRangeInserted(0, size)
    }

    fun showBrochures() {
        // Before the view exists this does nothing; onViewCreated later loads the same offers and
        // position.
        if (this::viewPager.isInitialized) {
            brochureViewSegmentPagerStateAdapter.addBrochures(nextBrochureManager.offers)
            brochureViewSegmentPagerStateAdapter.notifyDataSetChanged()
            viewPager.setCurrentItem(nextBrochureManager.currentPosition, false)
        }
    }

    fun focusPage(lastPage: Int) {
        currentBrochureViewSegmentPager?.focusPage(lastPage)
    }

    fun getCurrentBrochurePage() : Int {
        // Returns 0 while no child is current.
        return currentBrochureViewSegmentPager?.currentBrochurePage ?: 0
    }

    fun focusPage(page: Brochure.PageList.Page) {
        currentBrochureViewSegmentPager?.focusPage(page)
    }

    fun showPager() {
        if (currentBrochureViewSegmentPager == null) {
            return
        }
        // After the child shows its pager, the adapter is notified so the pages rebind.
        currentBrochureViewSegmentPager?.showPager()
        brochureViewSegmentPagerStateAdapter.notifyDataSetChanged()
    }

    fun setNextRelatedBrochure(brochure: Brochure) {
        currentBrochureViewSegmentPager?.setNextRelatedBrochure(brochure)
    }

    fun showRelated() {
        currentBrochureViewSegmentPager?.showRelated()
    }

    /**
     * Kept so that each child that becomes current receives it in updateListners, and so
     * scroll-state changes can report onDrag.
     */
    private var interactionListener: BrochureViewSegmentPager.OnInteractionListener? = null

    fun setInteractionListener(interactionListener: BrochureViewSegmentPager.OnInteractionListener?) {
        this.interactionListener = interactionListener
        currentBrochureViewSegmentPager?.setInteractionListener(interactionListener)
    }

    override fun onCreateOptionsMenu(inflater: MenuInflater?, menu: Menu?) {
        @Suppress("UsePropertyAccessSyntax")
        currentBrochureViewSegmentPager?.brochurePager?.onCreateOptionsMenu(inflater, menu)
    }

    override fun onOptionsMenuItemSelected(item: MenuItem?): Boolean {
        // The !! throws NullPointerException when there is no current child or it has no
        // brochurePager.
        return currentBrochureViewSegmentPager?.brochurePager?.onOptionsMenuItemSelected(item)!!
    }

    override fun onSetToolbarSubtitle(brochureFragment: BrochureFragment?) {
        currentBrochureViewSegmentPager?.brochurePager?.onSetToolbarSubtitle(brochureFragment)
    }
}
