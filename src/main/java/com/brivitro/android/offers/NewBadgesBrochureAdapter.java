/*
 * Shows brochures in a grid and pads the item count up to full rows. It can put the offer title in
 * place of the first text line. When a DatabaseHelper is set, each bound item gets a new badge and
 * a debounced click handler that opens the brochure at its first page.
 */
package com.brivitro.android.offers;

import com.brivitro.android.adapter.OfferAdapterHelper;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.storage.DatabaseHelper;

public class NewBadgesBrochureAdapter extends BrochureAdapter {
    private boolean useRetailerTitle = true;
    private int columnCount = 2;
    private final DatabaseHelper databaseHelper;

    public NewBadgesBrochureAdapter(final DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public void setUseRetailerTitle(final boolean useRetailerTitle) {
        this.useRetailerTitle = useRetailerTitle;
    }

    public void setColumnCount(final int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int getItemCount() {
        final int count = super.getItemCount();

        // The count is padded to the next multiple of columnCount. With count 5 and 2 columns, (2
        // - 1) % 2 adds 1, giving 6. With count 4, (2 - 0) % 2 adds 0, and the outer modulo stops
        // a full empty row from being added. columnCount must be positive, because 0 makes the
        // modulo throw ArithmeticException.
        return count + (columnCount - count % columnCount) % columnCount;
    }

    @Override
    protected void onBindOfferViewHolder(final Offer offer, final OfferViewHolder holder) {
        super.onBindOfferViewHolder(offer, holder);

        if (! useRetailerTitle) {
            holder.firstTextLine.setText(offer.getTitle());
        }

        // Without a DatabaseHelper, no new badge and no click listener from this class are set, so
        // only the parent's binding applies.
        if (databaseHelper == null) return;

        // The badge subscription is stored in the holder's disposables, so it follows that
        // holder's lifetime.
        holder.disposables.add(OfferAdapterHelper.showNewBadge((Brochure) offer, databaseHelper, holder.offerBadge));

        if (brochureClickListener != null) {
            holder.itemView.setOnClickListener(Debounce.debounce(v -> {
                // refresh badges shortly after the click
                holder.itemView.postDelayed(() -> OfferAdapterHelper.initBadge(holder.offerBadge, holder.saleBadge, offer), 250);

                final Brochure brochure = (Brochure) offer;
                // The brochure must have at least one page, or get(0) throws.
                final Brochure.PageList.Page page = brochure.getPages().getList().get(0);
                final SharedBrochurePreview sharedBrochurePreview = new SharedBrochurePreview(holder.getPreviewUrl(), page.getImage(), holder.image);

                brochureClickListener.onBrochureClick(brochure, page, sharedBrochurePreview);
            }));
        }
    }
}
