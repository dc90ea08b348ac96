/*
 * Triggers infinite-scroll loading: binding any of the last 15 positions asks the listener for
 * more, once per batch. hasMore blocks repeat requests until new items arrive, and pending keeps a
 * threshold hit made meanwhile so it is replayed then.
 */
package com.brivitro.android.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private boolean setup = false;
    private boolean hasMore = true;
    private boolean pending = false;

    private OnLoadMoreThresholdReachedListener loadMoreThresholdReachedListener;

    private static final int ITEMS_TO_DISPLAY_BEFORE_RELOAD = 15;

    @Override
    public void onBindViewHolder(T holder, int position) {
        setupObserver();

        // With 40 items, binding positions 26 to 39 triggers a load; lists under 15 items never
        // trigger one.
        if (position > getItemCount() - ITEMS_TO_DISPLAY_BEFORE_RELOAD && ITEMS_TO_DISPLAY_BEFORE_RELOAD <= getItemCount()) {
            if (hasMore) loadMoreItems();
            else pending = true;
        }
    }

    public void setLoadMoreThresholdReachedListener(OnLoadMoreThresholdReachedListener loadMoreThresholdReachedListener) {
        this.loadMoreThresholdReachedListener = loadMoreThresholdReachedListener;
        // Reopens loading so a newly set listener can be asked even if an earlier request was
        // never answered.
        hasMore = true;
    }

    private void setupObserver() {
        if (setup) return;
        setup = true;

        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            private int previousItemCount = getItemCount();

            @Override
            public void onChanged() {
                // Only growth reopens loading, so a full refresh at the same or a smaller size
                // keeps the request outstanding.
                if (previousItemCount < getItemCount()) {
                    previousItemCount = getItemCount();
                    loadMoreIfNeeded();
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                previousItemCount = getItemCount();
                loadMoreIfNeeded();
            }

            private void loadMoreIfNeeded() {
                hasMore = true;
                if (pending) {
                    loadMoreItems();
                }
            }
        });
    }

    private void loadMoreItems() {
        // Both flags are cleared before calling out, so later binds wait for new items instead of
        // asking again.
        pending = false;
        hasMore = false;
        if (loadMoreThresholdReachedListener != null) {
            loadMoreThresholdReachedListener.onLoadMoreThresholdReached(getItemCount());
        }
    }

    public interface OnLoadMoreThresholdReachedListener {
        void onLoadMoreThresholdReached(int currentItemCount);
    }
}
