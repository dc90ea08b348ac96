/*
 * Keeps the user's favorite stores in an in-memory map keyed by store ID, mirrors them in the
 * favorite_store SQLite table and syncs them with the user-favorites REST endpoints. Each map
 * value tracks a store's saved favorite plus any add or remove request still in flight. Add,
 * remove and the server sync all call ensureRegistered first, then update the map, the table and
 * the favoredStoresIds subject together. The constructor fills the map from the database. Finished
 * adds and removals, their failures, and each sync push the current ID set to the subject, which
 * drives isFavored and toggle. Database writes run on the io scheduler and are not waited for, so
 * the other methods read the map, not the table.
 */
package com.brivitro.android.misc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.brivitro.android.entity.Favorite;
import com.brivitro.android.entity.FavoriteList;
import com.brivitro.android.entity.Store;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.rest.UserService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.storage.FavoriteStore;
import com.brivitro.android.user_registration.UserRegister;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FavoritesManager {
    /**
     * Page size for server fetches, and also the step by which each later page's first argument to
     * getLimit grows.
     */
    private static final int FAVORITES_FETCH_PER_PAGE = 1000;
    private final UserService userService;
    private final UserRegister userRegister;
    private final SQLiteOpenHelper databaseHelper;
    private final DateFormat dateFormat;
    /**
     * Keyed by store ID. Io-scheduler callbacks and callers' threads both read and change it, so
     * it is a concurrent map.
     */
    private final Map<Long, Entry> entries;
    /**
     * A BehaviorSubject replays its last ID set to each new subscriber. toSerialized lets onNext
     * be called from several threads. The value pushed is the map's live key-set view, not a copy.
     */
    private final Subject<Collection<Long>> favoredStoresIds = BehaviorSubject.<Collection<Long>>create().toSerialized();

    public FavoritesManager(DatabaseHelper databaseHelper, DateFormat dateFormat, UserService userService, UserRegister userRegister) {
        this.databaseHelper = databaseHelper;
        this.dateFormat = dateFormat;
        this.userService = userService;
        this.userRegister = userRegister;

        entries = new ConcurrentHashMap<>();
        // Runs on the constructing thread, so after a successful read the subject already holds a
        // value before anyone subscribes.
        loadFromDatabase();
    }

    /**
     * Returns a copy of the saved favorites only; entries that have just a pending add are
     * skipped.
     */
    public Collection<FavoriteStore> getFavoriteStores() {
        Collection<FavoriteStore> result = new ArrayList<>(this.entries.size());
        for (Entry entry : this.entries.values()) {
            if (entry.favoriteStore != null)
                result.add(entry.favoriteStore);
        }

        return Collections.unmodifiableCollection(result);
    }

    public Observable<Boolean> isFavored(Store store) {
        // Emits again on every ID-set emission, so the same true or false can repeat.
        return favoredStoresIds.map(favoredStoresIds -> favoredStoresIds.contains(store.getId()));
    }

    /**
     * Optimistically adds store to list and executes API call with POST endpoint in background.
     * Does nothing if store is already cached in the manager.
     * If older Single is still running, it returns that one.
     *
     * @return Single result.
     */
    public Single<Boolean> add(final Store store, final UserLocation location) {
        return add(store, location, 0);
    }

    /**
     * Optimistically adds store to list and executes API call with POST endpoint in background.
     * Does nothing if store is already cached in the manager.
     * If older Single is still running, it returns that one.
     *
     * @return Single result.
     */
    public Single<Boolean> add(final Store store, final UserLocation location, final long newOffersCount) {
        // A pending add is checked before a saved favorite, so repeated calls during one POST all
        // get the same Single.
        final Entry entry = entries.get(store.getId());
        if (entry != null) {
            if (entry.addRequest != null) {
                return entry.addRequest;
            }

            if (entry.favoriteStore != null) {
                return Single.just(true);
            }
        }


        // This Single is cached: nothing runs until the first caller subscribes, and later
        // subscribers share that one POST.
        Single<Boolean> single = userRegister.ensureRegistered()

                .flatMap(userId -> {
                    final com.brivitro.android.entity.Favorite favorite = new com.brivitro.android.entity.Favorite();
                    favorite.setStoreId(store.getId());

                    if (location != null) {
                        favorite.setLatitude(location.getLatitude());
                        favorite.setLongitude(location.getLongitude());
                    } else {
                        // fallback coordinates when no location is known
                        favorite.setLatitude(51.056);
                        favorite.setLongitude(13.7267);
                    }

                    // Posts the favorite for the registered user ID produced by ensureRegistered.
                    return userService.postUserFavorite(userId, favorite);
                })

                .map(response -> {
                    // Built from the server's response, with the caller's offer count clamped at
                    // zero.
                    FavoriteStore favoriteStore = createFavoritStore(response.body(), newOffersCount);
                    // The row write is queued before the entry changes from pending to saved.
                    insert(favoriteStore);

                    // onAddComplete clears addRequest, so later add calls take the
                    // Single.just(true) path.
                    entries.get(favoriteStore.getId()).onAddComplete(favoriteStore);

                    favoredStoresIds.onNext(entries.keySet());

                    return true;
                })

                .doOnError(e -> {
                    // Dropping the pending entry lets the next add start a fresh POST. The
                    // emission lets observers re-read the unchanged set.
                    entries.remove(store.getId());
                    favoredStoresIds.onNext(entries.keySet());
                })
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .cache()

        ;

        // The entry is stored before the Single is returned, so it already exists when the cached
        // chain's map step looks it up after subscription.
        entries.put(store.getId(), new Entry(store.getId(), single));

        return single;
    }

    private FavoriteStore createFavoritStore(Favorite apiFavorite, long newOffersCount) {
        // Inside add, this exception turns into false through onErrorReturnItem; inside
        // updateFromServer it fails the Completable.
        if (apiFavorite.getId() == null)
            throw new IllegalArgumentException("Missing Favorite ID");

        if (apiFavorite.getStoreId() == null)
            throw new IllegalArgumentException("Missing Favorite store ID");

        FavoriteStore favoriteStore = new FavoriteStore(apiFavorite.getStoreId());
        // Negative counts become zero, e.g. -3 gives 0 and 5 stays 5.
        favoriteStore.setNewOffersCount(newOffersCount >= 0 ? newOffersCount : 0);
        // Visited and checked times both start as the same formatted current time.
        String date = dateFormat.format(new Date());
        favoriteStore.setVisitedAt(date);
        favoriteStore.setCheckedAt(date);
        favoriteStore.setApiId(apiFavorite.getId());
        return favoriteStore;
    }

    /**
     * Exposed as an Observable so callers subscribe rather than push values.
     */
    public Observable<Collection<Long>> favoredStoresIds() {
        return favoredStoresIds;
    }

    /**
     * Replaces the API ID of a saved favorite and rewrites its row. Returns false when the store
     * is unknown or only has a pending add.
     */
    public boolean update(Favorite favorite) {
        final String apiId = favorite.getId();
        if (apiId == null)
            throw new IllegalArgumentException("Favorite must contain ID");

        final Long storeId = favorite.getStoreId();
        if (storeId == null)
            throw new IllegalArgumentException("Favorite must contain store ID");

        final FavoriteStore store = getFavoriteStore(storeId);
        if (store == null)
            return false;

        store.setApiId(apiId);

        insert(store);

        return true;
    }

    /**
     * Null both for unknown stores and for stores whose add is still pending.
     */
    private FavoriteStore getFavoriteStore(long storeId) {
        final Entry entry = entries.get(storeId);
        return entry != null ? entry.favoriteStore : null;
    }

    /**
     * Returns false and skips the write when the count is unchanged.
     */
    public boolean setNewOffersCount(long storeId, long newOffersCount) {
        final FavoriteStore favoriteStore = getFavoriteStore(storeId);
        if (favoriteStore == null || favoriteStore.getNewOffersCount() == newOffersCount)
            return false;

        favoriteStore.setNewOffersCount(newOffersCount);
        insert(favoriteStore);

        return true;
    }

    /**
     * Compares formatted strings, so two dates that format to the same text count as unchanged.
     */
    public boolean setVisitedAt(long storeId, Date date) {
        FavoriteStore favoriteStore = getFavoriteStore(storeId);
        if (favoriteStore == null)
            return false;

        String visitedAt = dateFormat.format(date);
        if (favoriteStore.getVisitedAt().equals(visitedAt))
            return false;

        favoriteStore.setVisitedAt(visitedAt);
        insert(favoriteStore);

        return true;
    }

    /**
     * Same rule as setVisitedAt, applied to the checked time.
     */
    public boolean setCheckedAt(long storeId, Date date) {
        FavoriteStore favoriteStore = getFavoriteStore(storeId);
        if (favoriteStore == null)
            return false;

        String timestamp = dateFormat.format(date);
        if (favoriteStore.getCheckedAt().equals(timestamp))
            return false;

        favoriteStore.setCheckedAt(timestamp);
        insert(favoriteStore);

        return true;
    }

    public Single<Boolean> remove(Store store) {
        final Entry entry = entries.get(store.getId());
        // With no entry there is nothing to delete, so the call reports success.
        if (entry == null)
            return Single.just(true);

        // An entry with only a pending add waits for that add, then removes the stored favorite.
        final Single<Boolean> pendingAdd = entry.addRequest;
        if (entry.favoriteStore == null && pendingAdd != null) {
            // The pending add is cached, so this shares its POST. On true, the recursive call
            // finds the saved favorite. On false, add's error handler has already dropped the
            // entry.
            return pendingAdd.flatMap(added -> added ? remove(store) : Single.just(true));
        }

        // An in-flight remove is reused instead of starting a second one.
        Single<Boolean> single = entry.removeRequest;

        if (single == null) {
            single = userRegister.ensureRegistered()

                    .flatMap(userId -> userService.deleteUserFavorite(userId, entry.favoriteStore.getApiId()))

                    .map(response -> {
                        // 204 means deleted and 404 means the server no longer has it; both clear
                        // the local state. Any other code returns false and leaves the entry with
                        // removeRequest set.
                        if (response.code() == 204 || response.code() == 404) {
                            entries.remove(store.getId());

                            Long id = entry.favoriteStore.getId();
                            delete(id);

                            favoredStoresIds.onNext(entries.keySet());

                            return true;
                        }

                        return false;
                    })

                    .doOnError(e -> {
                        // Re-emits the unchanged set so observers restore the favored state.
                        favoredStoresIds.onNext(entries.keySet());
                    })
                    .onErrorReturnItem(false)
                    .subscribeOn(Schedulers.io())

            ;

            // Stored before returning, so repeat calls reuse it and updateFromServer skips this
            // entry.
            entry.startRemove(single);
        }

        return single;
    }

    public Single<Boolean> toggle(Store store, UserLocation location) {
        // firstOrError takes the subject's current ID set to decide the direction.
        return isFavored(store)
                .firstOrError()
                .flatMap(wasFavored -> (wasFavored ? remove(store) : add(store, location))
                        .map(ok -> {
                            // A false result from add or remove becomes an error, so the Single
                            // only ever succeeds with the new state: true after an add, false
                            // after a remove.
                            if (!ok)
                                throw new IllegalStateException("Couldn't update favorite store state!");

                            return !wasFavored;
                        }));
    }

    /**
     * @return Unmodifiable set of all store IDs, both favored and maybe-favored and yet unkown.
     */
    public Set<Long> getAllIds() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    /**
     * Builds a new mutable set on each call, holding saved favorites whose count is above zero.
     */
    public Set<Long> getAllIdsWithNewOffers() {
        Set<Long> result = new HashSet<>();
        for (Entry entry : entries.values()) {
            if (entry.favoriteStore != null && entry.favoriteStore.getNewOffersCount() > 0) {
                result.add(entry.favoriteStore.getId());
            }
        }

        return result;
    }

    /**
     * Fetches the first page at offset 0, pulls any further pages, then reconciles the map and
     * table with the full server list. Errors reach the Completable.
     */
    public Completable updateFromServer() {
        return userRegister.ensureRegistered()

                .flatMap(userId -> userService.getUserFavorites(userId, ApiUtils.getLimit(0, FAVORITES_FETCH_PER_PAGE))

                        .map(result -> new Pair<>(userId, result.getFavorites())))

                .compose(fetchAllFavorites(1))

                .subscribeOn(Schedulers.io())

                .doOnSuccess(favorites -> {
                    Collection<Long> removedIds = new ArrayList<>();

                    Collection<Long> foundIds = new ArrayList<>();
                    for (Favorite apiFavorite : favorites) {
                        // Known IDs, whether saved or pending, are left alone. New ones are saved
                        // with count 0 and current timestamps.
                        if (!entries.containsKey(apiFavorite.getStoreId())) {
                            FavoriteStore favoriteStore = createFavoritStore(apiFavorite, 0);
                            insert(favoriteStore);

                            entries.put(apiFavorite.getStoreId(), new Entry(apiFavorite.getStoreId(), favoriteStore));
                        }

                        foundIds.add(apiFavorite.getStoreId());
                    }

                    // A ConcurrentHashMap key set can be iterated while entries are removed; the
                    // iterator is weakly consistent and does not throw.
                    for (Long id : entries.keySet()) {
                        if (!foundIds.contains(id)) {
                            Entry entry = entries.get(id);
                            // Entries with an add or remove in flight are kept so that the request
                            // can finish its own cleanup.
                            if (entry.removeRequest != null || entry.addRequest != null)
                                continue;

                            removedIds.add(id);
                            entries.remove(id);
                        }
                    }

                    // One batched delete for all local entries missing on the server.
                    delete(removedIds);

                    favoredStoresIds.onNext(entries.keySet());
                })

                .ignoreElement();
    }

    /**
     * Recursive transformer. Page n asks with first argument n times the page size, so page 1 uses
     * 1000 and page 2 uses 2000. Each page's favorites are appended to the first page's list, and
     * recursion stops once hasAll is true.
     */
    private SingleTransformer<Pair<String, FavoriteList>, FavoriteList /* all favorites */> fetchAllFavorites(final int page) {
        return request -> request
                .flatMap(result -> {
                    if (result.second.hasAll())
                        return Single.just(result.second);

                    return userService.getUserFavorites(result.first, ApiUtils.getLimit(page * FAVORITES_FETCH_PER_PAGE, FAVORITES_FETCH_PER_PAGE))
                            .map(pagedResult -> {
                                result.second.addAll(pagedResult.getFavorites());
                                // Returns the same pair, so the user ID carries over to the next
                                // page.
                                return result;
                            })
                            .compose(fetchAllFavorites(page + 1));
                });
    }

    private void loadFromDatabase() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            // Reads every row, with no filter or order.
            cursor = db.query(
                    "favorite_store",
                    new String[]{
                            "_id",
                            "notification_enabled",
                            "new_offers_count",
                            "modified_at",
                            "checked_at",
                            "api_id"
                    },
                    null, // selection
                    null, // selectionArgs
                    null, // groupBy
                    null, // having
                    null  // orderBy
            );

            while (cursor.moveToNext()) {
                // The _id column holds the store ID, and the modified_at column holds the visited
                // time.
                FavoriteStore store = new FavoriteStore(cursor.getLong(cursor.getColumnIndex("_id")));
                int index = cursor.getColumnIndex("new_offers_count");
                store.setNewOffersCount(cursor.getLong(index));
                index = cursor.getColumnIndex("modified_at");
                store.setVisitedAt(cursor.getString(index));
                index = cursor.getColumnIndex("checked_at");
                store.setCheckedAt(cursor.getString(index));
                index = cursor.getColumnIndex("api_id");
                store.setApiId(cursor.getString(index));

                entries.put(store.getId(), new Entry(store.getId(), store));
            }

            // Emitted even for an empty table, so subscribers get a first value. If the read
            // throws, nothing is emitted here.
            favoredStoresIds.onNext(entries.keySet());
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including after exceptions.
            if (cursor != null)
                cursor.close();
        }
    }

    /* convenience methods */

    private void insert(final FavoriteStore favoriteStore) {
        // Returns at once and writes on an io thread, so the row may land after this method has
        // returned.
        Completable.fromAction(() -> {
            ContentValues values = new ContentValues();
            values.put("_id", favoriteStore.getId());

            values.put("new_offers_count", favoriteStore.getNewOffersCount());
            values.put("modified_at", favoriteStore.getVisitedAt());
            values.put("checked_at", favoriteStore.getCheckedAt());
            values.put("api_id", favoriteStore.getApiId());

            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // CONFLICT_REPLACE makes this an upsert keyed by _id.
            db.insertWithOnConflict("favorite_store", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void delete(Long id) {
        List<Long> ids = new ArrayList<>(1);
        ids.add(id);
        delete(ids);
    }

    private void delete(final Collection<Long> ids) {
        Completable.fromAction(() -> {
            // For IDs [3, 7] the clause becomes "_id IN (3,7)".
            final String inList = TextUtils.join(",", ids);
            final String where = "_id IN (" + inList + ")";
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.delete("favorite_store", where, null);
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * One per store ID. It is built either with a pending add or with a saved favorite, and remove
     * may later set removeRequest on it.
     */
    private static class Entry {
        final long storeId;
        FavoriteStore favoriteStore;
        Single<Boolean> addRequest;
        Single<Boolean> removeRequest;

        public Entry(long storeId, Single<Boolean> addRequest) {
            this.storeId = storeId;
            this.addRequest = addRequest;
        }

        public Entry(long storeId, FavoriteStore favoriteStore) {
            this.storeId = storeId;
            this.favoriteStore = favoriteStore;
        }

        /**
         * Swaps the pending state for the saved favorite in one step.
         */
        void onAddComplete(FavoriteStore favoriteStore) {
            this.favoriteStore = favoriteStore;
            this.addRequest = null;
        }

        void startRemove(Single<Boolean> removeRequest) {
            this.removeRequest = removeRequest;
        }
    }
}
