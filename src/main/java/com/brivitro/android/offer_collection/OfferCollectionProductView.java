/*
 * Renders one product card of an offer collection. The constructor injects dependencies, inflates
 * a layout chosen by a styleable attribute, binds the child views and sets up a horizontal image
 * slider and the title size from the same attributes. It also adds a borderless ripple foreground.
 * setItem then fills the card from an item and an optional brochure: brochure colors first, then
 * text, prices and slider when a product exists, then the bookmark toggle. Bookmark reads and
 * toggles are Rx subscriptions added to the caller's CompositeDisposable and observed on the main
 * thread, so the caller controls how long they live.
 */
package com.brivitro.android.offer_collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Product;
import com.brivitro.android.misc.TalsanoManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.offer_collection.imageslider.ImageSliderAdapter;
import com.brivitro.android.offer_collection.imageslider.ImageSliderUtils;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.BadgeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator2;

import timber.log.Timber;

@SuppressLint("NonConstantResourceId")
public class OfferCollectionProductView extends FrameLayout {

    /**
     * Fallback when styleable index 4 is unset. Field initializers run after super returns and
     * before the rest of the constructor body, so this is already set when inflate reads it.
     */
    private int defaultLayoutToInflate = R.layout.offer_collection_single_product_view;

    /**
     * Set through OfferCollectionProductView_MembersInjector and used only by setItem and the
     * bookmark click handler.
     */
    @Inject Tracker tracker;
    @Inject ShoppingListManager shoppingListManager;
    @Inject Toaster toaster;

    @BindView(R.id.offer_collection_slider_root) LinearLayout sliderRootView;
    @BindView(R.id.offer_collection_slider_list) RecyclerView sliderList;
    @BindView(R.id.offer_collection_slider_indicator) CircleIndicator2 sliderIndicator;

    @BindView(R.id.title) TextView title;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.original_price) TextView originalPrice;
    @BindView(R.id.unit_price) TextView unitPrice;
    @BindView(R.id.energy_label_image) ImageView energyLabelImageView;
    @BindView(R.id.discount) BadgeView discount;
    @BindView(R.id.toggle_bookmark) ImageView toggleBookmark;
    @BindView(R.id.price_label_container) RelativeLayout priceLabelContainer;
    @BindView(R.id.price_label) TextView priceLabel;
    @BindView(R.id.offer_collection_product_content_clickout) ClickoutButton clickoutButton;
    @BindView(R.id.offer_collection_product_content_info_button) ProductInfoButton productInfoButton;
    @BindView(R.id.offer_collection_product_root) ViewGroup rootView;
    /**
     * Pixel size, bound by ButterKnife.bind, used as the fallback for styleable index 5 when that
     * attribute is absent.
     */
    @BindDimen(R.dimen.offer_collection_product_card_default_title_size)
    int defaultTitleSize;

    public OfferCollectionProductView(Context context) {
        this(context, null);
    }

    public OfferCollectionProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfferCollectionProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs first so the injected fields exist before any later code can touch them.
        ComponentProvider.injectView(context, this);

        // attrs is null when the one-argument constructor is used; every read below then returns
        // its supplied fallback.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OfferCollectionProductView);

        // index 4: layout to inflate
        inflate(context, array.getResourceId(
                4,
                defaultLayoutToInflate
        ), this);

        // Must follow inflate, because the bound ids exist only once the layout is attached; it
        // also fills defaultTitleSize, which the title-size step reads.
        ButterKnife.bind(this);

        // Reads the margin attributes from the array, so it must run before the array is recycled.
        configureSliderImages(array);

        // index 5: title text size
        title.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                array.getDimension(5, defaultTitleSize)
        );

        // The TypedArray is returned to the pool here and must not be read after this.
        array.recycle();

        // ORing keeps the existing paint flags and adds strike-through to the original price.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Resolves the theme attribute to a resource id (resolveRefs=true follows references),
        // then reads the android foreground attribute, index 0 as the only requested one, from
        // that resource as the card's foreground drawable.
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);
        TypedArray a = context.obtainStyledAttributes(outValue.resourceId, new int[] {
                android.R.attr.foreground});
        setForeground(a.getDrawable(0));
        a.recycle();
    }

    private void configureSliderImages(TypedArray array) {
        setLayoutManager();
        setMargin(array);
    }

    // styleable indices: 0 bottom, 1 end, 2 start, 3 top margin
    private void setMargin(TypedArray array) {
        // The cast requires the slider's parent to supply MarginLayoutParams; any other params
        // type throws ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sliderList.getLayoutParams();

        // Each margin falls back to its current value, so only attributes that are set override
        // the layout. For example, if only index 3 is 8dp, only the top margin changes.
        marginLayoutParams.topMargin = array.getDimensionPixelSize(
                3, marginLayoutParams.topMargin);
        marginLayoutParams.bottomMargin = array.getDimensionPixelSize(
                0, marginLayoutParams.bottomMargin);
        marginLayoutParams.setMarginStart(array.getDimensionPixelSize(
                2, marginLayoutParams.getMarginStart()));
        marginLayoutParams.setMarginEnd(array.getDimensionPixelSize(
                1, marginLayoutParams.getMarginEnd()));

        // Setting the params again is what applies the changed margins to the view.
        sliderList.setLayoutParams(marginLayoutParams);
    }

    private void setLayoutManager() {
        // Horizontal and not reversed, so slider images run left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        sliderList.setLayoutManager(layoutManager);
    }

    /**
     * Brochure colors and the clickout choice apply only when brochure and its layout are
     * non-null; otherwise colors from an earlier call stay. A null product clears text and price,
     * disables the bookmark, hides discount, original price and clickout (overriding
     * checkToEnableClickout above), and returns before the slider is built.
     */
    public void setItem(OfferCollection.Block.Module.Item item, Brochure brochure, CompositeDisposable disposables) {
        if (brochure != null && brochure.getLayout() != null) {
            Brochure.Layout.CustomerIdentity customerIdentity = brochure.getLayout().getCustomerIdentity();

            title.setTextColor(customerIdentity.getProductTitleColor(getContext()));
            price.setTextColor(customerIdentity.getFinalPriceColor(getContext()));
            originalPrice.setTextColor(customerIdentity.getOriginalPriceColor(getContext()));
            discount.setTextColor(customerIdentity.getDiscountTextColor(getContext()));
            discount.setBadgeColor(customerIdentity.getDiscountTagColor(getContext()));
            checkToEnableClickout(customerIdentity);
            updatePriorityProductUi(customerIdentity, item.layoutProduct);
        }

        Product product = item.product;
        if (product == null) {
            title.setText(null);
            toggleBookmark.setEnabled(false);
            toggleBookmark.setImageResource(R.drawable.ic_bookmark_24dp);
            discount.setVisibility(GONE);
            originalPrice.setVisibility(GONE);
            price.setText(null);
            clickoutButton.setVisibility(GONE);
            return;
        }

        configureImageSlider(product);

        title.setText(product.getTitle());

        // Price text and discount come from the item. When the manufacturer price is null, the
        // price takes originalPrice's color list, replacing the final-price color set from the
        // brochure above.
        item.showPrice(price, originalPrice, discount);
        if (product.getManufacturerPrice() == null) {
            price.setTextColor(originalPrice.getTextColors());
        }
        item.showUnitPrice(unitPrice);
        item.showPriceLabel(priceLabel, priceLabelContainer);
        item.showEnergyLabel(energyLabelImageView);

        toggleBookmark.setEnabled(true);
        // Replaces any earlier listener, so a click always uses this call's brochure, product and
        // disposables.
        toggleBookmark.setOnClickListener(view -> onBookmarkClicked(brochure, product, disposables));

        // Sets the initial icon from stored bookmark state; observing on the main thread is
        // required because the callback changes a view.
        disposables.add(shoppingListManager.isBookmarked(brochure, product)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isBookmarked -> {
                    toggleBookmark.setImageResource(
                            isBookmarked ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_24dp
                    );
                }));
    }

    /**
     * Priority is boxed, so null is rejected before comparing. Only exactly 3 changes anything:
     * then the root and the slider root both get the product background color, while a priority of
     * 2 leaves both untouched.
     */
    private void updatePriorityProductUi(Brochure.Layout.CustomerIdentity customerIdentity, Brochure.Layout.Page.Module.Product layoutProduct) {
        if (layoutProduct == null) return;
        if (layoutProduct.getPriority() == null) return;

        if (layoutProduct.getPriority() == 3) {
            int defaultBackgroundColor = customerIdentity.getProductBackgroundColor(getContext());
            rootView.setBackgroundColor(defaultBackgroundColor);
            sliderRootView.setBackgroundColor(defaultBackgroundColor);
        }
    }

    /**
     * A new adapter is built on every call. The indicator is bound to the list and registered as
     * an adapter observer so its dots follow the image count.
     */
    private void configureImageSlider(Product product) {
        List<Image> imageList = ImageSliderUtils.INSTANCE.getProductImages(product);
        ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(imageList);
        sliderList.setAdapter(sliderAdapter);
        ImageSliderUtils.INSTANCE.bindIndicatorWithList(sliderList, sliderIndicator);
        sliderAdapter.registerAdapterDataObserver(sliderIndicator.getAdapterDataObserver());
        ImageSliderUtils.INSTANCE.enableOfferCollectionSlider(sliderList, sliderIndicator, imageList);
    }

    /**
     * On success, the result is tracked and a toast is shown. Only additions fire the Talsano
     * event. brochure is dereferenced here, so a null brochure would throw inside the success
     * handler.
     */
    private void onBookmarkClicked(Brochure brochure, Product product, CompositeDisposable disposables) {
        // isChecked is the state after the toggle: true means added, false means removed. Tracking
        // and the toast both branch on it.
        disposables.add(shoppingListManager.toggleBookmark(brochure, product)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    isChecked -> {
                        tracker.userAppEvent(
                                "offer_collection.bookmark.click",
                                "offercollectionitemid", product.getId(),
                                "offercollectionitemname", product.getTitle(),
                                "brochureid", brochure.getId(),
                                "companyid", brochure.getCompany().id,
                                "state", isChecked ? "added" : "removed"
                        );

                        if (isChecked) TalsanoManager.invokeEvent("productLiked");

                        toaster.showShort(isChecked ?
                                R.string.shopping_list_toast_marked :
                                R.string.shopping_list_toast_unmarked
                        );
                    },
                    e -> {
                        // A failed toggle is logged and reported to the user; nothing is tracked
                        // and the icon is left as it was.
                        Timber.e(e, "Failed to toggle bookmark");
                        toaster.informUserOfRequestError(e);
                    }
        ));
    }

    /**
     * Exactly one of the two buttons is visible afterwards: clickout when the product detail skip
     * flag is set, the info button otherwise.
     */
    public void checkToEnableClickout(Brochure.Layout.CustomerIdentity customerIdentity) {
        if (customerIdentity.getProductDetailSkip()) {
            clickoutButton.setVisibility(VISIBLE);
            productInfoButton.setVisibility(GONE);
        } else {
            clickoutButton.setVisibility(GONE);
            productInfoButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Reflects the most recent setItem call, including the null-product branch, which hides
     * clickout; before any call it reflects the inflated layout.
     */
    public boolean isClickoutButtonEnable() {
        return clickoutButton.getVisibility() == VISIBLE;
    }
}
