// Replacement for com.yarolegovich.discretescrollview (not served): changes an item view by its
// place relative to the centre (0 at the centre, -1/+1 one item before/after). Written from the
// callers of DiscreteScrollView.setItemTransformer (widget/OfferCarouselView).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
