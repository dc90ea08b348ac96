/*
 * Vertical list of favorite stores used as the store filter's first pager page, drawn by the
 * passed FavoriteStoreListAdapter with the item_storefilter_edit layout. An item decoration pads
 * the top of the first row and the bottom of the last, and raises only the last row by 1dp of
 * elevation.
 */
package com.brivitro.android.activity.startscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;

@SuppressLint("ViewConstructor")
public class StorefilterEditView extends RecyclerView {

    public StorefilterEditView(Context context, FavoriteStoreListAdapter favoriteStoreListAdapter) {
        super(context);
        // Built in code, so it is given an id here, which Android needs to save and restore a
        // view's state.
        setId(R.id.storefilter_edit_view);
        // Set on the adapter object passed in, so the layout applies wherever that adapter is
        // shown.
        favoriteStoreListAdapter.setItemLayout(R.layout.item_storefilter_edit);
        setNestedScrollingEnabled(true);
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
        setAdapter(favoriteStoreListAdapter);
        addItemDecoration(new StorefilterItemDecoration(getResources().getDisplayMetrics()));
    }

    private static class StorefilterItemDecoration extends ItemDecoration {
        private static final int TOP_PADDING_DP = 32;
        private static final int BOTTOM_PADDING_DP = 80;
        private static final int ELEVATION_DP = 1;

        private final int topPadding;
        private final int bottomPadding;
        private final float elevation;

        public StorefilterItemDecoration(DisplayMetrics displayMetrics) {
            // Converted from dp once; at density 2.0, 32dp gives 64px and 80dp gives 160px,
            // truncated by the int cast.
            this.topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_PADDING_DP, displayMetrics);
            this.bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BOTTOM_PADDING_DP, displayMetrics);
            this.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ELEVATION_DP, displayMetrics);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.top = topPadding;
            }
            // A one-item list gets both paddings; other rows reset elevation to 0 because a
            // recycled view may have been the last row before.
            if (pos == state.getItemCount() - 1) {
                outRect.bottom = bottomPadding;
                view.setElevation(elevation);
            } else {
                view.setElevation(0);
            }
        }
    }
}
