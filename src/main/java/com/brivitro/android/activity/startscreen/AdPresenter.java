/*
 * Drives the start-screen banner. When a view attaches, the presenter gives the view a
 * back-reference and, if the runtime toggle allows, asks the ad service for one ad. The result is
 * observed on the main thread before the view is touched. The loaded ad is kept in a field that is
 * read both by a view tap and by the custom-click listener passed into the ad request. That
 * listener asks the view to open the ad's URL through the app URI matcher. Saved state is always
 * an empty bundle, so nothing survives recreation.
 */
package com.brivitro.android.activity.startscreen;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListenerFactory;
import com.brivitro.android.uri_matching.AppUriMatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

@AutoFactory
public
class AdPresenter extends Presenter<AdPresenter.View> {
    private final AdService adService;
    private final Toggles toggles;
    private final ActivityNavigationUriMatcherListenerFactory activityNavigationUriMatcherListenerFactory;
    private final AppUriMatcher uriMatcher;
    private final RuntimeToggles runtimeToggles;

    private Ad ad;

    public AdPresenter(AdService adService, @Provided Toggles toggles,
                       @Provided ActivityNavigationUriMatcherListenerFactory activityNavigationUriMatcherListenerFactory,
                       @Provided AppUriMatcher uriMatcher,
                       @Provided RuntimeToggles runtimeToggles) {
        this.adService = adService;
        this.toggles = toggles;
        this.activityNavigationUriMatcherListenerFactory = activityNavigationUriMatcherListenerFactory;
        this.uriMatcher = uriMatcher;
        this.runtimeToggles = runtimeToggles;
    }

    @Override
    public void parseState(Bundle savedState) {}

    @Override
    public void attachView(View view) {
        super.attachView(view);

        view.setPresenter(this);

        // This runs after the back-reference is set, so a tap can reach onClick once the ad
        // arrives.
        showAdBanner();
    }

    public void showAdBanner() {
        if (runtimeToggles.hasStartScreenHeroBanner()) {
            loadAd();
        }
    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    void onClick() {
        if (ad != null) {
            ad.performClick();
        }
    }

    /**
     * A Maybe that completes empty, which the service uses for no fill, calls neither callback, so
     * the stored ad is left unchanged.
     */
    private void loadAd() {
        adService.getAd(this::launchUri)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onAdLoaded, this::onAdLoadFailed);
    }

    /**
     * The ad and asset name supplied by the SDK are ignored and the stored ad's URL is used
     * instead. Nothing happens if no ad is stored or its URL text is missing.
     */
    private void launchUri(final NativeCustomFormatAd _nativeCustomFormatAd, final String clickedOnAssetName) {
        if (ad != null && ad.getAdClickUri() != null) {
            getView().openUrl(activityNavigationUriMatcherListenerFactory, ad.getAdClickUri(), uriMatcher);
        }
    }

    /**
     * The ad is stored before any checks, so later clicks use it even when there is no image or no
     * attached view.
     */
    private void onAdLoaded(Ad ad) {
        this.ad = ad;

        if (this.ad != null) {
            final Drawable image = ad.getAdImage();
            if (image != null) {
                if (hasViewAttached()) {
                    Timber.i("Display ad image");
                    getView().displayAd(image);

                    // The impression is recorded only after the image reaches the view, so the
                    // no-image and no-view cases count nothing.
                    ad.recordImpression();
                } else {
                    Timber.w("Unable to display ad image, no view attached");
                }
            } else {
                Timber.i("No ad image available");
            }
        }
    }

    private void onAdLoadFailed(Throwable t) {
        Timber.w(t, "Failed to load ad");
    }

    interface View {
        void setPresenter(AdPresenter presenter);
        void openUrl(ActivityNavigationUriMatcherListenerFactory activityNavigationUriMatcherListenerFactory,
                     Uri url, AppUriMatcher uriMatcher);

        void displayAd(Drawable image);
    }
}
