// Replacement for com.yuyakaido.android.cardstackview (not served): the way a card leaves the
// stack, and the sets of ways a stack may allow. Written from its callers
// (product_stack/ProductStackActivity).
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

public enum Direction {
    Left,
    Right,
    Top,
    Bottom;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
    public static final List<Direction> VERTICAL = Arrays.asList(Top, Bottom);
    public static final List<Direction> FREEDOM = Arrays.asList(values());
}
