/*
 * Shows a list of offers as square-image grid tiles and reports each offer to an impression
 * listener the first time it is bound. setOffers replaces the whole list and rebinds everything.
 * onBindViewHolder hands the offer and the current click listeners to ViewHolder.setOffer, which
 * resets the reused tile, fills its text according to whether the offer is a Product or a
 * Brochure, sets a debounced click handler and badges, and then loads the image. The image load
 * waits until the image view has been measured, so the requested image is square at the view's
 * width. The set of reported offers survives list replacement, so an offer seen before is not
 * reported again.
 */
package com.brivitro.android.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.adapter.OfferAdapterHelper;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.widget.BadgeView;
import com.brivitro.android.widget.SaleBadge;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RelatedOffersAdapter extends RecyclerView.Adapter<RelatedOffersAdapter.ViewHolder> {

    /**
     * Offers already passed to the impression listener, matched by Offer's equals and hashCode.
     * Nothing here removes entries, so each offer is reported at most once per adapter instance.
     */
    private final Set<Offer> trackedOffers = new HashSet<>(1024);
    /**
     * Starts empty so getItemCount returns 0 until setOffers is called.
     */
    private List<Offer> offers = Collections.emptyList();
    private OffersAdapter.OnProductClickListener productClickListener;
    private OffersAdapter.OnBrochureClickListener brochureClickListener;
    private OffersAdapter.OnOfferImpressionListener offerImpressionListener;

    public RelatedOffersAdapter() {
        // Stable ids come from getItemId, so offer ids must be unique within one list for
        // RecyclerView to match holders across notifyDataSetChanged.
        setHasStableIds(true);
    }

    public void setProductClickListener(OffersAdapter.OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    public void setBrochureClickListener(OffersAdapter.OnBrochureClickListener brochureClickListener) {
        this.brochureClickListener = brochureClickListener;
    }

    public void setOfferImpressionListener(OffersAdapter.OnOfferImpressionListener offerImpressionListener) {
        this.offerImpressionListener = offerImpressionListener;
    }

    @Override
    public long getItemId(int position) {
        return offers.get(position).getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Offer offer = offers.get(position);
        holder.setOffer(offer, productClickListener, brochureClickListener);

        // If no listener is set at bind time, the offer is not recorded as tracked, so it is still
        // reported on a later bind once a listener exists.
        final OffersAdapter.OnOfferImpressionListener offerImpressionListener = this.offerImpressionListener;
        if (offerImpressionListener != null && !trackedOffers.contains(offer)) {
            trackedOffers.add(offer);
            offerImpressionListener.onOfferImpression(offer);
        }
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public void setOffers(List<Offer> offers) {
        // A null list becomes the empty list. The caller's list is stored as given, not copied,
        // and every item is rebound.
        this.offers = offers != null ? offers : Collections.emptyList();
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.offer_image) SimpleDraweeView image;
        @BindView(R.id.first_text_line) TextView firstTextLine;
        @BindView(R.id.second_text_line) TextView secondTextLine;
        @BindView(R.id.price) TextView price;
        @BindView(R.id.offer_badge) BadgeView offerBadge;
        @BindView(R.id.sale_badge) SaleBadge saleBadge;
        // url of the loaded preview image, handed to the shared brochure preview on click
        private String previewUrl;

        ViewHolder(View v) {
            super(v);
            // Fills the six annotated view fields through
            // RelatedOffersAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, v);
        }

        public void setOffer(final Offer offer, final OffersAdapter.OnProductClickListener productClickListener, final OffersAdapter.OnBrochureClickListener brochureClickListener) {
            // Holders are reused, so the previous tile's image is cleared and the price hidden
            // before the new offer is applied. An offer that is neither a Product nor a Brochure
            // keeps the text lines and click listener from the holder's previous bind.
            image.setImageURI((String) null);
            price.setVisibility(View.GONE);

            if (offer instanceof Product) {
                setProduct((Product) offer, productClickListener);
            } else if (offer instanceof Brochure) {
                setBrochure((Brochure) offer, brochureClickListener);
            }

            // Badges are set for every offer type, after the type-specific content.
            OfferAdapterHelper.initBadge(offerBadge, saleBadge, offer);
        }

        private void setProduct(final Product offer, final OffersAdapter.OnProductClickListener productClickListener) {
            final Store store = offer.getStore();
            firstTextLine.setText(offer.getTitle());
            // The second line prefers the store title, then the company title. If both are absent,
            // setText(null) leaves the line empty.
            if (store != null) {
                secondTextLine.setText(store.getTitle());
            } else {
                final Company company = offer.getCompany();
                secondTextLine.setText(company != null ? company.title : null);
            }

            // Price is only made visible here for "single" products; setOffer hides it on every
            // bind. getVariety must be non-null or this
            // throws.
            if (offer.getVariety().equals("single")) {
                price.setVisibility(View.VISIBLE);
                price.setText(offer.getPriceFormatted(price.getResources()));
            }

            // The click listener is captured at bind time, so a listener set on the adapter later
            // only takes effect on the next bind.
            itemView.setOnClickListener(Debounce.debounce(v -> {
                final OffersAdapter.OnProductClickListener listener = productClickListener;
                if (listener != null) {
                    listener.onProductClick(offer);
                }
            }));

            // Only the first image is used. With no images the view stays cleared from setOffer.
            if (offer.getImages() != null && !offer.getImages().isEmpty()) {
                loadImage(offer.getImages().get(0));
            }
        }

        private void setBrochure(final Brochure offer, final OffersAdapter.OnBrochureClickListener brochureClickListener) {
            final Store store = offer.getStore();
            // A brochure with an empty page list gets no page, no click and no image.
            final Brochure.PageList.Page page = offer.getPages().getList().isEmpty() ? null : offer.getPages().getList().get(0);

            // For brochures the first line carries the store or company title and the second line
            // the date range, the reverse of products.
            if (store != null) {
                firstTextLine.setText(store.getTitle());
            } else {
                final Company company = offer.getCompany();
                firstTextLine.setText(company != null ? company.title : null);
            }
            secondTextLine.setText(offer.getFormattedDatesRange(secondTextLine.getResources()));

            // A null listener when there is no page also removes the click handler left over from
            // the holder's previous offer.
            itemView.setOnClickListener(page == null ? null : Debounce.debounce(v -> {
                final OffersAdapter.OnBrochureClickListener listener = brochureClickListener;
                if (listener != null) {
                    // previewUrl is read at click time. It stays null if the pre-draw in loadImage
                    // has not run yet for this tile.
                    listener.onBrochureClick(offer, page, new SharedBrochurePreview(previewUrl, page.getImage(), image));
                }
            }));

            loadImage(page != null ? page.getImage() : null);
        }

        private void loadImage(final Image image) {
            // Without an image the view keeps the cleared state from setOffer and previewUrl is
            // not updated.
            if (image == null) return;

            final SimpleDraweeView view = this.image;
            // The measured width is only reliable just before drawing, so the load is deferred to
            // the next pre-draw. The listener removes itself so it runs once per loadImage call.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);

                    // The image is made square. For example, a measured width of 300 px sets a
                    // minimum height of 300 and requests the image at 300 x 300.
                    final int size = view.getMeasuredWidth();
                    view.setMinimumHeight(size);
                    previewUrl = image.getUrl(size, size);
                    view.setImageURI(previewUrl);

                    // Returning true lets this draw pass continue.
                    return true;
                }
            });
        }
    }
}
