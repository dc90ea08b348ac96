/*
 * Keeps the user's bookmarked brochure pages, products and offer-collection products in the
 * database and mirrors them in an in-memory list that observers receive. The subject stores the
 * last load as a Notification, so a failed load is kept as a value and the stream never ends;
 * getBookmarks calls refresh when nothing is loaded or the last load failed. refresh runs a cached
 * legacy migration before reading all rows. insert and delete write to the database, then edit the
 * cached list in place and re-emit it. getBrochures and getProducts group that list into
 * Collection objects and attach offers fetched from OfferService.
 */
package com.brivitro.android.shoppinglist;

import android.annotation.SuppressLint;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.bluelinelabs.logansquare.LoganSquare;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Brochure.PageList;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Product;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.offer_collection.OfferCollection;
import com.brivitro.android.offer_collection.OfferCollection.Block;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.storage.ShoppingListItems;

import io.reactivex.Completable;
import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

public class ShoppingListManager {
    /**
     * Stored kinds of bookmark; Item.type holds one of these and getBrochures and getProducts
     * filter on them.
     */
    private static final int TYPE_BROCHURE_BOOKMARK = 1;
    private static final int TYPE_PRODUCT_BOOKMARK = 2;
    private static final int TYPE_OFFER_COLLECTION_BOOKMARK = 3;

    @NonNull
    private final Settings settings;
    @NonNull
    private final DatabaseHelper databaseHelper;
    @NonNull
    private final OfferService offerService;
    @NonNull
    private final LocationManager locationManager;

    /**
     * Holds the latest load outcome, success or error, and replays it to each new subscriber.
     */
    @NonNull
    private final BehaviorSubject<Notification<List<Item>>> bookmarks = BehaviorSubject.create();
    /**
     * Built on the first refresh and cached, so later refreshes reuse its single run and replay
     * its result.
     */
    @Nullable
    private Completable migration;

    @Inject
    public ShoppingListManager(@NonNull Settings settings,
                        @NonNull DatabaseHelper databaseHelper,
                        @NonNull OfferService offerService,
                        @NonNull LocationManager locationManager) {
        this.settings = settings;
        this.databaseHelper = databaseHelper;
        this.offerService = offerService;
        this.locationManager = locationManager;
    }

    public Observable<Boolean> isBookmarked(Brochure brochure, PageList.Page page) {
        return isBookmarked(new Item(brochure, page));
    }

    public Observable<Boolean> isBookmarked(Product product) {
        return isBookmarked(new Item(product));
    }

    public Observable<Boolean> isBookmarked(Brochure brochure, Product product) {
        return isBookmarked(new Item(brochure, product));
    }

    /**
     * Relies on Item.equals: a freshly built item has no dbId, so it matches a stored item by
     * type, collectionId and id.
     */
    public Observable<Boolean> isBookmarked(final Item item) {
        return getBookmarks().map(items -> items.contains(item));
    }

    /**
     * Compares by the item's collectionId only, not its id, through ShoppingListUtils.
     */
    public Observable<Boolean> isBookmarkedBrochure(final Item item) {
        return getBookmarks().map(items -> ShoppingListUtils.containsBrochureId(items, item.collectionId));
    }

    public Single<Boolean> toggleBookmark(Brochure brochure, PageList.Page page) {
        return toggleBookmark(new Item(brochure, page));
    }

    public Single<Boolean> toggleBrochureBookmark(Brochure brochure, PageList.Page page) {
        return toggleBrochureBookmark(new Item(brochure, page));
    }

    public Single<Boolean> toggleBookmark(Product product) {
        return toggleBookmark(new Item(product));
    }

    public Single<Boolean> toggleBookmark(Brochure brochure, Product product) {
        return toggleBookmark(new Item(brochure, product));
    }

    /**
     * Reads the current state once, then deletes if present or inserts if absent and emits the new
     * state; for example an unbookmarked item is inserted and true is emitted. firstOrError
     * triggers a load through getBookmarks if nothing is cached.
     */
    public Single<Boolean> toggleBookmark(final Item item) {
        return isBookmarked(item)
                .firstOrError()
                .flatMap(bookmarked ->
                        (bookmarked
                                ? delete(item)
                                : insert(item))
                                .andThen(Single.just(!bookmarked)));
    }

    /**
     * Same flow as toggleBookmark, but presence is checked per brochure and removal goes through
     * deleteBrochure.
     */
    public Single<Boolean> toggleBrochureBookmark(final Item item) {
        return isBookmarkedBrochure(item)
                .firstOrError()
                .flatMap(bookmarked ->
                        (bookmarked
                                ? deleteBrochure(item)
                                : insert(item))
                                .andThen(Single.just(!bookmarked)));
    }

    public Completable insert(Brochure brochure, PageList.Page page) {
        return insert(new Item(brochure, page));
    }

    public Completable insert(Product product) {
        return insert(new Item(product));
    }

    public Completable insert(Brochure brochure, Product product) {
        return insert(new Item(brochure, product));
    }

    /**
     * After the database write, the cached list is changed in place and the same Notification
     * re-emitted; if nothing is loaded or the last load failed, only the database changes and the
     * next load picks the item up.
     */
    public Completable insert(final Item item) {
        return ShoppingListItems.insert(databaseHelper, item)
                .doOnComplete(() -> {
                    if (bookmarks.hasValue() && bookmarks.getValue().getValue() != null) {
                        bookmarks.getValue().getValue().add(item);
                        bookmarks.onNext(bookmarks.getValue());
                    }
                });
    }

    public Completable delete(Brochure brochure, PageList.Page page) {
        return delete(new Item(brochure, page));
    }

    public Completable delete(Product product) {
        return delete(new Item(product));
    }

    public Completable delete(Brochure brochure, Product product) {
        return delete(new Item(brochure, product));
    }

    /**
     * Resolves the stored twin first so the database delete gets a real dbId; the cached list then
     * drops the item by equals.
     */
    public Completable delete(final Item item) {
        return lookupPersisted(item)
                .flatMapCompletable(persistedItem -> ShoppingListItems.delete(databaseHelper, persistedItem))
                .doOnComplete(() -> {
                    if (bookmarks.hasValue() && bookmarks.getValue().getValue() != null) {
                        bookmarks.getValue().getValue().remove(item);
                        bookmarks.onNext(bookmarks.getValue());
                    }
                });
    }

    /**
     * Batch form: each item is resolved to its stored twin, all are deleted together, then removed
     * from the cached list with removeAll.
     */
    public Completable delete(final java.util.Collection<Item> items) {
        return lookupPersisted(items)
                .flatMapCompletable(persistedItems -> ShoppingListItems.delete(databaseHelper, persistedItems))
                .doOnComplete(() -> {
                    if (bookmarks.hasValue() && bookmarks.getValue().getValue() != null) {
                        bookmarks.getValue().getValue().removeAll(items);
                        bookmarks.onNext(bookmarks.getValue());
                    }
                });
    }


    /**
     * Deletes by the item's collection id instead of a single row, then adjusts the cached list
     * through updateBookMarks.
     */
    public Completable deleteBrochure(final Item item) {
        return lookupPersisted(item)
                .flatMapCompletable(persistedItem -> ShoppingListItems.delete(databaseHelper, persistedItem.collectionId))
                .doOnComplete(() -> updateBookMarks(item));
    }

    /**
     * Same guard as the other write paths: nothing happens until a successful load is cached, then
     * the list is edited for this collection id and re-emitted.
     */
    private void updateBookMarks(final Item item) {
        if (!bookmarks.hasValue()) return;
        final Notification<List<Item>> notification = bookmarks.getValue();
        final List<Item> items = notification.getValue();
        if (items == null) return;
        ShoppingListUtils.updateBookMarks(items, item.collectionId);
        bookmarks.onNext(notification);
    }

    /**
     * A group of bookmarks shown together, with one offers slot per item.
     */
    public static class Collection {
        public static final int TYPE_BROCHURE = 0;
        public static final int TYPE_PRODUCTS = 1;
        public static final int TYPE_OFFER_COLLECTION = 2;

        public final int type;
        public final long id;
        public final String title;
        public final List<Item> items;
        public final OfferList offers;
        public final long maxItemDbId;
        public final long companyId;

        public Collection(final int type, final long baseId, final String title, final List<Item> items) {
            this.type = type;
            // Offsets the id by 100000 to the power of the type: base 42 gives 43 for brochures,
            // 100042 for products and 10000000042 for offer collections.
            id = baseId + (long) Math.pow(100000, type);
            this.title = title;
            this.items = items;
            // Starts as items.size() nulls so offers can be placed by index or filled wholesale
            // later.
            offers = new OfferList(new ArrayList<>(Collections.nCopies(items.size(), null)), items.size());
            maxItemDbId = Utils.maxOf(items, item -> item.dbId);
            // Reads the first item, so items must not be empty; both callers only build
            // collections from non-empty groups.
            companyId = items.get(0).companyId;
        }
    }

    /**
     * Runs again on each emitted list: groups brochure-page bookmarks by brochure id, sorts each
     * group by page number, fetches the brochures in one request and puts each brochure offer into
     * every slot of its group.
     */
    public Observable<List<Collection>> getBrochures() {
        return getBookmarks()
                .flatMapSingle(bookmarks -> {

                    final Map<Long, List<Item>> bookmarkedBrochures = new HashMap<>(bookmarks.size());

                    for (Item b : bookmarks) {
                        if (b.type != TYPE_BROCHURE_BOOKMARK) {
                            continue;
                        }
                        List<Item> items = bookmarkedBrochures.get(b.collectionId);

                        if (items == null) {
                            items = new ArrayList<>();
                            bookmarkedBrochures.put(b.collectionId, items);
                        }

                        items.add(b);
                    }

                    if (bookmarkedBrochures.isEmpty()) {
                        // No request is made when there are no brochure bookmarks.
                        return Single.just(Collections.emptyList());
                    }

                    final Map<Long, Collection> collections = new HashMap<>(bookmarkedBrochures.size());

                    for (Map.Entry<Long, List<Item>> entry : bookmarkedBrochures.entrySet()) {
                        final Long brochureId = entry.getKey();
                        final List<Item> items = entry.getValue();

                        Collections.sort(items, Utils.comparing(item -> item.id));

                        final Collection collection = new Collection(Collection.TYPE_BROCHURE, brochureId, items.get(0).collectionTitle, items);
                        collections.put(brochureId, collection);
                    }

                    return offerService.getOffersByBrochureIds(bookmarkedBrochures.keySet(), ApiUtils.getGeo(locationManager.getLastLocation()), false, true)
                            .map(offerResult -> {
                                for (Offer offer : offerResult.getOffers()) {
                                    // The offer id serves as the brochure id key that locates its
                                    // collection.
                                    final Collection collection = Preconditions.checkNotNull(collections.get(offer.getId()));
                                    Collections.fill(collection.offers, offer);
                                }

                                final ArrayList<Collection> values = new ArrayList<>(collections.values());
                                // Orders groups by their largest dbId, descending: groups with
                                // maxima 7 and 12 come out as 12, then 7.
                                Collections.sort(values, Collections.reverseOrder(Utils.comparing(value -> value.maxItemDbId)));
                                return values;
                            })
                            .subscribeOn(Schedulers.io());
                });
    }

    /**
     * Groups product and offer-collection bookmarks by collectionId, which is the company id for
     * products and the brochure id for offer-collection items. It makes one offers request for all
     * of them and, alongside it, loads each bookmarked offer collection's brochure layout and
     * product offers, then merges both into the collections.
     */
    public Observable<List<Collection>> getProducts() {
        return getBookmarks()
                .flatMapSingle(bookmarks -> {

                    final Map<Long, List<Item>> bookmarkedProducts = new HashMap<>(bookmarks.size());
                    final Set<String> offerIdentifiers = new HashSet<>(bookmarks.size());
                    final Set<Long> bookmarkedOfferCollectionIds = new HashSet<>();

                    for (Item p : bookmarks) {
                        if (p.type != TYPE_PRODUCT_BOOKMARK && p.type != TYPE_OFFER_COLLECTION_BOOKMARK) {
                            continue;
                        }
                        List<Item> items = bookmarkedProducts.get(p.collectionId);

                        if (items == null) {
                            items = new ArrayList<>();
                            bookmarkedProducts.put(p.collectionId, items);
                        }

                        items.add(p);

                        // Products are requested by product id and offer-collection items by their
                        // brochure id; the set drops repeats, so several products of one brochure
                        // give one entry. Product 5 gives "product,5", and Locale.ENGLISH keeps
                        // the digits ASCII.
                        offerIdentifiers.add(p.type == TYPE_PRODUCT_BOOKMARK
                                ? String.format(Locale.ENGLISH, "product,%d", p.id)
                                : String.format(Locale.ENGLISH, "brochure,%d", p.collectionId));

                        if (p.type == TYPE_OFFER_COLLECTION_BOOKMARK) {
                            bookmarkedOfferCollectionIds.add(p.collectionId);
                        }
                    }

                    if (bookmarkedProducts.isEmpty()) {
                        return Single.just(Collections.emptyList());
                    }

                    final Map<Long, Collection> collections = new HashMap<>(bookmarkedProducts.size());

                    for (Map.Entry<Long, List<Item>> entry : bookmarkedProducts.entrySet()) {
                        final Long collectionId = entry.getKey();
                        final List<Item> items = entry.getValue();
                        // The first item decides the collection type for the whole group.
                        final Item item = items.get(0);

                        if (item.type == TYPE_OFFER_COLLECTION_BOOKMARK) {
                            // Offer-collection items are ordered by product id; plain products by
                            // dbId, highest first.
                            Collections.sort(items, Utils.comparing(i -> i.id));
                            final Collection collection = new Collection(Collection.TYPE_OFFER_COLLECTION, collectionId, item.collectionTitle, items);
                            collections.put(collectionId, collection);
                        } else {
                            Collections.sort(items, Collections.reverseOrder(Utils.comparing(i -> i.dbId)));
                            final Collection collection = new Collection(Collection.TYPE_PRODUCTS, collectionId, item.collectionTitle, items);
                            collections.put(collectionId, collection);
                        }
                    }

                    // zipWith waits for the offers request and for the map of offer collections.
                    // Each collection request that fails yields a null entry instead of failing
                    // the rest. With no offer collections, toMap emits an empty map at once.
                    return offerService.getOffersByTypeAndId(offerIdentifiers, ApiUtils.getGeo(locationManager.getLastLocation()))
                            .zipWith(Observable
                                            .fromIterable(bookmarkedOfferCollectionIds)
                                            .flatMapSingle(id -> offerService.getBrochureByIdWithLayout(id, false, ApiUtils.getGeo(locationManager.getLastLocation()))
                                                    .map(body -> LoganSquare.parse(body.byteStream(), Brochure.class))
                                                    .flatMap(brochure -> offerService.getOffersByProductIds(brochure.getLayout().getProductIds(), ApiUtils.getGeo(locationManager.getLastLocation()), false)
                                                            .map(result -> new OfferCollection(brochure, result)))
                                                    .map(offerCollection -> new Pair<Long, OfferCollection>(id, offerCollection))
                                                    // prevent all requests failing if only one failed
                                                    .onErrorReturnItem(new Pair<>(id, null)))
                                            .toMap(
                                                    obs -> obs.first,
                                                    obs -> obs.second
                                            ),
                                    Pair::new
                            )
                            .map(pair -> {
                                // A Brochure offer fills every slot of its offer-collection group;
                                // any other offer goes into the slot of the matching product in
                                // the group keyed by its company id.
                                final OfferResult result = Preconditions.checkNotNull(pair.first);
                                final Map<Long, OfferCollection> offerCollectionById = Preconditions.checkNotNull(pair.second);

                                for (Offer offer : result.getOffers()) {
                                    if (offer instanceof Brochure) {
                                        final Collection collection = Preconditions.checkNotNull(collections.get(offer.getId()));
                                        Collections.fill(collection.offers, offer);

                                        // Null when that brochure's request failed or it was not
                                        // loaded; the group keeps its offers but gets no item
                                        // links.
                                        final OfferCollection offerCollection = offerCollectionById.get(offer.getId());

                                        if (offerCollection == null) {
                                            continue;
                                        }

                                        // connect ShoppingListCollection items & offer collection items
                                        // by combining bookmarked items and offer collection items
                                        for (Block block : offerCollection.blocks) {
                                            for (Block.Module module : block.modules) {
                                                if (module.items == null) continue;
                                                for (Block.Module.Item offerCollectionItem : module.items) {
                                                    for (Item collectionItem : collection.items) {
                                                        // Every module item is compared with every
                                                        // bookmarked item by product id, and a later match
                                                        // overwrites an earlier one.
                                                        if (offerCollectionItem.product != null
                                                                && collectionItem.id == offerCollectionItem.product.getId())
                                                            collectionItem.offerCollectionItem = offerCollectionItem;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Looked up by company id, which is the collectionId given
                                        // to product bookmarks.
                                        final Collection collection = Preconditions.checkNotNull(collections.get(offer.getCompany().id));
                                        for (int i = 0; i < collection.items.size(); i++) {
                                            // Only the first item with this id gets the offer; if
                                            // none matches, the slot stays null.
                                            if (collection.items.get(i).id == offer.getId()) {
                                                collection.offers.set(i, offer);
                                                break;
                                            }
                                        }
                                    }
                                }

                                final ArrayList<Collection> values = new ArrayList<>(collections.values());
                                Collections.sort(values, Collections.reverseOrder(Utils.comparing(value -> value.maxItemDbId)));
                                return values;
                            })
                            .subscribeOn(Schedulers.io());
                });
    }

    /**
     * The subscription is not kept; results reach callers only through bookmarks.
     */
    @SuppressLint("CheckResult")
    public void refresh() {
        if (migration == null) {
            migration = ShoppingListItems.migrateLegacyShoppingList(settings, databaseHelper, offerService)
                    .cache();
        }

        // materialize turns success or failure into a Notification, so a migration or read error
        // is stored instead of ending the subject, and the next getBookmarks call retries.
        migration
                .andThen(ShoppingListItems.fetchAll(databaseHelper))
                .materialize()
                .subscribe(bookmarks::onNext);
    }

    /**
     * An item that already has a dbId is returned as is; otherwise the first cached list is
     * searched and the equal stored item returned, or the input itself when none is stored.
     */
    private Single<Item> lookupPersisted(final Item item) {
        if (item.isPersisted()) {
            return Single.just(item);
        } else {
            return getBookmarks().firstOrError().map(items -> {
                int index = items.indexOf(item);
                return index != -1 ? items.get(index) : item;
            });
        }
    }

    private Single<List<Item>> lookupPersisted(final java.util.Collection<Item> items) {
        // flatMapSingle may finish lookups in any order, so the result order need not match the
        // input.
        return Observable.fromIterable(items).flatMapSingle(item -> lookupPersisted(item)).toList();
    }

    @CheckResult
    public Observable<List<Item>> getBookmarks() {
        // Starts a load as a side effect when nothing is cached or the last load failed.
        if (!bookmarks.hasValue() || bookmarks.getValue().isOnError()) {
            refresh();
        }

        // Unwraps the stored Notification: a list is emitted as is, and a stored error ends this
        // subscriber's stream with that error.
        return bookmarks.dematerialize(v -> v);
    }

    /**
     * One bookmark; its type decides what collectionId and id mean.
     */
    public static class Item {
        public final int type;
        public final long collectionId;
        public final String collectionTitle;
        public final long companyId;
        public final long id;
        public final String title;
        public final Image image;

        /**
         * Set by getProducts when this item's id matches a product in a loaded offer collection;
         * null otherwise.
         */
        public OfferCollection.Block.Module.Item offerCollectionItem;
        /**
         * Integer.MAX_VALUE marks an item with no database row yet; the row constructor sets the
         * real value.
         */
        public long dbId = Integer.MAX_VALUE;

        public boolean isPersisted() {
            // items not yet stored in the database keep the placeholder dbId
            return dbId != Integer.MAX_VALUE;
        }

        public Item(long dbId, int type, long collectionId, String collectionTitle, long companyId, long id, String title, Image image) {
            this.dbId = dbId;
            this.type = type;
            this.collectionId = collectionId;
            this.collectionTitle = collectionTitle;
            this.companyId = companyId;
            this.id = id;
            this.title = title;
            this.image = image;
        }

        /**
         * Brochure page bookmark: collectionId is the brochure id, id the page number,
         * collectionTitle the company title, and the image is the first page's whichever page was
         * bookmarked.
         */
        public Item(Brochure brochure, PageList.Page page) {
            type = TYPE_BROCHURE_BOOKMARK;
            collectionId = brochure.getId();
            collectionTitle = brochure.getCompany().title;
            companyId = brochure.getCompany().id;
            this.id = page.getNumber();
            title = brochure.getTitle();
            image = brochure.getPages().getList().get(0).getImage();
        }

        /**
         * Product bookmark: grouped by company, so collectionId and companyId both hold the
         * company id.
         */
        public Item(Product product) {
            type = TYPE_PRODUCT_BOOKMARK;
            collectionId = product.getCompany().id;
            collectionTitle = product.getCompany().title;
            companyId = product.getCompany().id;
            id = product.getId();
            title = product.getTitle();
            image = product.getImages() == null || product.getImages().isEmpty() ? null : product.getImages().get(0);
        }

        /**
         * Offer-collection bookmark: grouped by brochure, titled with the brochure title, with the
         * product id as id.
         */
        public Item(Brochure brochure, Product product) {
            type = TYPE_OFFER_COLLECTION_BOOKMARK;
            collectionId = brochure.getId();
            collectionTitle = brochure.getTitle();
            companyId = brochure.getCompany().id;
            id = product.getId();
            title = product.getTitle();
            image = product.getImages() == null || product.getImages().isEmpty() ? null : product.getImages().get(0);
        }

        /**
         * Two stored items compare by dbId; if either has none, they compare by type, collectionId
         * and id. A fresh item for product 5 of company 3 thus equals the stored product row with
         * 3 and 5, whatever its dbId.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Item)) return false;
            final Item i = (Item) o;
            if (i.isPersisted() && isPersisted()) {
                return i.dbId == dbId;
            }
            return Objects.equals(i.type, type)
                    && Objects.equals(i.collectionId, collectionId)
                    && Objects.equals(i.id, id);
        }

        /**
         * Follows the two cases in equals: dbId once stored, otherwise the three identity fields.
         */
        @Override
        public int hashCode() {
            if (dbId != Integer.MAX_VALUE) {
                return Objects.hashCode(dbId);
            }
            return Objects.hash(type, collectionId, id);
        }
    }
}
