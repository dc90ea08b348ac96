package com.brivitro.android.offer_collection.reusable

import android.view.View

/**
 * Gets triggered from the same event ItemView's onClick.
 */

interface OnListItemClickListener {
    /**
     * ONLY BEHAVIOUR LOGIC IN THIS FUNCTION
     *
     * @param position position to be onClicked
     */
    fun onListItemClicked(view: View, position: Int)
}
