/*
 * Flattens offer-collection blocks into one pager list of items and builds one full-page detail
 * view for each page. For each item it keeps the block index and the item's running position
 * inside that block. isNewProductDetailAbTestEnabled picks the view class, ProductDetail when set
 * and DetailView otherwise, and the same flag value is read again at bind and attach time. Close,
 * image and clickout clicks go through wrapper lambdas that read the adapter's listener fields at
 * click time.
 */
package com.brivitro.android.offer_collection;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.offer_collection.detail.NextProductAdapter;
import com.brivitro.android.offer_collection.detail.ProductDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailPagerAdapter extends RecyclerView.Adapter<DetailPagerAdapter.Holder> {

    private Consumer<Image> imageClickListener;

    private Consumer<OfferCollection.Block.Module.Item> clickoutClickListener;

    private View.OnClickListener closeClickListener;
    private ProductDetail.OnViewVisibilityChangeListener viewVisibilityChangeListener;
    private Brochure.Layout.CustomerIdentity customerIdentity;
    private NextProductAdapter.OnNextProductItemClickListener nextProductItemClickListener;
    private ProductDetail.OnNextProductVisibleListener nextProductVisibleListener;
    /**
     * Starts empty, so getItemCount is 0 until setItems runs.
     */
    private List<Entry> entries = Collections.emptyList();

    private Long brochureId;
    private Long companyId;

    private boolean isNewProductDetailAbTestEnabled;
    /**
     * Kept so each ProductDetail page gets the whole block list, not just its own item.
     */
    private List<OfferCollection.Block> blocks;

    public void setOnCloseClickListener(View.OnClickListener clickListener) {
        closeClickListener = clickListener;
    }

    public void setIsNewProductDetailAbTestEnabled(boolean isNewProductDetailAbTestEnabled) {
        this.isNewProductDetailAbTestEnabled = isNewProductDetailAbTestEnabled;
    }

    public void setOnImageClickListener(Consumer<Image> consumer) {
        imageClickListener = consumer;
    }

    public void setOnClickoutClickListener(Consumer<OfferCollection.Block.Module.Item> listener) {
        clickoutClickListener = listener;
    }

    public void setBrochureId(Long brochureId) {
        this.brochureId = brochureId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setCustomerIdentity(Brochure.Layout.CustomerIdentity customerIdentity) {
        this.customerIdentity = customerIdentity;
    }

    public void setVisibilityChangeListener(ProductDetail.OnViewVisibilityChangeListener viewVisibilityChangeListener) {
        this.viewVisibilityChangeListener = viewVisibilityChangeListener;
    }

    public void setNextProductItemClickListener(NextProductAdapter.OnNextProductItemClickListener nextProductItemClickListener) {
        this.nextProductItemClickListener = nextProductItemClickListener;
    }

    public void setNextProductVisibleListener(ProductDetail.OnNextProductVisibleListener nextProductVisibleListener) {
        this.nextProductVisibleListener = nextProductVisibleListener;
    }

    /**
     * Example: blocks [A: module with items a,b; module with null items; module with item c] and
     * [B: module with item d] give a(0,0), b(0,1), c(0,2), d(1,0); the counter resets per block
     * but runs across modules, and modules with null items are skipped.
     */
    public void setItems(List<OfferCollection.Block> blocks) {
        List<Entry> entries = new ArrayList<>();
        this.blocks = blocks;
        for (int i = 0; i < blocks.size(); i++) {
            OfferCollection.Block block = blocks.get(i);
            int positionInBlock = -1;
            for (OfferCollection.Block.Module module : block.modules) {
                if (module.items == null) continue;
                for (OfferCollection.Block.Module.Item item : module.items) {
                    positionInBlock++;
                    entries.add(new Entry(item, i, positionInBlock));
                }
            }
        }
        this.entries = entries;

        // A full refresh, since any item's position can shift when the blocks change.
        notifyDataSetChanged();
    }

    public int getBlockNumberForPosition(int position) {
        return entries.get(position).blockNumber;
    }

    public OfferCollection.Block.Module.Item getItemForPosition(int position) {
        return entries.get(position).item;
    }

    /**
     * Matches by reference, not equals; an item not found yields 0, the first page.
     */
    public int getIndexFor(OfferCollection.Block.Module.Item item) {
        for (int i = 0; i < entries.size(); ++i) {
            if (item == entries.get(i).item) return i;
        }
        return 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Exactly one of these ends up non-null, and Holder uses that one as its itemView.
        DetailView detailView = null;
        ProductDetail productDetail = null;
        if (isNewProductDetailAbTestEnabled) {
            productDetail =
                new ProductDetail(viewGroup.getContext());
            productDetail.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT));

            setDetiailPagerListeners(productDetail);

            if (customerIdentity != null) {
                productDetail.setCustomerIdentity(customerIdentity);
            }
        } else {
            detailView = new DetailView(viewGroup.getContext());
            detailView.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            setDetiailPagerListeners(detailView);

            if (customerIdentity != null) {
                detailView.setCustomerIdentity(customerIdentity);
            }
        }
        return new Holder(detailView, productDetail);
    }

    /**
     * Each wrapper reads the adapter field when clicked, so a listener set after the view was
     * created still applies, and a null one makes the click do nothing.
     */
    private void setDetiailPagerListeners(DetailViewClickListener detailPagerView) {
        detailPagerView.setOnCloseClickListener(v -> {
            if (closeClickListener != null) {
                closeClickListener.onClick(v);
            }
        });
        detailPagerView.setOnImageClickListener(image -> {
            if (imageClickListener != null) {
                imageClickListener.accept(image);
            }
        });
        detailPagerView.setOnClickoutClickListener(item -> {
            if (clickoutClickListener != null) {
                clickoutClickListener.accept(item);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        final Entry e = entries.get(i);


        // Must match the branch taken in onCreateViewHolder, because holder.view is null for
        // ProductDetail pages and productDetailView is null for DetailView pages.
        if (!isNewProductDetailAbTestEnabled) {
            holder.view.show(e.item, brochureId, companyId);
        } else {
            holder.productDetailView.show(e.item, brochureId, companyId);
            holder.productDetailView.setProductPosition(e.positionInBlock);
            holder.productDetailView.setBlockNumber(e.blockNumber);
            // ProductDetail gets the block list along with this page's block number and position
            // within the block.
            holder.productDetailView.setItems(blocks);
            if (nextProductItemClickListener != null) {
                holder.productDetailView.setNextProductItemClickListener(nextProductItemClickListener);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull Holder holder) {
        // Listeners and scroll reset are applied on every attach, not at bind, so a recycled
        // ProductDetail page is sent back to the top each time it comes on screen.
        super.onViewAttachedToWindow(holder);
        if (isNewProductDetailAbTestEnabled) {
            if(viewVisibilityChangeListener != null) {
                holder.productDetailView.setOnViewVisibilityChangeListener(viewVisibilityChangeListener);
            }
            if (nextProductVisibleListener != null) {
                holder.productDetailView.setOnNextProductVisibleListener(nextProductVisibleListener);
            }

            holder.productDetailView.setNestedScrollChangeListener();
            // Posted so the scroll runs on a later message instead of during the attach callback.
            holder.productDetailView.post(() -> holder.productDetailView.scrollNestedScrollView(0, 0));
            holder.productDetailView.getExpandableDetailDescription().changeShowMoreOverlayVisibility();
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * One pager page: the item, its index in the blocks list and its zero-based index among that
     * block's items.
     */
    private static class Entry {
        public final OfferCollection.Block.Module.Item item;
        public final int blockNumber;
        public final int positionInBlock;

        private Entry(OfferCollection.Block.Module.Item item, int blockNumber, int positionInBlock) {
            this.item = item;
            this.blockNumber = blockNumber;
            this.positionInBlock = positionInBlock;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        public final DetailView view;
        public final ProductDetail productDetailView;

        public Holder(@Nullable DetailView view, @Nullable ProductDetail productDetail) {
            // RecyclerView needs a non-null itemView, so the DetailView is used when present and
            // the ProductDetail otherwise.
            super(view == null ? productDetail : view);
            this.view = view;
            this.productDetailView = productDetail;
        }
    }
}
