/*
 * Backs a store list on top of the endless-loading adapter: it holds the current StoreList, merges
 * each new list into it with fine-grained change, insert and remove notifications, and reports
 * each store's first bind to an impression listener once. Click and favorite listeners are held
 * for subclass view holders to use. Each holder owns at most one Disposable at a time and can load
 * a square logo sized to its measured width.
 */
package com.brivitro.android.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.entity.Store;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.misc.FavoritesManager;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseStoreAdapter<T extends BaseStoreAdapter.ViewHolder> extends EndlessAdapter<T> {
    protected StoreList stores = new StoreList();

    protected OnFavoriteStoreClickListener favoriteStoreClickListener;
    protected final FavoritesManager favoritesManager;
    protected OnStoreClickListener storeClickListener;
    private OnStoreImpressionListener storeImpressionListener;

    /**
     * Makes the very first setStores call adopt and insert the whole given list without comparing
     * it to the initial empty one.
     */
    private boolean firstLoad = true;

    // stores which are already tracked with store impression
    private final Set<Store> trackedStores = new HashSet<>(1024);

    public BaseStoreAdapter(FavoritesManager favoritesManager) {
        this.favoritesManager = favoritesManager;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        super.onBindViewHolder(holder, position);

        Store store = stores.get(position);
        // Depends on Store's equals and hashCode; the set is never cleared, so a store bound again
        // after scrolling back, or kept across setStores, is reported only once.
        if (!trackedStores.contains(store)) {
            trackedStores.add(store);
            if (storeImpressionListener != null) storeImpressionListener.onStoreImpression(store);
        }
    }

    public void setStoreImpressionListener(OnStoreImpressionListener storeImpressionListener) {
        this.storeImpressionListener = storeImpressionListener;
    }

    public void setStoreClickListener(OnStoreClickListener storeClickListener) {
        this.storeClickListener = storeClickListener;
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    /**
     * After the first load, lists are merged into the held list in place: for old [A,B,C,D] and
     * new [A,X,Y,D,E], positions 1 and 2 are replaced and reported as one change of two items when
     * D matches, then E is appended and reported as an insert at 4.
     */
    public void setStores(StoreList stores) {
        if (firstLoad) {
            firstLoad = false;
            this.stores = stores;
            notifyItemRangeInserted(0, stores.size());
        } else if (this.stores.isEmpty()) {
            this.stores = stores;
            if (!stores.isEmpty()) {
                notifyItemRangeInserted(0, stores.size());
            }
        } else {
            // Saved because the shorter-list branch swaps in the new list before the removal is
            // reported.
            int oldSize = this.stores.size();
            int firstUpdatedPosition = -1;
            // check changes in old list
            for (int i = 0; i < Math.min(this.stores.size(), stores.size()); i++) {
                if (i < this.stores.size() && i < stores.size()) {
                    if (!stores.get(i).equals(this.stores.get(i))) {
                        this.stores.set(i, stores.get(i));
                        if (firstUpdatedPosition < 0) {
                            firstUpdatedPosition = i;
                        }
                    } else if (firstUpdatedPosition >= 0) {
                        // do partial update
                        notifyItemRangeChanged(firstUpdatedPosition, i - firstUpdatedPosition);
                        firstUpdatedPosition = -1;
                    }
                }
            }
            // a run of changes may reach the end of the overlap
            if (firstUpdatedPosition >= 0) {
                // The loop only sets entries, so neither size has changed and the overlap equals
                // the loop bound.
                int overlap = Math.min(this.stores.size(), stores.size());
                notifyItemRangeChanged(firstUpdatedPosition, overlap - firstUpdatedPosition);
            }
            // we have extended the list
            if (this.stores.size() < stores.size()) {
                int start = this.stores.size();
                // extend local store list
                this.stores.addAll(stores.subList(start, stores.size()));
                notifyItemRangeInserted(start, stores.size() - start);
            }
            // new list is shorter
            else if (stores.size() < this.stores.size()) {
                // replace list entirely
                this.stores = stores;
                // Overlapping positions were already reported as changed, so only the tail is
                // removed: old 6 and new 4 remove positions 4 and 5.
                notifyItemRangeRemoved(stores.size(), oldSize - stores.size());
            }
        }
    }

    public void setFavoriteStoreClickListener(OnFavoriteStoreClickListener favoriteStoreClickListener) {
        this.favoriteStoreClickListener = favoriteStoreClickListener;
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        // Disposes the holder's running work once its view leaves the window.
        holder.setDisposable(null);
        super.onViewDetachedFromWindow(holder);
    }

    public void addStores(StoreList stores) {
        if (this.stores.isEmpty()) {
            setStores(stores);
        } else {
            this.stores.addAll(stores);
            // The insert starts at the old size: 20 held plus 10 added reports 10 items inserted
            // at position 20.
            notifyItemRangeInserted(this.stores.size() - stores.size(), stores.size());
        }
    }

    public interface OnFavoriteStoreClickListener {
        void onFavoriteStoreClick(Store s);
    }

    public interface OnStoreClickListener {
        void onStoreClick(Store s);
    }

    public interface OnStoreImpressionListener {
        void onStoreImpression(Store s);
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        Disposable disposable;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Keeps at most one live Disposable per holder; the previous one is disposed before it is
         * replaced, and passing null just disposes it.
         */
        protected void setDisposable(Disposable disposable) {
            if (this.disposable != null) {
                this.disposable.dispose();
            }
            this.disposable = disposable;
        }

        protected void loadLogo(final Store store, final SimpleDraweeView logo) {
            if (store.getLogo() == null) {
                return;
            }

            // Waits for the first pre-draw so the view has a measured width; the listener removes
            // itself, so the URL is set only once per call.
            logo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    logo.getViewTreeObserver().removeOnPreDrawListener(this);
                    int width = logo.getMeasuredWidth();
                    // Draw a square placeholder such that no layout shift happens when the logo is
                    // fetched.
                    logo.setMinimumHeight(width);
                    // Asks for a square image whose sides match the measured width.
                    logo.setImageURI(store.getLogo().getUrl(width, width));
                    return true;
                }
            });
        }
    }
}
