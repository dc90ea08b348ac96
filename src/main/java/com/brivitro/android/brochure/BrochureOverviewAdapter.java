/*
 * Adapts a brochure's page list to a RecyclerView, binding each page's image into an item view and
 * reporting taps through OnPageSelectedListener. The list is read once in the constructor, so a
 * different brochure needs a new adapter. Every ViewHolder shares the single listener passed in.
 */
package com.brivitro.android.brochure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.misc.Debounce;

import java.util.List;

class BrochureOverviewAdapter extends RecyclerView.Adapter<BrochureOverviewAdapter.ViewHolder> {
    public interface OnPageSelectedListener {
        void onPageSelected(Brochure.PageList.Page page);
    }

    private final OnPageSelectedListener pageSelectedListener;
    private final List<Brochure.PageList.Page> pages;

    public BrochureOverviewAdapter(Brochure brochure, OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;

        // The list comes from the brochure's PageList, and its size gives getItemCount.
        pages = brochure.getPages().getList();
    }

    @Override
    public long getItemId(int position) {
        // The page number serves as the item id, rather than the position.
        return pages.get(position).getNumber();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brochure_page, parent, false), pageSelectedListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setPage(pages.get(position));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final OnPageSelectedListener pageSelectedListener;

        private final View container;
        private final SimpleDraweeView image;

        public ViewHolder(View itemView, OnPageSelectedListener pageSelectedListener) {
            super(itemView);
            this.pageSelectedListener = pageSelectedListener;
            container = itemView.findViewById(R.id.container);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }

        public void setPage(Brochure.PageList.Page page) {
            // The listener is replaced on each bind so that a recycled holder reports its current
            // page; Debounce wraps it.
            image.setOnClickListener(Debounce.debounce(v -> pageSelectedListener.onPageSelected(page)));
            // The requested image size comes from the container's layout params as declared in the
            // item layout, not from its measured size.
            image.setImageURI(page.getImage().getUrl(container.getLayoutParams().width, container.getLayoutParams().height));
        }
    }
}
