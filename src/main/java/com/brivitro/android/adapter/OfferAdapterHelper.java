/*
 * Static helpers that put an offer tile's badges, time text and favourite icon into the given
 * views. The synchronous helpers decide from the offer alone. The two that ask the database
 * whether a brochure is new return the Disposable and update the views on the main thread when the
 * answer arrives, so a caller recycling a view can dispose the pending update. All badges go
 * through showBadge, which sets text, colour and visibility together.
 */
package com.brivitro.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.Product;
import com.brivitro.android.misc.BrochureBadgeType;
import com.brivitro.android.misc.TaggedBrochureUtils;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.widget.BadgeView;
import com.brivitro.android.widget.SaleBadge;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Badges, validity texts and the favourite-store icon shared by the offer tiles.
 */
public final class OfferAdapterHelper {
    private OfferAdapterHelper() {
    }

    /**
     * The sale badge shows a product's discount; the offer badge shows a validity that starts
     * after today or ends today, and is hidden otherwise (which also clears a "new" badge).
     */
    public static void initBadge(BadgeView offerBadge, SaleBadge saleBadge, Offer offer) {
        if (saleBadge != null) {
            // Only products carry a special-price percent; any other offer, or a product without
            // one, hides the sale badge.
            final Integer percent = offer instanceof Product ? ((Product) offer).getSpecialPricePercent() : null;
            if (percent != null) {
                saleBadge.setText(saleBadge.getResources().getString(R.string.badge_special_price_percent, percent));
                saleBadge.setVisibility(View.VISIBLE);
            } else {
                saleBadge.setVisibility(View.GONE);
            }
        }

        // Without an offer badge view the time badge is skipped, while the sale badge above has
        // still been handled.
        if (offerBadge == null) return;
        if (offer.isStartingAfterToday()) {
            showBadge(offerBadge, R.string.badge_valid_from_soon, R.color.background_time_badge);
        } else if (offer.isEndingToday()) {
            showBadge(offerBadge, R.string.brochure_last_chance, R.color.background_time_badge);
        } else {
            offerBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the "new" badge once the database says the brochure has not been opened yet.
     */
    public static Disposable showNewBadge(Brochure brochure, DatabaseHelper databaseHelper, BadgeView offerBadge) {
        // The badge is only ever shown here, never hidden; when the brochure is not new or the
        // lookup fails, the view is left as it was.
        return brochure.isNew(databaseHelper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isNew -> {
                    if (isNew && offerBadge != null) {
                        showBadge(offerBadge, R.string.badge_new, R.color.background_badge);
                    }
                }, e -> Utils.logThrowable(e, "Failed to read brochure history"));
    }

    /**
     * An unread brochure gets the "new" badge; a read one is greyed out by the inactive layer.
     */
    public static Disposable showUiForBrochuresMarkedAsRead(Brochure brochure, DatabaseHelper databaseHelper, BadgeView offerBadge, View layerInactive) {
        return brochure.isNew(databaseHelper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isNew -> {
                    // Both outcomes set the badge and the inactive layer, so a reused tile does
                    // not keep the state of its previous brochure.
                    if (isNew) {
                        if (offerBadge != null) showBadge(offerBadge, R.string.badge_new, R.color.background_badge);
                        if (layerInactive != null) layerInactive.setVisibility(View.GONE);
                    } else {
                        initUiForBrochuresMarkedAsRead(offerBadge, layerInactive);
                    }
                }, e -> Utils.logThrowable(e, "Failed to read brochure history"));
    }

    /**
     * Shows the tile as read: no badge, inactive layer on.
     */
    public static void initUiForBrochuresMarkedAsRead(BadgeView offerBadge, View layerInactive) {
        if (offerBadge != null) offerBadge.setVisibility(View.GONE);
        if (layerInactive != null) layerInactive.setVisibility(View.VISIBLE);
    }

    public static void initNewBadge(TextView badgeText, BrochureBadgeType badgeType) {
        // VOID only hides the text; other types set their text and a background tint from
        // TaggedBrochureUtils before showing it.
        if (badgeType == BrochureBadgeType.VOID) {
            badgeText.setVisibility(View.GONE);
            return;
        }
        badgeText.setText(badgeType.getValue());
        ViewCompat.setBackgroundTintList(badgeText, ColorStateList.valueOf(
                ContextCompat.getColor(badgeText.getContext(), TaggedBrochureUtils.INSTANCE.badgeColor(badgeType))));
        badgeText.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the date range with the time left when the brochure ends within 30 days.
     */
    public static void setTimeFormat(Brochure brochure, TextView textView) {
        if (TaggedBrochureUtils.INSTANCE.checkToShowNewTimeFormat(brochure)) {
            // Otherwise the view keeps whatever text the caller set, so the date range must be in
            // place before this call.
            textView.setText(TaggedBrochureUtils.INSTANCE.timeFormatValue(brochure, textView.getContext()));
        }
    }

    public static void setTimeFormatColor(BrochureBadgeType badgeType, TextView textView) {
        // The text colour depends only on the badge type.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), TaggedBrochureUtils.INSTANCE.timeFormatColor(badgeType)));
    }

    public static Drawable getStoreFavoriteButtonDrawable(Context context, boolean isFavorite) {
        // Both icons are white variants: filled for a favourite, outlined otherwise.
        return ContextCompat.getDrawable(context, isFavorite ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_outline_white_24dp);
    }

    private static void showBadge(BadgeView badge, int textRes, int colorRes) {
        // Text, colour and visibility are set together, so every caller leaves the badge visible
        // with matching text and colour.
        badge.setText(textRes);
        badge.setBadgeColor(ContextCompat.getColor(badge.getContext(), colorRes));
        badge.setVisibility(View.VISIBLE);
    }
}
