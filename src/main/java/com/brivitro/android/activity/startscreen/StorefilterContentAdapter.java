/*
 * Supplies ViewPager pages for the store filter: position 0 is a StorefilterEditView listing
 * favorite stores through the passed FavoriteStoreListAdapter, and each later position is a
 * StorefilterContentView for stores.get(position - 1). Each content page is recorded by store id
 * when created and dropped when destroyed, so setBrochures, setSingleOffers, showNoOffersHint,
 * setLoading and showLoadFailure can push results into a store's page if it currently exists and
 * do nothing otherwise. Click listeners are read only when a page is built, so they must be set
 * before pages are instantiated to reach them.
 */
package com.brivitro.android.activity.startscreen;

import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Store;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.storage.DatabaseHelper;

import java.util.Collections;
import java.util.List;

@AutoFactory
public class StorefilterContentAdapter extends PagerAdapter {
    private final FavoriteStoreListAdapter favoriteStoreListAdapter;
    private final OffersAdapter.OnOfferImpressionListener offerImpressionListener;
    private final StorefilterContentView.OnReloadListener reloadListener;
    private final DatabaseHelper databaseHelper;
    /**
     * Live content pages keyed by Store.getId(); a second page for the same id replaces the first
     * entry.
     */
    private final LongSparseArray<StorefilterContentView> views = new LongSparseArray<>();
    /**
     * Starts empty so getCount is 1, only the edit page, until setStores is called; the list is
     * kept by reference.
     */
    private List<Store> stores = Collections.emptyList();
    private StorefilterContentView.OnStoreClickListener storeClickListener;
    private OffersAdapter.OnBrochureClickListener brochureClickListener;
    private OffersAdapter.OnProductClickListener singleOfferClickListener;
    private StorefilterContentView.OnMoreSingleOffersClickListener moreSingleOffersClickListener;
    private StorefilterContentView.OnMoreBrochuresClickListener moreBrochuresClickListener;

    public StorefilterContentAdapter(FavoriteStoreListAdapter favoriteStoreListAdapter,
                                     OffersAdapter.OnOfferImpressionListener offerImpressionListener,
                                     StorefilterContentView.OnReloadListener reloadListener,
                                     @Provided DatabaseHelper databaseHelper) {
        this.favoriteStoreListAdapter = favoriteStoreListAdapter;
        this.offerImpressionListener = offerImpressionListener;
        this.reloadListener = reloadListener;
        this.databaseHelper = databaseHelper;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // first item is the storefilter edit view
        if (position == 0) {
            StorefilterEditView view = new StorefilterEditView(container.getContext(), favoriteStoreListAdapter);
            container.addView(view);
            return view;
        }

        // Shifts past the edit page: with 3 stores, positions 1 to 3 read indices 0 to 2.
        Store store = stores.get(position - 1);
        StorefilterContentView view = new StorefilterContentView(container.getContext(),
                store,
                storeClickListener,
                brochureClickListener,
                singleOfferClickListener,
                moreSingleOffersClickListener,
                moreBrochuresClickListener,
                offerImpressionListener,
                reloadListener,
                databaseHelper);
        container.addView(view);
        // Registered so later result calls for this store can find the page.
        views.put(store.getId(), view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // edit view should not be managed by the views map
        if (position > 0) {
            views.remove(((StorefilterContentView) object).getStore().getId());
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is itself the object returned by instantiateItem, so identity is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        // account for edit view
        return stores.size() + 1;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // edit view should always be at first position
        if (object instanceof StorefilterEditView) {
            return 0;
        }

        // account for edit view
        Store store = ((StorefilterContentView) object).getStore();
        // Found with List.indexOf, so it relies on Store equality; a store no longer listed yields
        // POSITION_NONE, which makes the pager drop its page after notifyDataSetChanged, otherwise
        // e.g. index 2 is reported as position 3.
        int index = stores.indexOf(store);
        return index == -1 ? POSITION_NONE : index + 1;
    }

    /**
     * A store not in the list gives -1 + 1 = 0, the edit page's position.
     */
    public int getStorePosition(Store store) {
        // account for edit view
        return stores.indexOf(store) + 1;
    }

    public void setStores(List<Store> stores) {
        // Compared by reference: mutating the same list and passing it again does not notify the
        // pager, while a new list always does.
        if (this.stores != stores) {
            this.stores = stores;
            notifyDataSetChanged();
        }
    }

    /**
     * This and the setters below affect only pages instantiated afterwards.
     */
    public void setStoreClickListener(StorefilterContentView.OnStoreClickListener listener) {
        this.storeClickListener = listener;
    }

    public void setBrochureClickListener(OffersAdapter.OnBrochureClickListener listener) {
        this.brochureClickListener = listener;
    }

    public void setSingleOfferClickListener(OffersAdapter.OnProductClickListener listener) {
        this.singleOfferClickListener = listener;
    }

    public void setMoreSingleOffersClickListener(StorefilterContentView.OnMoreSingleOffersClickListener listener) {
        this.moreSingleOffersClickListener = listener;
    }

    public void setMoreBrochuresClickListener(StorefilterContentView.OnMoreBrochuresClickListener listener) {
        this.moreBrochuresClickListener = listener;
    }

    public void setBrochures(Store store, OfferList offers) {
        // If the store's page is not instantiated, the result is dropped and not kept for later;
        // the methods below follow the same lookup.
        StorefilterContentView view = views.get(store.getId());
        if (view != null) {
            view.setBrochures(offers);
        }
    }

    public void setSingleOffers(Store store, OfferList offerList) {
        StorefilterContentView view = views.get(store.getId());
        if (view != null) {
            view.setSingleOffers(offerList);
        }
    }

    public void showNoOffersHint(Store store) {
        StorefilterContentView view = views.get(store.getId());
        if (view != null) {
            view.showNoOffersHint();
        }
    }

    public void setLoading(Store store) {
        StorefilterContentView view = views.get(store.getId());
        if (view != null) {
            view.setLoading();
        }
    }

    public void showLoadFailure(Store store) {
        StorefilterContentView view = views.get(store.getId());
        if (view != null) {
            view.showLoadFailure();
        }
    }
}
