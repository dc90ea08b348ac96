/*
 * Drives a RecyclerView that shows an offer collection as one flat list of rows: an optional cover
 * image at the head, an optional loading placeholder, one row per block, and an optional
 * next-brochure row at the tail. Callers change the list through setCoverImage,
 * setPlaceholderVisible, setBlocks and setNextRelatedBrochure. These methods edit single positions
 * and send per-position notifications instead of a full refresh. Binding hands each Item, plus the
 * brochure last given to setBlocks, to a holder for that row type. Block holders build a nested
 * ModulesAdapter, forward clicks to listeners supplied at construction, and can report the
 * on-screen top and bottom of their modules and products.
 */
package com.brivitro.android.offer_collection;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.brochure.BrochureCoverPageLayout;
import com.brivitro.android.brochure.BrochureImageView;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.misc.ViewUtils;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

public class BlocksAdapter extends RecyclerView.Adapter<BlocksAdapter.ViewHolder> {
    private final OnItemClickListener itemClickListener;
    private final ModulesAdapter.OnBannerClickListener bannerClickListener;
    private final OnNextBrochureClickListener nextBrochureClickListener;
    private final OnRelatedBrocchuresClickListener relatedBrochuresClickListener;
    private final BrochureCoverPageLayout.OnClickoutClickListener clickoutClickListener;
    private final ModulesAdapter.AnimationBannerListener animationBannerListener;
    private final ClickoutButton.OnClickoutButtonClickListener clickoutButtonClickListener;

    /**
     * Ordered backing list; every adapter position indexes straight into it.
     */
    private final List<Item> items = new ArrayList<>();
    /**
     * Stays -1 until setBlocks runs; onBindViewHolder uses it to flag the last block row.
     */
    private int blockCount = -1;
    /**
     * Set by setBlocks and passed to every holder on bind. Block rows only exist after setBlocks,
     * so a block holder never binds without it.
     */
    private Brochure brochure;

    BlocksAdapter(OnItemClickListener onItemClickListener,
                  ModulesAdapter.OnBannerClickListener onBannerClickListener,
                  OnNextBrochureClickListener onNextBrochureClickListener,
                  OnRelatedBrocchuresClickListener onRelatedBrocchuresClickListener,
                  BrochureCoverPageLayout.OnClickoutClickListener onClickoutClickListener,
                  ModulesAdapter.AnimationBannerListener onAnimationBannerListener,
                  ClickoutButton.OnClickoutButtonClickListener onClickoutButtonClickListener) {
        this.itemClickListener = onItemClickListener;
        this.bannerClickListener = onBannerClickListener;
        this.nextBrochureClickListener = onNextBrochureClickListener;
        this.relatedBrochuresClickListener = onRelatedBrocchuresClickListener;
        this.clickoutClickListener = onClickoutClickListener;
        this.animationBannerListener = onAnimationBannerListener;
        this.clickoutButtonClickListener = onClickoutButtonClickListener;

        // Stable ids depend on getItemId giving each row a distinct id; see the scheme there.
        setHasStableIds(true);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Stops a cover holder's pulse animator, if one is set, before the holder is reused for
        // another position.
        if (holder instanceof CoverImageViewHolder) {
            final CoverImageViewHolder viewHolder = (CoverImageViewHolder) holder;
            if (viewHolder.pulseClickoutAnimator != null) {
                viewHolder.pulseClickoutAnimator.cancel();
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * Keeps a single cover row, always at position 0, by replacing an existing cover instead of
     * adding a second one.
     */
    public void setCoverImage(Image image, String preview, long id, Brochure.PageList.Page page) {
        if (!items.isEmpty() && items.get(0).type == Item.TYPE_COVER_IMAGE) {
            items.set(0, Item.forCoverImage(image, preview, id, page));
            notifyItemChanged(0);
        } else {
            items.add(0, Item.forCoverImage(image, preview, id, page));
            notifyItemInserted(0);
        }
    }

    public void setPlaceholderVisible(boolean visible) {
        if (visible) {
            // The list is not empty and its head is not a block, so the placeholder would go right
            // after the cover.
            if (!items.isEmpty() && items.get(0).type != Item.TYPE_BLOCK) {
                // Returns without change when the head is a placeholder or next-brochure row, or
                // when the cover is already followed by a placeholder; so [cover] becomes [cover,
                // placeholder], while [cover, placeholder, …] stays as it is.
                if (items.get(0).type != Item.TYPE_COVER_IMAGE || (items.size() != 1 && items.get(1).type == Item.TYPE_PLACEHOLDER))
                    return;
                items.add(1, Item.forPlaceholder());
                notifyItemInserted(1);
            } else {
                // With an empty list or a block at the head, the placeholder becomes the first
                // row.
                items.add(0, Item.forPlaceholder());
                notifyItemInserted(0);
            }
        } else {
            // The placeholder can only have been inserted at position 0 or 1, so only those two
            // slots are checked when hiding it.
            if (!items.isEmpty() && items.get(0).type == Item.TYPE_PLACEHOLDER) {
                items.remove(0);
                notifyItemRemoved(0);
            } else if (items.size() >= 2 && items.get(1).type == Item.TYPE_PLACEHOLDER) {
                items.remove(1);
                notifyItemRemoved(1);
            }
        }
    }

    public void setBlocks(List<OfferCollection.Block> blocks, Brochure brochure) {
        this.brochure = brochure;
        // Read later in onBindViewHolder to decide which block row is the last one.
        this.blockCount = blocks.size();

        int firstBlockPosition = 0;
        int lastItemPosition = items.size() - 1;
        // A trailing next-brochure row is excluded from the scan, so new blocks end up in front of
        // it.
        if (!items.isEmpty() && items.get(lastItemPosition).type == Item.TYPE_NEXT_RELATED_BROCHURE) {
            lastItemPosition -= 1;
        }

        int i = 0;
        int itemPosition = firstBlockPosition;
        // Existing block rows are reused in order and only get a change notification, e.g. [cover,
        // B0, B1, B2, next] with two blocks keeps B0 and B1 in place and drops B2.
        for (; itemPosition <= lastItemPosition; itemPosition++) {
            if (items.get(itemPosition).type == Item.TYPE_BLOCK) {
                if (i < blocks.size()) {
                    items.set(itemPosition, Item.forBlock(blocks.get(i), i, i == 0, i == blocks.size() - 1));
                    i++;
                    notifyItemChanged(itemPosition);
                } else {
                    // Surplus block rows are removed from the end backwards so lower indices stay
                    // valid during removal. Non-block rows such as the next-brochure row are
                    // skipped.
                    for (int j = items.size() - 1; j >= itemPosition; j--) {
                        if (items.get(j).type == Item.TYPE_BLOCK) {
                            items.remove(j);
                            notifyItemRemoved(j);
                        }
                    }
                    // After a break, i equals blocks.size(), so the insertion loop below adds
                    // nothing.
                    break;
                }
            }
        }

        int blocksLength = blocks.size();
        int blockIndex = i;
        // Remaining blocks are inserted one after another where the scan stopped, e.g. [cover,
        // next] with two blocks becomes [cover, B0, B1, next].
        for (; blockIndex < blocksLength; blockIndex++) {
            items.add(itemPosition, Item.forBlock(blocks.get(blockIndex), blockIndex, blockIndex == 0, blockIndex == blocks.size() - 1));
            notifyItemInserted(itemPosition);
            itemPosition += 1;
        }
    }

    public void setNextRelatedBrochure(final Brochure brochure) {
        // This is -1 for an empty list, but the isEmpty check below stops it from being used as an
        // index then.
        final int itemPosition = items.size() - 1;
        final Item item = brochure != null ? Item.forNextRelatedBrochure(brochure) : null;

        // Adding, replacing or removing the item each sends the matching notification.
        if (items.isEmpty() || items.get(itemPosition).type != Item.TYPE_NEXT_RELATED_BROCHURE) {
            // A null brochure with no existing next-brochure row leaves the list unchanged.
            if (brochure != null) {
                items.add(item);
                notifyItemInserted(items.size() - 1);
            }
        } else {
            if (brochure != null) {
                items.set(itemPosition, item);
                notifyItemChanged(itemPosition);
            } else {
                items.remove(itemPosition);
                notifyItemRemoved(itemPosition);
            }
        }
    }

    /**
     * Scans every module of every block row and returns the block number of the first block whose
     * module items contain the item, using the items list's contains. Throws when no block holds
     * it.
     */
    public int getBlockNumberForItem(OfferCollection.Block.Module.Item item) {
        for (Item i : items) {
            if (i.type == Item.TYPE_BLOCK) {
                for (OfferCollection.Block.Module module : i.block.modules) {
                    if (module.items != null && module.items.contains(item)) {
                        return i.blockNumber;
                    }
                }
            }
        }
        throw new IllegalArgumentException("Item not in adapter");
    }

    /**
     * Adds the block index to the position of the first block row, e.g. [cover, placeholder, B0,
     * …] with blockPosition 2 gives 4. With no block rows it returns blockPosition unchanged.
     */
    public int getPositionForBlockPosition(int blockPosition) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == Item.TYPE_BLOCK) {
                return i + blockPosition;
            }
        }
        return blockPosition;
    }

    @Override
    public long getItemId(int position) {
        int type = items.get(position).type;
        // Non-block rows use their type constant (0, 1 or 3) as id, and blocks use blockNumber +
        // 4, so block 0 gets 4 and never collides with a type id.
        return type == Item.TYPE_BLOCK
                ? items.get(position).blockNumber + 4
                : type;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout resource to inflate, so onCreateViewHolder can inflate the
        // layout and select the holder with the same value.
        switch (items.get(position).type) {
            case Item.TYPE_COVER_IMAGE:
                return R.layout.item_offer_collection_cover_image;
            case Item.TYPE_PLACEHOLDER:
                return R.layout.item_offer_collection_placeholder;
            case Item.TYPE_BLOCK:
                return R.layout.item_offer_collection_block;
            case Item.TYPE_NEXT_RELATED_BROCHURE:
                return R.layout.item_offer_collection_next_related_brochure;
            default:
                throw new RuntimeException("Item type not handled");
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching the view; RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.item_offer_collection_cover_image:
                return new CoverImageViewHolder(view, clickoutClickListener);
            case R.layout.item_offer_collection_placeholder:
                return new PlaceholderViewHolder(view);
            case R.layout.item_offer_collection_block:
                // Wraps the item listener in a null check, so the adapter accepts a null
                // itemClickListener. The banner, animation and clickout listeners are passed
                // through unchecked.
                return new BlockViewHolder(view,
                        (position, item) -> {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(position, item);
                            }
                        },
                        bannerClickListener, animationBannerListener, clickoutButtonClickListener);
            case R.layout.item_offer_collection_next_related_brochure:
                // Both next-brochure callbacks are wrapped in null checks, so either listener may
                // be null.
                return new NextRelatedBrochureViewHolder(view,
                        (nextBrochure, nextPreview) -> {
                            if (nextBrochureClickListener != null) {
                                nextBrochureClickListener.onNextBrochureClick(nextBrochure, nextPreview);
                            }
                        }, () -> {
                    if (relatedBrochuresClickListener != null) {
                        relatedBrochuresClickListener.onShowRelatedBrochures();
                    }
                });
            default:
                throw new RuntimeException("View type not handled");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Item item = items.get(position);

        // setItem runs first; the block flags below come from blockNumber and blockCount, e.g.
        // with blockCount 3 only block 2 is last and only block 0 is first.
        holder.setItem(item, brochure);
        if (holder instanceof BlockViewHolder) {
            ((BlockViewHolder) holder).setIsLastBlock(item.blockNumber == blockCount - 1);
        }
        if (holder instanceof BlockViewHolder) {
            ((BlockViewHolder) holder).setIsFirstBlock(item.blockNumber == 0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnNextBrochureClickListener {
        void onNextBrochureClick(Brochure brochure, SharedBrochurePreview preview);
    }

    public interface OnRelatedBrocchuresClickListener {
        void onShowRelatedBrochures();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, OfferCollection.Block.Module.Item item);
    }

    /**
     * Common base for every row holder, so binding can hand any holder an Item and the shared
     * brochure without knowing its concrete type.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setItem(Item item, Brochure brochure);
    }

    /**
     * Immutable tagged row. Only the fields for its type are filled; the rest are null, -1 or
     * false.
     */
    private static class Item {
        /**
         * The type values also serve as stable ids for non-block rows in getItemId, so they have
         * to stay below 4.
         */
        public static final int TYPE_COVER_IMAGE = 0;
        public static final int TYPE_PLACEHOLDER = 1;
        public static final int TYPE_BLOCK = 2;
        public static final int TYPE_NEXT_RELATED_BROCHURE = 3;

        // TYPE_COVER_IMAGE
        public final Image coverImage;
        public final String coverImagePreview;
        public final Brochure.PageList.Page page;

        // TYPE_NEXT_RELATED_BROCHURE
        public final Brochure brochure;

        // Common keys
        public final Long brochureId;
        public final int type;

        // TYPE_BLOCK
        public final OfferCollection.Block block;
        /**
         * Zero-based index in the list given to setBlocks; -1 for non-block rows.
         */
        public final int blockNumber;
        public final boolean isLastBlock;
        public final boolean isFirstBlock;

        public static Item forCoverImage(Image image, String coverImagePreview, long id,
                                         Brochure.PageList.Page page) {
            return new Item(TYPE_COVER_IMAGE, image, coverImagePreview, id, null, -1, false, false, null, page);
        }

        public static Item forPlaceholder() {
            return new Item(TYPE_PLACEHOLDER, null, null, null, null, -1, false, false, null, null);
        }

        public static Item forBlock(OfferCollection.Block block, int blockNumber, boolean first, boolean last) {
            return new Item(TYPE_BLOCK, null, null, null, block, blockNumber, first, last, null, null);
        }

        public static Item forNextRelatedBrochure(Brochure nextBrochure) {
            return new Item(TYPE_NEXT_RELATED_BROCHURE, null, null, nextBrochure.getId(), null, -1, false, false, nextBrochure, null);
        }

        private Item(int type, Image coverImage, String coverImagePreview, Long brochureId, OfferCollection.Block block,
                     int blockNumber, boolean isFirstBlock, boolean isLastBlock, Brochure brochure, Brochure.PageList.Page page) {
            this.type = type;
            this.coverImage = coverImage;
            this.coverImagePreview = coverImagePreview;
            this.brochureId = brochureId;
            this.block = block;
            this.blockNumber = blockNumber;
            this.isLastBlock = isLastBlock;
            this.isFirstBlock = isFirstBlock;
            this.brochure = brochure;
            this.page = page;
        }
    }

    /**
     * Shows the first page of the next brochure and reports taps on it, or on the
     * related-brochures view, to the adapter's wrapped listeners.
     */
    static class NextRelatedBrochureViewHolder extends ViewHolder {
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.related_brochures)
        View relatedBrochures;
        private final OnNextBrochureClickListener nextBrochureClickListener;
        private final OnRelatedBrocchuresClickListener relatedBrocchuresClickListener;

        public NextRelatedBrochureViewHolder(View view, OnNextBrochureClickListener nextBrochureClickListener, OnRelatedBrocchuresClickListener relatedBrocchuresClickListener) {
            super(view);
            this.nextBrochureClickListener = nextBrochureClickListener;
            this.relatedBrocchuresClickListener = relatedBrocchuresClickListener;

            ButterKnife.bind(this, view);
        }

        @Override
        public void setItem(Item item, Brochure brochure) {
            // The requested image size is taken from the declared layout params rather than a
            // measured size, so it is available before layout has happened.
            final ViewGroup.LayoutParams layout = image.getLayoutParams();
            final int width = layout.width;
            final int height = layout.height;
            // Reads the first page of the next brochure's page list.
            final Image imageData = item.brochure.getPages().getList().get(0).getImage();
            final String imageUrl = imageData.getUrl(width, height);
            image.setImageURI(imageUrl);

            // The click passes the same URL, image data and view that were used for display,
            // bundled in a SharedBrochurePreview.
            image.setOnClickListener((v) -> nextBrochureClickListener.onNextBrochureClick(
                    item.brochure,
                    new SharedBrochurePreview(imageUrl, imageData, image))
            );

            relatedBrochures.setOnClickListener((v) -> relatedBrocchuresClickListener.onShowRelatedBrochures());
        }
    }

    /**
     * Shows a block's page label and a nested list of its modules, and answers screen-position
     * queries about the modules' rows that are currently attached.
     */
    public static class BlockViewHolder extends ViewHolder {
        private final OnItemClickListener productClickListener;
        private final ModulesAdapter.OnBannerClickListener bannerClickListener;
        private final ModulesAdapter.AnimationBannerListener animationBannerListener;
        private final ClickoutButton.OnClickoutButtonClickListener clickoutButtonClickListener;

        @BindView(R.id.page_indicator)
        TextView pageIndicator;

        @BindView(R.id.modules)
        public RecyclerView modules;

        /**
         * Stays -1 until the first setItem; both the page label and module clicks read it.
         */
        private int blockNumber = -1;
        private boolean isLastBlock;
        private boolean isFirstBlock;

        public int getBlockNumber() {
            return blockNumber;
        }

        public boolean isLastBlock() {
            return isLastBlock;
        }

        public boolean isFirstBlock() {
            return isFirstBlock;
        }

        /**
         * Set by the adapter's onBindViewHolder after setItem, not from the Item.
         */
        public void setIsLastBlock(boolean lastBlock) {
            isLastBlock = lastBlock;
        }

        public void setIsFirstBlock(boolean isFirstBlock) {
            this.isFirstBlock = isFirstBlock;
        }

        public BlockViewHolder(View view, OnItemClickListener onItemClickListener,
                               ModulesAdapter.OnBannerClickListener onBannerClickListener,
                               ModulesAdapter.AnimationBannerListener onAnimationBannerListener,
                               ClickoutButton.OnClickoutButtonClickListener onClickoutButtonClickListener) {
            super(view);
            this.productClickListener = onItemClickListener;
            this.bannerClickListener = onBannerClickListener;
            this.animationBannerListener = onAnimationBannerListener;
            this.clickoutButtonClickListener = onClickoutButtonClickListener;

            ButterKnife.bind(this, view);
        }

        @Override
        public void setItem(Item item, Brochure brochure) {
            // Must be assigned before the two calls below, since both read blockNumber.
            blockNumber = item.blockNumber;
            setPageIndicator(brochure);
            setModules(item.block.modules, brochure);
        }

        /**
         * Screen y of the top and bottom of the first module row, or null if that row is not
         * currently attached to the nested list.
         */
        @Nullable
        public int[] getFirstModuleTopAndBottom() {
            return findTopAndBottom(ModulesAdapter.ViewHolder::isFirstModule,
                    viewHolder -> viewHolder.itemView);
        }

        @Nullable
        public int[] getLastModuleTopAndBottom() {
            return findTopAndBottom(ModulesAdapter.ViewHolder::isLastModule,
                    viewHolder -> viewHolder.itemView);
        }

        /**
         * Uses the first product view inside the first products module, not the module row itself.
         */
        @Nullable
        public int[] getFirstProductTopAndBottom() {
            return findTopAndBottom(ModulesAdapter.ViewHolder::isFirstProductsModule,
                    ModulesAdapter.ViewHolder::getFirstProduct);
        }

        @Nullable
        public int[] getLastProductTopAndBottom() {
            return findTopAndBottom(ModulesAdapter.ViewHolder::isLastProductsModule,
                    ModulesAdapter.ViewHolder::getLastProduct);
        }

        @Nullable
        public int[] getItemTopAndBottom(OfferCollection.Block.Module.Item item) {
            // Position of the view showing a given item, or null if no attached module row
            // contains it.
            return findTopAndBottom(viewHolder -> viewHolder.containsItem(item),
                    viewHolder -> viewHolder.getViewForItem(item));
        }

        @Nullable
        public View getItemView(OfferCollection.Block.Module.Item item) {
            // Only attached child rows are scanned, so items scrolled out of the nested list
            // return null.
            for (int i = 0; i < modules.getChildCount(); i++) {
                View child = modules.getChildAt(i);
                RecyclerView.ViewHolder childViewHolder = modules.getChildViewHolder(child);
                if (childViewHolder instanceof ModulesAdapter.ViewHolder) {
                    ModulesAdapter.ViewHolder viewHolder = (ModulesAdapter.ViewHolder) childViewHolder;
                    if (viewHolder.containsItem(item)) {
                        return viewHolder.getViewForItem(item);
                    }
                }
            }
            return null;
        }

        private void setPageIndicator(Brochure brochure) {
            Brochure.Layout.CustomerIdentity identity = brochure.getLayout().getCustomerIdentity();
            pageIndicator.setTextColor(identity.getPageSeparatorTextColor(pageIndicator.getContext()));
            pageIndicator.setBackgroundTintList(ColorStateList.valueOf(identity.getPageSeparatorColor(pageIndicator.getContext())));
            // Layout pages are indexed by block number. When a page has no title, a string
            // resource is formatted with blockNumber + 1, so block 0 shows 1.
            String pageTitle = brochure.getLayout().getPages().get(blockNumber).getTitle();
            if (pageTitle != null) {
                pageIndicator.setText(pageTitle);
            } else {
                pageIndicator.setText(pageIndicator.getResources().getString(R.string.brochure_page_number, blockNumber + 1));
            }
        }

        private void setModules(List<OfferCollection.Block.Module> modules, Brochure brochure) {
            DividerItemDecoration itemDecoration = ViewUtils.INSTANCE.getItemDecorator(this.modules.getContext(), R.drawable.offer_collection_item_divider);
            // Holders are rebound many times, so the divider is added only when no decoration
            // exists yet; otherwise dividers would stack on every bind.
            if (this.modules.getItemDecorationCount() < 1 && itemDecoration != null) {
                this.modules.addItemDecoration(itemDecoration);
            }

            // Each bind installs a fresh ModulesAdapter. Product clicks report the holder's
            // blockNumber as the position, read when the click happens.
            this.modules.setAdapter(new ModulesAdapter(modules, brochure, blockNumber,
                    item -> productClickListener.onItemClick(blockNumber, item),
                    bannerClickListener, animationBannerListener, clickoutButtonClickListener));
        }

        /**
         * Walks the attached module rows in child order. For the first row that matches and yields
         * a non-null view, it returns {top, top + height} in screen pixels, e.g. top 300 and
         * height 120 give {300, 420}. Returns null when no row fits.
         */
        @Nullable
        private int[] findTopAndBottom(Function<ModulesAdapter.ViewHolder, Boolean> predicate,
                                       Function<ModulesAdapter.ViewHolder, View> extractView) {
            for (int i = 0; i < modules.getChildCount(); i++) {
                View child = modules.getChildAt(i);
                RecyclerView.ViewHolder childViewHolder = modules.getChildViewHolder(child);
                if (childViewHolder instanceof ModulesAdapter.ViewHolder) {
                    ModulesAdapter.ViewHolder viewHolder = (ModulesAdapter.ViewHolder) childViewHolder;
                    if (predicate.apply(viewHolder)) {
                        final View view = extractView.apply(viewHolder);
                        if (view != null) {
                            final int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            final int y = location[1];
                            return new int[]{y, y + view.getHeight()};
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Row with a fixed layout and no per-item data.
     */
    private static class PlaceholderViewHolder extends ViewHolder {
        public PlaceholderViewHolder(View view) {
            super(view);
        }

        @Override
        public void setItem(Item item, Brochure brochure) {
            /* nothing to bind */
        }
    }

    /**
     * Shows the cover page with rounded bottom corners, scaled to full display width by the
     * image's aspect ratio. When the page has links, it adds a clickout overlay frame sized the
     * same way.
     */
    private static class CoverImageViewHolder extends ViewHolder {
        private final BrochureCoverPageLayout frame;
        private final BrochureImageView imageView;
        private final BrochureCoverPageLayout.OnClickoutClickListener clickoutClickListener;
        private Image imageData;
        private ValueAnimator pulseClickoutAnimator = null;
        /**
         * Starts as true and is shared with the frame on every bind where the page has links.
         */
        private final BehaviorSubject<Boolean> clickoutsVisibility = BehaviorSubject.createDefault(true);

        public CoverImageViewHolder(View view, BrochureCoverPageLayout.OnClickoutClickListener clickoutClickListener) {
            super(view);
            frame = view.findViewById(R.id.brochure_frame);
            imageView = view.findViewById(R.id.brochure_image_view);

            final float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, imageView.getResources().getDisplayMetrics());
            // Fresco takes radii as top-left, top-right, bottom-right, bottom-left, so only the
            // bottom corners are rounded, by 8dp converted to pixels.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(0, 0, cornerRadius, cornerRadius);
            imageView.setHierarchy(new GenericDraweeHierarchyBuilder(imageView.getResources())
                    .setRoundingParams(roundingParams).build());

            this.clickoutClickListener = clickoutClickListener;
        }

        @Override
        public void setItem(Item item, Brochure brochure) {
            this.imageData = item.coverImage;

            // Each bind adds a new listener, which removes itself once it has loaded an image.
            imageView.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener());

            // Only pages with links get the frame resized and clickouts attached. The frame height
            // is display width times height over width, e.g. 1080 px and an 800×1000 image give
            // 1350.
            if (item.page != null && item.page.getLinks() != null && !item.page.getLinks().isEmpty()) {
                int width = getDeviceWidth();
                float ratio = ((float) this.imageData.getHeight() / (float) this.imageData.getWidth());
                final int heightNeeded = (int) (width * ratio);
                ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
                layoutParams.height = heightNeeded;
                frame.setLayoutParams(layoutParams);

                frame.setPage(item.page, pulseClickoutAnimator, imageView);
                frame.setClickoutClickListener(clickoutClickListener);
                frame.setClickoutVisibility(clickoutsVisibility);
            }
        }

        /**
         * Sets the image view's height with the same aspect calculation as the frame, truncated to
         * int, and returns the image URL for that width and height.
         */
        private String updateCoverImageHeightForImage(Image imageData) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            int width = getDeviceWidth();
            float ratio = ((float) imageData.getHeight() / (float) imageData.getWidth());
            final int heightNeeded = (int) (width * ratio);
            layoutParams.height = heightNeeded;

            imageView.setLayoutParams(layoutParams);

            return imageData.getUrl(width, heightNeeded);
        }

        /**
         * Uses the full display width from system resources, not the parent's width, so the row is
         * assumed to span the screen.
         */
        private int getDeviceWidth() {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        /**
         * Loads the image right before the first draw after a bind, once image data is present.
         * Returning true lets every draw proceed. While imageData is null, the listener stays
         * registered and tries again on each draw.
         */
        private class OnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
            @Override
            public boolean onPreDraw() {
                String imageUrl = null;

                if (CoverImageViewHolder.this.imageData != null) {
                    imageUrl = updateCoverImageHeightForImage(CoverImageViewHolder.this.imageData);
                }

                if (imageView != null && imageUrl != null) {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                    imageView.loadImage(imageUrl);
                }

                return true;
            }
        }
    }
}
