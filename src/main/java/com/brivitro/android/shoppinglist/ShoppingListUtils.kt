/*
 * Matches shopping list items to a brochure by collectionId. One helper checks for any match, and
 * the other removes every match from the given list in place.
 */
package com.brivitro.android.shoppinglist

object ShoppingListUtils {
    @JvmStatic
    fun containsBrochureId(
        bookMarks: List<ShoppingListManager.Item>,
        brochureId: Long
    ): Boolean {
        return bookMarks.any { it.collectionId == brochureId }
    }

    @JvmStatic
    fun updateBookMarks(
        bookMarks: MutableList<ShoppingListManager.Item>,
        brochureId: Long
    ) {
        bookMarks.removeAll { it.collectionId == brochureId }
    }
}
