/*
 * A swipeable pager of product detail pages; it gets the adapter, a session timer, a tracker,
 * settings and runtime toggles by injection. Both the item-changed and the scroll callbacks feed
 * onItemChanged, which ignores repeats of the current item. Otherwise it reports an impression and
 * a swipe event, records the time spent on the previous item and tells the item-changed listener.
 * The timer measures how long each item stays on screen: show restarts it, each duration report
 * restarts it, and hide reports the current item and then stops it.
 */
package com.brivitro.android.offer_collection;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.SessionTimer;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.List;

import javax.inject.Inject;

public class DetailPagerView extends FrameLayout {

    @BindView(R.id.detail_onboarding)
    View onboarding;
    @BindView(R.id.pager)
    DiscreteScrollView pager;

    @BindColor(R.color.black_75)
    int backgroundColor;

    @Inject
    DetailPagerAdapter adapter;

    @Inject
    SessionTimer productDuration;

    @Inject
    Tracker tracker;

    @Inject
    Settings settings;

    @Inject
    RuntimeToggles runtimeToggles;

    private final TrackingCardChangeListener pageChangeListener = new TrackingCardChangeListener();

    private OfferCollection.Block.Module.Item currentItem;

    private Long brochureId;
    private Long companyId;

    private int currentBlock;

    public DetailPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Injection runs before inflation and binding, so adapter and runtimeToggles are already
        // set when the pager is wired below.
        ComponentProvider.injectView(context, this);
        inflate(context, R.layout.offer_collection_detail_pager_view, this);
        ButterKnife.bind(this);
        setBackgroundColor(backgroundColor);

        pager.setAdapter(adapter);
        // Set before any pages are created, so all pages use the same detail view type.
        adapter.setIsNewProductDetailAbTestEnabled(runtimeToggles.getAbHasNewProductDetail());
        // hide runs first, so the current item's duration is reported before the outer listener is
        // told.
        adapter.setOnCloseClickListener(v -> {
            hide();
            if (onCloseClickListener != null) onCloseClickListener.onCloseClicked();
        });
        pager.addOnItemChangedListener(pageChangeListener);
        // Scroll callbacks can fire many times during one swipe; onItemChanged filters them out by
        // comparing with currentItem.
        addScrollListener();
    }

    private void onItemChanged() {
        int position = pager.getCurrentItem();
        final OfferCollection.Block.Module.Item item = adapter.getItemForPosition(position);
        // Uses equals, so an equal item counts as unchanged; while currentItem is null the call
        // goes on.
        if (item.equals(currentItem)) {
            return;
        }

        final OfferCollection.Block.Module.Item previousItem = currentItem;

        currentItem = item;
        // The impression uses the block of the new position, not currentBlock.
        trackProductImpression(item, adapter.getBlockNumberForPosition(position));
        if (item.product != null) {
            tracker.userAppEvent("offer_collection.product.swipe",
                "offercollectionitemid", item.product.getId(),
                "offercollectionitemname", item.product.getTitle(),
                "brochureid", brochureId,
                "companyid", companyId);
        }

        // Reported after currentItem has moved on, so the time is charged to the item just left:
        // swiping from a to b reports a's time and restarts the timer for b.
        trackProductDuration(previousItem);

        final int blockNumber = adapter.getBlockNumberForPosition(position);

        if (itemChangedListener != null) {
            itemChangedListener.onItemChanged(item, blockNumber);
        }
    }

    private OnCloseClickListener onCloseClickListener;
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.onCloseClickListener = listener;
    }

    public void setOnImageClickListener(Consumer<Image> listener) {
        adapter.setOnImageClickListener(listener);
    }

    public void setOnClickoutClickListener(Consumer<OfferCollection.Block.Module.Item> listener) {
        adapter.setOnClickoutClickListener(listener);
    }

    private OnItemChangedListener itemChangedListener;
    public void setItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.itemChangedListener = onItemChangedListener;
    }

    private OnProductVisibleListener productVisibleListener;
    public void setOnProductVisibleListener(OnProductVisibleListener listener) {
        this.productVisibleListener = listener;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void setBrochureId(Long brochureId) {
        this.brochureId = brochureId;
        adapter.setBrochureId(brochureId);
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
        adapter.setCompanyId(companyId);
    }

    public void setCustomerIdentity(Brochure.Layout.CustomerIdentity customerIdentity) {
        adapter.setCustomerIdentity(customerIdentity);
    }

    public void setItems(List<OfferCollection.Block> blocks) {
        adapter.setItems(blocks);
    }

    public void setCurrentBlock(int blockNumber) {

        currentBlock = blockNumber;
    }

    public void show(final OfferCollection.Block.Module.Item item) {
        // Set before scrolling, so when the item is in the adapter, the item-changed callback from
        // this scroll sees no change and reports no swipe or duration.
        currentItem = item;
        trackProductImpression(item, currentBlock);

        pager.scrollToPosition(adapter.getIndexFor(item));

        // the swipe onboarding is shown only once and hidden as soon as the user swipes to another item
        onboarding.setVisibility(View.GONE);
        if (!settings.getBoolean("OFFER_COLLECTION_SWIPE_ONBOARDING_SHOWN")) {
            onboarding.setVisibility(View.VISIBLE);
            settings.setBoolean("OFFER_COLLECTION_SWIPE_ONBOARDING_SHOWN", true);

            // The hiding listener is added on a later message, so the scroll started by
            // scrollToPosition above does not hide the onboarding at once; it removes itself after
            // the first move away from initialItem.
            final int initialItem = pager.getCurrentItem();
            post(() -> pager.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                    if (adapterPosition != initialItem) {
                        onboarding.setVisibility(View.GONE);
                        pager.removeItemChangedListener(this);
                    }
                }
            }));
        }
        setVisibility(View.VISIBLE);
        // Starts timing the shown item from zero.
        productDuration.restartTimer();
    }

    private void trackProductImpression(OfferCollection.Block.Module.Item item, int blockNumber) {
        if (productVisibleListener == null) return;

        // Without a product the listener is still called, with id -1 and an empty name.
        long productId = -1;
        String productName = "";
        if (item.product != null) {
            productId = item.product.getId();
            productName = item.product.getTitle();
        }

        productVisibleListener.onProductVisible(productId, productName, blockNumber);
    }

    public void hide() {
        // The page under the pager is reported, then the timer is stopped.
        trackProductDuration(adapter.getItemForPosition(pager.getCurrentItem()));
        productDuration.stopTimer();

        setVisibility(View.GONE);
    }

    public void resumeShowTracking() {
        // Restarts timing without reporting a new impression.
        productDuration.restartTimer();
    }

    public void finishCurrentShowTracking() {
        // Reports the current page's time; trackProductDuration restarts the timer after
        // reporting, so timing goes on from zero.
        trackProductDuration(adapter.getItemForPosition(pager.getCurrentItem()));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle b = new Bundle();
        // Null ids are stored as -1 because the Bundle holds primitive longs; restore maps -1 back
        // to null, so a real id of -1 comes back as null.
        b.putLong("brochure_id",        brochureId  != null ? brochureId: -1);
        b.putLong("company_id",          companyId   != null ? companyId : -1);
        b.putParcelable("current_item",  currentItem);
        // The superclass state is nested under its own key so FrameLayout can restore it.
        b.putParcelable("superstate",    super.onSaveInstanceState());

        return b;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;
            // Only the current item and the two ids come back from this bundle; the adapter's
            // items are not stored here.
            currentItem = b.getParcelable("current_item");
            brochureId = b.getLong("brochure_id", -1);
            brochureId = brochureId == -1 ? null : brochureId;
            adapter.setBrochureId(brochureId);

            companyId = b.getLong("company_id", -1);
            companyId = companyId == -1 ? null : companyId;
            adapter.setCompanyId(companyId);

            super.onRestoreInstanceState(b.getParcelable("superstate"));
        } else {
            // Any other state object goes straight to the superclass.
            super.onRestoreInstanceState(state);
        }
    }

    private void trackProductDuration(OfferCollection.Block.Module.Item item) {
        // A report needs both a product and a running timer; an item without a product leaves the
        // timer untouched.
        if (item.product != null && productDuration.isRunning()) {
            tracker.userAppEvent("offer_collection.product.duration",
                "offercollectionitemid", item.product.getId(),
                "offercollectionitemname", item.product.getTitle(),
                "duration",  productDuration.getDuration(),
                "brochureid", brochureId,
                "companyid", companyId
                );

            // Restarted so the next report covers only the time after this one.
            productDuration.restartTimer();
        }
    }

    private class TrackingCardChangeListener implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>  {
        @Override
        public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, final int adapterPosition) {
            onItemChanged();
        }
    }
    private void addScrollListener() {
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onItemChanged();
            }
        });
    }

    public interface OnCloseClickListener {
        void onCloseClicked();
    }

    /**
     * Impression callback; productId is -1 and the title is empty when the item has no product.
     */
    public interface OnProductVisibleListener {
        void onProductVisible(long productId, String productTitle, int blockNumber);
    }

    public interface OnItemChangedListener {
        void onItemChanged(OfferCollection.Block.Module.Item item, int blockNumber);
    }

}
