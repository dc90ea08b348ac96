/*
 * Shows one offer-collection product as a white scrollable panel: title, HTML description, image
 * slider, prices, bookmark toggle, clickout button, and a list of following products. show(item,
 * brochureId, companyId) fills every view from the item; a null product sends it to onProductNull,
 * which blanks and hides them instead. Once setNestedScrollChangeListener is called, each scroll
 * first runs notifyClickoutVisibility and then trackProductImpression. This order matters because
 * the clickout check sets tempBottomMenuHeight, which the product check subtracts from the screen
 * bottom. Bookmark reads and toggles run as Rx subscriptions held in one CompositeDisposable,
 * which is cleared on each show and on detach.
 */
package com.brivitro.android.offer_collection.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Product;
import com.brivitro.android.misc.TalsanoManager;
import com.brivitro.android.misc.TagHandler;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.ViewUtils;
import com.brivitro.android.offer_collection.DetailViewClickListener;
import com.brivitro.android.offer_collection.OfferCollection;
import com.brivitro.android.offer_collection.OfferCollectionActivity;
import com.brivitro.android.offer_collection.imageslider.ImageSliderUtils;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.BadgeView;
import com.brivitro.android.widget.ExpandableTextView;
import com.brivitro.android.widget.GalleryAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator2;

import timber.log.Timber;

/**
 * Close, image-click and clickout-click callbacks arrive through the DetailViewClickListener
 * setters and are invoked from listeners attached to the inflated views.
 */
public class ProductDetail extends FrameLayout implements DetailViewClickListener {
    @BindView(R.id.offer_collection_product_detail_top_header)
    FrameLayout topHeader;
    @BindView(R.id.offer_collection_product_detail_title)
    TextView title;
    @BindView(R.id.offer_collection_expandable_detail_description)
    TextView description;
    @BindView(R.id.offer_collection_product_detail_slider_list)
    RecyclerView sliderList;
    @BindView(R.id.offer_collection_product_detail_slider_indicator)
    CircleIndicator2 sliderIndicator;
    @BindView(R.id.offer_collection_product_detail_toggle_bookmark)
    ImageView toggleBookmark;
    @BindView(R.id.offer_collection_product_detail_clickout)
    TextView clickout;
    @BindView(R.id.offer_collection_product_detail_price)
    TextView price;
    @BindView(R.id.offer_collection_product_detail_original_price)
    TextView originalPrice;
    @BindView(R.id.offer_collection_product_detail_root)
    NestedScrollView nestedScrollView;
    @BindView(R.id.offer_collection_product_detail_unit_price)
    TextView unitPrice;
    @BindView(R.id.offer_collection_product_detail_tax_info)
    TextView taxInfo;
    @BindView(R.id.offer_collection_product_detail_delivery_info)
    TextView deliveryInfo;
    @BindView(R.id.offer_collection_product_detail_description_header)
    View descriptionHeader;
    @BindView(R.id.offer_collection_product_detail_energy_label_image)
    ImageView energyLabelImageView;
    /**
     * Starts as the bound resource color; setCustomerIdentity replaces it, and show applies it to
     * the price every time.
     */
    @BindColor(R.color.ci_grey_dark)
    int finalPriceColor;
    @BindView(R.id.offer_collection_product_detail_discount)
    BadgeView discount;
    @BindView(R.id.offer_collection_product_detail_price_label)
    TextView priceLabel;
    @BindView(R.id.offer_collection_product_detail_price_label_container)
    RelativeLayout priceLabelContainer;
    @BindView(R.id.offer_collection_expandable_view_show_more_overlay)
    TextView showMore;
    @BindView(R.id.offer_collection_product_detail_expandable_description)
    ExpandableTextView expandableDetailDescription;
    @BindView(R.id.offer_collection_product_detail_next_products)
    RecyclerView nextProducts;
    /**
     * Injected in the constructor before configureNextProducts hands it to the next-products list,
     * so it is set by then.
     */
    @Inject
    NextProductAdapter nextProductAdapter;
    @Nullable
    private Consumer<OfferCollection.Block.Module.Item> clickoutClickListener;
    @Nullable
    private Consumer<Image> imageClickListener;
    /**
     * Holds the isBookmarked read and any toggle requests for the product currently shown.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerView.OnItemTouchListener onItemTouchListener;
    private final Point screenSize;
    /**
     * Top is the tab bar height plus the window top bar height; bottom is the screen height. It is
     * computed once at construction, and on-screen view positions are compared against it.
     */
    private final Rect screenCoordinates;
    /**
     * Pixel height of the bottom menu; getDimension's float result is truncated by the cast.
     */
    private final int bottomMenuHeight;
    private int blockNumber;
    /**
     * Titles already reported as visible. Entries are keyed by title, so two rows with the same
     * title share one entry and only the first is reported.
     */
    private final ArrayList<String> trackedProducts;
    private @Nullable OnViewVisibilityChangeListener onViewVisibilityChangeListener;
    private @Nullable OnNextProductVisibleListener onNextProductVisibleListener;
    @Inject
    ShoppingListManager shoppingListManager;
    @Inject
    Tracker tracker;
    @Inject
    Toaster toaster;
    /**
     * Starts at 0. notifyClickoutVisibility sets it to bottomMenuHeight when the clickout button
     * is fully hidden and to 0 when it is fully shown; partial visibility leaves it unchanged.
     */
    private int tempBottomMenuHeight;

    public ProductDetail(Context context) {
        this(context, null);
    }

    public ProductDetail(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Injection must happen before inflate and configureNextProducts, because
        // configureNextProducts reads the injected nextProductAdapter.
        ComponentProvider.injectView(context, this);

        inflate(context, R.layout.offer_collection_product_detail, this);
        // Binding after inflate lets ButterKnife find the views the layout just added.
        ButterKnife.bind(this);
        configureNextProducts();

        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setBackgroundColor(Color.WHITE);
        sliderList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        onItemTouchListener = getOnItemTouchListener();
        screenSize = ViewUtils.INSTANCE.getScreenSize(context);
        // The top edge excludes the tab bar and status area, so content behind them counts as off
        // screen.
        screenCoordinates = new Rect(0, getTopHeight(), screenSize.x, screenSize.y);
        bottomMenuHeight = (int)context.getResources().getDimension(R.dimen.offer_collection_detail_bottom_menu_height);
        trackedProducts = new ArrayList<>();

        sliderList.addOnItemTouchListener(onItemTouchListener);
    }

    /**
     * Adds the tab bar dimension to the window top bar height from ViewUtils to get the pixel
     * offset where visible content begins.
     */
    private int getTopHeight() {
        int tabbarHeight = (int)getResources().getDimension(R.dimen.offer_collection_tabbar_height);
        return tabbarHeight + ViewUtils.INSTANCE.getWindowTopBarHeight(getContext());
    }

    /**
     * Must be called by the owner to start visibility reporting; onDetachedFromWindow removes this
     * listener, so it has to be called again after reattaching. Scroll events at scrollY 0 are
     * ignored.
     */
    public void setNestedScrollChangeListener() {
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY != 0) {
                notifyClickoutVisibility();
                trackProductImpression();
            }
        });
    }

    /**
     * Walks the attached next-product rows and reports each one once it lies wholly between the
     * top edge and the screen bottom minus tempBottomMenuHeight. For example, with top 200, bottom
     * 2000 and a 150 menu, the band is 200–1850: a row at 1700 with height 300 ends at 2000 and is
     * not reported; at 1500 it ends at 1800 and is.
     */
    private void trackProductImpression() {
        int[] location = new int[2];
        for (int i = 0; i<nextProducts.getChildCount(); i++) {
            boolean fullyVisibleFromBottom = false;
            boolean fullyVisibleFromTop = false;
            // The cast assumes every child of nextProducts is a NextProductView.
            NextProductView nextProductView = (NextProductView)nextProducts.getChildAt(i);
            nextProductView.getLocationOnScreen(location);
            float topOfProduct = location[1];
            float bottomOfProduct = topOfProduct + nextProductView.getHeight();
            final String currentItemTitle = nextProductView.getTitle();

            final int bottomOfScreenMinusBottomMenu = screenCoordinates.bottom - tempBottomMenuHeight;
            final int topOfScreen = screenCoordinates.top;

            // Despite the flag names, this one is true when the row's top edge lies inside the
            // band.
            if (topOfProduct >= topOfScreen && topOfProduct <= (bottomOfScreenMinusBottomMenu)) {
                fullyVisibleFromBottom = true;
            }
            if (bottomOfProduct > (topOfScreen) && bottomOfProduct <= (bottomOfScreenMinusBottomMenu)) {
                fullyVisibleFromTop = true;
            }

            // Reports only a row that is fully inside the band and has not been recorded yet, then
            // records it so later scrolls do not repeat the event.
            if (fullyVisibleFromBottom && fullyVisibleFromTop && !trackedProducts.contains(currentItemTitle)) {
                nextProductVisible(nextProductView);
                trackedProducts.add(currentItemTitle);
            } else if (!fullyVisibleFromBottom && !fullyVisibleFromTop && trackedProducts.contains(currentItemTitle)) {
                trackedProducts.remove(currentItemTitle);
            }
        }
    }

    /**
     * Forwards the row's product id and title with the stored blockNumber; it does nothing if no
     * listener is set.
     */
    private void nextProductVisible(NextProductView nextProductView) {
        if (onNextProductVisibleListener == null) return;
        if (nextProductView == null) return;
        onNextProductVisibleListener.onNextProductVisible(nextProductView.getProductId(), nextProductView.getTitle(), blockNumber);
    }

    /**
     * Clearing first lets rows already on screen be reported again, e.g. when the panel shows a
     * new product.
     */
    public void trackInitialProductImpression() {
        trackedProducts.clear();
        trackProductImpression();
    }

    /**
     * Reports the clickout button as visible only when both its edges are inside the area below
     * the top header. It reports invisible only when neither edge is inside, so a half-visible
     * button triggers no callback and keeps the previous state. It also records how much of the
     * bottom the menu covers for trackProductImpression.
     */
    public void notifyClickoutVisibility() {
        if (onViewVisibilityChangeListener == null) return;
        int[] location = new int[2];
        clickout.getLocationOnScreen(location);
        float topOfClickoutButton = location[1];
        float bottomOfClickoutButton = topOfClickoutButton + clickout.getHeight();
        // The top edge moves down by the top header height, because the header overlays the
        // content.
        float topOfScreen = screenCoordinates.top + (int)getResources().getDimension(R.dimen.offer_collection_product_detail_top_header_height);

        boolean fullyVisibleFromTop = false;
        boolean fullyVisibleFromBottom = false;

        if (topOfClickoutButton >= topOfScreen && topOfClickoutButton <= screenCoordinates.bottom) {
            fullyVisibleFromTop = true;
        }
        if (bottomOfClickoutButton > topOfScreen && bottomOfClickoutButton <= screenCoordinates.bottom) {
            fullyVisibleFromBottom = true;
        }
        // Hidden button: the bottom menu is taken to be on screen, so its height is reserved for
        // the product check.
        if (!fullyVisibleFromTop && !fullyVisibleFromBottom) {
            onViewVisibilityChangeListener.onViewVisibilityChanged(false);
            tempBottomMenuHeight = bottomMenuHeight;
        } else if (fullyVisibleFromTop && fullyVisibleFromBottom) {
            onViewVisibilityChangeListener.onViewVisibilityChanged(true);
            tempBottomMenuHeight = 0;
        }
    }

    /**
     * Called from the constructor after injection; the divider is added only if the layout gave
     * the list a LinearLayoutManager.
     */
    private void configureNextProducts() {
        nextProducts.setAdapter(nextProductAdapter);

        addItemDecorator();
    }

    private void addItemDecorator() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)nextProducts.getLayoutManager();
        if (layoutManager == null) {
            Timber.w("Failed to add item decorator as layout manager is null");
            return;
        }

        // Repeated calls must not stack dividers, so the method stops once any decoration exists.
        if (nextProducts.getItemDecorationCount() >= 1) {
            return;
        }

        nextProducts.addItemDecoration(new DividerItemDecoration(nextProducts.getContext(), layoutManager.getOrientation()));
    }

    /**
     * Arbitrates drags on the image slider with the enclosing NestedScrollView. On touch down the
     * parent is blocked from intercepting. The first move beyond the touch slop decides the
     * outcome: a vertical move hands the gesture back to the parent, while a horizontal one keeps
     * it blocked. Returning false leaves normal slider scrolling to the RecyclerView.
     */
    private RecyclerView.OnItemTouchListener getOnItemTouchListener() {
        return new RecyclerView.OnItemTouchListener() {
            private float initialDownX;
            private float initialDownY;
            final ViewConfiguration vc = ViewConfiguration.get(sliderList.getContext());
            private final int scrollThreshold = vc.getScaledTouchSlop();
            boolean isClicked;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                final int action = e.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        initialDownX = e.getX();
                        initialDownY = e.getY();
                        isClicked = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The vertical test runs first, so a diagonal drag past the slop on both
                        // axes goes to the vertical scroll.
                        if (isClicked && (Math.abs(initialDownY - e.getY()) > scrollThreshold)) {
                            isClicked = false;
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        }

                        if (isClicked && (Math.abs(initialDownX - e.getX()) > scrollThreshold)) {
                            isClicked = false;
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }

                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        };
    }

    /**
     * Tapping anywhere on the top header acts as close.
     */
    @Override
    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        topHeader.setOnClickListener(onCloseClickListener);
    }

    @Override
    public void setOnImageClickListener(Consumer<Image> imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Override
    public void setOnClickoutClickListener(Consumer<OfferCollection.Block.Module.Item> clickoutClickListener) {
        this.clickoutClickListener = clickoutClickListener;
    }

    /**
     * Call before show so the stored final price color is the one show applies. A later call
     * recolors the price directly but does not reapply the rule in show that uses the original
     * price colors when there is no manufacturer price.
     */
    public void setCustomerIdentity(Brochure.Layout.CustomerIdentity customerIdentity) {
        finalPriceColor = customerIdentity.getFinalPriceColor(getContext());
        description.setTextColor(customerIdentity.getProductDescriptionColor(getContext()));
        price.setTextColor(finalPriceColor);
        originalPrice.setTextColor(customerIdentity.getOriginalPriceColor(getContext()));
        clickout.setTextColor(customerIdentity.getButtonTextColor(getContext()));
        ColorStateList csl = ColorStateList.valueOf(customerIdentity.getIconsAndButtonsColor(getContext()));
        clickout.setBackgroundTintList(csl);
        discount.setTextColor(customerIdentity.getDiscountTextColor(getContext()));
        discount.setBadgeColor(customerIdentity.getDiscountTagColor(getContext()));
        clickout.setText(customerIdentity.getClickoutButtonText(getContext()));
        nextProductAdapter.setCustomerIdentity(customerIdentity);
    }

    private void updateBookMark(boolean bookmarked) {
        toggleBookmark.setImageResource(bookmarked ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_24dp);
    }

    /**
     * brochureId and companyId are used only as tracking parameters for the bookmark and clickout
     * events.
     */
    public void show(
            final OfferCollection.Block.Module.Item item,
            final Long brochureId,
            final Long companyId
    ) {
        final Product product = item.product;
        if (product == null) {
            onProductNull();
            return;
        }

        title.setText(product.getTitle());
        descriptionHeader.setVisibility(TextUtils.isEmpty(product.getDescription()) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(product.getDescription())) {
            expandableDetailDescription.setVisibility(VISIBLE);
            // The order matters: removeUnwantedHtmlTags keeps li tags, and only then are they
            // renamed to li1 so that Html.fromHtml passes them to TagHandler. If they were renamed
            // first, the regex would strip them, because li1 is not on its allowed list.
            description.setText(Html.fromHtml(createUnknownTags(removeUnwantedHtmlTags(product.getDescription())), null, new TagHandler()));
        } else {
            expandableDetailDescription.setVisibility(GONE);
        }

        configureImageSlider(product);
        toggleBookmark.setEnabled(true);
        // The brochure comes from the hosting OfferCollectionActivity; in any other context the
        // tap does nothing. On success it tracks the event with ADDED or REMOVED, fires
        // productLiked on add, shows a toast and updates the icon. Errors are logged and shown to
        // the user.
        toggleBookmark.setOnClickListener(v -> {
            Brochure brochure = getBrochure();
            if (brochure != null) {
                disposables.add(shoppingListManager.toggleBookmark(brochure, item.product).observeOn(AndroidSchedulers.mainThread()).subscribe(added -> {
                    tracker.userAppEvent("offer_collection.productbookmark.click",
                            tracker.offerCollectionItemId, product.getId(),
                            tracker.offerCollectionItemName, product.getTitle(),
                            tracker.brochureId, brochureId,
                            tracker.companyId, companyId,
                            tracker.state, ((added ? Tracker.TrackerState.ADDED : Tracker.TrackerState.REMOVED).name()));
                    if (added) {
                        TalsanoManager.invokeEvent("productLiked");
                    }
                    toaster.showShort(added ? R.string.shopping_list_toast_marked : R.string.shopping_list_toast_unmarked);
                    updateBookMark(added);
                }, e -> {
                    Timber.e(e, "Failed to toggle bookmark");
                    toaster.informUserOfRequestError(e);
                }));
            }
        });

        // Cancels the previous product's bookmark read and any toggle still pending before
        // subscribing for this item.
        disposables.clear();
        Brochure brochure = getBrochure();
        if (brochure != null) {
            disposables.add(shoppingListManager.isBookmarked(brochure, item.product).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateBookMark));
        }

        // The clickout button exists only for products with a URL; the tap is tracked first and
        // then passed to the external listener, if one is set.
        if (product.getUrl() != null) {
            clickout.setVisibility(VISIBLE);
            clickout.setOnClickListener(v -> {
                tracker.userAppEvent("offer_collection.clickout.click",
                        tracker.offerCollectionItemId, product.getId(),
                        tracker.offerCollectionItemName, product.getTitle(),
                        tracker.brochureId, brochureId,
                        tracker.companyId, companyId
                );
                if (clickoutClickListener != null) {
                    clickoutClickListener.accept(item);
                }
            });
        } else {
            clickout.setVisibility(GONE);
        }

        // The item fills the price, unit price, delivery, tax, price label and energy label views
        // itself.
        item.showPrice(price, originalPrice, discount);
        item.showUnitPrice(unitPrice);
        item.showDeliveryInformation(deliveryInfo);
        item.showTaxInfo(taxInfo);
        item.showPriceLabel(priceLabel, priceLabelContainer);
        item.showEnergyLabel(energyLabelImageView);
        price.setTextColor(finalPriceColor);
        // Without a manufacturer price, the price uses the original price's color state list
        // instead of the final price color.
        if (product.getManufacturerPrice() == null) {
            price.setTextColor(originalPrice.getTextColors());
        }

        // Returns the panel to the top for each product; see scrollNestedScrollView for why it is
        // posted.
        scrollNestedScrollView(0, 0);
    }

    /**
     * Listeners from an earlier show stay attached; disabling the bookmark toggle and hiding the
     * clickout button keeps them from being used.
     */
    private void onProductNull() {
        title.setText(null);
        descriptionHeader.setVisibility(GONE);
        description.setText(null);
        sliderList.setVisibility(GONE);
        toggleBookmark.setEnabled(false);
        toggleBookmark.setImageResource(R.drawable.ic_bookmark_24dp);
        clickout.setVisibility(GONE);
        discount.setVisibility(GONE);
        originalPrice.setVisibility(GONE);
        energyLabelImageView.setVisibility(GONE);
        unitPrice.setVisibility(GONE);
        taxInfo.setVisibility(GONE);
        deliveryInfo.setVisibility(GONE);
        price.setText(null);
        sliderIndicator.setVisibility(View.GONE);
        priceLabel.setVisibility(GONE);
        priceLabelContainer.setVisibility(GONE);
    }

    /**
     * Posting defers the scroll until after the pending layout pass, so it applies to the newly
     * bound content.
     */
    public void scrollNestedScrollView(int x, int y) {
        nestedScrollView.post(() -> nestedScrollView.scrollTo(x, y));
    }

    /**
     * Each show builds a new GalleryAdapter. The indicator is bound to the list and then
     * registered as an observer of that adapter, so page dots follow the image count.
     */
    private void configureImageSlider(Product product) {
        sliderList.setVisibility(VISIBLE);
        sliderIndicator.setVisibility(VISIBLE);
        ImageSliderUtils imageSliderUtils = ImageSliderUtils.INSTANCE;
        List<Image> productImages = imageSliderUtils.getProductImages(product);
        RecyclerView.Adapter adapter = getAdapter(productImages, product);
        sliderList.setAdapter(adapter);
        bindIndicatorWithImages();
        adapter.registerAdapterDataObserver(sliderIndicator.getAdapterDataObserver());
        imageSliderUtils.enableOfferCollectionSlider(sliderList, sliderIndicator, productImages);
    }

    @NonNull
    private GalleryAdapter getAdapter(List<Image> productImages, Product product) {
        GalleryAdapter galleryAdapter = new GalleryAdapter(productImages, sliderList.getLayoutParams().height);
        galleryAdapter.setOnItemClickListener((view, position) -> {
            List<Image> images = product.getImages();
            if (images == null || images.isEmpty() || position < 0 || position >= images.size()) return;
            if (images.get(position) == null) return;
            imageClickListener.accept(images.get(position));
        });
        return galleryAdapter;
    }

    private void bindIndicatorWithImages() {
        // Clear any previously set fling listener before binding the indicator again.
        if (sliderList.getOnFlingListener() != null) {
            sliderList.setOnFlingListener(null);
        }
        ImageSliderUtils.INSTANCE.bindIndicatorWithList(sliderList, sliderIndicator);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        toggleBookmark.setEnabled(enabled);
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        super.onDetachedFromWindow();
    }

    @Nullable
    private Brochure getBrochure() {
        return getContext() instanceof OfferCollectionActivity ? ((OfferCollectionActivity)getContext()).getBrochure() : null;
    }

    /**
     * Case-insensitively deletes every tag whose name is not on the allowed list. An allowed name
     * must be followed directly by a space or '>', so "<pre>" is removed while "<p>" stays. For
     * example, "<div class=x><b>Hi</b><br></div>" becomes "<b>Hi</b><br>".
     */
    private String removeUnwantedHtmlTags(String html) {
        String regex = "(?i)<(?!(?:/?(?:li|br|p|em|s|u|sub|sup|strong|i|b|ul|ol|a|/)[ >]))[^>]+>";
        return html.replaceAll(regex, "");
    }

    /**
     * Null input returns null. Otherwise every "<li" prefix becomes "<li1" and every "</li>"
     * becomes "</li1>", e.g. "<li class=a>x</li>" becomes "<li1 class=a>x</li1>".
     */
    public static String createUnknownTags(String html) {
        if (html == null) return null;
        return html.replace("<li", "<li1").replace("</li>", "</li1>");
    }

    public ExpandableTextView getExpandableDetailDescription() {
        return expandableDetailDescription;
    }

    /**
     * The blocks are passed straight to the next-products adapter, which builds its rows from
     * them.
     */
    public void setItems(List<OfferCollection.Block> offerCollectionBlocks) {
        nextProductAdapter.setItems(offerCollectionBlocks);
    }

    public void setProductPosition(int productPosition) {
        nextProductAdapter.setProductPosition(productPosition);
    }

    /**
     * Kept here as well, because visibility events carry the block number.
     */
    public void setBlockNumber(int blockNumber) {
        nextProductAdapter.setBlockNumber(blockNumber);
        this.blockNumber = blockNumber;
    }

    public void setNextProductItemClickListener(NextProductAdapter.OnNextProductItemClickListener onNextItemProductClickListener) {
        nextProductAdapter.setOnNextItemProductClickListener(onNextItemProductClickListener);
    }

    /**
     * Receives true when the clickout button becomes fully visible and false when it becomes fully
     * hidden.
     */
    public interface OnViewVisibilityChangeListener {
        void onViewVisibilityChanged(boolean isVisible);
    }

    public void setOnViewVisibilityChangeListener(@Nullable OnViewVisibilityChangeListener onViewVisibilityChangeListener) {
        this.onViewVisibilityChangeListener = onViewVisibilityChangeListener;
    }

    public void setOnNextProductVisibleListener(@Nullable OnNextProductVisibleListener onNextProductVisibleListener) {
        this.onNextProductVisibleListener = onNextProductVisibleListener;
    }

    /**
     * Called once per visible stretch of a next-product row, with the block number last set
     * through setBlockNumber.
     */
    public interface OnNextProductVisibleListener {
        void onNextProductVisible(long productId, String productTitle, int blockNumber);
    }
}
