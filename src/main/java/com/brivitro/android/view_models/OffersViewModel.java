/*
 * Pages offer lists for the shared PagedListViewModel machinery. buildRequest turns the current
 * offset, the page size, the device location when one is known and the chosen Options into one
 * OfferService call. concat joins the pages. The nested Options class can be built only through
 * its named factory methods. Each method fixes a search text or a company id, together with an
 * offer type, a sort and an order. Their equals and hashCode decide whether setOptions treats a
 * new value as a change that resets the list. OfferService and LocationManager are assigned only
 * from outside this class, and buildRequest needs both.
 */
package com.brivitro.android.view_models;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rx.Maybe;

import io.reactivex.Single;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Objects;

public class OffersViewModel extends PagedListViewModel<OfferList, OffersViewModel.Options> {
    OfferService offerService;

    LocationManager locationManager;

    public OffersViewModel(Application application) {
        super(application);
        // Hands this instance to ComponentProvider before the constructor returns, so whatever it
        // assigns is in place before setOptions or load can run.
        ComponentProvider.injectViewModel(application, this);
    }

    @Override
    protected Single<Maybe<OfferList>> buildRequest() {
        // Offset and page size both come from the items already held. For example, after two full
        // pages the offset is 60, and because no factory-built Options sets a limit, the page size
        // stays 30. If the held value is an error, getOffset clears it and the request starts
        // again from 0.
        final String limit = ApiUtils.getLimit(getOffset(), getPageSize());
        // The geo filter is built only when a location is known, and it uses the radius stored in
        // Options. Without a location the value stays null, which selects the second endpoint
        // below.
        final String geo = locationManager.hasLocation()
                ? ApiUtils.getGeo(
                        locationManager.getLastLocation(),
                        options.geoRadius)
                : null;
        final String sort = ApiUtils.getSort(options.sort, options.order);

        Single<OfferResult> result;

        // Location is checked on every page request, so the endpoint is chosen per request. The
        // geo branch passes the same arguments as the other branch, with geo added before sort.
        if (geo != null) {
            result = offerService.getOffersWithStoreAndCompany(
                    options.storeId,
                    options.industryIds,
                    options.companyId,
                    options.search,
                    options.relatedProductId,
                    options.type,
                    limit,
                    geo,
                    sort
            );
        } else {
            result = offerService.getOffersWithCompany(
                    options.storeId,
                    options.industryIds,
                    options.companyId,
                    options.search,
                    options.relatedProductId,
                    options.type,
                    limit,
                    sort
            );
        }

        // Pulls the offer list out of the response and wraps it in Maybe, the form that
        // PagedListViewModel's subscriber reads.
        return result
                .map(OfferResult::getOffers)
                .compose(Maybe.wrapInMaybe());
    }

    @Override
    OfferList concat(OfferList previous, OfferList newPage) {
        // Starts from a new OfferList instance and not the one LiveData already holds, then
        // appends the new page to it.
        final OfferList result = new OfferList(previous);
        result.concat(newPage);
        return result;
    }

    /**
     * Immutable query settings. Every factory below passes a null limit, a geo radius of 0, and
     * null industry ids and related product id. The constructor always sets storeId to null. Those
     * fields take part in equality but never vary between the Options built here.
     */
    public static class Options extends PagedListViewModel.Options {
        /**
         * Source-only StringDef: lint checks that a parameter annotated with Type receives one of
         * the two type constants. Nothing of the annotation remains at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({TYPE_PRODUCT, TYPE_BROCHURE})
        public @interface Type {}
        private static final String TYPE_PRODUCT = "product";
        private static final String TYPE_BROCHURE = "brochure";

        @Retention(RetentionPolicy.SOURCE)
        @StringDef({SORT_VISIBLE_FROM, SORT_PRICE, SORT_RELEVANCE})
        public @interface Sort {}
        private static final String SORT_VISIBLE_FROM = "visible_from";
        private static final String SORT_PRICE = "price";
        private static final String SORT_RELEVANCE = "relevance";

        @Retention(RetentionPolicy.SOURCE)
        @StringDef({ORDER_DESC, ORDER_ASC})
        public @interface Order {}
        private static final String ORDER_DESC = "desc";
        private static final String ORDER_ASC = "asc";

        final String type;
        final String sort;
        final String order;
        final Long storeId;
        final long[] industryIds;
        final String search;
        final Long companyId;
        final Long relatedProductId;

        /**
         * Only the company id is set; type, sort and order all stay null.
         */
        public static Options companyAllOffers(long companyId) {
            return new Options(null, 0, null, null, null,
                    companyId, null, null, null);
        }

        public static Options companyPopularProducts(long companyId) {
            return new Options(null, 0, null, null, TYPE_PRODUCT,
                    companyId, null, null, null);
        }

        public static Options companyPopularBrochures(long companyId) {
            return new Options(null, 0, null, null, TYPE_BROCHURE,
                    companyId, null, null, null);
        }

        /**
         * Brochures of one company, sorted by the visible-from key with no explicit order.
         */
        public static Options companyNewBrochures(long companyId) {
            return new Options(null, 0, SORT_VISIBLE_FROM, null, TYPE_BROCHURE,
                    companyId, null, null, null);
        }

        /**
         * Search text with relevance sort over every offer type, because type is null.
         */
        public static Options queryBestResults(String query) {
            return new Options(null, 0, SORT_RELEVANCE, null, null,
                    null, null, query, null);
        }

        /**
         * Products only, sorted by price in descending order. The Asc variant below differs only
         * in its order constant.
         */
        public static Options queryProductsPriceDesc(String query) {
            return new Options(null, 0, SORT_PRICE, ORDER_DESC, TYPE_PRODUCT,
                    null, null, query, null);
        }

        public static Options queryProductsPriceAsc(String query) {
            return new Options(null, 0, SORT_PRICE, ORDER_ASC, TYPE_PRODUCT,
                    null, null, query, null);
        }

        public static Options queryProducts(String query) {
            return new Options(null, 0, SORT_RELEVANCE, null, TYPE_PRODUCT,
                    null, null, query, null);
        }

        public static Options queryBrochures(String query) {
            return new Options(null, 0, SORT_RELEVANCE, null, TYPE_BROCHURE,
                    null, null, query, null);
        }

        /**
         * Limit and geoRadius go to the base class; the rest follow as sort, order, type,
         * companyId, industryIds, search, relatedProductId. The positional calls above depend on
         * this order. sort, order and type are all Strings, and companyId and relatedProductId are
         * both Longs, so reordering the parameters still compiles but mixes up fields.
         */
        private Options(@Nullable Integer limit, int geoRadius,
                        @Nullable String sort, @Nullable String order, @Nullable @Type String type,
                        @Nullable Long companyId, @Nullable long[] industryIds, @Nullable String search,
                        @Nullable Long relatedProductId) {
            super(limit, geoRadius);
            this.type = type;
            this.sort = sort;
            this.order = order;
            // storeId has no constructor parameter, so every Options holds a null store id.
            this.storeId = null;
            this.industryIds = industryIds;
            this.search = search;
            this.companyId = companyId;
            this.relatedProductId = relatedProductId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The exact-class check and the base comparison of limit and geoRadius run first. The
            // fields here are then compared, with arrays compared by content.
            if (!super.equals(o)) return false;

            Options options = (Options) o;
            return !(
                    !Objects.equals(type, options.type) ||
                    !Objects.equals(sort, options.sort) ||
                    !Objects.equals(order, options.order) ||
                    !Objects.equals(storeId, options.storeId) ||
                    !Arrays.equals(industryIds, options.industryIds) ||
                    !Objects.equals(search, options.search) ||
                    !Objects.equals(companyId, options.companyId) ||
                    !Objects.equals(relatedProductId, options.relatedProductId));
        }

        @Override
        public int hashCode() {
            // industryIds is hashed with Arrays.hashCode outside Objects.hash. Passing the array
            // to Objects.hash would hash its identity, and two Options with equal id contents must
            // hash alike to agree with equals.
            final int result = Objects.hash(super.hashCode(), type, sort, order,
                    storeId, search, companyId, relatedProductId);
            return 31 * result + Arrays.hashCode(industryIds);
        }
    }
}
