package com.brivitro.android.product;

import android.content.Context;

import androidx.loader.content.Loader;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Product;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.OfferService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A loader which loads the indicated product plus related information like the
 * corresponding store and company, if not included in the product response.
 * <p>
 * It may also load a fallback product of the given company along with the company,
 * if loading the indicated product fails.
 */
@AutoFactory
public class ProductLoader extends Loader<Product> {

    /**
     * The only id used to fetch the product when no usable prefetched product is given.
     */
    private final long productId;
    /**
     * Used as is only when it already carries a store; otherwise the product is fetched again by
     * productId.
     */
    private final Product prefetchedProduct;
    /**
     * Nullable; when set, a failed product load falls back to a product of this company.
     */
    private final Long companyId;

    private final OfferService offereService;
    private final CompanyService companyService;
    private final LocationManager locationManager;
    private final Toaster toaster;

    private Disposable disposable;
    /**
     * Cached final result; once set, later starts deliver it again without any network call.
     */
    private Product productWithStoreOrCompany;
    /**
     * Set only by onCancelLoad so that disposal reports a cancellation; a plain stop disposes
     * silently.
     */
    private boolean canceled = false;

    public ProductLoader(long productId,
                         Product prefetchedProduct,
                         Long companyId,
                         @Provided Context context,
                         @Provided OfferService offereService,
                         @Provided CompanyService companyService,
                         @Provided LocationManager locationManager,
                         @Provided Toaster toaster) {
        super(context);
        this.productId = productId;
        this.prefetchedProduct = prefetchedProduct;
        this.companyId = companyId;
        this.offereService = offereService;
        this.companyService = companyService;
        this.locationManager = locationManager;
        this.toaster = toaster;
    }

    @Override
    protected void onStartLoading() {
        // A cached result is redelivered, so restarting after a stop that followed success costs
        // no request.
        if (productWithStoreOrCompany != null) {
            deliverResult(productWithStoreOrCompany);
        } else {
            // in case we have a prefetched product, there will be no sequence but just a single element
            final Single<Product> result;
            // A prefetched product without a store is not enough, because the store is part of
            // what this loader must deliver.
            if (prefetchedProduct != null && prefetchedProduct.getStore() != null) {
                result = Single.just(prefetchedProduct);
            } else {
                result = fetchProduct();
            }

            // if a company id is present and loading the product fails, fall back to another product of that company
            final Single<Product> fullResult;
            if (companyId != null) {
                // The fallback Single is built here but only subscribed if the first load errors.
                fullResult = result.onErrorResumeNext(fetchFallbackProduct(companyId));
            } else {
                fullResult = result;
            }

            // extra fetching step for when (potential) fallback result has no company information yet.
            final Single<Product> productSingle = fullResult.flatMap(product -> hasFullCompany(product)
                    // if the company is already containing all fields we need, skip extra fetch
                    ? Single.just(product)
                    // else, fetch the company and set it on the product before it is delivered
                    : fetchCompany(product.getCompany().id).map(company -> {
                        product.setCompany(company);
                        return product;
            }));
            // Results are delivered on the main thread, which the loader callbacks expect.
            disposable = productSingle
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(() -> {
                        // Disposal also happens on stop and reset; only a cancel should call
                        // deliverCancellation.
                        if (canceled) {
                            deliverCancellation();
                        }
                    })
                    .subscribe(product -> {
                        productWithStoreOrCompany = product;
                        deliverResult(productWithStoreOrCompany);
                    }, e -> {
                        // On error nothing is delivered and nothing is cached, so the next start
                        // retries the whole chain.
                        toaster.informUserOfRequestError(e);
                        Utils.logThrowable(e, "Failed to fetch prefetchedProduct");
                    });
        }
    }

    @Override
    protected void onStopLoading() {
        // Stopping drops the request in flight; the next start builds the chain again unless a
        // result is cached.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onReset() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Clearing the cache forces the next start to load from the network again.
        canceled = false;
        productWithStoreOrCompany = null;
    }

    @Override
    protected boolean onCancelLoad() {
        // Nothing is left to cancel once a result exists or no request is running, so false is
        // returned.
        if (productWithStoreOrCompany == null && disposable != null) {
            canceled = true;
            disposable.dispose();
            return true;
        }

        return false;
    }

    /**
     * With a known location the store-aware endpoint is used; without one the product comes
     * without a store.
     */
    private Single<Product> fetchProduct() {
        UserLocation lastLocation = locationManager.getLastLocation();
        return (lastLocation != null
                ? offereService.getProductWithStoreById(productId, ApiUtils.getGeo(lastLocation))
                : offereService.getProductById(productId))
                .subscribeOn(Schedulers.io());
    }

    /**
     * singleOrError makes the fallback fail unless the response holds exactly one offer, so zero
     * or several offers also end in the error path.
     */
    private Single<Product> fetchFallbackProduct(long companyId) {
        UserLocation lastLocation = locationManager.getLastLocation();
        return (lastLocation != null
                ? offereService.getProductWithStoreByCompanyId(companyId, ApiUtils.getGeo(lastLocation))
                : offereService.getProductByCompanyId(companyId))
                .flattenAsObservable(OfferResult::getOffers)
                .cast(Product.class)
                .singleOrError()
                .subscribeOn(Schedulers.io());
    }

    private Single<Company> fetchCompany(long id) {
        return companyService.getCompanyById(id)
                .subscribeOn(Schedulers.io());
    }

    /**
     * A company with no title counts as incomplete and triggers a company fetch. A null company
     * also counts as incomplete, and then the caller's getCompany().id fails.
     */
    private boolean hasFullCompany(Product product) {
        Company company = product.getCompany();
        return company != null && company.title != null;
    }
}
