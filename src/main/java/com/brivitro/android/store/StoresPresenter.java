/*
 * Presents a list of stores: showStores maps a StoreList to one of three view states. favorStore
 * passes a store to StoreHelper along with the tracking feature string fixed at construction.
 * attachView gives the view a reference back to this presenter so the view can call favorStore.
 */
package com.brivitro.android.store;

import android.os.Bundle;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Store;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.presenter.Presenter;

import io.reactivex.disposables.CompositeDisposable;

@AutoFactory
public class StoresPresenter extends Presenter<StoresPresenter.View> {
    /**
     * Holds the Disposable of every favorite toggle started by favorStore.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final String trackingFavoriteFeature;

    private final StoreHelper storeHelper;

    public StoresPresenter(String trackingFavoriteFeature, @Provided StoreHelper storeHelper) {
        this.trackingFavoriteFeature = trackingFavoriteFeature;
        this.storeHelper = storeHelper;
    }

    @Override
    public Bundle assembleState() {
        // No state is written, which is why parseState has nothing to read.
        Bundle state = new Bundle();
        return state;
    }

    @Override
    public void parseState(Bundle state) {
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        view.setStoresPresenter(this);
    }

    public void showStores(StoreList storeList) {
        if (!hasViewAttached()) {
            return;
        }

        // null selects the fallback view, an empty list the no-stores view, and anything else the
        // list itself.
        if (storeList == null) {
            getView().showStoresFallback();
        } else if (storeList.size() > 0) {
            getView().showStores(storeList);
        } else {
            getView().showNoStoresAvailable();
        }
    }

    public void favorStore(Store store) {
        disposables.add(storeHelper.toggleStoreFavorite(store, trackingFavoriteFeature));
    }

    public interface View {
        void showStores(StoreList stores);

        void showStoresFallback();

        void showNoStoresAvailable();

        void setStoresPresenter(StoresPresenter presenter);
    }
}
