/*
 * Shows the product of one offer collection item in a detail card: title, HTML description, image
 * slider, price fields, bookmark toggle and clickout button. The constructor injects dependencies,
 * inflates the layout, binds the views and adds a touch listener to the horizontal slider. Hosts
 * then set listeners, optionally apply a customer identity for colors, and call show for each
 * item. show either fills every field or, for a null product, clears them through onProductNull.
 * Bookmark state is read and toggled through ShoppingListManager, using the brochure of the
 * hosting OfferCollectionActivity. The subscriptions live in a CompositeDisposable that is cleared
 * on detach and on each show.
 */
package com.brivitro.android.offer_collection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.core.util.Consumer;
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
import com.brivitro.android.offer_collection.imageslider.ImageSliderUtils;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.BadgeView;
import com.brivitro.android.widget.GalleryAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator2;

import timber.log.Timber;

import static java.lang.Math.abs;

@SuppressWarnings("unused")
public class DetailView extends FrameLayout implements DetailViewClickListener {
    @BindView(R.id.detail_close)
    View close;

    @BindView(R.id.offer_collection_detail_view_slider_list)
    RecyclerView sliderList;

    @BindView(R.id.offer_collection_detail_view_slider_indicator)
    CircleIndicator2 sliderIndicator;

    @BindView(R.id.detail_title)
    TextView title;

    @BindView(R.id.detail_description_header)
    View descriptionHeader;

    @BindView(R.id.detail_description)
    TextView description;

    @BindView(R.id.detail_clickout)
    TextView clickout;

    @BindView(R.id.detail_price) TextView price;
    @BindView(R.id.detail_original_price) TextView originalPrice;
    @BindView(R.id.unit_price) TextView unitPrice;
    @BindView(R.id.tax_info) TextView taxInfo;
    @BindView(R.id.price_label_container) RelativeLayout priceLabelContainer;
    @BindView(R.id.delivery_info) TextView deliveryInfo;
    @BindView(R.id.price_label) TextView priceLabel;
    @BindView(R.id.energy_label_image) ImageView energyLabelImageView;
    @BindView(R.id.detail_discount) BadgeView discount;
    @BindView(R.id.detail_toggle_bookmark)
    ImageView toggleBookmark;

    /**
     * Starts as the bound grey resource color and is replaced by setCustomerIdentity. show applies
     * it to price on every call, so an identity color lasts across items.
     */
    @BindColor(R.color.ci_grey_dark)
    int finalPriceColor;

    @Inject Tracker tracker;
    @Inject ShoppingListManager shoppingListManager;
    @Inject Toaster toaster;

    /**
     * Called with the item when the clickout button is tapped. It may stay null, because the click
     * handler checks for null before calling it.
     */
    private Consumer<OfferCollection.Block.Module.Item> clickoutClickListener;
    /**
     * Called with the tapped product image. Unlike the clickout listener, it is used without a
     * null check, so it must be set before a slider image can be tapped.
     */
    private Consumer<Image> imageClickListener;
    /**
     * Holds the bookmark state and bookmark toggle subscriptions. clear() disposes them but keeps
     * the container usable, so show can add new subscriptions after clearing.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerView.OnItemTouchListener onItemTouchListener;


    /**
     * Builds a listener that decides once per gesture whether the slider or its parent handles a
     * drag. On ACTION_DOWN it records the start point and stops the parent from intercepting. On
     * the first ACTION_MOVE beyond the touch slop, it lets the parent intercept for a vertical
     * drag or keeps blocking it for a horizontal one. The vertical test runs first. Example: slop
     * 8, down at (100,100), move to (112,111): dy is 11, which exceeds 8, so the parent gets the
     * gesture even though dx is 12.
     */
    private RecyclerView.OnItemTouchListener getOnItemTouchListener() {
        return new RecyclerView.OnItemTouchListener() {
            final ViewConfiguration vc = ViewConfiguration.get(sliderList.getContext());
            // Touch slop in pixels for this display. Movement at or below it counts as neither
            // direction.
            private final int SCROLL_THRESHOLD = vc.getScaledTouchSlop();
            private float initialDownX, initialDownY;
            // True from ACTION_DOWN until the first move beyond the slop, so the direction is
            // settled only once per gesture.
            boolean isClicked;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        if (isClicked && abs(initialDownY - e.getY()) > SCROLL_THRESHOLD) {
                            isClicked = false;
                            // vertical scroll
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (isClicked && abs(initialDownX - e.getX()) > SCROLL_THRESHOLD) {
                            isClicked = false;
                            // horizontal scroll
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        initialDownX = e.getX();
                        initialDownY = e.getY();
                        isClicked = true;

                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Always returning false means the listener never takes events away from the
                // slider's items; it only steers the parent.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        };
    }

    public DetailView(Context context) {
        this(context, null);
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fills tracker, shoppingListManager and toaster. The bookmark and clickout handlers later
        // use them without null checks.
        ComponentProvider.injectView(context, this);

        inflate(context, R.layout.offer_collection_detail_view, this);
        // Must follow inflate, because binding looks up the inflated children by id.
        ButterKnife.bind(this);
        // ORs the strike-through flag into the existing paint flags, so the other flags are kept.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setBackgroundColor(Color.WHITE);
        sliderList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The listener is kept in a field as well as being added to sliderList.
        onItemTouchListener = getOnItemTouchListener();
        sliderList.addOnItemTouchListener(onItemTouchListener);
    }

    @Override
    public void setOnCloseClickListener(OnClickListener closeListener){
        this.close.setOnClickListener(closeListener);
    }

    @Override
    public void setOnImageClickListener(Consumer<Image> imageClickListener){
        this.imageClickListener = imageClickListener;
    }

    @Override
    public void setOnClickoutClickListener(Consumer<OfferCollection.Block.Module.Item> clickoutClickListener) {
        this.clickoutClickListener = clickoutClickListener;
    }

    /**
     * identity must not be null, because every line dereferences it. Storing finalPriceColor here
     * also makes later show calls use the same price color.
     */
    public void setCustomerIdentity(Brochure.Layout.CustomerIdentity identity) {
        finalPriceColor = identity.getFinalPriceColor(getContext());
        description.setTextColor(identity.getProductDescriptionColor(getContext()));
        price.setTextColor(finalPriceColor);
        originalPrice.setTextColor(identity.getOriginalPriceColor(getContext()));
        clickout.setTextColor(identity.getButtonTextColor(getContext()));
        clickout.setBackgroundTintList(ColorStateList.valueOf(identity.getIconsAndButtonsColor(getContext())));
        discount.setTextColor(identity.getDiscountTextColor(getContext()));
        discount.setBadgeColor(identity.getDiscountTagColor(getContext()));
        clickout.setText(identity.getClickoutButtonText(getContext()));
    }

    /**
     * Picks the white icon for a bookmarked product and the default icon otherwise.
     */
    private void updateBookMark(boolean isBookmarked){
        toggleBookmark.setImageResource(isBookmarked ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_24dp);
    }

    /**
     * brochureId and companyId are only passed into tracking events. item must be non-null, but
     * item.product may be null.
     */
    public void show(OfferCollection.Block.Module.Item item, final Long brochureId, final Long companyId) {
        final Product product = item.product;

        if (product == null) {
            onProductNull();
            return;
        }

        title.setText(product.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so the header and the description are hidden
        // together.
        descriptionHeader.setVisibility(TextUtils.isEmpty(product.getDescription()) ? GONE : VISIBLE);

        if (!TextUtils.isEmpty(product.getDescription())) {
            description.setVisibility(VISIBLE);
            // Tags outside the allowed set are stripped first, then li tags are renamed so that
            // TagHandler receives them as unknown tags. Flag 0 is the legacy parsing mode, and
            // null means no image getter.
            description.setText(HtmlCompat.fromHtml(
                    createUnknownTags(removeUnwantedHtmlTags(product.getDescription())),
                    0,null,new TagHandler()));
        } else {
            description.setVisibility(GONE);
        }

        configureImageSlider(product);

        // Re-enabled here because onProductNull disables the button for a null product.
        toggleBookmark.setEnabled(true);
        // The brochure is looked up at tap time. A toggle adds its own subscription, which the
        // next show or a detach will cancel.
        toggleBookmark.setOnClickListener(v -> {
            Brochure outerBrochure = getBrochure();

            if (outerBrochure != null) {
                disposables.add(shoppingListManager.toggleBookmark(outerBrochure, item.product)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isBookmarked -> {
                            tracker.userAppEvent("offer_collection.productbookmark.click",
                                    "offercollectionitemid", product.getId(),
                                    "offercollectionitemname", product.getTitle(),
                                    "brochureid", brochureId,
                                    "companyid", companyId,
                                    "state", isBookmarked ? "added" : "removed");
                            if (isBookmarked) {
                                TalsanoManager.invokeEvent("productLiked");
                            }
                            toaster.showShort(isBookmarked ? R.string.shopping_list_toast_marked : R.string.shopping_list_toast_unmarked);
                            updateBookMark(isBookmarked);
                        }, error -> {
                            Timber.e(error, "Failed to toggle bookmark");
                            toaster.informUserOfRequestError(error);
                        }));
            }
        });

        // Disposes the previous item's subscriptions before subscribing for this item, so a late
        // result from an earlier item cannot overwrite this item's bookmark icon.
        disposables.clear();

        Brochure outerBrochure = getBrochure();

        if (outerBrochure != null) {
            // Without a brochure, for example when the context is not an OfferCollectionActivity,
            // the icon keeps whatever image it last had.
            disposables.add(shoppingListManager.isBookmarked(outerBrochure, item.product)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isBookmarked -> updateBookMark(isBookmarked)));
        }

        // The clickout button is shown only when the product has a URL. Otherwise it is hidden and
        // its old listener is left in place.
        if (product.getUrl() != null) {
            this.clickout.setVisibility(VISIBLE);
            this.clickout.setOnClickListener(v -> {
                tracker.userAppEvent("offer_collection.clickout.click",
                        "offercollectionitemid", product.getId(),
                        "offercollectionitemname", product.getTitle(),
                        "brochureid", brochureId,
                        "companyid", companyId);
                if (clickoutClickListener != null) {
                    clickoutClickListener.accept(item);
                }
            });
        } else {
            this.clickout.setVisibility(GONE);
        }
        // The item fills the price, unit price, delivery, tax, price label and energy label views
        // itself, including their visibility.
        item.showPrice(price,originalPrice,discount);
        item.showUnitPrice(unitPrice);
        item.showDeliveryInformation(deliveryInfo);
        item.showTaxInfo(taxInfo);
        item.showPriceLabel(priceLabel,priceLabelContainer);
        item.showEnergyLabel(energyLabelImageView);
        // Set after the item's show calls, so this is the last color applied. When
        // getManufacturerPrice is null, price copies originalPrice's color list instead.
        price.setTextColor(finalPriceColor);
        if(product.getManufacturerPrice() == null) price.setTextColor(originalPrice.getTextColors());
    }

    /**
     * Clears the content of every shown field so a reused view keeps nothing from a previous
     * product. It leaves listeners in place, but disabling the bookmark button stops its old click
     * listener from firing. price is emptied rather than hidden.
     */
    private void onProductNull() {
        title.setText(null);
        descriptionHeader.setVisibility(GONE);
        description.setText(null);
        sliderList.setVisibility(GONE);
        sliderIndicator.setVisibility(GONE);
        toggleBookmark.setEnabled(false);
        toggleBookmark.setImageResource(R.drawable.ic_bookmark_24dp);
        clickout.setVisibility(GONE);
        discount.setVisibility(GONE);
        originalPrice.setVisibility(GONE);
        energyLabelImageView.setVisibility(GONE);
        unitPrice.setVisibility(GONE);
        taxInfo.setVisibility(GONE);
        deliveryInfo.setVisibility(GONE);
        priceLabel.setVisibility(GONE);
        priceLabelContainer.setVisibility(GONE);
        price.setText(null);
    }

    /**
     * Makes the slider visible again after onProductNull. Each call creates a new adapter, resets
     * the fling listener and binds the indicator. The indicator's observer is registered so the
     * dots follow changes to the adapter's data.
     */
    private void configureImageSlider(Product product) {
        sliderList.setVisibility(VISIBLE);
        sliderIndicator.setVisibility(VISIBLE);
        ImageSliderUtils util = ImageSliderUtils.INSTANCE;
        List<Image> imageUrls = util.getProductImages(product);
        RecyclerView.Adapter adapter = getAdapter(imageUrls, product);
        sliderList.setAdapter(adapter);
        bindIndicatorWithImages();
        adapter.registerAdapterDataObserver(sliderIndicator.getAdapterDataObserver());
        util.enableOfferCollectionSlider(sliderList, sliderIndicator, imageUrls);
    }

    /**
     * The adapter shows ImageSliderUtils' image list, but the click handler indexes
     * product.getImages(). The bounds and null checks apply to that second list. Example: with 3
     * product images, a tap at position 3 or on a null entry does nothing.
     */
    private GalleryAdapter getAdapter(List<Image> imageUrls, final Product product){
        // Image height comes from the slider's layout params, so the layout must give it a fixed
        // height.
        GalleryAdapter adapter = new GalleryAdapter(imageUrls,sliderList.getLayoutParams().height);
        adapter.setOnItemClickListener((view, position) -> {
            final List<Image> images = product.getImages();
            if (images != null && !images.isEmpty() && position >=0 && position < images.size()) {
                Image currentImage = images.get(position);
                if (currentImage == null) {
                    return;
                }
                imageClickListener.accept(images.get(position));

            }
        });
        return adapter;
    }

    /**
     * A fling listener left by a previous show is removed first, so binding always starts from a
     * list with none set.
     */
    private void bindIndicatorWithImages(){
        if (sliderList.getOnFlingListener() != null)
            sliderList.setOnFlingListener(null);
        ImageSliderUtils.INSTANCE.bindIndicatorWithList(sliderList,sliderIndicator);
    }

    /**
     * Keeps the bookmark button's enabled state in step with the whole view.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        toggleBookmark.setEnabled(enabled);
    }

    /**
     * Disposes pending bookmark subscriptions so their callbacks do not update a view that is no
     * longer attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();

        super.onDetachedFromWindow();
    }

    /**
     * Returns null unless the context is exactly an OfferCollectionActivity or a subclass of it. A
     * wrapped context gives null, and bookmarking is then skipped.
     */
    private Brochure getBrochure() {
        if (getContext() instanceof OfferCollectionActivity) {
            return ((OfferCollectionActivity) getContext()).brochure;
        }

        return null;
    }

    /**
     * Case-insensitively deletes every tag except li, br, p, em, s, u, sub, sup, strong, i, b, ul,
     * ol and a (including their closing forms), keeping the text between tags. The allowed name
     * must be followed by a space or '>'. Example: "<div><b>Sale</b></div>" becomes "<b>Sale</b>",
     * "<br>" stays, and "<br/>" is removed. html must not be null.
     */
    private String removeUnwantedHtmlTags(String html) {
        String pattern = "(?i)<(?!(?:/?(?:li|br|p|em|s|u|sub|sup|strong|i|b|ul|ol|a|/)[ >]))[^>]+>";
        return html.replaceAll(pattern, "");
    }

    /**
     * Renames li tags so the HTML parser passes them to TagHandler as unknown tags. Example:
     * "<ul><li>A</li></ul>" becomes "<ul><li1>A</li1></ul>". A null value returns null.
     */
    public static String createUnknownTags(String value){
        if (value == null) {
            return null;
        }

        return value.replace("<li", "<li1").replace("</li>", "</li1>");
    }
}
