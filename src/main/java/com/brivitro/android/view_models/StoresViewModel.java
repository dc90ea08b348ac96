/*
 * Pages store lists for PagedListViewModel. buildRequest turns the offset, the page size, the
 * location when one is known and the chosen Options into one StoreService call. concat joins pages
 * into a new StoreList. The nested Options are built only through named factories. Each factory
 * supplies a company id or search text and a two-entry sort list, and some add an opening-hours
 * period or an offers-only flag. Before each request, sort entries that begin with the distance
 * key are removed when no location is known. StoreService and LocationManager are assigned only
 * from outside this class.
 */
package com.brivitro.android.view_models;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.entity.StoreResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.rx.Maybe;

import io.reactivex.Single;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class StoresViewModel extends PagedListViewModel<StoreList, StoresViewModel.Options> {
    StoreService storeService;

    LocationManager locationManager;

    public StoresViewModel(Application application) {
        super(application);
        ComponentProvider.injectViewModel(application, this);
    }

    @Override
    Single<Maybe<StoreList>> buildRequest() {
        // Limit and geo are derived the same way as for offers; geo stays null when no location is
        // known.
        final String limit = ApiUtils.getLimit(getOffset(), getPageSize());
        final String geo = locationManager.hasLocation()
                ? ApiUtils.getGeo(
                        locationManager.getLastLocation(),
                        options.geoRadius)
                : null;

        // Every Options field except the base limit reaches this call. The limit only shapes the
        // page size through getPageSize.
        return storeService.getStores(geo, limit, filterDistanceSort(), options.hours,
                options.companyId, options.industryIds, options.query, options.hasOffers)
                .map(StoreResult::getStores)
                .compose(Maybe.wrapInMaybe());
    }

    @Override
    StoreList concat(StoreList previous, StoreList newPage) {
        // Builds a new StoreList instance each time, so LiveData receives a different object from
        // the one it held.
        final StoreList result = new StoreList(previous);
        result.concat(newPage);
        return result;
    }

    /**
     * Every factory passes a null limit, a geo radius of 0 and null industry ids. hasOffers is
     * either set to true or left null, never false.
     */
    public static class Options extends PagedListViewModel.Options {
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({SORT_DISTANCE, SORT_POPULARITY, SORT_RELEVANCE})
        @interface Sort {}
        private static final String SORT_DISTANCE = "distance";
        private static final String SORT_POPULARITY = "popularity";
        private static final String SORT_RELEVANCE = "relevance";

        @Retention(RetentionPolicy.SOURCE)
        @StringDef({ORDER_DESC, ORDER_ASC})
        public @interface Order {}
        private static final String ORDER_DESC = "desc";
        private static final String ORDER_ASC = "asc";

        /**
         * Ordered list of formatted sort entries. filterDistanceSort iterates it, and every
         * factory supplies two entries.
         */
        final String[] sort;
        final Long companyId;
        final long[] industryIds;
        final String query;
        final String hours;
        final Boolean hasOffers;

        /**
         * Distance comes first, then popularity, for one company. companyWithOffers differs only
         * in setting hasOffers to true, and companyPopularStores swaps the two keys.
         */
        public static Options companyNearby(long companyId) {
            return new Options(null, 0,
                    new String[]{buildSort(SORT_DISTANCE, null), buildSort(SORT_POPULARITY, null)},
                    companyId, null, null, null, null);
        }

        public static Options companyWithOffers(long companyId) {
            return new Options(null, 0,
                    new String[]{buildSort(SORT_DISTANCE, null), buildSort(SORT_POPULARITY, null)},
                    companyId, null, null, null, true);
        }

        public static Options companyPopularStores(long companyId) {
            return new Options(null, 0,
                    new String[]{buildSort(SORT_POPULARITY, null), buildSort(SORT_DISTANCE, null)},
                    companyId, null, null, null, null);
        }

        /**
         * hours is computed once, when this factory runs, and stored. Later page requests reuse
         * that period and do not recompute it; queryNowOpen does the same.
         */
        public static Options companyNowOpenStores(long companyId) {
            return new Options(null, 0,
                    new String[]{buildSort(SORT_DISTANCE, null), buildSort(SORT_POPULARITY, null)},
                    companyId, null, null, ApiUtils.getCurrentStoreHoursPeriod(), null);
        }

        /**
         * The search variants put relevance first, except queryNearby, which puts distance first.
         */
        public static Options queryBestHits(String query) {
            return new Options(null, 0,
                    new String[]{buildSort(SORT_RELEVANCE, null), buildSort(SORT_DISTANCE, null)},
                    null, null, query, null, null);
        }

        public static Options queryWithOffers(String query) {
            return new Options(null, 0,
                    new String[]{buildSort(SORT_RELEVANCE, null), buildSort(SORT_DISTANCE, null)},
                    null, null, query, null, true);
        }

        public static Options queryNearby(String query) {
            return new Options(null, 0,
                    new String[]{buildSort(SORT_DISTANCE, null), buildSort(SORT_RELEVANCE, null)},
                    null, null, query, null, null);
        }

        public static Options queryNowOpen(String query) {
            return new Options(null, 0,
                    new String[]{buildSort(SORT_RELEVANCE, null), buildSort(SORT_DISTANCE, null)},
                    null, null, query, ApiUtils.getCurrentStoreHoursPeriod(), null);
        }

        /**
         * After the base limit and radius come sort, companyId, industryIds, query, hours and
         * hasOffers. query and hours are both Strings, so swapping them still compiles.
         */
        private Options(@Nullable Integer limit, int geoRadius,
                        @Nullable String[] sort,
                        @Nullable Long companyId, @Nullable long[] industryIds, @Nullable String query,
                        @Nullable String hours, @Nullable Boolean hasOffers) {
            super(limit, geoRadius);
            this.sort = sort;
            this.companyId = companyId;
            this.industryIds = industryIds;
            this.query = query;
            this.hours = hours;
            this.hasOffers = hasOffers;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Options options = (Options) o;
            // sort and industryIds are compared by content, so separately built arrays with the
            // same entries match.
            return !(
                    !Arrays.equals(sort, options.sort) ||
                    !Objects.equals(companyId, options.companyId) ||
                    !Arrays.equals(industryIds, options.industryIds) ||
                    !Objects.equals(query, options.query) ||
                    !Objects.equals(hours, options.hours) ||
                    !Objects.equals(hasOffers, options.hasOffers));
        }

        @Override
        public int hashCode() {
            // Arrays are hashed by content outside Objects.hash, which keeps hashCode consistent
            // with the content-based equals.
            int result = Objects.hash(super.hashCode(), companyId, query, hours, hasOffers);
            result = 31 * result + Arrays.hashCode(sort);
            return 31 * result + Arrays.hashCode(industryIds);
        }

        /**
         * Every call in this class passes a null order, so the format of each entry is left
         * entirely to ApiUtils.getSort.
         */
        private static String buildSort(String sort, String order) {
            return ApiUtils.getSort(sort, order);
        }
    }

    /**
     * With a location, the stored array is returned unchanged. Without one, entries that begin
     * with the distance key are dropped and the rest keep their order. For example, a two-entry
     * array where only the first entry starts with that key becomes a one-entry array holding the
     * second.
     */
    private String[] filterDistanceSort() {
        if (locationManager.hasLocation()) {
            return options.sort;
        } else {
            ArrayList<String> list = new ArrayList<>();

            for (String sort: options.sort) {
                if (!sort.startsWith(Options.SORT_DISTANCE)) {
                    list.add(sort);
                }
            }

            // Passing a zero-length array lets toArray allocate a String array of the right size.
            return list.toArray(new String[0]);
        }
    }
}
