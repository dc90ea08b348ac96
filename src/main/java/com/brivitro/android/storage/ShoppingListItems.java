/*
 * Persists shopping list items in the shopping_list_items table and converts rows to and from
 * ShoppingListManager.Item. Every public method returns a Completable or Single that does its
 * database work on the io scheduler only when subscribed. insert writes the generated row id back
 * into the Item, and two of the three delete overloads rely on that id. migrateLegacyShoppingList
 * reads the favorite_offer table, calls OfferService to fill in company data for each row, and
 * inserts the converted rows. A settings flag is set once the copy finishes, so it does not run
 * again.
 */
package com.brivitro.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Product;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.shoppinglist.ShoppingListManager.Item;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

public class ShoppingListItems implements BaseColumns {

    /**
     * Values of the type column; they describe what collection_id and item_id refer to for a row.
     */
    public static final int TYPE_BROCHURE_PAGE = 1;
    public static final int TYPE_PRODUCT = 2;

    public static final int TYPE_OFFER_COLLECTION_ITEM = 3;

    public static final String TABLE = "shopping_list_items";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_COLLECTION_ID = "collection_id";
    public static final String COLUMN_COLLECTION_TITLE = "collection_title";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_ITEM_ID = "item_id";
    public static final String COLUMN_ITEM_TITLE = "item_title";
    public static final String COLUMN_IMAGE_WIDTH = "image_width";
    public static final String COLUMN_IMAGE_HEIGHT = "image_height";
    public static final String COLUMN_IMAGE_URL = "image_url";

    /**
     * One-time copy from the favorite_offer table. It blocks on network calls to look up company
     * data. A network failure on any row inserts nothing and leaves the flag unset, so the copy runs
     * again later; a row the server cannot resolve is skipped.
     */
    public static Completable migrateLegacyShoppingList(
            Settings settings,
            DatabaseHelper db,
            OfferService service) {
        // The flag is read when this method is called, not when the Completable is subscribed.
        if (settings.getBoolean("LEGACY_SHOPPING_LIST_MIGRATED")) {
            return Completable.complete();
        }

        return Completable.fromRunnable(() -> {
            final SQLiteDatabase database = db.getWritableDatabase();
            // Columns of the legacy table; its rows are only read here, never changed or deleted.
            Cursor c = database.query("favorite_offer", new String[] {"id", "brochure_page", "title", "image_url", "image_id", "image_width", "image_height", "image_type", "store_title"}, null, null, null, null, null);
            // Rows are held back and inserted only after every lookup has been tried, so a network
            // failure on any row leaves the new table untouched.
            final List<ContentValues> pending = new ArrayList<>();
            boolean failed = false;
            while (c.moveToNext()) {
                try {
                    final ContentValues values = new ContentValues();
                    final String title = c.getString(c.getColumnIndex("title"));
                    values.put(ShoppingListItems.COLUMN_ITEM_TITLE, title);

                    long id = c.getLong(c.getColumnIndex("id"));
                    int brochurePage = c.getInt(c.getColumnIndex("brochure_page"));
                    // A brochure_page of -1 marks a product row; any other value marks a brochure
                    // page.
                    if (brochurePage == -1) {
                        values.put(COLUMN_TYPE, TYPE_PRODUCT);
                        values.put(COLUMN_ITEM_ID, id);

                        final Product product = service.getProductById(id)
                                .blockingGet();

                        // Product rows use the company id as both collection id and company id.
                        values.put(COLUMN_COLLECTION_ID, product.getCompany().id);
                        values.put(COLUMN_COLLECTION_TITLE, product.getCompany().title);
                        values.put(COLUMN_COMPANY_ID, product.getCompany().id);
                    } else {
                        values.put(COLUMN_TYPE, TYPE_BROCHURE_PAGE);
                        values.put(COLUMN_COLLECTION_ID, id);
                        // The legacy page value is stored plus one, so brochure_page 0 becomes
                        // item_id 1.
                        values.put(COLUMN_ITEM_ID, brochurePage + 1);

                        final Brochure brochure = service.getBrochureById(id, null)
                                .blockingGet();

                        values.put(COLUMN_COLLECTION_TITLE, brochure.getCompany().title);
                        values.put(COLUMN_COMPANY_ID, brochure.getCompany().id);
                    }

                    String url = c.getString(c.getColumnIndex("image_url"));
                    long imageId = c.getLong(c.getColumnIndex("image_id"));
                    final String type = c.getString(c.getColumnIndex("image_type"));
                    // Rows without an image URL get no image columns. Width and height are read
                    // only when a URL is present.
                    if (url != null) {
                        final Image image = new Image(url, imageId, 0, 0, type);
                        values.put(COLUMN_IMAGE_URL, image.getUrlWithDimensionPlaceholders());
                        values.put(COLUMN_IMAGE_WIDTH, c.getInt(c.getColumnIndex("image_width")));
                        values.put(COLUMN_IMAGE_HEIGHT, c.getInt(c.getColumnIndex("image_height")));
                    }

                    pending.add(values);
                } catch (Exception e) {
                    // Any exception, including a null company or a server error, drops just this
                    // row; only an IOException cause stops the whole copy.
                    Timber.e(e, "Failed to migrate shopping list item");
                    // blockingGet wraps a network IOException in a RuntimeException.
                    if (e.getCause() instanceof IOException) failed = true;
                }
            }
            c.close();
            // Returning before the flag is set means the next call tries the whole copy again.
            if (failed) {
                return;
            }
            for (ContentValues values : pending) {
                database.insert(ShoppingListItems.TABLE, null, values);
            }
            // Set only after all pending rows are inserted. onErrorComplete below turns any
            // exception thrown outside the per-row try into normal completion, and the flag stays
            // unset.
            settings.setBoolean("LEGACY_SHOPPING_LIST_MIGRATED", true);
        }).subscribeOn(Schedulers.io())
                .onErrorComplete();
    }

    /**
     * Inserts the item as a new row; it does not check whether the same item is already stored.
     */
    public static Completable insert(DatabaseHelper db, Item item) {
        return Completable.fromRunnable(() -> {
            final ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, item.type);
            values.put(COLUMN_COLLECTION_ID, item.collectionId);
            values.put(COLUMN_COLLECTION_TITLE, item.collectionTitle);
            values.put(COLUMN_COMPANY_ID, item.companyId);
            values.put(COLUMN_ITEM_ID, item.id);
            values.put(COLUMN_ITEM_TITLE, item.title);
            if (item.image != null) {
                values.put(COLUMN_IMAGE_URL, item.image.getUrlWithDimensionPlaceholders());
                values.put(COLUMN_IMAGE_WIDTH, item.image.getWidth());
                values.put(COLUMN_IMAGE_HEIGHT, item.image.getHeight());
            }

            // The generated row id is stored back into the item so that delete(db, item) can find
            // the row later; a failed insert stores -1.
            item.dbId = db.getWritableDatabase().insert(TABLE, null, values);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Matches on dbId, so the item must have come from fetchAll or a completed insert.
     */
    public static Completable delete(DatabaseHelper db, Item item) {
        return Completable.fromRunnable(() -> db.getWritableDatabase()
                .delete(TABLE, _ID + " = ?", new String[]{String.valueOf(item.dbId)}))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Removes every item belonging to the collection, for example all saved pages of one brochure.
     */
    public static Completable delete(DatabaseHelper db, Long collectionId) {
        return Completable.fromRunnable(() -> db.getWritableDatabase()
                .delete(TABLE, COLUMN_COLLECTION_ID + " = " + collectionId, null))
                .subscribeOn(Schedulers.io());
    }

    public static Completable delete(DatabaseHelper db, Collection<Item> items) {
        // The dbIds are read when the method is called, not when the Completable runs.
        final List<String> strings = new ArrayList<>(items.size());
        for (Item i : items) {
            strings.add(String.valueOf(i.dbId));
        }
        return Completable.fromRunnable(() -> db.getWritableDatabase()
                .delete(TABLE, _ID + " IN (" + TextUtils.join(",", strings) + ")", null))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns all stored items in the order SQLite returns them, with no sorting applied.
     */
    public static Single<List<Item>> fetchAll(DatabaseHelper db) {
        return Single.fromCallable(
                () -> {
                    final Cursor c = db.getReadableDatabase().query(
                            TABLE,
                            new String[] {_ID, COLUMN_TYPE, COLUMN_COLLECTION_ID, COLUMN_COLLECTION_TITLE, COLUMN_COMPANY_ID, COLUMN_ITEM_ID, COLUMN_ITEM_TITLE, COLUMN_IMAGE_URL, COLUMN_IMAGE_WIDTH, COLUMN_IMAGE_HEIGHT},
                            null,
                            null,
                            null,
                            null,
                            null
                    );
                    // The list is sized from the row count up front.
                    final List<Item> items = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        Image image = null;
                        String url = c.getString(c.getColumnIndex(COLUMN_IMAGE_URL));
                        // An image is built only when a URL is stored. Legacy rows keep their
                        // stored width and height, and a NULL width or height is read as 0.
                        if (url != null) {
                            image = new Image(url, c.getInt(c.getColumnIndex(COLUMN_IMAGE_WIDTH)), c.getInt(c.getColumnIndex(COLUMN_IMAGE_HEIGHT)));
                        }

                        items.add(new Item(
                                c.getLong(c.getColumnIndex(_ID)),
                                c.getInt(c.getColumnIndex(COLUMN_TYPE)),
                                c.getLong(c.getColumnIndex(COLUMN_COLLECTION_ID)),
                                c.getString(c.getColumnIndex(COLUMN_COLLECTION_TITLE)),
                                c.getLong(c.getColumnIndex(COLUMN_COMPANY_ID)),
                                c.getLong(c.getColumnIndex(COLUMN_ITEM_ID)),
                                c.getString(c.getColumnIndex(COLUMN_ITEM_TITLE)),
                                image
                        ));
                    }
                    c.close();
                    return items;
                })
                .subscribeOn(Schedulers.io());
    }
}
