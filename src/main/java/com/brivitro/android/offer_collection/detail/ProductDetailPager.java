/*
 * A full-screen view that pages through offer-collection items one at a time inside a bottom
 * sheet, with a bottom menu of previous, next and clickout buttons. The constructor injects the
 * adapter and services, inflates and binds the layout, and wires the pager, listeners and sheet
 * callback. show() scrolls to an item, expands the sheet after a short delay and sets up the
 * bottom menu. Each page change runs onItemChanged, which emits impression, swipe and duration
 * tracking and refreshes the menu. hide() reports the viewing duration, stops the timer and hides
 * the sheet, and brochure id, company id and the current item are kept across instance-state
 * saving in a Bundle.
 */
package com.brivitro.android.offer_collection.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Product;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.SessionTimer;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.ViewUtils;
import com.brivitro.android.offer_collection.DetailPagerAdapter;
import com.brivitro.android.offer_collection.OfferCollection;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.ProductDetailBottomSheetBehavior;
import com.yarolegovich.discretescrollview.DSVScrollConfig;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

import static java.util.Objects.requireNonNull;

public class ProductDetailPager extends CoordinatorLayout {
    @BindView(R.id.bottom_sheet)
    FrameLayout bottomSheet;
    @BindView(R.id.offer_collection_detail_bottom_sheet_top_section)
    AppBarLayout topSection;
    @BindView(R.id.offer_collection_detail_bottom_sheet_menu)
    FrameLayout bottomMenu;
    @BindView(R.id.offer_collection_detail_bottom_menu_previous_button)
    ImageView previousButton;
    @BindView(R.id.offer_collection_detail_bottom_menu_next_button)
    ImageView nextButton;
    @BindView(R.id.offer_collection_detail_bottom_menu_clickout)
    TextView bottomMenuClickout;
    @BindView(R.id.pager)
    DiscreteScrollView pager;

    /**
     * Filled by ButterKnife.bind, so it only holds the colour after the constructor has bound the
     * views.
     */
    @BindColor(R.color.black_75) int backgroundColor;

    @Inject RuntimeToggles runtimeToggles;
    @Inject DetailPagerAdapter adapter;

    private ProductDetailBottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    private ProductDetailBottomSheetBehavior sheetBehavior;
    /**
     * Registered on the pager in the constructor; every current-item change it receives goes to
     * onItemChanged.
     */
    private final TrackingCardChangeListener pageChangeListener = new TrackingCardChangeListener();

    /**
     * Boxed so that "no id" is null; onSaveInstanceState turns null into -1 and
     * onRestoreInstanceState turns -1 back into null.
     */
    private Long brochureId;
    private Long companyId;
    private Brochure.Layout.CustomerIdentity customerIdentity;
    private Consumer<OfferCollection.Block.Module.Item> clickoutClickListener;
    /**
     * The item last handled; onItemChanged compares the item at the current position with it to
     * skip repeated calls for the same page.
     */
    private OfferCollection.Block.Module.Item currentItem;
    private OnCloseClickListener onCloseClickListener;
    private OnViewCloseListener viewCloseListener;
    private OnItemChangedListener itemChangedListener;
    private OnProductVisibleListener productVisibleListener;
    /**
     * Set through setCurrentBlock and read only by show() for the first impression; later
     * impressions take the block number from the adapter for the position.
     */
    private int currentBlock;

    @Inject Tracker tracker;
    @Inject Settings settings;
    @Inject SessionTimer productDuration;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final String brochureIdKey = "brochure_id";
    private final String companyIdKey = "company_id";
    private final String currentItemKey = "current_item";
    /**
     * The parent's own saved state is nested in the same Bundle under this key.
     */
    private final String superstateKey = "superstate";

    // Delay in ms before the bottom sheet state or the visibility is changed.
    private final int delay = 200;

    @SuppressWarnings("unused")
    public ProductDetailPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the adapter and runtimeToggles are used below, since both are injected
        // fields and are null until then.
        ComponentProvider.injectView(context, this);

        inflate(context, R.layout.offer_collection_detail_bottom_sheet, this);
        // Binds views and the colour resource from the layout inflated just above; the bound
        // fields are null before this call.
        ButterKnife.bind(this);
        setBackgroundColor(backgroundColor);
        
        pager.setAdapter(adapter);
        adapter.setIsNewProductDetailAbTestEnabled(runtimeToggles.getAbHasNewProductDetail());
        // The sheet is hidden first, so the close listener is notified after tracking has been
        // reported and the timer stopped.
        adapter.setOnCloseClickListener(view -> {
            hide();
            if (onCloseClickListener != null) {
                onCloseClickListener.onCloseClicked();
            }
        });
        // When the adapter reports true the bottom menu is hidden, and when it reports false it is
        // shown again.
        adapter.setVisibilityChangeListener(visible -> {
            if (visible) {
                hideBottomBar();
            } else {
                showBottomBar();
            }
        });

        pager.setScrollConfig(DSVScrollConfig.DISABLED);

        // clicking anywhere on menu shall not close view
        bottomMenu.setOnClickListener(null);
        // Tapping the top section only hides the sheet; unlike hide(), it neither reports duration
        // nor stops the timer.
        topSection.setOnClickListener(view -> hideBottomSheet());
        // Top padding is the action bar height plus the tab bar height, so with 56 px and 48 px
        // the sheet content starts 104 px below the top of the view.
        bottomSheet.setPadding(0, ViewUtils.INSTANCE.getActionBarHeight(getContext()) + (int) getResources().getDimension(R.dimen.offer_collection_tabbar_height), 0, 0);

        // Both the item-changed listener and the scroll listener call onItemChanged; duplicate
        // calls for the same item end at its equality check.
        pager.addOnItemChangedListener(pageChangeListener);
        addScrollListener();
        configureSheetBehaviour();
    }

    private void showBottomBar() {
        if (bottomMenu.getVisibility() != View.VISIBLE) {
            bottomMenu.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomBar() {
        // INVISIBLE rather than GONE, so the menu keeps its space in the layout while hidden.
        if (bottomMenu.getVisibility() != View.INVISIBLE) {
            bottomMenu.setVisibility(View.INVISIBLE);
        }
    }

    private void configureSheetBehaviour() {
        sheetBehavior = ProductDetailBottomSheetBehavior.from(bottomSheet);
        // A peek height of zero leaves nothing of the sheet visible in its collapsed state.
        sheetBehavior.setPeekHeight(0);

        bottomSheetCallback = new ProductDetailBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 3: expanded
                if (newState == 3) {
                    // On expansion the page at the current position refreshes its clickout
                    // visibility and records its first impression.
                    int currentItem = pager.getCurrentItem();
                    setBottomMenuVisibility(currentItem);
                    trackInitialProductImpression(currentItem);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Once the slide offset reaches zero or below, the close listener is told first
                // and then hide() runs, which also unregisters this callback.
                if (slideOffset <= 0) {
                    if (viewCloseListener != null) {
                        viewCloseListener.onViewClosed();
                    }
                    hide();
                }
            }
        };
        // The same callback instance is removed and re-added in show() and removed in hide().
        sheetBehavior.addBottomSheetCallback(bottomSheetCallback);
    }

    private void trackInitialProductImpression(int currentItem) {
        // Acts only when the pager has a view holder at that position; its item view is cast to
        // ProductDetail.
        if (pager.getViewHolder(currentItem) != null) {
            ((ProductDetail) requireNonNull(pager.getViewHolder(currentItem)).itemView).trackInitialProductImpression();
        }
    }

    /**
     * Runs for every scroll step as well as for item changes, so it returns early while the item
     * at the current position equals currentItem. Otherwise the old item is kept as previousItem
     * for duration tracking and for resetting its page, and the new one becomes current.
     */
    private void onItemChanged() {
        int currentPosition = pager.getCurrentItem();
        OfferCollection.Block.Module.Item item = adapter.getItemForPosition(currentPosition);
        if (item.equals(currentItem)) {
            return;
        }

        OfferCollection.Block.Module.Item previousItem = this.currentItem;
        currentItem = item;
        // The block number comes from the adapter for the new position, not from currentBlock.
        trackProductImpression(currentItem, adapter.getBlockNumberForPosition(currentPosition));
        trackInitialProductImpression(currentPosition);
        if (currentItem.product != null) {
            tracker.userAppEvent("offer_collection.product.swipe",
                    "offercollectionitemid", currentItem.product.getId(),
                    "offercollectionitemname", currentItem.product.getTitle(),
                    "brochureid", brochureId,
                    "companyid", companyId
            );
        }
        // Reports time spent on the previous item; trackProductDuration restarts the timer after
        // reporting, so the new item's time counts from here.
        trackProductDuration(previousItem);
        // The previous page is scrolled back to its top, and changeShowMoreOverlayVisibility is
        // called on its description.
        scrollToTop(adapter.getIndexFor(previousItem));
        changeProductDetailDescriptionOverlayVisibility(adapter.getIndexFor(previousItem));
        int blockNumber = adapter.getBlockNumberForPosition(currentPosition);

        if (itemChangedListener != null) {
            itemChangedListener.onItemChanged(item, blockNumber);
        }
        //changing the clickout button
        setBottomMenuVisibility(currentPosition);

        showBottomSheet();
        setBottomMenuClickout(currentItem);
        // With five items, position 0 hides the previous button and position 4 hides the next
        // button; any other position shows both.
        setPreviousButtonVisibility(currentPosition);
        setNextButtonVisibility(currentPosition);
    }

    private void scrollToTop(int previousItemPosition) {
        if (pager.getViewHolder(previousItemPosition) != null) {
            ((ProductDetail) requireNonNull(pager.getViewHolder(previousItemPosition)).itemView).scrollNestedScrollView(0, 0);
        }
    }

    private void changeProductDetailDescriptionOverlayVisibility(int previousItemPosition) {
        if (pager.getViewHolder(previousItemPosition) != null) {
            ((ProductDetail) requireNonNull(pager.getViewHolder(previousItemPosition)).itemView).expandableDetailDescription.changeShowMoreOverlayVisibility();
        }
    }

    private void showBottomSheet() {
        // The view becomes visible at once, while the expanded state is set on the main thread
        // after the delay.
        setVisibility(View.VISIBLE);
        // 3: expanded
        new Handler(Looper.getMainLooper()).postDelayed(() -> sheetBehavior.setState(3), delay);
    }

    /**
     * Changes only the sheet state; visibility, tracking and the timer are left alone.
     */
    public void collapseBottomSheet() {
        sheetBehavior.setState(4);
    }

    private void hideBottomSheet() {
        // The sheet state changes now, and the view is set to GONE after the delay.
        sheetBehavior.setState(4);
        new Handler(Looper.getMainLooper()).postDelayed(() -> setVisibility(View.GONE), delay);
    }

    private void setBottomMenuVisibility(int position) {
        // Asks the page at that position to update its clickout visibility, if the pager has a
        // view holder for it.
        if (pager.getViewHolder(position) != null) {
            ((ProductDetail) requireNonNull(pager.getViewHolder(position)).itemView).notifyClickoutVisibility();
        }
    }

    private void setNextButtonVisibility(int position) {
        // The last index is getItemCount() - 1, e.g. 4 for five items.
        if (position == adapter.getItemCount() - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    private void setPreviousButtonVisibility(int position) {
        if (position == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener l) {
        onCloseClickListener = l;
    }

    /**
     * Forwarded to the adapter only; this view keeps no reference.
     */
    public void setOnImageClickListener(Consumer<Image> imageClickListener) {
        adapter.setOnImageClickListener(imageClickListener);
    }

    public void setOnClickoutClickListener(Consumer<OfferCollection.Block.Module.Item> clickoutClickListener) {
        adapter.setOnClickoutClickListener(clickoutClickListener);
        // Also used by the clickout button of the bottom menu
        this.clickoutClickListener = clickoutClickListener;
    }

    public void setItemChangedListener(OnItemChangedListener l) {
        itemChangedListener = l;
    }

    public void setOnProductVisibleListener(OnProductVisibleListener l) {
        productVisibleListener = l;
    }

    public void setNextProductItemClickListener(NextProductAdapter.OnNextProductItemClickListener nextProductItemClickListener) {
        adapter.setNextProductItemClickListener(nextProductItemClickListener);
    }

    public void setNextProductVisibleListener(ProductDetail.OnNextProductVisibleListener nextProductVisibleListener) {
        adapter.setNextProductVisibleListener(nextProductVisibleListener);
    }

    public void setViewCloseListener(OnViewCloseListener l) {
        viewCloseListener = l;
    }

    /**
     * Both INVISIBLE and GONE count as not visible.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Kept here for tracking events and state saving, and passed on to the adapter.
     */
    public void setBrochureId(Long id) {
        brochureId = id;
        adapter.setBrochureId(brochureId);
    }

    public void setCompanyId(Long id) {
        companyId = id;
        adapter.setCompanyId(companyId);
    }

    /**
     * The colours only reach the buttons the next time setBottomMenu or setBottomMenuClickout
     * runs, so this must be set before show() for them to apply.
     */
    public void setCustomerIdentity(Brochure.Layout.CustomerIdentity customerIdentity) {
        adapter.setCustomerIdentity(customerIdentity);
        this.customerIdentity = customerIdentity;
    }

    public void setItems(List<OfferCollection.Block> items) {
        // The adapter maps pager positions to items and block numbers from these blocks.
        adapter.setItems(items);
    }

    public void setCurrentBlock(int blockNumber) {
        currentBlock = blockNumber;
    }

    /**
     * currentItem is set before scrolling, so an item-change callback for this same item returns
     * early in onItemChanged instead of tracking it a second time.
     */
    public void show(OfferCollection.Block.Module.Item item) {
        currentItem = item;
        trackProductImpression(currentItem, currentBlock);
        pager.scrollToPosition(adapter.getIndexFor(item));
        // The flag is written straight away, so this branch runs at most once per stored setting.
        if (!settings.getBoolean("OFFER_COLLECTION_SWIPE_ONBOARDING_SHOWN")) {
            settings.setBoolean("OFFER_COLLECTION_SWIPE_ONBOARDING_SHOWN", true);

            // Obtain the initial position in order to compare it with the changed item position:
            final int initialItem = pager.getCurrentItem();
            // Posting defers adding the listener until after this call returns; the listener does
            // nothing but remove itself once the position first differs from initialItem.
            post(() -> pager.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int newPosition) {
                    // Disable the listener by removing it when the position has changed:
                    if (newPosition != initialItem) {
                        pager.removeItemChangedListener(this);
                    }
                }
            }));
        }
        showBottomSheet();
        // Removing before adding keeps a single registration of the callback across repeated
        // show() calls and brings it back after hide() removed it.
        sheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        sheetBehavior.addBottomSheetCallback(bottomSheetCallback);

        setBottomMenu(item);
        // Resets the scroll position of the page now shown.
        scrollToTop(pager.getCurrentItem());
        // Duration tracking for the shown item starts from here.
        productDuration.restartTimer();
    }

    private void setBottomMenu(OfferCollection.Block.Module.Item item) {
        // Null when the restored state held no current item.
        if (item == null) {
            return;
        }
        // Listeners and drawables are set again on every call, so changes to customerIdentity made
        // before then are applied.
        int position = adapter.getIndexFor(item);
        setNextButton(position);
        setPreviousButton(position);
        setBottomMenuClickout(item);
    }

    private void setPreviousButton(int position) {
        setPreviousButtonClickListener();
        setPreviousButtonDrawable();
        setPreviousButtonVisibility(position);
    }

    private void setPreviousButtonDrawable() {
        // Without a customer identity the button keeps the drawable it already had.
        if (customerIdentity != null) {
            previousButton.setImageDrawable(ViewUtils.INSTANCE.setDrawableColor(getContext(), R.drawable.ic_previous, customerIdentity.getIconsAndButtonsColor(getContext())));
        }
    }

    private void setPreviousButtonClickListener() {
        previousButton.setOnClickListener(v -> {
            // Reads the current position when clicked, not the position passed to
            // setPreviousButton, and does nothing on the first page.
            if (pager.getCurrentItem() != 0) {
                pager.smoothScrollToPosition(pager.getCurrentItem() - 1);
            }
        });
    }

    private void setNextButton(int position) {
        setNextButtonClickListener();
        setNextButtonDrawable();
        setNextButtonVisibility(position);
    }

    private void setNextButtonDrawable() {
        if (customerIdentity != null) {
            nextButton.setImageDrawable(ViewUtils.INSTANCE.setDrawableColor(getContext(), R.drawable.ic_next, customerIdentity.getIconsAndButtonsColor(getContext())));
        }
    }

    private void setNextButtonClickListener() {
        nextButton.setOnClickListener(v -> {
            // Does nothing on the last page, e.g. at position 4 of five items.
            if (pager.getCurrentItem() != adapter.getItemCount() - 1) {
                pager.smoothScrollToPosition(pager.getCurrentItem() + 1);
            }
        });
    }

    private void setBottomMenuClickout(OfferCollection.Block.Module.Item currentItem) {
        final Product product = currentItem.product;
        // An item without a product leaves the clickout button as it was.
        if (product == null) {
            return;
        }

        // A null or empty URL hides the clickout button.
        if (TextUtils.isEmpty(product.getUrl())) {
            bottomMenuClickout.setVisibility(GONE);
            return;
        }

        if (customerIdentity != null) {
            bottomMenuClickout.setTextColor(customerIdentity.getButtonTextColor(getContext()));
            bottomMenuClickout.setBackgroundTintList(ColorStateList.valueOf(customerIdentity.getIconsAndButtonsColor(getContext())));
            bottomMenuClickout.setText(customerIdentity.getClickoutButtonText(getContext()));
        }

        if (product.getUrl() != null) {
            bottomMenuClickout.setVisibility(VISIBLE);

            // The new listener captures this product and item, replacing the one set for an
            // earlier item.
            bottomMenuClickout.setOnClickListener(null);
            bottomMenuClickout.setOnClickListener(v -> {
                // The click is tracked before the item is passed on, and it is tracked even when
                // no clickout listener is set.
                tracker.userAppEvent(
                        "offer_collection.clickout.click",
                        "offercollectionitemid", product.getId(),
                        "offercollectionitemname", product.getTitle(),
                        "brochureid", brochureId,
                        "companyid", companyId
                );

                if (clickoutClickListener != null) {
                    clickoutClickListener.accept(currentItem);
                }
            });
        } else {
            bottomMenuClickout.setVisibility(GONE);
        }
    }

    private void trackProductImpression(OfferCollection.Block.Module.Item item, int blockNumber) {
        // Nothing is reported without a listener; an item without a product is reported with id -1
        // and an empty title.
        if (productVisibleListener == null) return;

        long id = -1L; // mark item as invalid
        String trackingTitle = "";
        if (item.product != null) {
            id = item.product.getId();
            trackingTitle = item.product.getTitle();
        }
        productVisibleListener.onProductVisible(id, trackingTitle, blockNumber);
    }

    public void hide() {
        // Removing the callback first keeps the state change started by hideBottomSheet from
        // reaching onSlide and calling hide() again.
        sheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        // Reported before stopTimer, because trackProductDuration reports only while the timer is
        // running.
        trackProductDuration(adapter.getItemForPosition(pager.getCurrentItem()));
        changeProductDetailDescriptionOverlayVisibility(pager.getCurrentItem());
        productDuration.stopTimer();
        hideBottomSheet();
    }

    public void resumeShowTracking() {
        // Restarts the duration timer without reporting anything.
        productDuration.restartTimer();
    }

    public void finishCurrentShowTracking() {
        // Reports the time on the page now at the current position; the timer restarts if a report
        // was made.
        OfferCollection.Block.Module.Item currentItem = adapter.getItemForPosition(pager.getCurrentItem());
        trackProductDuration(currentItem);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        // A Bundle long cannot hold null, so a missing id is stored as -1.
        bundle.putLong(brochureIdKey, brochureId != null ? brochureId : -1L);
        bundle.putLong(companyIdKey, companyId != null ? companyId : -1L);
        bundle.putParcelable(currentItemKey, currentItem);
        bundle.putParcelable(superstateKey, super.onSaveInstanceState());

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // currentItem may be null here, which setBottomMenu below handles by returning early.
            currentItem = bundle.getParcelable(currentItemKey);

            brochureId = bundle.getLong(brochureIdKey, -1L);
            // -1, whether saved for null or returned for a missing key, becomes null again.
            brochureId = brochureId != -1L ? brochureId : null;
            adapter.setBrochureId(brochureId);

            companyId = bundle.getLong(companyIdKey, -1L);
            companyId = companyId != -1L ? companyId : null;
            adapter.setCompanyId(companyId);

            // Rebuilds the bottom menu for the restored item; colours apply only if
            // customerIdentity has already been set, since it is not saved.
            setBottomMenu(currentItem);
            // The parent receives its own state, unwrapped from the Bundle.
            super.onRestoreInstanceState(bundle.getParcelable(superstateKey));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    private void trackProductDuration(OfferCollection.Block.Module.Item currentItem) {
        // Reports only for items with a product and only while the timer runs, then restarts it so
        // the next interval starts at zero.
        if (currentItem.product != null && productDuration.isRunning()) {
            tracker.userAppEvent("offer_collection.product.duration",
                    "offercollectionitemid", currentItem.product.getId(),
                    "offercollectionitemname", currentItem.product.getTitle(),
                    "duration", productDuration.getDuration(),
                    "brochureid", brochureId,
                    "companyid", companyId);
            productDuration.restartTimer();
        }
    }

    private void addScrollListener() {
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called for every scroll step, so the equality check in onItemChanged keeps each
                // item from being tracked more than once in a row.
                onItemChanged();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the disposables before the parent detaches.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Ignores the view holder and position it is given; onItemChanged reads the current position
     * from the pager itself.
     */
    private class TrackingCardChangeListener implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

        @Override
        public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
            onItemChanged();
        }
    }

    /**
     * Notified after the page's close button has hidden the view.
     */
    public interface OnCloseClickListener {
        void onCloseClicked();
    }

    /**
     * Notified when the sheet slides to offset zero or below, just before hide() runs.
     */
    public interface OnViewCloseListener {
        void onViewClosed();
    }

    /**
     * Receives the new item and the block number the adapter gives for its position.
     */
    public interface OnItemChangedListener {
        void onItemChanged(OfferCollection.Block.Module.Item item, int blockNumber);
    }

    /**
     * Called with id -1 and an empty title for items without a product.
     */
    public interface OnProductVisibleListener {
        void onProductVisible(final long id, final String title, final int blockPosition);
    }
}
