/*
 * Adapter for one shopping-list group shown as a slider. Positions below collection.items.size()
 * show the stored item together with the entry at the same index in collection.offers. Any extra
 * positions up to itemMinimum are left to the parent adapter. An optional selections list, indexed
 * by the same positions, holds checkbox states. The adapter writes into that caller-owned list
 * when a checkbox changes or select-all is toggled. Leaving edit mode reports every checked item
 * as unchecked and then clears the list.
 */
package com.brivitro.android.shoppinglist;

import static java.util.stream.IntStream.range;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import butterknife.BindColor;
import butterknife.BindView;

import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.Product;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.ProductUtils;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.slider.OffersSliderAdapter;

import java.util.Collections;
import java.util.List;

public class ShoppingListGroupAdapter extends OffersSliderAdapter {
    /**
     * Null until setCollection is called; while it is null, no position counts as an offer
     * position.
     */
    private ShoppingListManager.Collection collection;
    private OnOfferCollectionItemClickListener offerCollectionItemClickListener;
    private OnItemSelectionChangedListener itemSelectionChangedListener;
    private boolean editMode;
    /**
     * Shared with the caller through setSelections and not copied; entry i belongs to
     * collection.items at index i.
     */
    private List<Boolean> selections;

    public void setOfferCollectionItemClickListener(OnOfferCollectionItemClickListener l) {
        offerCollectionItemClickListener = l;
    }

    public void setItemSelectionChangedListener(OnItemSelectionChangedListener l) {
        itemSelectionChangedListener = l;
    }

    public void setCollection(ShoppingListManager.Collection collection) {
        this.collection = collection;

        notifyDataSetChanged();
    }

    public void setEditMode(boolean mode) {
        editMode = mode;

        if (!editMode && selections != null) {
            if (itemSelectionChangedListener != null && collection != null) {
                // The range is bounded by the shorter list. Example: selections [true,false,true]
                // with three items sends (item 0, false) and (item 2, false) to the listener.
                final var offerIndexRange = range(0, Math.min(collection.items.size(), selections.size()));

                offerIndexRange.filter(position -> selections.get(position)).boxed().forEach(index ->
                        itemSelectionChangedListener.onItemSelectionChanged(collection.items.get(index), false));
            }

            // Cleared only after the callbacks, because the filter above reads these values.
            Collections.fill(selections, false);
        }

        // Notifies even when only the flag changed, so every bound holder shows or hides its
        // selection layer.
        notifyDataSetChanged();
    }

    /**
     * Stored by reference, so this adapter's later writes are visible to the caller's list.
     */
    public void setSelections(List<Boolean> selections) {
        this.selections = selections;

        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        if (selections == null) {
            return;
        }

        // Sets every entry to true unless all are already true, in which case it clears them. An
        // empty list counts as all selected, so nothing changes. Unlike setEditMode, this does not
        // call the selection listener.
        Collections.fill(selections, !isAllSelected());

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Offer positions use the item's hashCode as the id; padding positions use the parent's
        // id.
        return isOfferPosition(position) ? collection.items.get(position).hashCode() : super.getItemId(position);
    }

    @Override
    protected boolean isOfferPosition(int position) {
        return collection != null && position < collection.items.size();
    }

    @Override
    public int getItemCount() {
        var offers = collection != null ? collection.items.size() : 0;

        // Example: 2 items and an itemMinimum of 4 give 4 positions. Positions 2 and 3 fail
        // isOfferPosition and are bound by the parent.
        return Math.max(offers, itemMinimum);
    }

    @Override
    public OffersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType doubles as a layout resource id, so the offer layout is inflated directly into
        // an ItemViewHolder. Other types get the parent's holders.
        if (viewType == getOfferLayout()) {
            var inflater = LayoutInflater.from(parent.getContext());

            return new ItemViewHolder(inflater.inflate(viewType, parent, false));
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBindViewHolder(OffersAdapter.ViewHolder holder, final int position) {
        // Only the holders created above reach this branch. Items and offers are read at the same
        // index, so the two lists must stay parallel.
        if (holder instanceof ItemViewHolder) {
            var offerHolder = (ItemViewHolder) holder;
            var item = collection.items.get(position);
            var offer = collection.offers.get(position);
            // With no selections list, every item is shown unchecked.
            boolean isSelected = selections != null && selections.get(position);

            offerHolder.setItem(
                    item, offer, editMode, isSelected, brochureClickListener, productClickListener,
                    offerCollectionItemClickListener, (i, isChecked) -> {
                        // The callback captures the position from bind time. It records the new
                        // state in selections before telling the outer listener.
                        if (selections != null) {
                            selections.set(position, isChecked);
                        }
                        if (itemSelectionChangedListener != null) {
                            itemSelectionChangedListener.onItemSelectionChanged(i, isChecked);
                        }
                    });
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private boolean isAllSelected() {
        if (selections == null) {
            return false;
        }

        for (var selected : selections) {
            if (!selected) {
                return false;
            }
        }

        return true;
    }

    /**
     * A recycled holder. setItem first resets every view the three type branches may change, then
     * fills them according to the item type.
     */
    static class ItemViewHolder extends OffersAdapter.OfferViewHolder {
        @BindView(R.id.offer_layer_inactive)
        View layerInactive;

        @BindView(R.id.selection_layer)
        View selectionLayer;

        @BindView(R.id.checkbox)
        CheckBox checkbox;

        @BindColor(R.color.background_time_badge)
        @ColorInt
        int timeBadgeBackground;

        public ItemViewHolder(View holder) {
            super(holder);
        }

        public void setItem(
                final ShoppingListManager.Item item, Offer offer, boolean editMode,
                boolean selected,
                OffersAdapter.OnBrochureClickListener brochureClickListener,
                OffersAdapter.OnProductClickListener productClickListener,
                OnOfferCollectionItemClickListener offerCollectionItemClickListener,
                OnItemSelectionChangedListener itemSelectionChangedListener) {
            // The reset keeps an expired badge, inactive layer or click listener left from the
            // previous item off the recycled view.
            image.setImageURI((String) null);
            price.setVisibility(View.GONE);
            saleBadge.setVisibility(View.GONE);
            offerBadge.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            itemView.setEnabled(true);
            layerInactive.setVisibility(View.GONE);

            // Type 2 is a product, type 1 a brochure page, and any other value an offer collection
            // item. The offer is cast to match, so its entry in collection.offers must be of that
            // class or null.
            switch (item.type) {
                case 2:
                    setProduct(item, (Product) offer, productClickListener);
                    break;
                case 1:
                    setBrochure(item, (Brochure) offer, brochureClickListener);
                    break;
                default:
                    setOfferCollectionItem(item, (Brochure) offer, offerCollectionItemClickListener);
                    break;
            }

            if (editMode) {
                selectionLayer.setVisibility(View.VISIBLE);
                // The listener is removed before setChecked, so restoring the bound state does not
                // report a change back.
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(selected);

                // A click on the selection layer toggles the checkbox
                selectionLayer.setOnClickListener(v -> checkbox.setChecked(!checkbox.isChecked()));
                checkbox.setOnCheckedChangeListener((buttonView, isChecked) ->
                        itemSelectionChangedListener.onItemSelectionChanged(item, isChecked));
                // Clearing the item click means a tap in edit mode only toggles the selection.
                itemView.setOnClickListener(null);
            } else {
                selectionLayer.setVisibility(View.GONE);
            }
        }

        private void setProduct(final ShoppingListManager.Item item, Product product, OffersAdapter.OnProductClickListener productClickListener) {
            // A null product is shown as expired, with only the stored title.
            if (product != null) {
                super.setProduct(product, null, productClickListener);
            } else {
                setExpired(item);
                firstTextLine.setText(item.title);
            }
        }

        private void setBrochure(final ShoppingListManager.Item item, Brochure brochure, OffersAdapter.OnBrochureClickListener brochureClickListener) {
            // Here item.id is the 1-based page number; it appears in the title and picks the page.
            var pageTitle = itemView.getResources().getString(R.string.brochure_page_number, item.id);

            if (brochure != null) {
                // Example: an item.id of 3 selects index 2 of the brochure's page list.
                var page = brochure.getPages().getList().get((int) (item.id - 1));

                this.setBrochure(brochure, pageTitle, page, brochureClickListener);
                secondTextLine.setText(null);
            } else {
                setExpired(item);
                firstTextLine.setText(pageTitle);
            }
        }

        private void setOfferCollectionItem(final ShoppingListManager.Item item, Brochure brochure,
                                            OnOfferCollectionItemClickListener clickListener) {
            // Needs both the stored collection item and its brochure. Otherwise the item is shown
            // as expired with its stored title.
            if (item.offerCollectionItem != null && brochure != null) {
                loadImage(item.image);
                firstTextLine.setText(item.title);
                secondTextLine.setText(brochure.getCompany().title);
                price.setVisibility(View.VISIBLE);
                // unitPrice, energyLabelImageView and priceLabelContainer may be absent from the
                // inflated layout, so each is checked first. INVISIBLE keeps the unit price's
                // space when there is no string to show.
                if (unitPrice != null) {
                    var unitPriceString = ProductUtils.getUnitPrice(unitPrice.getResources(), item.offerCollectionItem.product);
                    if (unitPriceString != null) {
                        unitPrice.setText(unitPriceString);
                        unitPrice.setVisibility(View.VISIBLE);
                    } else {
                        unitPrice.setVisibility(View.INVISIBLE);
                    }
                }
                if (energyLabelImageView != null) {
                    item.offerCollectionItem.showEnergyLabel(energyLabelImageView);
                }
                if (priceLabelContainer != null) {
                    item.offerCollectionItem.showPriceLabel(priceLabel, priceLabelContainer);
                }
                item.offerCollectionItem.showPrice(price, null, (TextView) saleBadge);
                // Passes the brochure and the collection item's product to the listener, wrapped
                // with Debounce.debounce.
                itemView.setOnClickListener(Debounce.debounce(v -> clickListener.onOfferCollectionItemClick(brochure, item.offerCollectionItem.product)));
            } else {
                firstTextLine.setText(item.title);
                setExpired(item);
            }
        }

        private void setExpired(ShoppingListManager.Item item) {
            // Disables the item, shows the expired badge in the bound badge colour, covers the
            // tile with the inactive layer, and still loads the stored image.
            itemView.setEnabled(false);
            offerBadge.setBadgeColor(timeBadgeBackground);
            offerBadge.setText(R.string.badge_expired);
            offerBadge.setVisibility(View.VISIBLE);
            layerInactive.setVisibility(View.VISIBLE);
            loadImage(item.image);
        }
    }

    /**
     * Opens a brochure for a product from an offer collection; ShoppingListGroupView supplies it.
     */
    interface OnOfferCollectionItemClickListener {
        void onOfferCollectionItemClick(Brochure brochure, Product product);
    }

    /**
     * Called on each checkbox change, and with false for each checked item when edit mode ends.
     */
    interface OnItemSelectionChangedListener {
        void onItemSelectionChanged(ShoppingListManager.Item item, boolean isChecked);
    }
}
