/*
 * Builds explicit Intents for the app's screens and wraps each one in a Launch, which holds the
 * intent until the caller chooses start, start(Activity) or startNewTask. Most public methods go
 * through create, which makes an Intent for a destination class and lets a lambda add extras.
 * Every public brochure overload funnels into one private method that checks the shared-element
 * arguments, may divert to an external view intent, and picks OfferCollectionActivity or
 * BrochureActivity. topOffer fetches an offer on the io scheduler and maps it to a brochure or
 * product Launch. Because Launch stores a Maybe<Intent>, immediate and fetched launches share one
 * start path, which runs on the main thread.
 */
package com.brivitro.android.startup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.mirinix.geocampaignframework.GeoDebugActivity;
import com.brivitro.android.activity.BrochureLoadErrorActivity;
import com.brivitro.android.activity.DebugActivity;
import com.brivitro.android.activity.FavoriteStoreListActivity;
import com.brivitro.android.activity.LaunchSystemLocationSettingsActivity;
import com.brivitro.android.activity.LocationActivity;
import com.brivitro.android.activity.OfferListActivity;
import com.brivitro.android.activity.PrivacyActivity;
import com.brivitro.android.activity.ScanActivity;
import com.brivitro.android.activity.SearchActivity;
import com.brivitro.android.activity.SearchResultActivity;
import com.brivitro.android.activity.SettingsActivity;
import com.brivitro.android.activity.StoreListActivity;
import com.brivitro.android.activity.TermsActivity;
import com.brivitro.android.activity.onboarding.OnboardingActivity;
import com.brivitro.android.activity.startscreen.StartScreenActivity;
import com.brivitro.android.brochure.BrochureActivity;
import com.brivitro.android.brochure.NextBrochureModel;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.company.CompaniesActivity;
import com.brivitro.android.company.CompanyActivity;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Industry;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.industry.IndustriesActivity;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.BrochureBadgeType;
import com.brivitro.android.notifications.NotificationsActivity;
import com.brivitro.android.offer_collection.OfferCollectionActivity;
import com.brivitro.android.product.ProductActivity;
import com.brivitro.android.product_summary.GalleryActivity;
import com.brivitro.android.product_summary.ProductSummary;
import com.brivitro.android.product_summary.ProductSummaryActivity;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.scan.ScanHistoryActivity;
import com.brivitro.android.shoppinglist.ShoppingListActivity;
import com.brivitro.android.storemap.StoremapActivity;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.webview.WebViewActivity;
import com.brivitro.android.webview.WebViewFragment;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import timber.log.Timber;

public class ActivityLauncher {
    /**
     * Used to build every Intent and handed to each Launch; Launch.start checks whether it is an
     * Activity to decide between a plain start and a new task stack.
     */
    private final Context context;
    /**
     * Each dependency is read only by the methods that need it: offerService and locationManager
     * by topOffer, appSettings by the search-result web view, tracker by tileout brochures, and
     * the toggles by notificationsActivity and the brochure class choice.
     */
    private final OfferService offerService;
    private final LocationManager locationManager;
    private final AppSettings appSettings;
    private final Tracker tracker;

    private final RuntimeToggles runtimeToggles;
    private final Toggles toggles;

    public ActivityLauncher(Context context) {
        // Passes null for all six dependencies, so an instance built this way suits only the
        // methods that read none of them, such as those built purely through create.
        this(context, null, null, null, null, null, null);
    }

    public ActivityLauncher(Context context, OfferService offerService, LocationManager locationManager, AppSettings appSettings, Tracker tracker, RuntimeToggles runtimeToggles, Toggles toggles) {
        this.context = context;
        this.offerService = offerService;
        this.locationManager = locationManager;
        this.appSettings = appSettings;
        this.tracker = tracker;
        this.runtimeToggles = runtimeToggles;
        this.toggles = toggles;
    }

    // Returns a new instance with the same dependencies,
    // bound to a different context.
    public ActivityLauncher forContext(Context context) {
        // Useful when Launch.start needs an Activity context and the current instance holds an
        // application context, since start picks its path from the context's type.
        return new ActivityLauncher(context, offerService, locationManager, appSettings, tracker, runtimeToggles, toggles);
    }

    public Launch searchResultActivity(String query) {
        return create(SearchResultActivity.class, intent -> intent.putExtra(SearchResultActivity.ARG_QUERY, query));
    }

    public Launch searchResultActivityForStores(String query) {
        // Same query extra as searchResultActivity; the only difference is selected_tab set to 1.
        return create(SearchResultActivity.class, intent -> intent.putExtra(SearchResultActivity.ARG_QUERY, query)
                .putExtra("selected_tab", 1));
    }

    public Launch companyActivity(Company company) {
        // The whole Company object goes under "company", whereas the long overload below sends
        // only "company_id", so the destination must handle either key.
        return create(CompanyActivity.class,intent -> intent.putExtra("company", company));
    }

    public Launch companyActivityForStores(Company company) {
        return create(CompanyActivity.class, intent -> intent.putExtra("company", company)
                .putExtra("selected_tab", 1));
    }

    public Launch companyActivity(long companyId) {
        // Id-only variant: the receiving screen gets just a long under "company_id" and no Company
        // object.
        return create(CompanyActivity.class,intent -> intent.putExtra("company_id", companyId));
    }

    public Launch companyActivityForStores(long companyId) {
        // Combines the id-only extra with selected_tab set to 1, mirroring
        // companyActivityForStores(Company).
        return create(CompanyActivity.class, intent -> intent.putExtra("company_id", companyId)
                .putExtra("selected_tab", 1));
    }

    public Launch companiesActivity(Industry industry) {
        // The Industry object and the id overload below use different keys, "industry" and
        // "industry_id".
        return create(CompaniesActivity.class,intent -> intent.putExtra("industry", industry));
    }

    public Launch companiesActivity(long industryId) {
        return create(CompaniesActivity.class,intent -> intent.putExtra("industry_id", industryId));
    }

    public Launch brochureActivity(Brochure brochure, Integer startPage, Long companyId) {
        // Each public overload forwards to the private brochureActivity, filling the unused
        // positional arguments with null, false or null.
        return brochureActivity(null, brochure, startPage, null, companyId, null, false, null, null, false, null, null);
    }

    public Launch brochureActivity(long brochureId, Integer startPage, Long companyId, boolean recordMissed) {
        // The only overload that takes a bare id, so no tileout check or OfferCollectionActivity
        // is possible here, since both need a Brochure object.
        return brochureActivity(brochureId, null, startPage, null, companyId, null, recordMissed, null, null, false, null, null);
    }

    public Launch brochureActivity(Brochure brochure, Integer startPage) {
        return brochureActivity(null, brochure, startPage, null, null, null, false, null, null, false, null, null);
    }

    public Launch brochureActivity(Brochure brochure, Product product) {
        return brochureActivity(null, brochure, null, product, null, null, false, null, null, false, null, null);
    }

    public Launch brochureActivity(Brochure brochure, long[] previous, SharedBrochurePreview preview, Activity activity) {
        return brochureActivity(null, brochure, null, null, null, previous, false, preview, activity, false, null, null);
    }

    public Launch brochureActivity(Brochure brochure, Integer startPage, long[] previous, SharedBrochurePreview preview, Activity activity) {
        return brochureActivity(null, brochure, startPage, null, null, previous, false, preview, activity, false, null, null);
    }

    public Launch brochureActivitySkippingOfferCollection(Brochure brochure, Integer startPage) {
        // Passing true for skipOfferCollection forces BrochureActivity even when the
        // offer-collection toggle is on and the brochure has a layout.
        return brochureActivity(null, brochure, startPage, null, null, null, false, null, null, true, null, null);
    }

    public Launch brochureActivity(Brochure brochure, Integer startPage, SharedBrochurePreview preview, Activity activity) {
        return brochureActivity(null, brochure, startPage, null, null, null, false, preview, activity, false, null, null);
    }

    public Launch brochureActivity(Brochure brochure, Integer startPage, SharedBrochurePreview preview, Activity activity, BrochureBadgeType brochureBadgeType) {
        return brochureActivity(null, brochure, startPage, null, null, null, false, preview, activity, false, null, brochureBadgeType);
    }

    public Launch brochureActivity(Brochure brochure, Integer startPage, SharedBrochurePreview preview, NextBrochureModel nextBrochureModel, Activity activity, BrochureBadgeType brochureBadgeType) {
        return brochureActivity(null, brochure, startPage, null, null, null, false, preview, activity, false, nextBrochureModel, brochureBadgeType);
    }

    public Launch brochureActivity(Brochure brochure, Integer startPage, SharedBrochurePreview preview, Activity activity, boolean recordMissed) {
        return brochureActivity(null, brochure, startPage, null, null, null, recordMissed, preview, activity, false, null, null);
    }

    /**
     * Brochure is applied before brochureId: when both are given, the id is replaced by
     * brochure.getId().
     */
    private Launch brochureActivity(Long brochureId,
                                    Brochure brochure,
                                    Integer startPage,
                                    Product product,
                                    Long companyId,
                                    long[] previous,
                                    boolean recordMissed,
                                    SharedBrochurePreview preview,
                                    Activity activity, boolean skipOfferCollection,
                                    NextBrochureModel nextBrochureModel, BrochureBadgeType brochureBadgeType) {
        // At least one way to identify the brochure is required, because "brochure_id" is always
        // written to the intent.
        if (brochureId == null && brochure == null) {
            throw new IllegalArgumentException("Need either brochure id or brochure");
        }
        // activity and a preview with a non-null view must be given together or not at all.
        // Activity with null preview throws; preview.view with null activity throws; a preview
        // whose view is null with no activity passes.
        if ((activity != null || (preview != null && preview.view != null)) &&
                (preview == null || preview.view == null || activity == null)) {
            throw new IllegalArgumentException("Need to give both a preview with a set view and the activity for a shared element transition!");
        }
        ActivityOptionsCompat options = null;
        if (brochure != null) {
            brochureId = brochure.getId();
            // A brochure that carries a tileout URI is not opened in the app: the click is tracked
            // and an ACTION_VIEW intent for that URI is returned, skipping every extra and
            // transition below.
            Uri tileoutUri = brochure.extractTileout();

            if (tileoutUri != null) {
                tracker.brochureTileoutClick(brochure);
                return Launch.forIntent(context, new Intent(Intent.ACTION_VIEW, tileoutUri), null);
            }
        }

        // OfferCollectionActivity is chosen only when skipping is off, the runtime toggle is on, a
        // Brochure object is present and it has a layout; every other case falls back to
        // BrochureActivity.
        Class<?> brochureActivityClass =
                !skipOfferCollection &&
                        runtimeToggles.hasOfferCollection() &&
                        brochure != null &&
                        brochure.hasLayout() ?
                OfferCollectionActivity.class : BrochureActivity.class;

        // Shared-element options are built only on API 24 and above; below that options stays
        // null. preview is non-null here because the check above requires it whenever activity is
        // set.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String transitionName = ViewCompat.getTransitionName(preview.view);
            if (transitionName != null) {
                // Appending the id makes the name specific to the brochure, e.g. "cover" with id
                // 42 becomes "cover42", and writing it back to the view keeps the source view and
                // the options on the same name.
                transitionName += brochureId;
                preview.view.setTransitionName(transitionName);
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity, preview.view, transitionName);
            } else {
                // A view without a transition name cannot take part in the animation, so this is
                // treated as a caller error instead of silently starting without a transition.
                throw new IllegalArgumentException("image view provided for shared element transition has no transitionName!");
            }
        }

        if (companyId == null && brochure != null) {
            // Falls back to the brochure's own company id, so brochure.getCompany() must not be
            // null when no companyId is passed.
            companyId = brochure.getCompany().id;
        }


        Intent intent = new Intent(context, brochureActivityClass);

        // brochureId is a boxed Long here and is always non-null because of the precondition and
        // the reassignment above.
        intent.putExtra("brochure_id", brochureId);
        intent.putExtra("record_missed_brochure", recordMissed);
        intent.putExtra("skip_offer_collection", skipOfferCollection);

        if (nextBrochureModel != null){
            intent.putExtra("next_brochure_model", nextBrochureModel);
        }

        // VOID is treated like null: no badge extra is written.
        if (brochureBadgeType != null && brochureBadgeType != BrochureBadgeType.VOID){
            intent.putExtra("brochure_badge_type", brochureBadgeType);
        }

        if (brochure != null) {
            intent.putExtra("brochure", brochure);
        }

        if (startPage != null) {
            intent.putExtra("start_page", startPage);
        }

        if (product != null) {
            // Only the product's id is sent, under "focus_item", not the Product object.
            intent.putExtra("focus_item", product.getId());
        }

        if (companyId != null) {
            // Casting to long selects putExtra's primitive long overload rather than the
            // Serializable one a boxed Long would match.
            intent.putExtra("company_id", (long) companyId);
        }

        if (previous != null) {
            intent.putExtra("previous_brochures", previous);
        }

        if (preview != null) {
            intent.putExtra("preview", preview);

            // Uses the same view and API-level condition as the options above, so the flag is set
            // only when a transition animation was actually prepared.
            if (preview.view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra("wait_for_shared_element", true);
            }
        }

        return Launch.forIntent(context, intent, options);
    }

    public Launch productActivity(long productId, Long companyId) {
        return create(ProductActivity.class, intent -> {
            intent.putExtra("product_id", productId);

            // companyId is optional; when null, no "company_id" extra is written.
            if (companyId != null) {
                intent.putExtra("company_id", (long) companyId);
            }
        });
    }

    public Launch productActivity(Product product) {
        return create(ProductActivity.class, intent -> {
            intent.putExtra("product", product);
            // Reads the company id from the product, so the product's company must be non-null.
            intent.putExtra("company_id", product.getCompany().id);
        });
    }

    public Launch storeActivity(Store store) {
        return create(StoremapActivity.class, intent -> intent.putExtra("store", store));
    }

    public Launch storeActivity(long storeId) {
        return create(StoremapActivity.class, intent -> intent.putExtra("store_id", storeId));
    }

    public Launch favoriteStoreListActivity() {
        return create(FavoriteStoreListActivity.class);
    }

    public Launch shoppingListActivity() {
        return create(ShoppingListActivity.class);
    }

    public Launch offerListActivity() {
        // OfferListActivity's content depends on the "mode" string; the overloads below use
        // all_offers, store_offers, favorite_stores, brochures and products, and some add a store,
        // industry or selected_page.
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "all_offers"));
    }

    public Launch offerListActivityForIndustry(Industry industry) {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "all_offers")
                        .putExtra("industry", industry));
    }

    public Launch offerListActivityForIndustry(long industry) {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "all_offers")
                        .putExtra("industry_id", industry));
    }

    public Launch offerListActivityForStore(Store store) {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "store_offers")
                        .putExtra("store", store));
    }

    public Launch offerListActivityForStore(long storeId) {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "store_offers")
                        .putExtra("store_id", storeId));
    }

    public Launch offerListActivityForFavoriteStores() {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "favorite_stores"));
    }

    public Launch offerListActivityForRelatedToSingleOffer(Product relatedProduct) {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "all_offers")
                .putExtra("related_product", relatedProduct));
    }

    public Launch offerListActivityForNewStoreBrochures(Store store) {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "brochures")
                        .putExtra("selected_page", 3)
                        .putExtra("store", store));
    }

    public Launch offerListActivityForNewStoreSingleOffers(Store store) {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "products")
                        .putExtra("store", store)
                        .putExtra("selected_page", 3));
    }

    public Launch offerListActivityForPopularStoreSingleOffers(Store store) {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "products")
                        .putExtra("store", store)
                        .putExtra("selected_page", 1));
    }

    public Launch offerListActivityForBrochures(String source) {
        return create(OfferListActivity.class, intent -> intent.putExtra("mode", "brochures")
                .putExtra("source", source));
    }

    public Launch offerListActivityForSingleOffers() {
        return create(OfferListActivity.class, intent ->
                intent.putExtra("mode", "products"));
    }

    public Launch storeListActivity() {
        return create(StoreListActivity.class);
    }

    public Launch storeListActivityForIndustry(Industry industry) {
        return create(StoreListActivity.class, intent -> intent.putExtra("industry", industry));
    }

    public Launch storeListActivityForIndustry(long industryId) {
        return create(StoreListActivity.class, intent -> intent.putExtra("industry_id", industryId));
    }

    public Launch scanActivity() {
        return create(ScanActivity.class);
    }

    public Launch productSummaryActivity(String pi, String pins, String country) {
        return create(ProductSummaryActivity.class, intent -> {
            // These keys are upper-case, unlike most extras in this class, and must match what
            // ProductSummaryActivity reads.
            intent.putExtra("PI", pi);
            intent.putExtra("PINS", pins);
            intent.putExtra("COUNTRY", country);
        });
    }

    public Launch notificationsActivity() {
        // show_menu false is sent only with the product stack on and either no store-filter start
        // screen or no tab bar required. Product stack off: plain intent. On, filter start screen
        // on, tab bar required: plain intent. On, filter start screen off: show_menu false.
        if (runtimeToggles.hasProductStack()) {
            if (!toggles.hasStorefilterStartscreen() || runtimeToggles.isTabBarNotRequired()) {
                return create(NotificationsActivity.class, intent -> intent.putExtra("show_menu", false));
            }
        }
        return create(NotificationsActivity.class);
    }

    public Launch scanHistoryActivity() {
        return create(ScanHistoryActivity.class);
    }

    public Launch settingsActivity() {
        return create(SettingsActivity.class);
    }

    public Launch geoDebugActivity() {
        return create(GeoDebugActivity.class);
    }

    public Launch onboardingActivity() {
        return create(OnboardingActivity.class);
    }

    public Launch startscreenActivity() {
        return create(StartScreenActivity.class);
    }

    /**
     * Nothing is fetched until the returned Launch is started or getIntent is called, because the
     * Single is only subscribed there.
     */
    public Launch topOffer(long id, Runnable onUnsupportedType) {
        Single<? extends Offer> top;

        // Prefers the store-aware endpoint when a last location is known, passing it as a geo
        // value from ApiUtils; otherwise asks by id alone.
        UserLocation location = locationManager.getLastLocation();

        if (location != null) {
            top = offerService.getTopOfferWithStore(id, ApiUtils.getGeo(location));
        } else {
            top = offerService.getTopOffer(id);
        }

        // The map runs on the io thread chosen by subscribeOn, so onUnsupportedType also runs
        // there, not on the main thread.
        return Launch.forLaunch(context, top.subscribeOn(Schedulers.io())
                .map((offer) -> {
                if (offer instanceof Brochure) {
                    // The (Integer) cast selects the brochureActivity(Brochure, Integer) overload;
                    // a bare null would also match the (Brochure, Product) overload.
                    return brochureActivity(((Brochure) offer), (Integer) null);
                } else if (offer instanceof Product) {
                    return productActivity(((Product) offer));
                } else {
                    if (onUnsupportedType != null) {
                        onUnsupportedType.run();
                    }

                    // An offer that is neither Brochure nor Product yields an empty Launch, so
                    // starting it does nothing.
                    return Launch.none(context);
                }
            }));
    }

    public Launch searchActivity() {
        return create(SearchActivity.class);
    }

    public Launch forUri(Uri uri) {
        // URIs that WebViewFragment says should not be shown in-app go to whatever external
        // handler ACTION_VIEW resolves; all others open in WebViewActivity with the URI as a
        // string.
        if (WebViewFragment.shouldNotUseWebView(uri)) {
            return Launch.forIntent(context, new Intent(Intent.ACTION_VIEW, uri), null);
        } else {
            return webViewActivity(uri.toString());
        }
    }

    public Launch locationActivity(int returnToActivity) {
        // The int is passed through unchanged under "RETURN_TO_ACTIVITY" for LocationActivity to
        // interpret.
        return create(LocationActivity.class, intent -> intent.putExtra("RETURN_TO_ACTIVITY", returnToActivity));
    }

    public Launch brochureLoadErrorActivity(long brochureId, boolean expired) {
        return create(BrochureLoadErrorActivity.class, intent -> intent.putExtra("brochure_id", brochureId)
                .putExtra("expired", expired));
    }

    public Launch webViewActivity(String url) {
        return create(WebViewActivity.class, intent -> intent.putExtra("url", url));
    }

    public Launch barcooWebViewActivity(String url) {
        // Defaults enableOverflowActions to false.
        return barcooWebViewActivity(url, false);
    }

    public Launch barcooWebViewActivity(String url, boolean enableOverflowActions) {
        // Unlike webViewActivity, this sets title_mode 1, the overflow-actions flag and
        // show_scan_action true.
        return create(WebViewActivity.class, intent -> intent.putExtra("url", url)
                .putExtra("title_mode", 1)
                .putExtra("enable_overflow_actions", enableOverflowActions)
                .putExtra("show_scan_action", true));
    }

    public Launch barcooWebViewActivityForSearchResult(String query) {
        // The relative URL is built from the query with "textsearch" and joined to appSettings'
        // base URL inside the extras lambda.
        String url = appSettings.getRelativeSearchUrl(query, "textsearch");

        if (url != null && !url.isEmpty()) {
            return create(WebViewActivity.class, intent -> intent.putExtra("url", appSettings.getBaseUrl() + url)
                    .putExtra("title", query)
                    .putExtra("enable_overflow_actions", false)
                    .putExtra("show_scan_action", true));
        }
        else {
            // Callers receive null rather than a Launch when no relative URL is available, so they
            // must check the result before starting it.
            return null;
        }
    }

    public Launch productSummaryGalleryActivity(ArrayList<ProductSummary.Image> images) {
        return create(GalleryActivity.class, intent -> {
            intent.putExtra("IMAGES", images);
        });
    }

    public Launch industriesActivity() {
        return create(IndustriesActivity.class);
    }

    public Launch storemapActivity() {
        return create(StoremapActivity.class);
    }

    public Launch termsActivity() {
        return create(TermsActivity.class);
    }

    public Launch privacyActivity() {
        return create(PrivacyActivity.class);
    }

    public Launch launchAppSettings() {
        // Both settings launches target the same activity and differ only in the TargetActivity
        // enum value under "ARG_TARGET_ACTIVITY".
        return create(LaunchSystemLocationSettingsActivity.class, intent -> intent.putExtra("ARG_TARGET_ACTIVITY", LaunchSystemLocationSettingsActivity.TargetActivity.APP_SETTINGS));
    }

    public Launch launchLocationSettings() {
        return create(LaunchSystemLocationSettingsActivity.class, intent -> intent.putExtra("ARG_TARGET_ACTIVITY", LaunchSystemLocationSettingsActivity.TargetActivity.LOCATION_SETTINGS));
    }

    public Launch debugActivity() {
        return create(DebugActivity.class);
    }

    private Launch create(Class<? extends Activity> destination) {
        // Shortcut for destinations that need no extras.
        return create(destination, null);
    }

    /**
     * Every Launch built here has null options, so none of these screens get a transition
     * animation.
     */
    private Launch create(Class<? extends Activity> destination, Consumer<Intent> intentAdder) {
        Intent intent = new Intent(context, destination);

        if (intentAdder != null) {
            try {
                // Consumer.accept declares Exception, so the call is wrapped; if it throws, the
                // intent is still launched with whatever extras were added before the exception.
                intentAdder.accept(intent);
            }
            catch (Exception e) {
            }
        }

        return Launch.forIntent(context, intent, null);
    }

    /**
     * The intent lives in a Maybe so a ready intent, an empty launch and an intent from a network
     * call are started the same way.
     */
    public static class Launch {
        private final Context context;
        /**
         * Empty means there is nothing to start; an error means fetching it failed.
         */
        private final Maybe<Intent> intent;
        private final ActivityOptionsCompat options;

        static Launch forLaunch(Context context, Single<Launch> launchRx) {
            // flatMapMaybe unwraps the inner Launch's intent once the Single emits; the outer
            // Launch has null options, so any options of the inner one are not used.
            return new Launch(context, launchRx.flatMapMaybe(launch -> launch.intent), null);
        }

        static Launch forIntent(Context context, Intent intent, ActivityOptionsCompat options) {
            // A null intent becomes an empty Maybe, so starting it does nothing.
            return new Launch(context, intent != null ? Maybe.just(intent) : Maybe.empty(), options);
        }

        static Launch none(Context context) {
            return new Launch(context, Maybe.empty(), null);
        }

        private Launch(Context context, Maybe<Intent> intent, ActivityOptionsCompat options) {
            this.context = context;
            this.intent = intent;
            this.options = options;
        }

        public Intent getIntent() {
            // Blocks the calling thread until the intent is ready, which for topOffer means
            // waiting on the network request; an empty launch returns null and a failed fetch
            // rethrows the error.
            return intent.blockingGet();
        }

        @SuppressLint("CheckResult")
        public void start() {
            // Without an Activity context the intent is started through startNewTask's task stack
            // instead of context.startActivity.
            if (!(context instanceof Activity)) {
                startNewTask();
                return;
            }

            // observeOn moves startActivity onto the main thread even when the intent came from
            // the io thread; the subscription is not kept, and errors are only logged.
            intent.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    intent -> {
                        if (options != null) {
                            context.startActivity(intent, options.toBundle());
                        } else {
                            context.startActivity(intent);
                        }
                    },
                    e -> Timber.d(e, "Failed to get intent")
            );
        }

        @SuppressLint("CheckResult")
        public void start(Activity activity) {
            // Starts from the given activity whatever context this Launch was created with; the
            // options, if any, are applied the same way as in start().
            intent.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    intent -> {
                        if (options != null) {
                            activity.startActivity(intent, options.toBundle());
                        } else {
                            activity.startActivity(intent);
                        }
                    },
                    e -> Timber.d(e, "Failed to get intent")
            );
        }

        @SuppressLint("CheckResult")
        public void startNewTask() {
            // TaskStackBuilder adds the destination's declared parent activities ahead of it and
            // starts them together as a new task.
            intent.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    intent -> TaskStackBuilder.create(context)
                            .addNextIntentWithParentStack(intent)
                            .startActivities()
                    ,
                    e -> Timber.d(e, "Failed to get intent")
            );
        }
    }
}
