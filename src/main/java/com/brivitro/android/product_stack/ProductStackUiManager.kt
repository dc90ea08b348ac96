/*
 * Configures a CardStackLayoutManager and hands it, with an adapter, to a CardStackView in one
 * call. The manager and view come in through the constructor and setAdaptor applies all settings
 * to that same manager instance.
 */
package com.brivitro.android.product_stack

import androidx.recyclerview.widget.DefaultItemAnimator
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.sample.CardStackAdapter

/**
 * Sets up the product stack: cards are swiped left or right only (vertical drags scroll the card's
 * own content), three cards are stacked, and the adapter is attached with the manager.
 */
class ProductStackUiManager(private val manager: CardStackLayoutManager, private val cardStackView: CardStackView) {

    fun setAdaptor(adapter: CardStackAdapter) {
        // StackFrom.None stacks the cards with no offset toward any edge.
        manager.setStackFrom(StackFrom.None)
        manager.setVisibleCount(3)
        manager.setDirections(Direction.HORIZONTAL)
        manager.setCanScrollHorizontal(true)
        manager.setCanScrollVertical(false)
        cardStackView.layoutManager = manager
        cardStackView.adapter = adapter
        // A refreshed list (related offers arriving) must not cross-fade the top card.
        (cardStackView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }
}
