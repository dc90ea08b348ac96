/*
 * Moves scan history from the legacy content provider into the scanned_items_history table.
 * migrate reads every legacy row when subscribed and numbers the rows. URL rows are stored
 * directly. Product rows are first fetched from CimService, plus offers from OfferService when a
 * last location exists, and the merged ScanHistoryItem is stored through
 * ScanHistory.insertOrUpdate. Each emitted Item carries its index and the total for progress, and
 * the SCAN_HISTORY_MIGRATED setting is set to true once the stream completes.
 */
package com.brivitro.android.storage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.webkit.URLUtil;

import androidx.core.util.Pair;

import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.cim.ScanHistoryItem;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.product_summary.ProductSummary;
import com.brivitro.android.provider.RememberedProductProvider;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.OfferService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class LegacyScanHistoryMigrator {

    private final Settings settings;

    private final LocationManager locationManager;

    private final OfferService offerService;

    private final CimService cimService;

    private final ContentResolver contentResolver;

    private final DatabaseHelper databaseHelper;

    public LegacyScanHistoryMigrator(
            Settings settings,
            LocationManager locationManager,
            OfferService offerService,
            @CimBackendScope CimService cimService,
            ContentResolver contentResolver, DatabaseHelper databaseHelper) {
        this.settings = settings;
        this.locationManager = locationManager;
        this.offerService = offerService;
        this.cimService = cimService;
        this.contentResolver = contentResolver;
        this.databaseHelper = databaseHelper;
    }

    /**
     * range is zipped with the rows, so three rows give Items (0,3), (1,3) and (2,3).
     * flatMapSingle can emit them out of order. A failing item is logged and still emitted, so
     * completion, and with it the flag, is reached even when items fail. If reading the provider
     * fails, the list is empty, range(0,0) completes at once and the flag is still set.
     */
    public Observable<Item> migrate() {
        return Single.fromCallable(this::getLegacyScannedItems)
                .flatMapObservable(items -> Observable
                        .range(0, items.size())
                        .zipWith(items, (i, data) -> new Item(data, i, items.size()))
                        // type 2 marks URL (QR code) entries
                        .flatMapSingle(item -> (item.legacyItem.type == 2 ?
                                migrateQrCode(item) : migrateProduct(item))
                                .doOnError(e -> Utils.logThrowable(e, "Failed to migrate scan history item"))
                                .onErrorResumeNext(Single.just(item)))
                        .subscribeOn(Schedulers.io()))
                .doOnComplete(() -> settings.setBoolean("SCAN_HISTORY_MIGRATED", true));
    }

    /**
     * URL entries need no network call; pi alone becomes the stored URL entry.
     */
    private Single<Item> migrateQrCode(Item item) {
        return Single.fromCallable(() -> {
            insertOrUpdateScanItem(ScanHistoryItem.createUrl(item.legacyItem.pi));
            return item;
        });
    }

    /**
     * Only a failure of the CimService product fetch fails the item. Offer lookup errors become an
     * empty list, and without a last location the offer list is empty from the start.
     */
    private Single<Item> migrateProduct(Item item) {
        ProductSummary summary = new ProductSummary(item.legacyItem.pi, item.legacyItem.pins, item.legacyItem.country);

        Single<ProductSummary.Entity> summarySingle = cimService.getProduct(item.legacyItem.pi, item.legacyItem.pins, item.legacyItem.country);

        UserLocation userLocation = locationManager.getLastLocation();
        Single<Pair<ProductSummary.Entity, List<Product>>> pairSingle;

        if (userLocation != null) {
            pairSingle = summarySingle.zipWith(
                    offerService.getProductsByEan(item.legacyItem.pi, ApiUtils.getGeo(userLocation))
                    .flattenAsObservable(OfferResult::getOffers)
                    .cast(Product.class)
                    .toList()
                    .onErrorReturnItem(Collections.emptyList()),
                    Pair::new);
        } else {
            pairSingle = summarySingle.zipWith(Single.just(Collections.<Product>emptyList()), Pair::new);
        }

        return pairSingle.flatMap(pair -> {
            summary.updateFrom(pair.first);
            summary.updateFrom(pair.second);

            // combineLatest emits only after each of the four sources has emitted once, and
            // firstOrError keeps that first combination. If any source completes without emitting,
            // firstOrError signals an error and migrate treats the item as failed.
            return Observable.combineLatest(summary.title(), summary.priceRange(), summary.images(), summary.rating(),
                    (title, priceRange, images, rating) -> {
                        return ScanHistoryItem.createProduct(item.legacyItem.pi, item.legacyItem.pins, item.legacyItem.country,
                                title, priceRange, images, rating);
                    })
                    .firstOrError()
                    .map(scanItem -> {
                        insertOrUpdateScanItem(scanItem);
                        return item;
                    });
        });
    }

    /**
     * The provider query is sorted by LastScanDate. Any exception, including the null-cursor case
     * below, is logged and the rows read so far are returned.
     */
    private List<Item.Data> getLegacyScannedItems() {
        List<Item.Data> data = new ArrayList<>();
        final String order = "LastScanDate";

        try {
            Cursor cursor = contentResolver.query(RememberedProductProvider.CONTENT_URI, null, null, null, order);
            if(cursor == null) {
                throw new RuntimeException("Cursor is null");
            }

            for(; cursor.moveToNext(); ) {
                Item.Data item = getScannedItem(cursor);
                // http and https values become type 2, the URL kind that migrate routes to
                // migrateQrCode, with the URL copied into title; everything else is type 1.
                if(URLUtil.isNetworkUrl(item.pi)) {
                    item.type = 2;
                    item.title = item.pi;
                } else {
                    item.type = 1;
                }
                data.add(item);
            }
        } catch(Exception e) {
            Timber.w(e, "Error while migrating scan history!");
        }
        return data;
    }

    private Item.Data getScannedItem(Cursor cursor) {
        String pi = cursor.getString(cursor.getColumnIndex("Pi"));
        String pins = cursor.getString(cursor.getColumnIndex("Pins"));
        String country = cursor.getString(cursor.getColumnIndex("County"));
        return new Item.Data(pi, pins, country);
    }

    private void insertOrUpdateScanItem(ScanHistoryItem item) {
        ScanHistory.insertOrUpdate(databaseHelper, item);
    }

    /**
     * Unit emitted by migrate: one legacy row with its position and the row count, for progress
     * reporting.
     */
    public static class Item {

        public final Data legacyItem;

        public final int index;

        public final int total;

        public Item(Data legacyItem, int index, int total) {
            this.legacyItem = legacyItem;
            this.index = index;
            this.total = total;
        }

        /**
         * type and title are filled in by getLegacyScannedItems after construction, not by the
         * constructor.
         */
        private static class Data {
            public String title;
            public String pi;
            public String country;
            public String pins;
            public int type;

            public Data(String pi, String pins, String country) {
                this.pi = pi;
                this.pins = pins;
                this.country = country;
            }
        }
    }
}
