/*
 * Drives a single-product screen. It subscribes to an observable of products, pushes each one to
 * the View and the activity callbacks, and turns user clicks into tracking events, navigation,
 * bookmark toggles and store favorite changes. All subscriptions go into one CompositeDisposable
 * that attachView fills and detachView clears, so attachView must run before any click handler.
 * The latest product and the cached bookmark and favorite flags are state that the click handlers
 * read, while some handlers take the first item from productObservable instead. Saved state is not
 * kept: parseState ignores its bundle and assembleState returns an empty one.
 */
package com.brivitro.android.product;

import android.net.Uri;
import android.os.Bundle;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.R;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.TalsanoManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.rest.UrlService;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

@AutoFactory
public class ProductPresenter extends Presenter<ProductPresenter.View> {

    private static final Object CLICK_EVENT = new Object();

    /**
     * Source of products: subscribed for every emission in attachView, and again through
     * firstOrError by the clickout, store and favorite handlers, so whether those handlers see a
     * product depends on this observable delivering one to a new subscriber.
     */
    private final Observable<Product> productObservable;
    private final ActivityCallbacks activity;
    private final Tracker tracker;
    private final ShoppingListManager shoppingListManager;
    private final FavoritesManager favoritesManager;
    private final LocationManager locationManager;
    private final UrlService urlService;
    private final Toaster toaster;
    private final ActivityLauncher activityLauncher;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Subject<Object> shareClicks = PublishSubject.create();
    /**
     * Carries the bookmark flag as it was at click time, so a click can be dropped if the state
     * changed before the click is processed.
     */
    private final Subject<Boolean> shoppingListClicks = PublishSubject.create();

    /**
     * Cached copies of the bookmark and favorite state, updated by the status queries and by
     * toggles; they decide which action the next click performs.
     */
    private boolean isBookmarked = false;
    private boolean isStoreFavored = false;

    /**
     * Most recently delivered product, null until the first emission; shoppingListClicks are
     * filtered on it, but onShareClick reads it without a check.
     */
    private Product product;

    private AppUriMatcher appUriMatcher;

    public ProductPresenter(Observable<Product> productObservable,
                            ActivityCallbacks activity,
                            @Provided Tracker tracker,
                            @Provided ShoppingListManager shoppingListManager,
                            @Provided FavoritesManager favoritesManager,
                            @Provided LocationManager locationManager,
                            @Provided UrlService urlService,
                            @Provided Toaster toaster,
                            @Provided ActivityLauncher activityLauncher,
                            AppUriMatcher appUriMatcher) {
        this.productObservable = productObservable;
        this.activity = activity;
        this.tracker = tracker;
        this.shoppingListManager = shoppingListManager;
        this.favoritesManager = favoritesManager;
        this.locationManager = locationManager;
        this.urlService = urlService;
        this.toaster = toaster;
        this.activityLauncher = activityLauncher;
        this.appUriMatcher = appUriMatcher;
    }

    @Override
    public void parseState(Bundle savedState) {

    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // Gives the view a reference back to the presenter so view events can reach the click
        // handlers.
        view.setPresenter(this);

        // Every emission calls onProductLoaded; clicks always toggle the latest loaded product.
        disposables.add(productObservable.subscribe(this::onProductLoaded));
        // Clicks that arrive before the first product are discarded, not queued.
        disposables.add(shoppingListClicks
                .filter(since -> product != null)
                .subscribe(since -> toggleShoppingListStatus(product, since)));
    }

    @Override
    public Bundle detachView() {
        // clear disposes the current subscriptions but leaves the container usable, so a later
        // attachView can add new ones.
        disposables.clear();
        return super.detachView();
    }

    public void onShoppingListClick() {
        // Emits the flag as it stands now; toggleShoppingListStatus compares it again when the
        // click is handled.
        shoppingListClicks.onNext(isBookmarked);
    }

    public void onShareClick() {
        tracker.userAppEvent("singleoffer.share.click");
        // Uses the cached product field, and appUriMatcher builds the share link from the product
        // id.
        getView().share(product, appUriMatcher.getProductShareUrl(product.getId()));
    }

    public void onClickoutClick() {
        // firstOrError takes one product and ends; the empty error handler swallows failures, such
        // as the observable completing with no item, so the click then does nothing.
        disposables.add(productObservable
                .firstOrError()
                .subscribe(product -> {
                    String url = product.getUrl();

                    // A product without a url triggers no tracking and no launch.
                    if (url == null) {
                        return;
                    }

                    Uri uri = Uri.parse(url);
                    activity.trackClickout(product, uri);
                    tracker.userAppEvent("singleoffer.clickout.click", "target", url);
                    getView().launchUri(uri);
                }, e -> { }));
    }

    public void onStoreClick() {
        disposables.add(productObservable
                .firstOrError()
                .subscribe(product -> {
                    Store store = product.getStore();
                    // Falls back to the company screen when the product has no store.
                    if (store != null) {
                        activityLauncher.storeActivity(store).start();
                    } else {
                        activityLauncher.companyActivity(product.getCompany()).start();
                    }
                }, e -> { }));
    }

    public void onStoreFavoriteClick() {
        disposables.add(productObservable
                .firstOrError()
                .subscribe(product -> {
                    Store store = product.getStore();
                    // Without a store there is nothing to favorite, so no progress indicator is
                    // shown.
                    if (store == null) {
                        return;
                    }

                    getView().setStoreFavoriteProgress(true);
                    // The cached isStoreFavored picks the action: a favored store is removed;
                    // otherwise the store is added along with the last known location.
                    if (isStoreFavored) {
                        tracker.userAppEvent("singleoffer.storefavorite.click", "state", "removed");
                        disposables.add(favoritesManager.remove(store)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(success -> onStoreFavoriteChangeResult(store, false, success)));
                    } else {
                        tracker.userAppEvent("singleoffer.storefavorite.click", "state", "added");
                        disposables.add(favoritesManager.add(store, locationManager.getLastLocation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(success -> onStoreFavoriteChangeResult(store, true, success)));
                    }
                }));
    }

    public void onDescriptionClick() {
        tracker.userAppEvent("singleoffer.info.click");
        activity.showDescription();
    }

    private void onProductLoaded(Product product) {
        this.product = product;
        getView().setProduct(product);

        // Tracking and share visibility are refreshed on every emission, not only the first.
        activity.trackClick(product);
        activity.setShareVisible(true);

        // Both statuses are queried again for each product because a new emission may be a
        // different product.
        updateShoppingListStatus(product);
        updateStoreFavoriteStatus(product);
    }

    private void updateShoppingListStatus(Product product) {
        // The shopping list control becomes visible only after the first bookmark answer arrives
        // on the main thread.
        disposables.add(shoppingListManager.isBookmarked(product)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(bookmarked -> {
                this.isBookmarked = bookmarked;
                activity.setShoppingListStatus(bookmarked);
                activity.setShoppingListVisible(true);
        }));
    }

    private void updateStoreFavoriteStatus(Product product) {
        Store store = product.getStore();
        if (store == null) {
            return;
        }
        // Progress stays on until isFavored answers.
        getView().setStoreFavoriteProgress(true);
        disposables.add(favoritesManager.isFavored(store)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(favored -> {
                this.isStoreFavored = favored;
                getView().setStoreFavoriteStatus(favored);
                getView().setStoreFavoriteProgress(false);
            })
        );
    }

    private void toggleShoppingListStatus(Product product, boolean since) {
        // Example: a click emitted false, but an earlier toggle already set isBookmarked to true;
        // false != true, so this click is dropped and two quick clicks do not toggle twice.
        if (since != isBookmarked) {
            return;
        }

        // the new state is captured so the result callback shows the state of this toggle
        boolean bookmarked = !isBookmarked;
        // The flag flips before the request finishes, so a second click sees the new state even
        // while the first one is in flight.
        isBookmarked = bookmarked;

        tracker.userAppEvent("singleoffer.bookmark.click", "state", bookmarked ? "added" : "removed");
        disposables.add(shoppingListManager.toggleBookmark(product)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liked -> {
                    // Shows the state chosen by this toggle, not the returned liked value, which
                    // only decides whether the productLiked event fires.
                    activity.setShoppingListStatus(bookmarked);
                    if (liked) {
                        TalsanoManager.invokeEvent("productLiked");
                    }
                    toaster.showShort(bookmarked ? R.string.shopping_list_toast_marked : R.string.shopping_list_toast_unmarked);
                }));
    }

    /**
     * The flag and the view change only on success; on failure the previous favorite state stays
     * and a network failure toast is shown.
     */
    private void onStoreFavoriteChangeResult(Store store, boolean isStoreFavored, boolean success) {
        getView().setStoreFavoriteProgress(false);
        if (success) {
            this.isStoreFavored = isStoreFavored;
            getView().setStoreFavoriteStatus(isStoreFavored);
            toaster.showShort(isStoreFavored
                    ? R.string.store_marked_favorite
                    : R.string.store_unmarked_favorite);
        } else {
            toaster.showShort(R.string.fav_stores_network_failure);
        }
    }

    /**
     * Callbacks into the hosting screen for click tracking, the description, and the visibility
     * and state of the share and shopping list controls.
     */
    public interface ActivityCallbacks {
        void trackClick(Product product);

        void trackClickout(Product product, Uri uri);

        void showDescription();

        void setShoppingListStatus(boolean bookmarked);

        void setShareVisible(boolean visible);

        void setShoppingListVisible(boolean visible);
    }

    /**
     * Rendering surface the presenter drives; setStoreFavoriteProgress is turned on and off around
     * each favorite query or change.
     */
    public interface View {
        void setPresenter(ProductPresenter presenter);

        void setProduct(Product product);

        void launchUri(Uri uri);

        void share(Product product, String shareUrl);

        void setStoreFavoriteProgress(boolean inProgress);

        void setStoreFavoriteStatus(boolean favored);
    }
}
