// Replacement for com.yarolegovich.discretescrollview (not served): whether the user may scroll a
// DiscreteScrollView by touch; programmatic scrolling works either way. Written from its caller
// (offer_collection/detail/ProductDetailPager).
package com.yarolegovich.discretescrollview;

public enum DSVScrollConfig {
    ENABLED,
    /**
     * The library also has FORWARD_ONLY and BACKWARD_ONLY.
     */
    DISABLED
}
