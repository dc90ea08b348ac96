/*
 * Presenter for a product slider. At attach it registers itself and a product click listener on
 * the view, and at detach it clears that registration. showProducts chooses among three view
 * states from the list it receives. Product clicks set a referrer built from trackingFeature
 * before the view opens the product, and no state is saved or restored.
 */
package com.brivitro.android.slider;

import android.os.Bundle;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.tracking.Tracker;

@AutoFactory
public class ProductSliderPresenter extends Presenter<ProductSliderPresenter.View> {

    private final Tracker tracker;
    private final String trackingFeature;

    /**
     * trackingFeature prefixes the referrer sent on product clicks.
     */
    public ProductSliderPresenter(String trackingFeature, @Provided Tracker tracker) {
        this.trackingFeature = trackingFeature;
        this.tracker = tracker;
    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    public void parseState(Bundle state) {
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        view.setProductSliderPresenter(this);
        view.setProductClickListener(this::onProductClick);
    }

    @Override
    public Bundle detachView() {
        // Cleared before super.detachView so the view drops its reference while getView() is still
        // available.
        getView().setProductSliderPresenter(null);

        return super.detachView();
    }

    public void showProducts(OfferList productList) {
        // A null list shows the fallback, an empty list hides the slider, and any other list
        // updates it.
        if (productList != null) {
            if (!productList.isEmpty()) {
                getView().updateProducts(productList);
            } else {
                getView().hideProducts();
            }
        } else {
            getView().showProductsFallback();
        }
    }

    public void onProductClick(Product product) {
        // For trackingFeature "home" the referrer is "home.singleofferslider".
        tracker.setNextReferrerElement(trackingFeature + ".singleofferslider");
        getView().startProductActivity(product);
    }

    public interface View {

        void updateProducts(OfferList productList);

        void hideProducts();

        void showProductsFallback();

        void setProductSliderPresenter(ProductSliderPresenter presenter);

        void startProductActivity(Product product);

        void setProductClickListener(OffersAdapter.OnProductClickListener listener);
    }
}
