/*
 * Connects the offers adapter's clicks to the grid view. attachView registers this presenter's
 * handlers as the view's brochure and product click listeners, and each handler calls straight
 * back into the attached view to launch the matching screen. It holds no state, so assembleState
 * returns an empty Bundle and parseState does nothing.
 */
package com.brivitro.android.offers;

import android.os.Bundle;

import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Product;
import com.brivitro.android.presenter.Presenter;

public class OffersGridViewPresenter extends Presenter<OffersGridViewPresenter.View> {
    @Override
    public void attachView(View view) {
        super.attachView(view);
        // The handlers call getView() at click time, so a view must still be attached when a click
        // arrives.
        view.setBrochureClickListener(this::onBrochureClick);
        view.setProductClickListener(this::onProductClick);
    }

    private void onProductClick(Product product) {
        getView().startProductActivity(product);
    }

    private void onBrochureClick(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview brochurePreview) {
        getView().startBrochureActivity(brochure, page, brochurePreview);
    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    public void parseState(Bundle savedInstanceState) {
        // nothing to parse
    }

    public interface View {
        void startBrochureActivity(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview brochurePreview);

        void startProductActivity(Product product);

        void setBrochureClickListener(OffersAdapter.OnBrochureClickListener listener);

        void setProductClickListener(OffersAdapter.OnProductClickListener listener);
    }
}
