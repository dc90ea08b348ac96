/*
 * Turns matched app URIs into screen launches. Each destination callback gets a Launch from
 * ActivityLauncher and passes it to start, which opens it from the held Context. An Activity
 * context launches from itself and is then finished if finishActivity is set. Any other context
 * starts the launch as a new task. Invalid URIs go to an optional callback set after construction,
 * and the scan route first checks camera permission. Several callbacks ignore their timestamp,
 * precision or source arguments.
 */
package com.brivitro.android.uri_matching;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.startup.ActivityLauncher;

@SuppressWarnings("NullableProblems")
@AutoFactory(allowSubclasses = true)
public class ActivityNavigationUriMatcherListener implements AppUriMatcher.ActivityNavigationCallbacks {
    private final @NonNull Settings settings;
    private final @NonNull Permissions permissions;
    private final @NonNull ActivityLauncher activityLauncher;
    private final @NonNull Context context;
    /**
     * When true, the originating Activity is finished after each launch started from it. It has no
     * effect when context is not an Activity.
     */
    private final boolean finishActivity;
    /**
     * Used only by brochure launches.
     */
    private final boolean startedFromNotification;

    /**
     * Stays null until setInvalidUriCallback is called. While it is null, invalid URIs are dropped
     * without any action.
     */
    private AppUriMatcher.Callback invalidUriCallback = null;

    public ActivityNavigationUriMatcherListener(Context context, boolean finishActivity, boolean startedFromNotification, @Provided @NonNull Settings settings, @Provided @NonNull Permissions permissions, @Provided @NonNull ActivityLauncher activityLauncher) {
        // Only the context is checked here; the three provided dependencies are taken as given.
        this.context = Preconditions.checkNotNull(context);
        this.finishActivity = finishActivity;
        this.startedFromNotification = startedFromNotification;
        this.settings = settings;
        this.permissions = permissions;
        this.activityLauncher = activityLauncher;
    }

    public void setInvalidUriCallback(AppUriMatcher.Callback invalidUriCallback) {
        this.invalidUriCallback = invalidUriCallback;
    }

    @Override
    public void onInvalidUri(Uri uri) {
        if (invalidUriCallback != null) invalidUriCallback.onInvalidUri(uri);
    }

    @Override
    public void onHome(@Nullable Long receivedTimestamp) {
        start(activityLauncher.startscreenActivity());
    }

    @Override
    public void onSearch(String query, @Nullable String source) {
        start(activityLauncher.searchResultActivity(query));
    }

    @Override
    public void onOffersForSearch(String query, Long receivedTimestamp) {
        // Offer searches open the same search-result screen as onSearch.
        start(activityLauncher.searchResultActivity(query));
    }

    @Override
    public void onStoresForSearch(String query, Long receivedTimestamp) {
        start(activityLauncher.searchResultActivityForStores((query)));
    }

    @Override
    public void onIndustry(long industryId) {
        start(activityLauncher.companiesActivity(industryId));
    }

    @Override
    public void onOffersForIndustry(long industryId, Long receivedTimestamp, String timestampPrecision) {
        start(activityLauncher.offerListActivityForIndustry(industryId));
    }

    @Override
    public void onStoresForIndustry(long industryId, Long receivedTimestamp) {
        start(activityLauncher.storeListActivityForIndustry(industryId));
    }

    @Override
    public void onCompany(long companyId, String startTime) {
        start(activityLauncher.companyActivity(companyId));
    }

    @Override
    public void onOffersForCompany(long companyId, Long receivedTimestamp) {
        // Offers for a company open the company screen, the same as onCompany.
        start(activityLauncher.companyActivity(companyId));
    }

    @Override
    public void onStoresForCompany(long companyId, Long receivedTimestamp, String timestampPrecision) {
        start(activityLauncher.companyActivityForStores(companyId));
    }

    @Override
    public void onStores(Long receivedTimestamp) {
        start(activityLauncher.storeListActivity());
    }

    @Override
    public void onStore(long storeId, String startTime) {
        start(activityLauncher.storeActivity(storeId));
    }

    @Override
    public void onOffersForStore(long storeId) {
        start(activityLauncher.offerListActivityForStore(storeId));
    }

    @Override
    public void onOffers() {
        start(activityLauncher.offerListActivity());
    }

    @Override
    public void onBrochure(long brochureId, @Nullable Integer pageNumber, @Nullable Long topOfferId) {
        // Page numbers from the URI count from 1, and the loader index counts from 0. For example,
        // page 3 becomes index 2. A missing page stays null.
        Integer loaderIndex = (pageNumber != null) ? (pageNumber - 1) : null;
        start(activityLauncher.brochureActivity(brochureId, loaderIndex, topOfferId, startedFromNotification));
    }

    @Override
    public void onProduct(long productSetId, @Nullable Long selectedDetailId) {
        start(activityLauncher.productActivity(productSetId, selectedDetailId));
    }

    @Override
    public void onFavoriteOffers() {
        start(activityLauncher.shoppingListActivity());
    }

    @Override
    public void onFavoriteStores() {
        start(activityLauncher.favoriteStoreListActivity());
    }

    @Override
    public void onOffersForFavoriteStores() {
        start(activityLauncher.offerListActivityForFavoriteStores());
    }

    @Override
    public void onScanHistory() {
        start(activityLauncher.scanHistoryActivity());
    }

    @Override
    public void onNotifications() {
        start(activityLauncher.notificationsActivity());
    }

    @Override
    public void onProductSummary(String identifier, @Nullable String type, @Nullable String scanCode) {
        start(activityLauncher.productSummaryActivity(identifier, type, scanCode));
    }

    @Override
    public void onScan() {
        // Without camera permission, no screen opens. An Activity context shows the permission
        // request, any other context gets nothing, and this method does not start the scan screen
        // afterward.
        if (!permissions.hasCameraPermission()) {
            if (context instanceof Activity) {
                Utils.requestCameraPermissionForScan(settings, (Activity) context);
            }
        } else {
            start(activityLauncher.scanActivity());
        }
    }

    @Override
    public void onSettings() {
        start(activityLauncher.settingsActivity());
    }

    @Override
    public void onShowTopOffer(long offerId) {
        // The second argument is always null on this route.
        start(activityLauncher.topOffer(offerId, null));
    }

    /**
     * Every launch goes through here, so the Activity-versus-new-task choice and the finish
     * behaviour apply to every destination.
     */
    private void start(ActivityLauncher.Launch launchIntent) {
        if (context instanceof Activity) {
            launchIntent.start((Activity) context);
            // finish is called only after start, so the new screen is launched before the current
            // one closes.
            if (finishActivity) ((Activity) context).finish();
        } else {
            // A context that is not an Activity has no task of its own to launch into, so the
            // launch is started as a new task.
            launchIntent.startNewTask();
        }
    }
}
