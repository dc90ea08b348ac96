/*
 * Drives the prices tab of a product summary. When a view attaches with a location already known,
 * it subscribes to three streams on the ProductSummary: single offers, brochures and offer
 * availability. Each result is delivered on the main thread, where it fills the view and shows or
 * hides the sliders and the no-offers hint. Without a location, it shows a hint with two paths:
 * granting permission (request 300) or manual entry, which sets isWaitingForLocation so that the
 * next onResume asks the reload listener to reload. A failure on any location path ends in the
 * same locating-failed snackbar. No state is kept across recreation, because parseState ignores
 * its bundle and assembleState returns an empty one.
 */
package com.brivitro.android.product_summary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.R;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.LocationPermissionsPresenter;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

@AutoFactory
public class PricesTabPresenter extends LocationPermissionsPresenter<PricesTabPresenter.View> {

    /**
     * isLocationRequest reports only this code as a location request, and
     * onGiveLocationPermissionClick passes it to ensureLocationIsAvailable.
     */
    private static final int LOCATION_REQUEST = 300;
    private final ProductSummary product;
    private final LocationManager locationManager;
    private final Tracker tracker;
    /**
     * Holds the three subscriptions made in subscribeToUpdates. clear disposes them but leaves the
     * container usable, so a later attachView can subscribe again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * May stay null; reload checks it before calling.
     */
    private ProductSummaryActivity.OnReloadListener reloadListener;
    /**
     * Set before leaving for manual location entry. onResume resets it and reloads, so returning
     * from that screen triggers one reload only.
     */
    private boolean isWaitingForLocation = false;

    public PricesTabPresenter(ProductSummary product,
                              @Provided LocationManager locationManager,
                              @Provided Permissions permissions,
                              @Provided Tracker tracker) {
        super(locationManager, permissions, tracker);
        this.product = product;
        this.locationManager = locationManager;
        this.tracker = tracker;
    }

    public void setReloadListener(ProductSummaryActivity.OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Override
    public void parseState(Bundle state) {

    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    protected boolean isLocationRequest(int requestCode) {
        return requestCode == LOCATION_REQUEST;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        view.setPresenter(this);

        if (locationManager.hasLocation()) {
            // The bound method reference fetches the view now, but hiding the hint is posted to
            // the main looper. It runs on a later main-thread pass, after this method returns,
            // while the subscriptions below start at once.
            new Handler(Looper.getMainLooper()).post(getView()::hideNoLocationHint);
            subscribeToUpdates();
        } else {
            getView().showNoLocationHint();
        }
    }

    @Override
    public Bundle detachView() {
        // Subscriptions are cleared before the view is unlinked, so no stream result reaches the
        // view after it is detached.
        this.disposables.clear();
        getView().setPresenter(null);
        return super.detachView();
    }

    public void onResume() {
        // A resume with no attached view leaves the flag set, so the reload waits for a resume
        // that has a view.
        if (hasViewAttached()) {
            if (isWaitingForLocation) {
                isWaitingForLocation = false;
                reload();
            }
        }
    }

    public void onMarktjagdOfferClick(Product product) {
        getView().startProductActivity(product);
    }

    public void onOnlineOfferClick(ProductSummary.Entity.Product.Offer offer) {
        tracker.userAppEvent("psp.onlineoffer.click");
        getView().openExternalUrl(offer.link);
    }

    public void onBrochureClick(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview) {
        getView().startBrochureActivity(brochure, page, preview);
    }

    public void onGiveLocationPermissionClick() {
        tracker.userAppEvent("psp.locationboxautolocation.click");
        ensureLocationIsAvailable(LOCATION_REQUEST);
    }

    public void onEnterLocationManuallyClick() {
        isWaitingForLocation = true;
        getView().startLocationActivity();
    }

    @Override
    public void onActivityForResult(int requestCode, int resultCode) {
        super.onActivityForResult(requestCode, resultCode);
        // 901 is the locate request, -1 is RESULT_OK
        if (requestCode == 901) {
            if (resultCode != -1) {
                onFailedToLocate();
            }
        }
    }

    @Override
    protected void onLocationPermissionAvailable(int requestCode) {
        super.onLocationPermissionAvailable(requestCode);
        // The base class runs first, then a location update is started with true.
        updateLocation(true);
    }

    @Override
    protected void onLocationPermissionUnavailable(int requestCode) {
        super.onLocationPermissionUnavailable(requestCode);
        showLocationFailedError();
    }

    @Override
    protected void onLocationAvailable(UserLocation location, boolean verified) {
        super.onLocationAvailable(location, verified);
        // The tab does not resubscribe here; the listener is asked to reload the summary.
        reload();
    }

    @Override
    protected void onFailedToLocate() {
        showLocationFailedError();
    }

    @Override
    protected void onOutsideValidCountry() {
        showLocationFailedError();
    }

    private void subscribeToUpdates() {
        // Each stream is moved to the main thread because every handler calls into the view.
        disposables.add(product.singleOffers().observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateSingleOffers));
        disposables.add(product.brochures().observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateBrochures));
        disposables.add(product.offertypes().observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateNoOffersHint));
    }

    private void updateSingleOffers(List<ProductSummary.SingleOffer> singleOffers) {
        getView().setSingleOffers(singleOffers);
        // The list is handed to the view before the slider is toggled; an empty list hides the
        // slider.
        if (singleOffers.isEmpty())
            getView().hideSingleOffersSlider();
        else
            getView().showSingleOffersSlider();
    }

    private void updateBrochures(OfferList brochures) {
        getView().setBrochures(brochures);
        if (brochures.isEmpty())
            getView().hideBrochuresSlider();
        else
            getView().showBrochuresSlider();
    }

    private void updateNoOffersHint(ProductSummary.OfferAvailability offerTypes) {
        // Both "none" and "unknown" availability show the hint; it is hidden only when neither
        // holds.
        if (offerTypes.hasNone() || offerTypes.isUnknown())
            getView().showNoOffersHint();
        else
            getView().hideNoOffersHint();
    }

    private void showLocationFailedError() {
        getView().showSnackBar(R.string.locating_failed);
    }

    private void reload() {
        if (reloadListener!=null) reloadListener.onReload();
    }

    /**
     * Implemented by the tab. attachView sets the presenter on it, and detachView sets it back to
     * null.
     */
    public interface View {

        void setPresenter(PricesTabPresenter presenter);

        void openExternalUrl(String url);

        void startProductActivity(Product product);

        void startBrochureActivity(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview);

        void setSingleOffers(List<ProductSummary.SingleOffer> singleOffers);

        void setBrochures(OfferList brochures);

        void showSingleOffersSlider();

        void hideSingleOffersSlider();

        void showBrochuresSlider();

        void hideBrochuresSlider();

        void showNoOffersHint();

        void hideNoOffersHint();

        void showNoLocationHint();

        void hideNoLocationHint();

        void startLocationActivity();

        void showSnackBar(int resId);
    }
}
