/*
 * Shows up to ten items taken from a single block of an offer collection, ordered to start right
 * after the current product and then wrap round to the items before it. setItems reads blockNumber
 * and productPosition once to build the list, so set them first. Changing either one later has no
 * effect until setItems runs again. Each bound view gets the current customerIdentity and, if a
 * listener is set, a click handler that reports the entry's block and item.
 */
package com.brivitro.android.offer_collection.detail

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brivitro.android.entity.Brochure
import com.brivitro.android.offer_collection.OfferCollection

/**
 * The recycler view adapter for our next products' list. We need to set [blockNumber] and
 * [productPosition] in order to fill the adapter with correct items.
 *
 * You should pass your [OnNextProductItemClickListener] as you'll need to handle clicks on [NextProductView] items.
 */
class NextProductAdapter: RecyclerView.Adapter<NextProductAdapter.NextProductViewHolder>() {

    var blockNumber: Int = 0
    var productPosition: Int = 0
    var customerIdentity: Brochure.Layout.CustomerIdentity? = null
    var onNextItemProductClickListener: OnNextProductItemClickListener? = null

    val nextProductMaxSize = 10

    private var entries = listOf<Entry>()
    private var nextProductEntries = listOf<Entry>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NextProductViewHolder {
        val nextProdutView = NextProductView(parent.context)
        return NextProductViewHolder(nextProdutView)

    }

    override fun getItemCount(): Int {
        // Entries past nextProductMaxSize stay in the list but are never bound.
        return if (nextProductEntries.size < nextProductMaxSize) nextProductEntries.size else nextProductMaxSize
    }


    override fun onBindViewHolder(holder: NextProductViewHolder, position: Int) {
        val entry = nextProductEntries[position]

        holder.nextProdutView.apply {
            this.setCustomerIdentity(this@NextProductAdapter.customerIdentity)
            // The listener is read at bind time; when it is null, no click handler is attached.
            onNextItemProductClickListener?.let { listener ->
                setOnClickListener { listener.onItemClicked(entry.blockNumber, entry.item) }
            }
            show(entry.item)
        }
    }

    fun setItems(blocks: List<OfferCollection.Block>) {
        // Only the block at index blockNumber adds entries, in module order; a module with null
        // items adds nothing.
        entries = blocks.flatMapIndexed { blockIndex, block ->
            if (blockIndex == blockNumber) {
                block.modules.flatMap { module ->
                    module.items?.map { item ->
                        Entry(item, blockNumber = blockIndex)
                    }.orEmpty()
                }
            } else emptyList()
        }
        nextProductEntries = getNextProductEntries(entries)
        notifyDataSetChanged()
    }

    private fun getNextProductEntries(entries: List<Entry>): List<Entry> {
        val nextList = productPosition + 1
        val prevList = productPosition - 1
        // With 5 entries and productPosition 2, next is [3,4] and prev is [0,1], giving [3,4,0,1];
        // the current product itself is left out.
        val nextItems = if (nextList <= entries.size-1) entries.subList(nextList, entries.lastIndex+1) else listOf()
        val prevItems = if (prevList >= 0) entries.subList(0, prevList+1) else listOf()
        return nextItems + prevItems
    }

    interface OnNextProductItemClickListener {
        fun onItemClicked(blockNumber: Int, item: OfferCollection.Block.Module.Item)
    }

    /**
     * Keeps the block index with each item so that a click can report it.
     */
    private class Entry(val item: OfferCollection.Block.Module.Item, val blockNumber: Int)

    class NextProductViewHolder(val itemView: NextProductView): RecyclerView.ViewHolder(itemView) {
        val nextProdutView = itemView
    }

}
