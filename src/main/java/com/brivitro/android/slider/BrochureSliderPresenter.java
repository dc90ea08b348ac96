/*
 * Presenter for a brochure slider with no saved state. Attaching registers the presenter and a
 * click callback on the view, and detaching clears the presenter reference. showBrochures pushes
 * either the list or a fallback. A brochure click sets a referrer element built from the tracking
 * feature before asking the view to open the brochure.
 */
package com.brivitro.android.slider;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.tracking.Tracker;

@AutoFactory
public class BrochureSliderPresenter extends Presenter<BrochureSliderPresenter.View> {
    private final String trackingFeature;
    private final Tracker tracker;

    public BrochureSliderPresenter(
            String trackingFeature,
            @Provided Tracker tracker) {
        this.trackingFeature = trackingFeature;
        this.tracker = tracker;
    }

    @Override
    public Bundle assembleState() {
        // Always an empty bundle, so nothing is carried across a restore.
        return new Bundle();
    }

    @Override
    public void parseState(Bundle state) {
        // no state to parse
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        // Detaching clears only the presenter reference; the click listener set next stays on the
        // view.
        view.setBrochuresSliderPresenter(this);
        view.setBrochureClickListener(this::onBrochureClick);
    }

    @Override
    public Bundle detachView() {
        // Cleared before super.detachView produces the returned bundle.
        getView().setBrochuresSliderPresenter(null);
        return super.detachView();
    }

    public void showBrochures(@Nullable OfferList offerList) {
        // Only null shows the fallback; an empty but non-null list still goes to updateBrochures.
        if (offerList != null) {
            getView().updateBrochures(offerList);
        } else {
            getView().showBrochuresFallback();
        }
    }

    private void onBrochureClick(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview) {
        // Set before the activity starts; feature "home" gives "home.brochureslider".
        tracker.setNextReferrerElement(trackingFeature + ".brochureslider");
        getView().startBrochureActivity(brochure, page, preview);
    }

    public interface View {
        void setBrochuresSliderPresenter(BrochureSliderPresenter brochureSliderPresenter);

        void setBrochureClickListener(OffersAdapter.OnBrochureClickListener listener);

        void showBrochuresFallback();

        void updateBrochures(OfferList brochureList);

        void startBrochureActivity(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview);
    }
}
