/*
 * Adapts the product stack's data list to card holders inflated from one layout. Setting a new
 * list replaces the old one and rebinds every card. Each holder is built with the stack's layout
 * manager and fills itself from its item in initView.
 */
package com.yuyakaido.android.cardstackview.sample

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.android.R
import com.brivitro.android.product_stack.ProductCardStackViewHolder
import com.brivitro.android.product_stack.ProductStackViewModal
import com.yuyakaido.android.cardstackview.CardStackLayoutManager

/**
 * The product stack's cards, one per product of the day. Every holder gets the shared layout
 * manager, so a card can stop the stack's sideways drag while its own slider scrolls.
 */
class CardStackAdapter(private val manager: CardStackLayoutManager) : RecyclerView.Adapter<ProductCardStackViewHolder>() {

    /**
     * Each new list (also one with related offers or a changed bookmark) is bound again.
     */
    var productStackDataList: List<ProductStackViewModal.ProductStackData> = emptyList()
        set(value) {
            field = value
            // This is a full refresh with no item diffing, so every visible card is bound again
            // through onBindViewHolder.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCardStackViewHolder =
        ProductCardStackViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_product_stack_card, parent, false),
            manager
        )

    override fun onBindViewHolder(holder: ProductCardStackViewHolder, position: Int) {
        // The position indexes the current list, and getItemCount reads the same list, so the two
        // always agree.
        holder.initView(productStackDataList[position])
    }

    override fun getItemCount(): Int = productStackDataList.size
}
