// Replacement for com.yuyakaido.android.cardstackview (not served): the side on which the cards
// under the top card show. Set through CardStackLayoutManager.setStackFrom.
package com.yuyakaido.android.cardstackview;

/**
 * Lacks the library's corner values, such as TopAndLeft.
 */
public enum StackFrom {
    None,
    Top,
    Bottom,
    Left,
    Right
}
