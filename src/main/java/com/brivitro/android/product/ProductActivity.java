/*
 * Shows one product. onCreate reads the product, id or company id from the intent, sets up the
 * related-offers grid, attaches the presenter to the ProductView and starts the product loader.
 * When the product arrives, onProductLoaded sets the title and pushes the product into the shared
 * BehaviorSubject. Only then does it start the related-offers loader for that product's id. The
 * presenter calls back through ActivityCallbacks to track clicks, open the description dialog and
 * switch menu items; each switch stores a flag and rebuilds the menu from the flags.
 */
package com.brivitro.android.product;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.activity.SimpleActivity;
import com.brivitro.android.entity.Product;
import com.brivitro.android.product_stack.ProductDescriptionViewSmall;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.uri_matching.AppUriMatcher;

import dagger.android.AndroidInjection;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

/**
 * One product or offer: the ProductView driven by ProductPresenter, the related offers below it,
 * and share and shopping-list items in the action bar once the product is loaded.
 */
public class ProductActivity extends SimpleActivity implements ProductPresenter.ActivityCallbacks {
    /**
     * Intent extra keys read in onCreate. ARG_PRODUCT holds a Parcelable product and wins over
     * ARG_PRODUCT_ID when both are set.
     */
    public static final String ARG_PRODUCT = "product";
    public static final String ARG_PRODUCT_ID = "product_id";
    public static final String ARG_COMPANY_ID = "company_id";

    /**
     * Distinct ids keep the product loader and the related-offers loader apart within this
     * activity.
     */
    private static final int PRODUCT_LOADER_ID = 1;
    private static final int RELATED_OFFERS_LOADER_ID = 2;

    @Inject ProductLoaderFactory productLoaderFactory;
    @Inject RelatedOffersLoaderFactory relatedOffersLoaderFactory;
    @Inject ProductPresenterFactory presenterFactory;
    @Inject AppUriMatcher appUriMatcher;

    /**
     * Holds the loaded product, so the presenter's later clicks and the description get the same
     * one.
     */
    private final BehaviorSubject<Product> product = BehaviorSubject.create();
    private ProductPresenter presenter;
    private RelatedOffersAdapter relatedOffersAdapter;
    private View relatedOffersHeader;

    /**
     * Menu state set by the presenter's callbacks and read by onCreateOptionsMenu. All start
     * false, so the share and shopping-list items stay hidden and unbookmarked until the presenter
     * says otherwise.
     */
    private boolean shareVisible = false;
    private boolean shoppingListVisible = false;
    private boolean bookmarked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Members must be injected before super.onCreate, as in the other activities.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product);

        // A passed product is shown at once when it carries its store; the loader fetches it
        // otherwise. A company id lets the loader fall back to another product of that company.
        final Product prefetched = getIntent().getParcelableExtra(ARG_PRODUCT);
        // With no product and no id extra, productId is -1 and prefetched is null, and both go to
        // the loader as they are.
        final long productId = prefetched != null ? prefetched.getId() : getIntent().getLongExtra(ARG_PRODUCT_ID, -1);
        // The boxed Long stays null when the extra is absent, so a missing company differs from
        // every long value.
        final Long companyId = getIntent().hasExtra(ARG_COMPANY_ID) ? getIntent().getLongExtra(ARG_COMPANY_ID, -1) : null;

        relatedOffersHeader = findViewById(R.id.header_related_offers);
        RecyclerView relatedOffers = findViewById(R.id.related_offers);
        relatedOffers.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_offers_column_count)));
        relatedOffers.setNestedScrollingEnabled(false);
        relatedOffersAdapter = new RelatedOffersAdapter();
        relatedOffersAdapter.setProductClickListener(p -> activityLauncher.productActivity(p).start());
        relatedOffersAdapter.setBrochureClickListener((brochure, page, preview) ->
                activityLauncher.brochureActivity(brochure, page.getNumber() - 1, preview, this).start());
        relatedOffersAdapter.setOfferImpressionListener(tracker::offerImpression);
        relatedOffers.setAdapter(relatedOffersAdapter);

        // The presenter receives the same subject that onProductLoaded feeds, so it sees each
        // loaded product.
        presenter = presenterFactory.create(product, this, appUriMatcher);
        ProductView productView = findViewById(R.id.product_view);
        presenter.attachView(productView);

        LoaderUtil.startLoader(this, PRODUCT_LOADER_ID,
                () -> productLoaderFactory.create(productId, prefetched, companyId),
                this::onProductLoaded);
    }

    @Override
    protected void onDestroy() {
        // Detaching first drops the presenter's hold on the view before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    private void onProductLoaded(Product loaded) {
        // The title prefers the company's title; a product without a company shows its own title.
        setTitle(loaded.getCompany() != null ? loaded.getCompany().title : loaded.getTitle());
        // onNext replaces the held product, so a second load makes later clicks and the
        // description use the new one.
        product.onNext(loaded);

        // Related offers belong to the product actually shown, which may be the company fallback.
        LoaderUtil.startLoader(this, RELATED_OFFERS_LOADER_ID,
                () -> relatedOffersLoaderFactory.create(loaded.getId()),
                offers -> {
                    // An empty list hides the header, but the adapter still receives that empty
                    // list.
                    relatedOffersHeader.setVisibility(offers.isEmpty() ? View.GONE : View.VISIBLE);
                    relatedOffersAdapter.setOffers(offers);
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu call, so the items follow the three flags.
        getMenuInflater().inflate(R.menu.product, menu);
        menu.findItem(R.id.action_share).setVisible(shareVisible);
        MenuItem shoppingList = menu.findItem(R.id.action_shopping_list);
        shoppingList.setVisible(shoppingListVisible);
        // Filled bookmark icon when the product is on the shopping list, outline otherwise.
        shoppingList.setIcon(bookmarked ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_outline_white_24dp);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items hand the click to the presenter and consume it; other ids go to the
        // superclass.
        if (item.getItemId() == R.id.action_share) {
            presenter.onShareClick();
            return true;
        } else if (item.getItemId() == R.id.action_shopping_list) {
            presenter.onShoppingListClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ProductPresenter.ActivityCallbacks
    @Override
    public void trackClick(Product product) {
        tracker.productClick(product);
    }

    @Override
    public void trackClickout(Product product, Uri uri) {
        tracker.productClickout(product, uri.toString());
    }

    @Override
    public void showDescription() {
        // Before the first load the subject has no value, and the dialog is then skipped.
        final Product shown = product.getValue();
        if (shown == null) {
            return;
        }

        ProductDescriptionViewSmall description = new ProductDescriptionViewSmall(this, null);
        description.setProduct(shown);
        // The ScrollView lets a long description scroll inside the dialog.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(description);
        // A null listener on OK just lets the button dismiss the dialog.
        new AlertDialog.Builder(this)
                .setTitle(shown.getTitle())
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void setShoppingListStatus(boolean bookmarked) {
        // Each setter stores its flag and asks for the menu to be rebuilt, since the items are
        // only configured in onCreateOptionsMenu.
        this.bookmarked = bookmarked;
        invalidateOptionsMenu();
    }

    @Override
    public void setShareVisible(boolean visible) {
        shareVisible = visible;
        invalidateOptionsMenu();
    }

    @Override
    public void setShoppingListVisible(boolean visible) {
        shoppingListVisible = visible;
        invalidateOptionsMenu();
    }
}
