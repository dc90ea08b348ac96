// Replacement for com.yarolegovich.discretescrollview (not served): the scroll direction of a
// DiscreteScrollView. Written from its caller (widget/OfferCarouselView).
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

public enum DSVOrientation {
    /**
     * Only HORIZONTAL exists here; the library also has VERTICAL.
     */
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
