/*
 * Connects the view fields of an offer tile holder to the views inside one inflated item layout,
 * and later detaches them. The constructor looks up each view by resource id and assigns it into
 * the holder. Required lookups fail when the view is absent, while optional ones leave the field
 * null, so one holder class can serve several tile layouts. unbind nulls every field and may run
 * only once.
 */
package com.brivitro.android.offers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.widget.BadgeView;
import com.brivitro.android.widget.SaleBadge;

public class OffersAdapter$OfferViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private OffersAdapter.OfferViewHolder target;

    public OffersAdapter$OfferViewHolder_ViewBinding(OffersAdapter.OfferViewHolder target, View source) {
        this.target = target;
        // Required bindings cover the image, both text lines and the sale badge. Every offer
        // layout must contain these, since the holder's code uses them without null checks.
        target.image = Utils.findRequiredViewAsType(source, R.id.offer_image, "field 'image'", SimpleDraweeView.class);
        target.firstTextLine = Utils.findRequiredViewAsType(source, R.id.first_text_line, "field 'firstTextLine'", TextView.class);
        target.price = Utils.findOptionalViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.secondTextLine = Utils.findRequiredViewAsType(source, R.id.second_text_line, "field 'secondTextLine'", TextView.class);
        target.offerBadge = Utils.findOptionalViewAsType(source, R.id.offer_badge, "field 'offerBadge'", BadgeView.class);
        target.saleBadge = Utils.findRequiredViewAsType(source, R.id.sale_badge, "field 'saleBadge'", SaleBadge.class);
        target.brochureNewBadgeText = Utils.findOptionalViewAsType(source, R.id.brochure_badge_text, "field 'brochureNewBadgeText'", TextView.class);
        target.unitPrice = Utils.findOptionalViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
        target.energyLabelImageView = Utils.findOptionalViewAsType(source, R.id.energy_label_image, "field 'energyLabelImageView'", ImageView.class);
        // These two fields are typed as plain View, so the result of findViewById is stored
        // without a type check. It is null when the layout lacks the id.
        target.tileoutButton = source.findViewById(R.id.tileout_button);
        target.priceLabel = Utils.findOptionalViewAsType(source, R.id.price_label, "field 'priceLabel'", TextView.class);
        target.priceLabelContainer = Utils.findOptionalViewAsType(source, R.id.price_label_container, "field 'priceLabelContainer'", RelativeLayout.class);
        target.layerInactive = source.findViewById(R.id.offer_layer_inactive);
        target.brochureBookMarkButton = Utils.findOptionalViewAsType(source, R.id.brochure_bookmark_button, "field 'brochureBookMarkButton'", AppCompatImageView.class);
        target.storeFavoriteButton = Utils.findOptionalViewAsType(source, R.id.store_favorite_button, "field 'storeFavoriteButton'", ImageButton.class);
        target.storeFavoriteProgress = Utils.findOptionalViewAsType(source, R.id.store_favorite_progress, "field 'storeFavoriteProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Copied to a local first so the field can be cleared before the holder's views are
        // released.
        OffersAdapter.OfferViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target here makes any later unbind call throw instead of nulling the fields
        // again.
        this.target = null;
        target.image = null;
        target.firstTextLine = null;
        target.price = null;
        target.secondTextLine = null;
        target.offerBadge = null;
        target.saleBadge = null;
        target.brochureNewBadgeText = null;
        target.unitPrice = null;
        target.energyLabelImageView = null;
        target.tileoutButton = null;
        target.priceLabel = null;
        target.priceLabelContainer = null;
        target.layerInactive = null;
        target.brochureBookMarkButton = null;
        target.storeFavoriteButton = null;
        target.storeFavoriteProgress = null;
    }
}
