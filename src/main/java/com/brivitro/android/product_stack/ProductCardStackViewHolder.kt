/*
 * Card-stack row holder whose ProductStackView is looked up lazily on first access; initView hands
 * that view the holder's CardStackLayoutManager together with the row's data.
 */
package com.brivitro.android.product_stack

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.android.R
import com.yuyakaido.android.cardstackview.CardStackLayoutManager

open class ProductCardStackViewHolder(view: View, val manager: CardStackLayoutManager) : RecyclerView.ViewHolder(view) {

    val productStackView: ProductStackView by lazy { view.findViewById(R.id.product_stack_vieww) }
    fun initView(productStackData: ProductStackViewModal.ProductStackData) {
        productStackView.initProductStackView(manager, productStackData)
    }
}
