/*
 * Routes incoming URIs to navigation callbacks and builds share URLs for the portal host. parse
 * first checks the scheme with hasValidScheme. URIs whose host equals the portal host go to
 * parsePortalLink, which matches the decoded path against glob patterns loaded from resources. All
 * other URIs go to parseAppLink, which joins host and trimmed path into a resource key and
 * compares it with the PATH_ constants. A branch fires only when the callback implements the
 * matching sub-interface of Callback, so a caller can accept just a subset of routes, and anything
 * no branch claims ends in onInvalidUri.
 */
package com.brivitro.android.uri_matching;

import android.content.Context;
import android.net.Uri;
import android.os.PatternMatcher;

import com.brivitro.android.R;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;

public class AppUriMatcher {

    /**
     * Defaults used by the product_detail route when the URI has no pins or country query
     * parameter.
     */
    static private final String DEFAULT_QUERY_PINS = "EAN";
    static private final String DEFAULT_QUERY_COUNTRY = "DE";

    /**
     * Prefix for every share URL built below.
     */
    private static final String HTTPS = "https://";
    /**
     * Resource keys for app links, compared with host plus trimmed path; a nested key such as
     * companies/offers arises from host "companies" and path "/offers".
     */
    private static final String PATH_BROCHURES = "brochures";
    private static final String PATH_COMPANIES = "companies";
    private static final String PATH_COMPANIES_OFFERS = "companies/offers";
    private static final String PATH_COMPANIES_STORES = "companies/stores";
    private static final String PATH_HOME = "home";
    private static final String PATH_INDUSTRIES = "industries";
    private static final String PATH_INDUSTRIES_OFFERS = "industries/offers";
    private static final String PATH_INDUSTRIES_STORES = "industries/stores";
    private static final String PATH_STORES = "stores";
    private static final String PATH_STORES_OFFERS = "stores/offers";
    private static final String PATH_OFFERS = "offers";
    private static final String PATH_PRODUCTS = "products";
    private static final String PATH_FAVORITES_OFFERS = "favorites/offers";
    private static final String PATH_FAVORITES_STORES = "favorites/stores";
    private static final String PATH_FAVORITES_STORES_OFFERS = "favorites/stores/offers";
    private static final String PATH_SEARCH = "search";
    private static final String PATH_SEARCH_OFFERS = "search/offers";
    private static final String PATH_SEARCH_STORES = "search/stores";
    private static final String PATH_SCAN = "scan";
    private static final String PATH_PRODUCT_SUMMARY = "product_detail";
    private static final String PATH_NOTIFICATIONS = "notifications";
    private static final String PATH_HISTORY = "history";
    private static final String PATH_SETTINGS = "settings";
    private static final String PATH_START_PAGE_IMPRESSION = "startPageImpression";
    private static final String PATH_RELOAD_BEACON_DEFINITIONS = "reloadBeaconDefinitions";

    /**
     * Also an app-link key, reached as host "companies" with path "/top-offer".
     */
    private static final String PATH_TOP_OFFER = "companies/top-offer";

    /**
     * Query parameter names read by parseAppLink; the portal routes take their values from path
     * segments instead.
     */
    private static final String QUERY_COMPANY_ID = "company_id";
    private static final String QUERY_CITY_ID = "city_id";
    private static final String QUERY_INDUSTRY_ID = "industry_id";
    private static final String QUERY_STORE_ID = "store_id";
    private static final String QUERY_PRODUCT_ID = "product_id";
    private static final String QUERY_SEARCH_TERM = "search_term";
    private static final String QUERY_BROCHURE_ID = "brochure_id";
    private final static String QUERY_PAGE = "page";
    private static final String QUERY_PINS = "pins";
    private static final String QUERY_COUNTRY = "country";
    private static final String QUERY_PI = "pi";
    private static final String QUERY_TERM = "term";
    private static final String QUERY_PAGE_TYPE = "page_type";
    /**
     * Alternative spelling, read only when the snake_case key above is absent.
     */
    private static final String QUERY_PAGE_TYPE_2 = "pageType";
    private static final String QUERY_CONTEXT_INFO = "context_info";
    private static final String QUERY_CONTEXT_INFO_2 = "contextInfo";

    /**
     * Base of every route callback; onInvalidUri is the single outlet for rejected or unrecognised
     * URIs, so each implementation must handle it.
     */
    public interface Callback {
        void onInvalidUri(Uri uri);
    }

    public interface OnHomeCallback extends Callback {
        void onHome(Long cityId);
    }

    public interface OnSearchCallback extends Callback {
        void onSearch(String term, String company);
    }

    public interface OnOffersForSearchCallback extends Callback {
        void onOffersForSearch(String term, Long cityId);
    }

    public interface OnStoresForSearchCallback extends Callback {
        void onStoresForSearch(String term, Long cityId);
    }

    public interface OnIndustryCallback extends Callback {
        void onIndustry(long industryId);
    }

    public interface OnOffersForIndustryCallback extends Callback {
        void onOffersForIndustry(long industryId, Long cityId, String industry);
    }

    public interface OnStoresForIndustryCallback extends Callback {
        void onStoresForIndustry(long industryId, Long cityId);
    }

    public interface OnCompanyCallback extends Callback {
        void onCompany(long companyId, String company);
    }

    public interface OnOffersForCompanyCallback extends Callback {
        void onOffersForCompany(long companyId, Long cityId);
    }

    public interface OnStoresForCompanyCallback extends Callback {
        void onStoresForCompany(long companyId, Long cityId, String company);
    }

    public interface OnStoresCallback extends Callback {
        void onStores(Long cityId);
    }

    public interface OnStoreCallback extends Callback {
        void onStore(long storeId, String store);
    }

    public interface OnOffersForStoreCallback extends Callback {
        void onOffersForStore(long storeId);
    }

    public interface OnOffersCallback extends Callback {
        void onOffers();
    }

    public interface OnBrochureCallback extends Callback {
        void onBrochure(long brochureId, Integer page, Long companyId);
    }

    public interface OnProductCallback extends Callback {
        void onProduct(long productId, Long companyId);
    }

    public interface OnFavoriteOffersCallback extends Callback {
        void onFavoriteOffers();
    }

    public interface OnFavoriteStoresCallback extends Callback {
        void onFavoriteStores();
    }

    public interface OnOffersForFavoriteStoresCallback extends Callback {
        void onOffersForFavoriteStores();
    }

    public interface OnScanCallback extends Callback {
        void onScan();
    }

    public interface OnProductSummaryCallback extends Callback {
        void onProductSummary(String pi, String pins, String country);
    }

    public interface OnNotificationsCallback extends Callback {
        void onNotifications();
    }

    public interface OnScanHistoryCallback extends Callback {
        void onScanHistory();
    }

    public interface OnSettingsCallback extends Callback {
        void onSettings();
    }

    public interface OnStartPageImpressionCallback extends Callback {
        void onStartPageImpression(String term, String pageType, String contextInfo);
    }

    public interface OnReloadBeaconDefinitionsCallback extends Callback {
        void onReloadBeaconDefinitions();
    }

    public interface OnShowTopOfferCallback extends Callback {
        void onShowTopOffer(long companyId);
    }

    /**
     * Bundles the navigation routes; start page impression and beacon reload are not included, so
     * those resources end in onInvalidUri for such a callback.
     */
    public interface ActivityNavigationCallbacks extends
            OnHomeCallback,
            OnSearchCallback,
            OnOffersForSearchCallback,
            OnStoresForSearchCallback,
            OnIndustryCallback,
            OnOffersForIndustryCallback,
            OnStoresForIndustryCallback,
            OnCompanyCallback,
            OnOffersForCompanyCallback,
            OnStoresForCompanyCallback,
            OnStoresCallback,
            OnStoreCallback,
            OnOffersForStoreCallback,
            OnOffersCallback,
            OnBrochureCallback,
            OnProductCallback,
            OnFavoriteOffersCallback,
            OnFavoriteStoresCallback,
            OnOffersForFavoriteStoresCallback,
            OnScanCallback,
            OnProductSummaryCallback,
            OnNotificationsCallback,
            OnScanHistoryCallback,
            OnSettingsCallback,
            OnShowTopOfferCallback {
    }

    /**
     * Accepts only the beacon-reload route; any other resource reaches the last-resort
     * onInvalidUri.
     */
    public interface SilentPushCallbacks extends
            OnReloadBeaconDefinitionsCallback {
    }

    /**
     * Compared by exact, case-sensitive equality with Uri.getHost in isPortalUri, and inserted
     * into share URLs.
     */
    private final String portalHost;
    /**
     * Simple-glob patterns tested against Uri.getPath, which is the decoded path, so escaped
     * characters are matched in their decoded form.
     */
    private final PatternMatcher portalPatternOffersForCompany;
    private final PatternMatcher portalPatternStores;
    private final PatternMatcher portalPatternStore;
    private final PatternMatcher portalPatternSearch;
    private final PatternMatcher portalPatternSearchWithCity;
    private final PatternMatcher portalPatternOffersForIndustry;
    /**
     * Inserted verbatim between host and path in every share URL.
     */
    private String localeForProfital = "";

    /**
     * Reads the portal host and the six path patterns from string resources once; they do not
     * change afterwards.
     */
    public AppUriMatcher(Context context, Settings settings) {
        portalHost = context.getString(R.string.portal_host);
        portalPatternOffersForCompany = new PatternMatcher(context.getString(R.string.portal_pattern_offers_for_company), PatternMatcher.PATTERN_SIMPLE_GLOB);
        portalPatternStores = new PatternMatcher(context.getString(R.string.portal_pattern_stores), PatternMatcher.PATTERN_SIMPLE_GLOB);
        portalPatternStore = new PatternMatcher(context.getString(R.string.portal_pattern_store), PatternMatcher.PATTERN_SIMPLE_GLOB);
        portalPatternSearch = new PatternMatcher(context.getString(R.string.portal_pattern_search), PatternMatcher.PATTERN_SIMPLE_GLOB);
        portalPatternSearchWithCity = new PatternMatcher(context.getString(R.string.portal_pattern_search_with_city), PatternMatcher.PATTERN_SIMPLE_GLOB);
        portalPatternOffersForIndustry = new PatternMatcher(context.getString(R.string.portal_pattern_offers_for_industry), PatternMatcher.PATTERN_SIMPLE_GLOB);
    }

    public String getBrochureShareUrl(long brochureId) {
        return HTTPS + portalHost + localeForProfital + "/b/" + brochureId;
    }

    public String getStoreShareUrl(long storeId) {
        return HTTPS + portalHost + localeForProfital + "/f/id/" + storeId;
    }

    public String getProductShareUrl(long productId) {
        return HTTPS + portalHost + localeForProfital + "/p/" + productId;
    }

    public boolean hasValidScheme(Uri uri) {
        // A null URI or a URI without a scheme, such as a relative reference, is rejected.
        if (uri == null || uri.getScheme() == null)
            return false;

        // The switch compares the scheme case-sensitively. Custom schemes pass whatever their host
        // is, while http and https pass only for the portal host, so a web link to any other host
        // is invalid.
        switch (uri.getScheme()) {
            case "wunderkauf":
            case "cim":
            case "cim2":
            case "barcoo":
            case "marktjagd":
            case "ofertolino":
            case "wogibtswas":
            case "profital":
                return true;

            case "http":
            case "https":
                return isPortalUri(uri);

            default:
                return false;

        }
    }

    /**
     * The host check here relies on hasValidScheme. A custom-scheme Uri with no host makes
     * getHost() null, and it is then parsed as an app link. Invalid Uris go only to
     * onInvalidUri and never throw.
     */
    public void parse(Uri uri, Callback callback) {
        // A null callback fails here, before any URI is inspected.
        Preconditions.checkNotNull(callback);

        if (hasValidScheme(uri)) {
            // Portal parsing takes precedence: it catches every accepted http or https URI, and
            // also a custom-scheme URI whose host equals the portal host.
            if (isPortalUri(uri)) {
                parsePortalLink(uri, callback);
            } else {
                parseAppLink(uri, callback);
            }
        } else {
            callback.onInvalidUri(uri);
        }
    }

    private void parseAppLink(Uri uri, Callback callback) {
        final String resource = uri.getHost() + trimEnd('/', uri.getPath());

        // home
        if (callback instanceof OnHomeCallback && resource.equals(PATH_HOME)) {
            ((OnHomeCallback) callback).onHome(getOptionalCityId(uri));
            return;
        }

        // search/offers
        // search/stores
        // search
        // industries/offers
        // industries/stores
        // industries
        // stores/offers
        // stores
        // companies/offers
        // companies/stores
        // companies
        // offers
        // products
        // brochures
        // favorites/offers
        // favorites/stores
        // favorites/stores/offers

        if (callback instanceof OnSearchCallback && resource.equals(PATH_SEARCH)) {
            // search_term is required: only a missing parameter counts as invalid, while an empty
            // value is still forwarded. The app-link form never carries the second, String
            // argument.
            OnSearchCallback rcb = (OnSearchCallback) callback;
            String searchTerm = uri.getQueryParameter(QUERY_SEARCH_TERM);

            if (searchTerm != null) {
                rcb.onSearch(searchTerm, null);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;

        } else if (callback instanceof OnOffersForSearchCallback && resource.equals(PATH_SEARCH_OFFERS)) {
            OnOffersForSearchCallback rcb = (OnOffersForSearchCallback) callback;
            String searchTerm = uri.getQueryParameter(QUERY_SEARCH_TERM);

            if (searchTerm != null) {
                // The city is optional; see getOptionalCityId.
                rcb.onOffersForSearch(searchTerm, getOptionalCityId(uri));
            } else {
                rcb.onInvalidUri(uri);
            }
            return;

        } else if (callback instanceof OnStoresForSearchCallback &&
                resource.equals(PATH_SEARCH_STORES)) {
            OnStoresForSearchCallback rcb = (OnStoresForSearchCallback) callback;
            String searchTerm = uri.getQueryParameter(QUERY_SEARCH_TERM);

            if (searchTerm != null) {
                rcb.onStoresForSearch(searchTerm, getOptionalCityId(uri));
            } else {
                rcb.onInvalidUri(uri);
            }
            return;
        }

        // The industry id must pass Utils.isLong before Long.parseLong runs, so a malformed id
        // reports onInvalidUri instead of throwing.
        if (callback instanceof OnIndustryCallback && resource.equals(PATH_INDUSTRIES)) {
            final OnIndustryCallback rcb = (OnIndustryCallback) callback;
            final String industryId = uri.getQueryParameter(QUERY_INDUSTRY_ID);

            if (Utils.isLong(industryId)) {
                rcb.onIndustry(Long.parseLong(industryId));
            } else {
                rcb.onInvalidUri(uri);
            }
            return;

        } else if (callback instanceof OnOffersForIndustryCallback &&
                resource.equals(PATH_INDUSTRIES_OFFERS)) {
            final OnOffersForIndustryCallback rcb = (OnOffersForIndustryCallback) callback;
            final String industryId = uri.getQueryParameter(QUERY_INDUSTRY_ID);

            if (Utils.isLong(industryId)) {
                // App links pass null for the trailing String; parsePortalLink fills that slot
                // with the first path segment.
                rcb.onOffersForIndustry(Long.parseLong(industryId), getOptionalCityId(uri), null);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;

        } else if (callback instanceof OnStoresForIndustryCallback &&
                resource.equals(PATH_INDUSTRIES_STORES)) {
            final OnStoresForIndustryCallback rcb = (OnStoresForIndustryCallback) callback;
            final String industryId = uri.getQueryParameter(QUERY_INDUSTRY_ID);

            if (Utils.isLong(industryId)) {
                rcb.onStoresForIndustry(Long.parseLong(industryId), getOptionalCityId(uri));
            } else {
                rcb.onInvalidUri(uri);
            }
            return;
        }

        // company_id is required here as well, and the company String is always null for app
        // links.
        if (callback instanceof OnCompanyCallback && resource.equals(PATH_COMPANIES)) {
            final OnCompanyCallback rcb = (OnCompanyCallback) callback;
            final String companyId = uri.getQueryParameter(QUERY_COMPANY_ID);

            if (Utils.isLong(companyId)) {
                rcb.onCompany(Long.parseLong(companyId), null);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;

        } else if (callback instanceof OnOffersForCompanyCallback &&
                resource.equals(PATH_COMPANIES_OFFERS)) {
            final OnOffersForCompanyCallback rcb = (OnOffersForCompanyCallback) callback;
            final String companyId = uri.getQueryParameter(QUERY_COMPANY_ID);

            if (Utils.isLong(companyId)) {
                rcb.onOffersForCompany(Long.parseLong(companyId), getOptionalCityId(uri));
            } else {
                rcb.onInvalidUri(uri);
            }
            return;

        } else if (callback instanceof OnStoresForCompanyCallback &&
                resource.equals(PATH_COMPANIES_STORES)) {
            final OnStoresForCompanyCallback rcb = (OnStoresForCompanyCallback) callback;
            final String companyId = uri.getQueryParameter(QUERY_COMPANY_ID);

            if (Utils.isLong(companyId)) {
                rcb.onStoresForCompany(Long.parseLong(companyId), getOptionalCityId(uri), null);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;
        }

        // One key serves two routes: with store_id the URI means a single store, without it the
        // store list. If the callback implements neither matching interface for that case, the
        // method returns without calling any callback.
        if (resource.equals(PATH_STORES)) {
            final String storeId = uri.getQueryParameter(QUERY_STORE_ID);

            if (callback instanceof OnStoreCallback && storeId != null) {
                OnStoreCallback rcb = (OnStoreCallback) callback;

                // A store_id that is present but non-numeric is reported as invalid rather than
                // treated as the list route.
                if (Utils.isLong(storeId)) {
                    rcb.onStore(Long.parseLong(storeId), null);
                } else {
                    rcb.onInvalidUri(uri);
                }
            } else if (callback instanceof OnStoresCallback && storeId == null) {
                ((OnStoresCallback) callback).onStores(getOptionalCityId(uri));
            }
            return;

        } else if (callback instanceof OnOffersForStoreCallback &&
                resource.equals(PATH_STORES_OFFERS)) {
            final OnOffersForStoreCallback rcb = (OnOffersForStoreCallback) callback;
            final String storeId = uri.getQueryParameter(QUERY_STORE_ID);

            if (Utils.isLong(storeId)) {
                rcb.onOffersForStore(Long.parseLong(storeId));
            } else {
                rcb.onInvalidUri(uri);
            }
            return;
        }

        if (callback instanceof OnOffersCallback && resource.equals(PATH_OFFERS)) {
            ((OnOffersCallback) callback).onOffers();
            return;
        }

        // page and company_id are optional, but when present they must parse; they are checked in
        // that order before the required brochure_id. Example: page=abc ends in onInvalidUri even
        // when brochure_id is valid.
        if (callback instanceof OnBrochureCallback && resource.equals(PATH_BROCHURES)) {
            final OnBrochureCallback rcb = (OnBrochureCallback) callback;
            final String brochureId = uri.getQueryParameter(QUERY_BROCHURE_ID);
            final String pageString = uri.getQueryParameter(QUERY_PAGE);
            final String companyId = uri.getQueryParameter(QUERY_COMPANY_ID);
            Integer page = null;
            Long company = null;

            if (pageString != null) {
                // Utils.isInteger is used so that Integer.parseInt on the next line does not throw
                // for out-of-range or non-numeric text.
                if (Utils.isInteger(pageString)) {
                    page = Integer.parseInt(pageString);
                } else {
                    rcb.onInvalidUri(uri);
                    return;
                }
            }

            if (companyId != null) {
                if (Utils.isLong(companyId)) {
                    company = Long.parseLong(companyId);
                } else {
                    rcb.onInvalidUri(uri);
                    return;
                }
            }

            if (Utils.isLong(brochureId)) {
                rcb.onBrochure(Long.parseLong(brochureId), page, company);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;
        }

        // Same pattern as brochures: an optional company_id that must parse when present, then a
        // required product_id.
        if (callback instanceof OnProductCallback && resource.equals(PATH_PRODUCTS)) {
            final OnProductCallback rcb = (OnProductCallback) callback;
            final String productId = uri.getQueryParameter(QUERY_PRODUCT_ID);
            final String companyId = uri.getQueryParameter(QUERY_COMPANY_ID);
            Long company = null;

            if (companyId != null) {
                if (Utils.isLong(companyId)) {
                    company = Long.parseLong(companyId);
                } else {
                    rcb.onInvalidUri(uri);
                    return;
                }
            }

            if (Utils.isLong(productId)) {
                rcb.onProduct(Long.parseLong(productId), company);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;
        }

        if (callback instanceof OnFavoriteOffersCallback &&
                resource.equals(PATH_FAVORITES_OFFERS)) {
            ((OnFavoriteOffersCallback) callback).onFavoriteOffers();
            return;
        }

        if (callback instanceof OnFavoriteStoresCallback &&
                resource.equals(PATH_FAVORITES_STORES)) {
            ((OnFavoriteStoresCallback) callback).onFavoriteStores();
            return;
        }

        if (callback instanceof OnOffersForFavoriteStoresCallback &&
                resource.equals(PATH_FAVORITES_STORES_OFFERS)) {
            ((OnOffersForFavoriteStoresCallback) callback).onOffersForFavoriteStores();
            return;
        }

        if (callback instanceof OnScanCallback && resource.equals(PATH_SCAN)) {
            ((OnScanCallback) callback).onScan();
            return;
        }

        if (callback instanceof OnProductSummaryCallback && resource.equals(PATH_PRODUCT_SUMMARY)) {
            final OnProductSummaryCallback rcb = (OnProductSummaryCallback) callback;
            final String pi = uri.getQueryParameter(QUERY_PI);
            String pins = uri.getQueryParameter(QUERY_PINS);
            String country = uri.getQueryParameter(QUERY_COUNTRY);

            if (pins == null) {
                pins = DEFAULT_QUERY_PINS; // fallback
            }

            if (country == null) {
                country = DEFAULT_QUERY_COUNTRY; // fallback
            }

            if (pi != null) {
                rcb.onProductSummary(pi, pins, country);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;
        }

        if (callback instanceof OnNotificationsCallback && resource.equals(PATH_NOTIFICATIONS)) {
            ((OnNotificationsCallback) callback).onNotifications();
            return;
        }

        if (callback instanceof OnScanHistoryCallback && resource.equals(PATH_HISTORY)) {
            ((OnScanHistoryCallback) callback).onScanHistory();
            return;
        }

        if (callback instanceof OnSettingsCallback && resource.equals(PATH_SETTINGS)) {
            ((OnSettingsCallback) callback).onSettings();
            return;
        }

        // This route never reports onInvalidUri; term, pageType and contextInfo may each be null
        // and are passed through unchanged.
        if (callback instanceof OnStartPageImpressionCallback && resource.equals(PATH_START_PAGE_IMPRESSION)) {
            final OnStartPageImpressionCallback rcb = (OnStartPageImpressionCallback) callback;
            final String term = uri.getQueryParameter(QUERY_TERM);
            String pageType = uri.getQueryParameter(QUERY_PAGE_TYPE);
            if (pageType == null) {
                pageType = uri.getQueryParameter(QUERY_PAGE_TYPE_2);
            }
            String contextInfo = uri.getQueryParameter(QUERY_CONTEXT_INFO);
            if (contextInfo == null) {
                contextInfo = uri.getQueryParameter(QUERY_CONTEXT_INFO_2);
            }

            rcb.onStartPageImpression(term, pageType, contextInfo);

            return;
        }

        if (callback instanceof OnReloadBeaconDefinitionsCallback && resource.equals(PATH_RELOAD_BEACON_DEFINITIONS)) {
            ((OnReloadBeaconDefinitionsCallback) callback).onReloadBeaconDefinitions();
            return;
        }

        // Long.valueOf boxes the id and it is auto-unboxed into the long parameter; the isLong
        // check beforehand keeps it from throwing.
        if (callback instanceof OnShowTopOfferCallback && resource.equals(PATH_TOP_OFFER)) {
            final OnShowTopOfferCallback rcb = (OnShowTopOfferCallback) callback;
            final String companyId = uri.getQueryParameter(QUERY_COMPANY_ID);
            if (Utils.isLong(companyId)) {
                rcb.onShowTopOffer(Long.valueOf(companyId));
            } else {
                rcb.onInvalidUri(uri);
            }

            return;
        }

        // last resort
        callback.onInvalidUri(uri);
    }

    /**
     * Branches are tried in a fixed order (company offers, industry offers, search, search with
     * city, company stores, single store), and the first matching pattern wins. A path that
     * matches an earlier pattern therefore never reaches a later one, so reordering changes
     * routing.
     */
    private void parsePortalLink(Uri uri, Callback callback) {
        if (callback instanceof OnCompanyCallback &&
                portalPatternOffersForCompany.match(uri.getPath())) {
            final OnCompanyCallback rcb = (OnCompanyCallback) callback;
            // The company id is the text after the last "-angebote-prospekt:a"; for
            // "/x-angebote-prospekt:a123" the parts are ["/x", "123"]. Without the marker the
            // whole path remains, isLong fails, and the URI is invalid.
            final String[] parts =  uri.getPath().split("-angebote-prospekt:a");
            final String companyId = parts[parts.length - 1];
            // The first path segment is passed as the String argument of onCompany.
            final String cityId = uri.getPathSegments().get(0);

            if (Utils.isLong(companyId)) {
                rcb.onCompany(Long.parseLong(companyId), cityId);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;

        } else if (callback instanceof OnOffersForIndustryCallback &&
                portalPatternOffersForIndustry.match(uri.getPath())) {
            final OnOffersForIndustryCallback rcb = (OnOffersForIndustryCallback) callback;
            // The last segment is split on ":b"; for "foo:b12" the parts are ["foo", "12"] and the
            // id is "12". The second split repeats the first, so indexing with parts.length - 1 is
            // in range.
            final String[] parts =  uri.getLastPathSegment().split(":b");
            final String industryId = uri.getLastPathSegment().split(":b")[parts.length - 1];
            final String cityId = uri.getPathSegments().get(0);

            if (Utils.isLong(industryId)) {
                // The Long city slot stays null here; the first path segment goes into the
                // trailing String instead.
                rcb.onOffersForIndustry(Long.parseLong(industryId), null, cityId);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;
        }

        // The plain search pattern is tested first, so a path matching both search patterns is
        // handled without a city.
        if (callback instanceof OnSearchCallback && portalPatternSearch.match(uri.getPath())) {
            final OnSearchCallback rcb = (OnSearchCallback) callback;
            final String searchTerm = uri.getLastPathSegment();

            if (searchTerm != null) {
                rcb.onSearch(searchTerm, null);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;

        } else if (callback instanceof OnSearchCallback &&
                portalPatternSearchWithCity.match(uri.getPath())) {
            final OnSearchCallback rcb = (OnSearchCallback) callback;
            final String lastPathSegment = uri.getLastPathSegment();
            // The term is the text before the first '-' of the last segment, e.g. "shoes-berlin"
            // gives "shoes"; the first path segment is passed as the second argument.
            final String searchTerm = lastPathSegment.substring(0, lastPathSegment.indexOf("-"));
            final String cityId = uri.getPathSegments().get(0);

            rcb.onSearch(searchTerm, cityId);
            return;
        }


        if (callback instanceof OnStoresForCompanyCallback &&
                portalPatternStores.match(uri.getPath())) {
            final OnStoresForCompanyCallback rcb = (OnStoresForCompanyCallback) callback;
            // The delimiter is colon, space, 'a'; a space is seen here because getPath returns the
            // decoded path, so "%20" arrives as a space.
            final String[] parts =  uri.getPath().split(": a");
            final String companyId = parts[parts.length - 1];
            final String company = uri.getPathSegments().get(0);

            if (Utils.isLong(companyId)) {
                rcb.onStoresForCompany(Long.parseLong(companyId), null, company);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;

        } else if (callback instanceof OnStoreCallback &&
                portalPatternStore.match(uri.getPath())) {
            final OnStoreCallback rcb = (OnStoreCallback) callback;
            // The store id is the text after the last ':' in the path, e.g. "/shop/x:55" gives
            // "55"; the first path segment becomes the store String.
            final String[] parts =  uri.getPath().split(":");
            final String storeId = parts[parts.length - 1];
            final String store = uri.getPathSegments().get(0);

            if (Utils.isLong(storeId)) {
                rcb.onStore(Long.parseLong(storeId), store);
            } else {
                rcb.onInvalidUri(uri);
            }
            return;
        }


        // last resort
        callback.onInvalidUri(uri);
    }

    /**
     * Returns city_id as a Long only when Utils.isLong accepts it, and null otherwise, so a
     * malformed city never rejects a URI.
     */
    private Long getOptionalCityId(Uri uri) {
        final String cityId = uri.getQueryParameter(QUERY_CITY_ID);

        if (Utils.isLong(cityId)) {
            return Long.parseLong(cityId);
        }

        return null;
    }

    /**
     * Strips every trailing del character: "/offers//" gives "/offers", "///" gives "", and a null
     * input also gives "". Inner occurrences are kept.
     */
    static private String trimEnd(char del, String str) {
        if (str != null) {
            for (int i = str.length()-1; i >= 0; i--) {
                if (str.charAt(i) != del) {
                    return str.substring(0, i+1);
                }
            }
        }
        return "";
    }

    public boolean isPortalUri(Uri uri) {
        // A null URI or null host is not a portal URI; the host must equal portalHost exactly,
        // including case.
        return uri != null && uri.getHost() != null && uri.getHost().equals(portalHost);
    }
}
