/*
 * Feeds a slider of offer tiles: real offers fill the first positions and placeholder tiles pad
 * the list up to a minimum count. Callers set the offers and click listeners, and can optionally
 * derive the minimum from the parent width; each setter refreshes the whole list. Layout resource
 * ids double as view types, so getItemViewType, onCreateViewHolder and getItemCount agree on which
 * positions hold offers. A bound offer tile shows a company logo or a shop image, or a vendor name
 * with a store icon when there is no image or loading fails, and it delays the image request until
 * the view is measured.
 */
package com.brivitro.android.product_summary;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brivitro.android.R;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Product;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.product_summary.ProductSummary.Entity.Product.Offer;
import com.brivitro.android.product_summary.ProductSummary.SingleOffer;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public class SingleOffersAdapter extends RecyclerView.Adapter<SingleOffersAdapter.ViewHolder> {
    /**
     * This is the placeholder padding target until a caller sets another minimum; getItemCount
     * never reports fewer items than this.
     */
    private static final int DEFAULT_ITEM_MINIMUM = 30;
    /**
     * Width of one tile in dp, used only to work out how many tiles fit in a given parent width.
     */
    private static final int ITEM_WIDTH_DP = 78;

    /**
     * Starts empty so counts and view types work before any data arrives; the list passed in later
     * is kept by reference.
     */
    private List<SingleOffer> singleOffers = Collections.emptyList();
    private int itemMinimum = DEFAULT_ITEM_MINIMUM;
    private OnProductClickListener productClickListener;
    private OnOnlineOfferClickListener onlineOfferClickListener;

    public void setProductClickListener(OnProductClickListener listener) {
        this.productClickListener = listener;
    }

    public void setOnlineOfferClickListener(OnOnlineOfferClickListener listener) {
        this.onlineOfferClickListener = listener;
    }

    public void setSingleOffers(List<SingleOffer> singleOffers) {
        this.singleOffers = singleOffers;
        notifyDataSetChanged();
    }

    public void setItemMinimum(int itemMinimum) {
        this.itemMinimum = itemMinimum;
        notifyDataSetChanged();
    }

    /**
     * Sets the minimum to one more than the number of whole tiles that fit. Example: a parentWidth
     * of 1080 px at density 3 gives an itemWidth of 234 px, and 1080 / 234 = 4.6 truncates to 4,
     * so the minimum becomes 5.
     */
    public void setItemMinimumForParentWidth(int parentWidth, DisplayMetrics displayMetrics) {
        float itemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_WIDTH_DP, displayMetrics);
        int itemFits = (int) (parentWidth / itemWidth);
        setItemMinimum(itemFits + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last offer are placeholders; the layout id returned here is what
        // onCreateViewHolder receives as viewType.
        if (position < singleOffers.size()) {
            return R.layout.single_offer_slider_item;
        } else {
            return R.layout.single_offer_slider_item_placeholder;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.single_offer_slider_item) {
            return new SingleOfferViewHolder(itemView);
        } else if (viewType == R.layout.single_offer_slider_item_placeholder) {
            return new StubItemViewHolder(itemView);
        } else {
            // Reached only if a view type other than the two layout ids is passed in.
            throw new IllegalArgumentException("Unsupported viewType: " + viewType);
        }
    }

    @Override
    public int getItemCount() {
        // With 2 offers and a minimum of 5 this reports 5, and positions 2 to 4 are placeholders;
        // with 8 offers it reports 8.
        return Math.max(itemMinimum, singleOffers.size());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Placeholder holders need no data, and SingleOfferViewHolder is created only for
        // positions below singleOffers.size(), so the get stays inside the list.
        if (holder instanceof SingleOfferViewHolder) {
            ((SingleOfferViewHolder) holder).init(singleOffers.get(position), productClickListener, onlineOfferClickListener);
        }
    }

    static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // Binding here covers both subclasses; the stub has no bound fields.
            ButterKnife.bind(this, itemView);
        }
    }

    private static class StubItemViewHolder extends ViewHolder {
        public StubItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class SingleOfferViewHolder extends ViewHolder {
        @BindView(R.id.offer_image) SimpleDraweeView image;
        @BindView(R.id.store_image_fallback) ImageView storeImageFallback;
        @BindView(R.id.vendor) TextView vendor;

        SingleOfferViewHolder(View itemView) {
            super(itemView);
        }

        void init(SingleOffer singleOffer,
                  OnProductClickListener productClickListener,
                  OnOnlineOfferClickListener onlineOfferClickListener) {
            // An offer that passes the first check is set up as a product with a company logo;
            // otherwise an online offer uses its shop image.
            if (singleOffer.isMarktjagdOffer()) {
                setupForProduct(singleOffer.product, productClickListener);
            } else if (singleOffer.isOnlineOffer()) {
                setupForOnlineOffer(singleOffer.onlineOffer, onlineOfferClickListener);
            }
        }

        private void setupForProduct(Product product, OnProductClickListener productClickListener) {
            // Visibility is reset on every bind because a recycled holder may still show the
            // fallback layout from an earlier offer.
            image.setVisibility(View.VISIBLE);
            vendor.setVisibility(View.GONE);
            storeImageFallback.setVisibility(View.GONE);
            loadImage(product.getCompany());
            // Without a listener, no click handler is set here.
            if (productClickListener != null) {
                itemView.setOnClickListener(Debounce.debounce(v -> productClickListener.onClick(product)));
            }
        }

        private void setupForOnlineOffer(Offer offer, OnOnlineOfferClickListener onlineOfferClickListener) {
            image.setVisibility(View.VISIBLE);
            vendor.setVisibility(View.GONE);
            storeImageFallback.setVisibility(View.GONE);
            // Without a shop image the tile skips loading and shows the vendor name right away.
            if (offer.shop_image != null) {
                loadImage(offer);
            } else {
                setupForFallback(offer.vendor);
            }
            if (onlineOfferClickListener != null) {
                itemView.setOnClickListener(Debounce.debounce(v -> onlineOfferClickListener.onClick(offer)));
            }
        }

        private void setupForFallback(String vendor) {
            image.setVisibility(View.GONE);
            this.vendor.setVisibility(View.VISIBLE);
            storeImageFallback.setVisibility(View.VISIBLE);
            this.vendor.setText(vendor);
        }

        private void loadImage(Company company) {
            // The logo URL is requested square, using the measured view width for both sides.
            loadImage(size -> company.logo.getUrl(size, size), company.title);
        }

        private void loadImage(Offer offer) {
            // The shop image URL is fixed, so the measured width is ignored.
            loadImage(size -> offer.shop_image, offer.vendor);
        }

        // waits for the image view to be measured so the URL can be chosen for its width
        private void loadImage(@NonNull Function<Integer, String> getImageUrlForWidth, String fallbackVendor) {
            // Before layout the view can report width 0, so a one-shot pre-draw listener reads the
            // width once measuring is done.
            image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed first so the request is made only once, not on every
                    // frame.
                    image.getViewTreeObserver().removeOnPreDrawListener(this);
                    int width = image.getMeasuredWidth();
                    try {
                        // apply is declared to throw Exception, so any failure is rethrown
                        // unchecked below.
                        String imageUrl = getImageUrlForWidth.apply(width);
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                                            .setUri(imageUrl)
                                                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                                                @Override
                                                                public void onFailure(String id, Throwable throwable) {
                                                                    // If the load fails, the tile switches to the vendor
                                                                    // name and store icon.
                                                                    setupForFallback(fallbackVendor);
                                                                }
                                                            })
                                                            .setOldController(image.getController())
                                                            .build();
                        // Passing the old controller lets Fresco reuse it when the holder is
                        // rebound.
                        image.setController(controller);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            });
        }
    }

    interface OnProductClickListener {
        void onClick(Product product);
    }

    interface OnOnlineOfferClickListener {
        void onClick(Offer onlineOffer);
    }
}
