/*
 * Swaps the pager-aware drag rule into Material's BottomSheetBehavior by overriding a single hook;
 * everything else, including states, peeking and settling, is inherited. Callers reach an attached
 * instance through from(), typically with the sheet view declared in a CoordinatorLayout layout.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Behaviour of the new product detail's sheet (offer_collection_detail_bottom_sheet): a bottom sheet whose
 * content is a horizontal pager of product pages, each scrolling on its own. Any of those pages may drag the
 * sheet, not only the first scrolling view found in the sheet, so a product scrolled to its top is pulled down
 * to close the sheet. States as BottomSheetBehavior: 3 expanded, 4 collapsed.
 */
public class ProductDetailBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public ProductDetailBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> ProductDetailBottomSheetBehavior<V> from(V view) {
        // Reads the behavior that CoordinatorLayout stores in the child's layout params, so the
        // view must already be attached to a CoordinatorLayout parent when this runs.
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        final CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // Both checks throw IllegalArgumentException rather than returning null, so the unchecked
        // cast below is reached only for a real ProductDetailBottomSheetBehavior.
        if (!(behavior instanceof ProductDetailBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ProductDetailBottomSheetBehavior");
        }
        return (ProductDetailBottomSheetBehavior<V>) behavior;
    }

    /**
     * Returning false switches off the superclass's check that a nested scroll comes from the one
     * scrolling view it found at layout time; with the default true, only that single page could
     * drag the sheet.
     */
    @Override
    public boolean isNestedScrollingCheckEnabled() {
        return false;
    }
}
