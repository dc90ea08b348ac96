/*
 * Feeds a RecyclerView with offer tiles (brochures or products), ad banners interleaved at fixed
 * intervals, and stub items for any other position. Each adapter position is mapped to an offer
 * index or a banner index by arithmetic on the span count. getItemCount, getItemViewType,
 * getItemId and binding all go through that mapping, so they must agree. Offer lists arrive
 * through setOffers or addOffers, which compute the narrowest change notification they can, and
 * banner ad views are built once per ad unit and cached across rebinds. OfferViewHolder fills a
 * tile from its offer, sizes the image after the first layout pass and wires clicks to the
 * listeners the adapter hands it on each bind.
 */
package com.brivitro.android.offers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.brivitro.android.R;
import com.brivitro.android.adapter.EndlessAdapter;
import com.brivitro.android.adapter.OfferAdapterHelper;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.BrochureBadgeType;
import com.brivitro.android.misc.BrochureUtils;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.LocaleUtils;
import com.brivitro.android.misc.ProductUtils;
import com.brivitro.android.misc.TaggedBrochureUtils;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.product.EnergyLabelUtils;
import com.brivitro.android.widget.BadgeView;
import com.brivitro.android.widget.SaleBadge;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

public class OffersAdapter extends EndlessAdapter<OffersAdapter.ViewHolder> {

    public interface OnOfferImpressionListener {
        void onOfferImpression(Offer offer);
    }

    public interface OnBrochureClickListener {
        void onBrochureClick(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview sharedBrochurePreview);
    }

    public interface OnProductClickListener {
        void onProductClick(Product product);
    }

    /**
     * Offers whose impression has already been reported. HashSet lookups rely on Offer's equals
     * and hashCode. Nothing in this class removes entries, so each offer is reported at most once
     * per adapter.
     */
    private final Set<Offer> trackedOffers = new HashSet<>(1024);

    /**
     * Switches between the classic and the new tile layouts. getOfferLayout reads it, so a change
     * must be followed by a full refresh, as setUseNewTiles does.
     */
    protected boolean useNewTiles = false;
    /**
     * Only matters when useNewTiles is on: if this is false, bound tiles are stretched to the
     * parent's width.
     */
    private boolean newTilesForSlider = false;

    protected OnBrochureClickListener brochureClickListener;
    protected OnProductClickListener productClickListener;
    BrochureFavoritesBookmarkController brochureFavoritesBookmarkController;
    protected OnOfferImpressionListener offerImpressionListener;

    /**
     * Both flags are copied into each holder on bind. Together they select the bookmark layout
     * through hasNewBrochureUi.
     */
    protected boolean hasTaggedBrochures = false;
    protected boolean hasFavoriteStoreAndBookmark = false;

    public void hasTaggedBrochures(boolean hasTaggedBrochures) {
        this.hasTaggedBrochures = hasTaggedBrochures;
    }

    public void hasFavoriteStoreAndBookmark(boolean hasFavoriteStoreAndBookmark) {
        this.hasFavoriteStoreAndBookmark = hasFavoriteStoreAndBookmark;
    }

    public void setBrochureFavoritesBookmarkController(BrochureFavoritesBookmarkController brochureFavoritesBookmarkController) {
        this.brochureFavoritesBookmarkController = brochureFavoritesBookmarkController;
    }

    /**
     * Handed to each offer holder only when the holder is created, so holders created before
     * setManager keep the previous value.
     */
    public CardStackLayoutManager manager;

    public void setManager(CardStackLayoutManager m) {
        this.manager = m;
    }

    /**
     * Never null inside the adapter, because a null argument to setOffers is replaced with an
     * empty list.
     */
    private OfferList offers = new OfferList();
    /**
     * Turns true on the first setOffers call, even one with an empty or null list. This lets
     * callers tell "nothing loaded yet" from "loaded but empty".
     */
    private boolean offersLoaded = false;

    /**
     * Number of grid columns. It drives the spacing of banner slots and the span a banner takes.
     */
    private int spanCount = 1;
    /**
     * One ad unit per banner slot; null or empty disables banners. dfpBanners caches the built ad
     * view for the slot with the same index.
     */
    private String[] dfpBannerAdUnits;
    private AdManagerAdView[] dfpBanners;

    public OffersAdapter() {
        // Stable ids let the RecyclerView match items across setOffers notifications. Offers use
        // their own id and banners the hash of their ad unit.
        setHasStableIds(true);
    }

    public void setBrochureClickListener(OnBrochureClickListener listener) {
        this.brochureClickListener = listener;
    }

    public void setProductClickListener(OnProductClickListener listener) {
        this.productClickListener = listener;
    }

    public void setOfferImpressionListener(OnOfferImpressionListener listener) {
        this.offerImpressionListener = listener;
    }

    public void setOffers(@Nullable OfferList offers) {
        // Captured before offersLoaded is set, so the first call can force a full refresh even
        // when nothing else changed.
        boolean initial = !offersLoaded;
        offersLoaded = true;

        // The caller passed the exact list object already held, so there is nothing to diff; only
        // the very first call notifies.
        if (this.offers == offers) {
            if (initial) {
                notifyDataSetChanged();
            }
            return;
        }

        // A null list empties the adapter, reporting the old offer count as removed from position
        // 0.
        if (offers == null) {
            int removed = this.offers.size();
            this.offers = new OfferList();
            notifyItemRangeRemoved(0, removed);
            return;
        }

        // Finds the first index where the ids differ. Example: old ids [a, b, c] and new ids [a,
        // x, y, z] give index 1. If one list is a prefix of the other, the index stays -1 and only
        // the size difference is reported.
        int divergingIndex = -1;
        for (int i = 0; i < Math.min(this.offers.size(), offers.size()); i++) {
            if (offers.get(i).getId() != this.offers.get(i).getId()) {
                divergingIndex = i;
                break;
            }
        }

        int preChangeSize = this.offers.size();
        // A new OfferList is stored, so a later call with the caller's list is never the same
        // object and goes through the id comparison instead.
        this.offers = new OfferList(offers);

        // From the diverging index, every shared slot is marked changed and any extra tail is
        // inserted. In the example above, items 1 to 2 change and 1 item is inserted at 3. If the
        // new list is shorter, the old tail is reported as removed.
        if (divergingIndex != -1) {
            notifyItemRangeChanged(divergingIndex, Math.min(preChangeSize, offers.size()) - divergingIndex);
            if (offers.size() > preChangeSize) {
                notifyItemRangeInserted(preChangeSize, offers.size() - preChangeSize);
            } else if (offers.size() < preChangeSize) {
                notifyItemRangeRemoved(offers.size(), preChangeSize - offers.size());
            }
        } else if (offers.size() == preChangeSize) {
            if (initial) {
                notifyDataSetChanged();
            }
        } else if (offers.size() > preChangeSize) {
            notifyItemRangeInserted(preChangeSize, offers.size() - preChangeSize);
        } else {
            notifyItemRangeRemoved(offers.size(), preChangeSize - offers.size());
        }
    }

    /**
     * Appends a page. An empty adapter goes through setOffers, so the first page also sets
     * offersLoaded. The inserted range is reported in adapter positions, banners included.
     */
    public void addOffers(OfferList offers) {
        if (this.offers.isEmpty()) {
            setOffers(offers);
        } else {
            // Example with one ad unit and spanCount 1: one offer gives 1 item, and appending one
            // offer gives 3 items, so 2 items are inserted at position 1.
            int positionStart = getItemCount();
            this.offers.addAll(offers);
            notifyItemRangeInserted(positionStart, getItemCount() - positionStart);
        }
    }

    public void setSpanCount(int spanCount) {
        // A new span count moves every banner slot, hence the full refresh below.
        this.spanCount = spanCount;
        notifyDataSetChanged();
    }

    public void setUseNewTiles(boolean useNewDesign, boolean newTilesForSlider) {
        this.useNewTiles = useNewDesign;
        this.newTilesForSlider = newTilesForSlider;
        notifyDataSetChanged();
    }

    public boolean hasMoreOffers() {
        return !offers.hasAllOffers();
    }

    public boolean areOffersLoaded() {
        return offersLoaded;
    }

    public boolean isEmpty() {
        return getOfferCount() == 0;
    }

    /**
     * Used for grid span lookups: a banner fills the whole row and every other item takes one
     * column.
     */
    public int getSpanSize(int position) {
        return isDfpBannerPosition(position) ? spanCount : 1;
    }

    @Override
    public int getItemCount() {
        // No offers means no banners either, so an empty adapter shows nothing.
        int offers = getOfferCount();
        if (offers == 0) {
            return 0;
        }

        int banners = dfpBannerAdUnits != null ? dfpBannerAdUnits.length : 0;

        // The banner count grows with the offers, and a banner is added only once at least one
        // offer would follow it. With spanCount 2, 2 offers give (1 + 4) / 6 = 0 banners and 3
        // offers give 1, so the items are offer, offer, banner, offer. The count never exceeds the
        // number of ad units.
        return getOfferCount() + Math.min(banners, (getOfferCount() - 1 + spanCount * 2) / (spanCount * 3));
    }

    @Override
    public long getItemId(int position) {
        if (isDfpBannerPosition(position)) {
            // A banner's id is the hash of its ad unit string, so it stays the same while the
            // offers around it change.
            return dfpBannerAdUnits[getDfpBannerPosition(position)].hashCode();
        } else if (isOfferPosition(position)) {
            return offers.get(getOfferPosition(position)).getId();
        } else {
            // Stub positions have no identity.
            return RecyclerView.NO_ID;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isOfferPosition(position)) {
            return getOfferLayout();
        } else if (isDfpBannerPosition(position)) {
            return R.layout.item_dfp_banner_frame;
        } else {
            return getStubLayout();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        ViewHolder holder;
        // View types are layout ids, so this comparison needs getOfferLayout to return the same
        // value it returned in getItemViewType. Any other type fails fast.
        if (viewType == getOfferLayout()) {
            OfferViewHolder offerViewHolder = new OfferViewHolder(view);
            offerViewHolder.setManager(manager);
            holder = offerViewHolder;
        } else if (viewType == getStubLayout()) {
            holder = new StubViewHolder(view);
        } else if (viewType == R.layout.item_dfp_banner_frame) {
            holder = new DfpBannerHolder(view);
        } else {
            throw new IllegalStateException("Unhandled view type");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof OfferViewHolder) {
            onBindOfferViewHolder(offers.get(getOfferPosition(position)), (OfferViewHolder) holder);
        } else if (holder instanceof DfpBannerHolder) {
            // Banners span all columns of a staggered grid; for other layout managers this does
            // nothing.
            setFullSpan(holder, true);
            DfpBannerHolder viewHolder = (DfpBannerHolder) holder;
            // The cached ad view for this slot is reused, so binding the same banner again does
            // not load a new ad.
            AdManagerAdView view = getAdView(viewHolder, position);
            viewHolder.setAdView(view);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);

        // The ad view is cached and shared across holders, and a view can have only one parent. It
        // is therefore taken out of the container before this holder binds another slot or another
        // holder binds this one.
        if (holder instanceof DfpBannerHolder) {
            ((DfpBannerHolder) holder).removeAllViewsFromContainer();
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Ends the tile's subscriptions once it leaves the window; onBindOfferViewHolder clears
        // them again on the next bind.
        if (holder instanceof OfferViewHolder) {
            ((OfferViewHolder) holder).disposables.clear();
        }
        super.onViewDetachedFromWindow(holder);
    }

    public void setDfpBannerAdUnits(String[] dfpBannerAdUnits) {
        this.dfpBannerAdUnits = dfpBannerAdUnits;
        // Replacing the ad units drops all cached ad views; getAdView builds new ones lazily.
        this.dfpBanners = dfpBannerAdUnits != null ? new AdManagerAdView[dfpBannerAdUnits.length] : null;
        // The banner count and positions change with the units, so every item is rebound.
        notifyDataSetChanged();
    }

    protected void onBindOfferViewHolder(final Offer offer, final OfferViewHolder holder) {
        // Clears the subscriptions left over from the offer this holder showed before.
        holder.disposables.clear();

        // The flags and the controller are passed before init, because init and setBrochure read
        // them to pick titles, badges and buttons.
        holder.hasTaggedBrochures(hasTaggedBrochures);
        holder.hasFavoriteStoreAndBookmark(hasFavoriteStoreAndBookmark);
        holder.setBrochureFavoritesBookmarkController(brochureFavoritesBookmarkController);
        holder.init(offer, brochureClickListener, productClickListener);
        // Reports the offer once, the first time it is bound.
        triggerOfferImpression(offer);

        if (useNewTiles && !newTilesForSlider) {
            // new tiles outside the slider take the full width
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(lp);
        }
        // Runs after init so that the price and sale badge it rewrites are already filled in.
        if (useNewTiles && offer instanceof Product) {
            showNewSingleOfferTile((Product) offer, holder);
        }
    }

    protected int getOfferCount() {
        return offers == null ? 0 : offers.size();
    }

    protected int getOfferLayout() {
        // There are three tile layouts: classic, new, and new with bookmark controls when either
        // brochure flag is on. Since the layout id is also the view type, existing items need a
        // refresh after the flags change.
        return useNewTiles ? (hasNewBrochureUi() ? R.layout.grid_item_offer_with_bookmarks : R.layout.grid_item_offer_new) :
                R.layout.grid_item_offer;
    }

    public boolean hasNewBrochureUi() {
        return hasTaggedBrochures || hasFavoriteStoreAndBookmark;
    }

    protected int getStubLayout() {
        return R.layout.grid_item_empty;
    }

    public int getSpanCount() {
        return spanCount;
    }

    protected void setFullSpan(ViewHolder holder, boolean fullSpan) {
        // Only staggered grid params know about full span; other layouts are left unchanged.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                    .setFullSpan(fullSpan);
        }
    }

    private boolean isDfpBannerPosition(int position) {
        if (dfpBannerAdUnits == null || dfpBannerAdUnits.length == 0) {
            return false;
        }

        // Banner slots sit at spanCount and then every 1 + 3 × spanCount positions: with spanCount
        // 2 at 2, 9, 16, and with spanCount 1 at 1, 5, 9. Positions before spanCount give a
        // negative fraction, which never equals its ceiling. The ratio must also stay below the
        // number of ad units.
        float ratio = (position - spanCount) / (1f + 3 * spanCount);
        return ratio == Math.ceil(ratio) && ratio < dfpBannerAdUnits.length;
    }

    protected boolean isOfferPosition(int position) {
        if (isDfpBannerPosition(position)) {
            return false;
        }

        if (offers == null || offers.isEmpty()) {
            return false;
        }

        // Without banners, positions map one to one onto offers.
        if (dfpBannerAdUnits == null || dfpBannerAdUnits.length == 0) {
            return position < offers.size();
        }

        // The ceiling of the same ratio counts the banner slots before this position, without the
        // cap on ad units, and rank subtracts that count plus one. Example with spanCount 2 at
        // position 3: ceil(1 / 7) = 1, so the rank is 1.
        int rank = position - ((int) Math.ceil((position - spanCount) / (float) (1 + 3 * spanCount)) + 1);
        return rank < offers.size();
    }

    private int getDfpBannerPosition(int position) {
        if (!isDfpBannerPosition(position)) {
            throw new IllegalArgumentException("position is not a banner position");
        }

        // For a slot position the ratio is a whole number, so the cast just turns it into the
        // banner index. Position 9 with spanCount 2 gives 7 / 7 = 1.
        return (int) ((position - spanCount) / (float) (1 + 3 * spanCount));
    }

    protected int getOfferPosition(int position) {
        if (!isOfferPosition(position)) {
            throw new IllegalArgumentException("position is not an offer position");
        }

        if (dfpBannerAdUnits == null || dfpBannerAdUnits.length == 0) {
            return position;
        } else {
            // Subtracts the banner slots before the position, capped at the number of ad units
            // since no banners exist beyond them. With spanCount 2, position 10 has ceil(8 / 7) =
            // 2 banners before it and maps to offer 8.
            return position - Math.min((int) Math.ceil((position - spanCount) / (float) (1 + 3 * spanCount)), dfpBannerAdUnits.length);
        }
    }

    private AdManagerAdView getAdView(DfpBannerHolder holder, final int position) {
        int dfpPosition = getDfpBannerPosition(position);
        // Each slot's ad view is built and loaded once, then reused on later binds across holders.
        if (dfpBanners[dfpPosition] == null) {
            dfpBanners[dfpPosition] = holder.buildAdView();
            dfpBanners[dfpPosition].setAdUnitId(dfpBannerAdUnits[dfpPosition]);
            // The ad request gets a one-based slot number under the key "position".
            Utils.loadBannerAd(dfpBanners[dfpPosition], "position", String.valueOf(dfpPosition + 1));
        }

        return dfpBanners[dfpPosition];
    }

    private void triggerOfferImpression(Offer offer) {
        // Offers bound while no listener is set are not added to the set, so they are still
        // reported once a listener is set.
        if (offerImpressionListener == null) {
            return;
        }

        if (!trackedOffers.contains(offer)) {
            trackedOffers.add(offer);
            offerImpressionListener.onOfferImpression(offer);
        }
    }

    public static class OfferViewHolder extends ViewHolder {
        /**
         * Subscriptions tied to the currently bound offer, cleared on every bind and on detach.
         */
        public final CompositeDisposable disposables = new CompositeDisposable();

        private final Toggles toggles;
        /**
         * Sized image URL, computed after the first measured layout and null until then. The
         * brochure click passes it on as the shared preview.
         */
        public String previewUrl;
        /**
         * Measured width of the image view, kept across rebinds so that later images get their
         * height before the first draw.
         */
        private int spanWidth = 0;
        /**
         * Pending pre-draw callback of the latest loadImage call. It is removed when a new image
         * is loaded, so an older image cannot be applied late.
         */
        private ViewTreeObserver.OnPreDrawListener imageOnPreDrawListener;

        /**
         * Copied from the adapter on every bind.
         */
        private boolean hasTaggedBrochures = false;
        private boolean hasFavoriteStoreAndBookmark = false;
        @BindView(R.id.offer_image) public SimpleDraweeView image;
        @BindView(R.id.first_text_line) public TextView firstTextLine;
        /**
         * Nullable bindings may be missing from some of the tile layouts.
         */
        @BindView(R.id.price) @Nullable public TextView price;
        @BindView(R.id.second_text_line) public TextView secondTextLine;

        @BindView(R.id.offer_badge) @Nullable public BadgeView offerBadge;
        @BindView(R.id.sale_badge) public SaleBadge saleBadge;
        @BindView(R.id.brochure_badge_text) @Nullable public TextView brochureNewBadgeText;

        // product related stuff
        @BindView(R.id.unit_price) @Nullable public TextView unitPrice;
        @BindView(R.id.energy_label_image) @Nullable public ImageView energyLabelImageView;
        @BindView(R.id.tileout_button) @Nullable public View tileoutButton;

        @BindView(R.id.price_label) @Nullable public TextView priceLabel;
        @BindView(R.id.price_label_container) @Nullable public RelativeLayout priceLabelContainer;
        @BindView(R.id.offer_layer_inactive) @Nullable public View layerInactive;
        @BindView(R.id.brochure_bookmark_button) @Nullable public AppCompatImageView brochureBookMarkButton;
        @BindView(R.id.store_favorite_button) @Nullable public ImageButton storeFavoriteButton;
        @BindView(R.id.store_favorite_progress) @Nullable public ProgressBar storeFavoriteProgress;

        private BrochureFavoritesBookmarkController brochureFavoritesBookmarkController;
        private CardStackLayoutManager manager;

        public OfferViewHolder(View itemView) {
            super(itemView);
            Utils.updateAppConfiguration(itemView.getContext());
            ButterKnife.bind(this, itemView);
            // Feature toggles, read when a brochure tile decides whether to show the tileout
            // button.
            toggles = ComponentProvider.getInstance(itemView.getContext()).getApplicationComponent().getToggles();
        }

        public void hasTaggedBrochures(boolean hasTaggedBrochures) {
            this.hasTaggedBrochures = hasTaggedBrochures;
        }

        public void hasFavoriteStoreAndBookmark(boolean hasFavoriteStoreAndBookmark) {
            this.hasFavoriteStoreAndBookmark = hasFavoriteStoreAndBookmark;
        }

        public void setBrochureFavoritesBookmarkController(BrochureFavoritesBookmarkController controller) {
            this.brochureFavoritesBookmarkController = controller;
        }

        @CallSuper
        public void init(Offer offer, OnBrochureClickListener brochureClickListener, OnProductClickListener productClickListener) {
            // Clears the previous offer's image at once; loadImage sets the new one after layout.
            image.setImageURI((String) null);

            // A tileout brochure may have made the text lines invisible on an earlier bind, so
            // layouts with the button reset them first.
            if (tileoutButton != null) {
                tileoutButton.setVisibility(View.GONE);
                firstTextLine.setVisibility(View.VISIBLE);
                secondTextLine.setVisibility(View.VISIBLE);
            }

            // Hidden by default while keeping their space; setProduct shows the unit price when
            // one can be formatted.
            if (unitPrice != null) {
                unitPrice.setVisibility(View.INVISIBLE);
            }

            if (energyLabelImageView != null) {
                energyLabelImageView.setVisibility(View.INVISIBLE);
            }

            if (priceLabelContainer != null) {
                priceLabelContainer.setVisibility(View.GONE);
            }

            if (offer instanceof Brochure) {
                Brochure brochure = (Brochure) offer;
                Brochure.PageList pages = brochure.getPages();
                // Only the first page is used for the tile. A brochure with an empty page list
                // gets no page.
                Brochure.PageList.Page firstPage = pages.getList().isEmpty() ? null : pages.getList().get(0);
                setBrochure(brochure, getRetailerTitle(offer), firstPage, brochureClickListener);
            } else {
                // Every offer that is not a brochure is cast to Product, so any other offer type
                // fails here.
                Product product = (Product) offer;
                setProduct(product, getRetailerTitle(offer), productClickListener);
            }

            // With tagged brochures the offer badge is skipped; brochures get their badge text
            // from initForTaggedBrochures instead.
            if (!hasTaggedBrochures && offerBadge != null) {
                OfferAdapterHelper.initBadge(offerBadge, saleBadge, offer);
            }
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        /**
         * Prefers the store title, then the company title. It returns null when the offer has
         * neither, which leaves the text line empty.
         */
        private String getRetailerTitle(Offer offer) {
            Store store = offer.getStore();
            if (store != null) {
                return store.getTitle();
            }

            Company company = offer.getCompany();
            if (company != null) {
                return company.title;
            }

            return null;
        }

        public void setManager(CardStackLayoutManager m) {
            this.manager = m;
        }

        @SuppressLint("SetTextI18n")
        private void setProductUnitPrice(Product product) {
            if (unitPrice == null) return;
            String unitPriceFormatted = ProductUtils.getUnitPrice(unitPrice.getResources(), product);
            if (unitPriceFormatted != null) {
                unitPrice.setText(unitPriceFormatted);
                unitPrice.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tile height the same whether or not a unit
                // price exists.
                unitPrice.setVisibility(View.INVISIBLE);
            }
        }

        private void setProductEnergyLabel(Product product) {
            if (energyLabelImageView != null) {
                // Clicking the label opens its link in a web view, using the tile's context.
                EnergyLabelUtils.setEnergyLabel(energyLabelImageView, product, (view, energyLabelLink) -> {
                    Context context = itemView.getContext();
                    EnergyLabelUtils.INSTANCE.launchWebView(energyLabelLink, context);
                    return Unit.INSTANCE;
                });
            }
        }

        private void setProductPriceLabel(Product product) {
            if (priceLabelContainer != null) {
                String priceLabelFormatted = ProductUtils.getPriceLabel(product);
                if (!TextUtils.isEmpty(priceLabelFormatted)) {
                    // replaced whitespace by linebreak for proper text wrapping
                    String priceLabelMultiline = priceLabelFormatted.trim().replace(" ", "\n");
                    // priceLabel is used whenever the container exists, so layouts must hold both.
                    // Example: a label "A B" is shown as "A" above "B".
                    priceLabel.setText(priceLabelMultiline);
                    priceLabel.setVisibility(View.VISIBLE);
                    priceLabelContainer.setVisibility(View.VISIBLE);
                } else {
                    priceLabel.setVisibility(View.GONE);
                    priceLabelContainer.setVisibility(View.GONE);
                }
            }
        }

        protected void setProduct(final Product product, String retailerTitle, final OnProductClickListener productClickListener) {
            setProductUnitPrice(product);
            setProductEnergyLabel(product);
            setProductPriceLabel(product);
            setProductClickListner(product,productClickListener);
            // Only the first product image is shown; a product without images never calls
            // loadImage.
            if (product.getImages() != null && !product.getImages().isEmpty()) {
                loadImage(product.getImages().get(0));
            }

            firstTextLine.setText(product.getTitle());
            secondTextLine.setText(retailerTitle);

            if (price != null) {
                // The price is shown only for the "single" variety, and getVariety must not return
                // null here.
                if (product.getVariety().equals("single")) {
                    price.setVisibility(View.VISIBLE);
                    price.setText(product.getPriceFormatted(itemView.getResources()));
                } else {
                    price.setVisibility(View.GONE);
                }
            }
        }

        private void setProductClickListner(Product product, OnProductClickListener listener) {
            //OPEN PRODUCT TAP ACTION
            if (listener != null) {
                itemView.setOnClickListener(Debounce.debounce(v -> listener.onProductClick(product)));
                // Any touch on the tile stops horizontal swiping of the card stack. Returning
                // false leaves the event to the click listener.
                itemView.setOnTouchListener((v, event) -> {
                    if (manager != null) manager.setCanScrollHorizontal(false);
                    return false;
                });
            }
        }

        private void updateViewVisibility(View view, int visibility) {
            if (view == null) return;
            view.setVisibility(visibility);
        }

        private void setBrochureBookMarkButton(final Brochure brochure) {
            if (brochureBookMarkButton == null) return;
            // Brochures without pages get no bookmark button, since a bookmark stores the first
            // page.
            if (brochure.getPages() == null || brochure.getPages().getList().isEmpty()) {
                return;
            }
            brochureBookMarkButton.setVisibility(View.VISIBLE);
            // Shows a filled icon for a bookmarked brochure and an outline otherwise, reading the
            // state at bind time.
            brochureBookMarkButton.setImageResource(brochureFavoritesBookmarkController.isBookMark(brochure) ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_outline_white_24dp);
            brochureBookMarkButton.setOnClickListener(Debounce.debounce(v -> {
                brochureFavoritesBookmarkController.addBookMark(brochure, brochure.getPages().getList().get(0));
            }));
        }

        private void setStoreFavoriteButton(final Brochure brochure) {
            if (storeFavoriteButton == null) return;
            final Store store = brochure.getStore();
            if (store == null) return;
            storeFavoriteButton.setVisibility(View.VISIBLE);
            storeFavoriteButton.setImageDrawable(OfferAdapterHelper.getStoreFavoriteButtonDrawable(storeFavoriteButton.getContext(), brochureFavoritesBookmarkController.isFavoriteStore(store)));
            storeFavoriteButton.setOnClickListener(Debounce.debounce(v -> {
                // The progress bar is shown before the request, so storeFavoriteProgress must
                // exist whenever the button does. The next bind hides it again in setBrochure.
                storeFavoriteProgress.setVisibility(View.VISIBLE);
                brochureFavoritesBookmarkController.addFavStore(store, storeFavoriteButton.getContext());
            }));
        }

        private boolean hasNewBrochureUi() {
            return hasTaggedBrochures || hasFavoriteStoreAndBookmark;
        }

        protected void setBrochure(Brochure brochure, String retailerTitle, final Brochure.PageList.Page page, final OnBrochureClickListener listener) {
            if (price != null) {
                price.setVisibility(View.GONE);
            }

            // Brochure-only controls start hidden on each bind, so a recycled holder shows none
            // from its previous offer.
            updateViewVisibility(storeFavoriteProgress, View.GONE);
            updateViewVisibility(brochureBookMarkButton, View.GONE);
            updateViewVisibility(storeFavoriteButton, View.GONE);
            updateViewVisibility(brochureNewBadgeText, View.GONE);

            // The second line shows the validity dates; tagged mode may reformat it in
            // initForTaggedBrochures.
            secondTextLine.setText(brochure.getFormattedDatesRange(itemView.getResources()));
            // The new brochure UI titles the tile with the brochure itself, otherwise with the
            // retailer.
            if (hasNewBrochureUi()) {
                firstTextLine.setText(BrochureUtils.INSTANCE.brochureTitle(brochure));
            } else {
                firstTextLine.setText(retailerTitle);
            }


            if (hasTaggedBrochures) {
                initForTaggedBrochures(brochure);
            }

            // The bookmark and favourite buttons need the controller, so without it they stay
            // hidden.
            if (hasFavoriteStoreAndBookmark && brochureFavoritesBookmarkController != null) {
                setBrochureBookMarkButton(brochure);
                setStoreFavoriteButton(brochure);
            }

            if (tileoutButton != null) {
                // Tileout needs the toggle, a first page and a tileout in the brochure.
                boolean showTileout = toggles.hasTileoutButton() && page != null && brochure.extractTileout() != null;
                tileoutButton.setVisibility(showTileout ? View.VISIBLE : View.GONE);

                // A marker view in the layout asks to hide the text lines behind the button;
                // INVISIBLE keeps their space.
                if (showTileout && itemView.findViewById(R.id.tileout_button_hide_text_lines) != null) {
                    firstTextLine.setVisibility(View.INVISIBLE);
                    secondTextLine.setVisibility(View.INVISIBLE);
                }
            }

            // A click needs a first page to open; without one, the click listener is removed.
            if (listener != null && page != null) {
                itemView.setOnClickListener(Debounce.debounce(v -> {
                    // previewUrl is read at click time, so a click before the image is measured
                    // passes null.
                    SharedBrochurePreview sharedBrochurePreview = new SharedBrochurePreview(
                            OfferViewHolder.this.previewUrl,
                            page.getImage(),
                            OfferViewHolder.this.image
                    );
                    listener.onBrochureClick(brochure, page, sharedBrochurePreview);
                }));
                itemView.setOnTouchListener((v, event) -> {
                    if (manager != null) manager.setCanScrollHorizontal(false);
                    return false;
                });
            } else if (page == null) {
                itemView.setOnClickListener(null);
            }
            // A null image still runs loadImage, so a pending callback from the previous offer is
            // removed.
            loadImage(page != null ? page.getImage() : null);
        }

        private void initForTaggedBrochures(Brochure brochure) {
            BrochureBadgeType brochureBadgeType = TaggedBrochureUtils.INSTANCE.brochureBadgeType(brochure);
            if (brochureNewBadgeText != null) {
                OfferAdapterHelper.initNewBadge(brochureNewBadgeText, brochureBadgeType);
            }
            // Replaces the dates text set in setBrochure and colours it by badge type.
            OfferAdapterHelper.setTimeFormat(brochure, secondTextLine);
            OfferAdapterHelper.setTimeFormatColor(brochureBadgeType, secondTextLine);
        }

        protected void loadImage(final Image image) {
            final SimpleDraweeView view = this.image;
            final ViewTreeObserver observer = view.getViewTreeObserver();

            // Only one callback is kept per holder, and the previous binding's callback is dropped
            // before anything else.
            if (imageOnPreDrawListener != null) {
                observer.removeOnPreDrawListener(imageOnPreDrawListener);
                imageOnPreDrawListener = null;
            }

            if (image == null) return;

            // Sets the height from the aspect ratio before drawing when an earlier bind already
            // measured the width. Example: width 300 and an 800 × 1200 image give a height of 450.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams && spanWidth > 0) {
                // We already know the spanWidth from an earlier binding
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int height = (int) ((float) spanWidth * image.getHeight() / image.getWidth());
                if (lp.height != height) {
                    lp.height = height;
                    view.setLayoutParams(lp);
                }
            }

            observer.addOnPreDrawListener(imageOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // Not measured yet, so it waits for a later pass and lets this frame draw.
                    if (view.getMeasuredWidth() <= 0) {
                        return true;
                    }

                    // Only the first measured layout pass is needed
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    spanWidth = view.getMeasuredWidth();

                    // Staggered grid tiles keep the image's aspect ratio and request an image of
                    // that size.
                    if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        int height = (int) ((float) spanWidth * image.getHeight() / image.getWidth());
                        if (lp.height != height) {
                            lp.height = height;
                            view.setLayoutParams(lp);
                        }

                        OfferViewHolder.this.previewUrl = image.getUrl(spanWidth, lp.height);
                    } else {
                        // Other layouts get a square image at least as tall as it is wide.
                        view.setMinimumHeight(spanWidth);

                        OfferViewHolder.this.previewUrl = image.getUrl(spanWidth, spanWidth);
                    }

                    // The URL is loaded only here, after the size is known.
                    view.setImageURI(OfferViewHolder.this.previewUrl);

                    // Returning true lets the current draw go ahead.
                    return true;
                }
            });
        }
    }

    /**
     * Holds one banner slot. Its item view must be a FrameLayout, into which the cached ad view is
     * placed.
     */
    private static class DfpBannerHolder extends ViewHolder {
        private static final int AD_VIEW_MARGIN_DP = 4;

        private final FrameLayout container;
        private final int adViewMargin;

        public DfpBannerHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
            // Converts 4 dp to pixels for this screen's density; used as the ad view's margin.
            adViewMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    AD_VIEW_MARGIN_DP, itemView.getResources().getDisplayMetrics());
        }

        public Context getContext() {
            return container.getContext();
        }

        public void removeAllViewsFromContainer() {
            container.removeAllViews();
        }

        public void setAdView(AdManagerAdView adView) {
            // Empties the container first so it holds at most one ad view.
            container.removeAllViews();
            container.addView(adView);
        }

        public AdManagerAdView buildAdView() {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = adViewMargin;
            params.bottomMargin = adViewMargin;
            params.leftMargin = adViewMargin;
            params.rightMargin = adViewMargin;
            params.gravity = Gravity.CENTER_HORIZONTAL;

            AdManagerAdView adView = new AdManagerAdView(container.getContext());
            // Either of the two ad sizes may be served.
            adView.setAdSizes(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE);
            adView.setLayoutParams(params);
            adView.setVisibility(View.GONE);
            return adView;
        }
    }

    /**
     * Fills positions that are neither offers nor banners.
     */
    private static class StubViewHolder extends ViewHolder {
        public StubViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Common base so that onCreateViewHolder can return any of the three holder kinds.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rewrites the price and sale badge text of a product tile in the new design, after init has
     * filled them. price must be bound in those layouts.
     */
    private void showNewSingleOfferTile(Product product, @NonNull final OfferViewHolder viewHolder){

        SpannableString priceLabel=null;

        Float price = product.getPrice();

        // Shrinks and raises the last two characters of the price
        if(price != null){
            // Formatted in the price locale through a format string resource. The text must have
            // at least two characters for the spans below.
            priceLabel = SpannableString.valueOf(Utils.getStringInLocale(viewHolder.itemView.getResources(), LocaleUtils.getPriceLocale(), R.string.prefix_price_format, price));
            int textSizeSmall = 8;
            // The last two characters are drawn at 8 dp and raised; for a text ending in 99, those
            // are the two nines.
            priceLabel.setSpan(new AbsoluteSizeSpan(textSizeSmall, true),  priceLabel.length() - 2, priceLabel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceLabel.setSpan(new SuperscriptSpan(),  priceLabel.length() - 2, priceLabel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // With no price, the text is cleared.
        viewHolder.price.setText(priceLabel);
        CharSequence badgePercentage = viewHolder.saleBadge.getText();
        // The badge text gets a leading minus sign.
        if(badgePercentage != null)
            viewHolder.saleBadge.setText("-"+ badgePercentage.toString());
    }
}
