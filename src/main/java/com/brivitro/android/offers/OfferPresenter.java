/*
 * Routes loaded offer lists and click events to an attached View. It keeps no state, because
 * parseState ignores its bundle and assembleState returns an empty one. Results that arrive while
 * no view is attached are dropped.
 */
package com.brivitro.android.offers;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.presenter.Presenter;

public class OfferPresenter extends Presenter<OfferPresenter.View> {
    private final Toaster toaster;

    public interface View {
        void showOffers(OfferList offers);
        void showNoOffersAvailable();
        void startBrochureActivity(Brochure offer, Brochure.PageList.Page selectedPage, SharedBrochurePreview sharedBrochurePreview);
        void startProductActivity(Product offer);
    }

    public OfferPresenter(final Toaster toaster) {
        this.toaster = toaster;
    }

    @Override
    public void parseState(final Bundle state) {
        // nothing to do here.
    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    public void showOffers(final @Nullable OfferList offers) {
        if (!hasViewAttached()) return;

        // A null list means the request failed, and only a toast is shown. An empty list shows the
        // no-offers state, and anything else shows the offers.
        if (offers != null) {
            if (offers.size() > 0) {
                getView().showOffers(offers);
            } else {
                getView().showNoOffersAvailable();
            }
        } else {
            toaster.informUserOfRequestError();
        }
    }

    /**
     * The click handlers do not check hasViewAttached, so a view must be attached whenever they
     * are called.
     */
    public void onBrochureClick(final Brochure offer, final Brochure.PageList.Page selectedPage, final SharedBrochurePreview sharedBrochurePreview) {
        getView().startBrochureActivity(offer, selectedPage, sharedBrochurePreview);
    }

    public void onProductClick(final Product offer) {
        getView().startProductActivity(offer);
    }
}
