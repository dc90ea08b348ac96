/*
 * Builds a display model from a brochure's page layout and a set of fetched offers: a list of
 * blocks, one per page that keeps at least one module, each holding modules and their product
 * items. The constructor does all the work in one pass. It indexes the offers by id, walks each
 * page's modules, pairs every layout product with its offer (or null when that offer is absent),
 * and numbers kept product modules and each banner type within the page. Alongside the blocks it
 * records per-page available-offer counts, first and last product ids per kept page, and two
 * missing-product flags. Item then pushes one product's data into views by setting text and
 * visibility, and can be written to and read from a Parcel.
 */
package com.brivitro.android.offer_collection;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Product;
import com.brivitro.android.misc.ProductUtils;
import com.brivitro.android.product.EnergyLabelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

public class OfferCollection {
    public final Brochure brochure;
    public final List<Block> blocks;
    /**
     * Page counter, incremented once per layout page before that page is examined, so the first
     * page is 1. Dropped pages are counted too, so the keys of blockFirstAndLastProducts follow
     * page numbers and can skip values.
     */
    private int blockNumber;
    /**
     * Set as soon as any layout product id has no matching offer, even when the module holding it
     * is later dropped because all its products are missing.
     */
    public boolean hasMissingProducts = false;
    /**
     * Starts true and turns false only when a products module with at least one available product
     * is kept. A layout with no pages, or with only banners and legal text, leaves it true.
     */
    public boolean allProductsMissing = true;
    /**
     * Holds one entry per layout page, including pages that produce no block, so index i matches
     * page i rather than blocks.get(i).
     */
    public List<Integer> productCountByBlock;
    /**
     * Keyed by the 1-based page number from blockNumber, with entries only for pages that produced
     * a block.
     */
    public Map<Integer, BlockFirstAndLastProduct> blockFirstAndLastProducts;

    /**
     * The brochure must have a layout, otherwise this throws IllegalArgumentException. Every offer
     * in offerResult is cast to Product, so an offer of any other type makes construction fail
     * with ClassCastException.
     */
    public OfferCollection(Brochure brochure, OfferResult offerResult) {
        if (brochure.getLayout() == null) {
            throw new IllegalArgumentException("brochure is not an offer collection");
        }

        this.brochure = brochure;
        List<Brochure.Layout.Page> pages = brochure.getLayout().getPages();
        this.blocks = new ArrayList<>(pages.size());
        this.productCountByBlock = new ArrayList<>();
        this.blockFirstAndLastProducts = new HashMap<>();

        // Indexes offers by id for lookup per layout product; if two offers share an id, the later
        // one replaces the earlier.
        LongSparseArray<Product> offersById = new LongSparseArray<>();
        for (Offer offer : offerResult.getOffers()) {
            offersById.put(offer.getId(), (Product) offer);
        }

        for (Brochure.Layout.Page layoutPage : pages) {
            blockNumber++;
            int newOfferCount = 0;
            int bannerCount = 0;
            int animationCount = 0;
            int videoCount = 0;
            int legalTextCount = 0;
            int currentProductModulePosition = 0;

            // A page with null modules is treated as empty: it produces no block but still adds a
            // count of 0 to productCountByBlock.
            List<Brochure.Layout.Page.Module> layoutModules = layoutPage.getModules() != null ? layoutPage.getModules() : new ArrayList<>();
            List<Block.Module> moduleList = new ArrayList<>(layoutModules.size());

            // Module types other than the five checked below fall through and are dropped without
            // being counted.
            for (Brochure.Layout.Page.Module module : layoutModules) {
                if (module instanceof Brochure.Layout.Page.ProductsModule) {

                    boolean allProductsMissingForModule = true;
                    List<Brochure.Layout.Page.Module.Product> layoutProductList = ((Brochure.Layout.Page.ProductsModule) module).getProducts();
                    List<Block.Module.Item> items = new ArrayList<>();
                    for (Brochure.Layout.Page.Module.Product layoutProduct : layoutProductList) {
                        Product product = offersById.get(layoutProduct.getId());
                        // A missing offer still yields an Item whose product is null, so a kept
                        // module can hold null products next to available ones.
                        if (product == null) {
                            hasMissingProducts = true;
                        } else {
                            allProductsMissingForModule = false;
                        }
                        items.add(new Block.Module.Item(product, layoutProduct));
                    }
                    // only add module if it has at least one available product, otherwise ignore it completely as if it were missing
                    if (!allProductsMissingForModule) {
                        // 1-based among the kept products modules of this page only. Example:
                        // modules [all missing, one available, two available] get no position,
                        // then 1 and 2, and newOfferCount ends at 3.
                        currentProductModulePosition++;
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).product != null) {
                                newOfferCount++;
                            }
                        }

                        moduleList.add(new Block.Module(items, module, currentProductModulePosition));
                        allProductsMissing = false;
                    }
                } else if (module instanceof Brochure.Layout.Page.BannerModule) {
                    // Banner, animation, video and legal-text positions each use their own
                    // counter, so a page with banner, animation, banner gives positions 1, 1 and
                    // 2.
                    bannerCount++;
                    moduleList.add(new Block.Module(module, bannerCount, ((Brochure.Layout.Page.BannerModule) module).getTitle()));
                } else if (module instanceof Brochure.Layout.Page.AnimationBannerModule) {
                    animationCount++;
                    moduleList.add(new Block.Module(module, animationCount, ((Brochure.Layout.Page.AnimationBannerModule) module).getTitle()));
                } else if (module instanceof Brochure.Layout.Page.InBrochureVideoBannerModule) {
                    videoCount++;
                    moduleList.add(new Block.Module(module, videoCount, ((Brochure.Layout.Page.InBrochureVideoBannerModule) module).getTitle()));
                } else if (module instanceof Brochure.Layout.Page.LegalTextModule) {
                    legalTextCount++;
                    // Legal text has no title, so bannerTitle stays null for it.
                    moduleList.add(new Block.Module(module, legalTextCount, null));
                }
            }
            // only add block if it has at least one module, otherwise ignore it completely as if it were missing
            if (!moduleList.isEmpty()) {
                this.blocks.add(new Block(moduleList, layoutPage));
                // Asks OfferCollectionUtils for first and last product ids of the kept modules and
                // stores them under this page's number.
                OfferCollectionUtils offerCollectionUtils = OfferCollectionUtils.INSTANCE;
                long lastProduct = offerCollectionUtils.findLastProductId(moduleList);
                long firstProduct = offerCollectionUtils.findFirstProductId(moduleList);
                this.blockFirstAndLastProducts.put(blockNumber, new BlockFirstAndLastProduct(firstProduct, lastProduct));
            }

            // Set the number of available offers in this block
            this.productCountByBlock.add(newOfferCount);
        }
    }

    /**
     * The two ids are package-private, so only code in this package can read them.
     */
    public static class BlockFirstAndLastProduct {
        long blockFirstProduct;
        long blockLastProduct;

        public BlockFirstAndLastProduct(long blockFirstProduct, long blockLastProduct) {
            this.blockFirstProduct = blockFirstProduct;
            this.blockLastProduct = blockLastProduct;
        }
    }

    /**
     * One kept layout page and its kept modules, in layout order.
     */
    public static class Block {
        public final Brochure.Layout.Page layoutPage;
        public List<Block.Module> modules;

        public Block(List<Block.Module> moduleList, Brochure.Layout.Page layoutPage) {
            this.modules = moduleList;
            this.layoutPage = layoutPage;
        }

        /**
         * A products module has items and productModulePosition set, with bannerPosition 0 and
         * bannerTitle null; any other module has items null and productModulePosition 0, so
         * callers can tell the kinds apart by items being null.
         */
        public static class Module {
            public final Brochure.Layout.Page.Module layoutModule;
            public List<Block.Module.Item> items;
            public final String bannerTitle;
            public final int bannerPosition;
            public final int productModulePosition;

            /**
             * Create new product module.
             */
            Module(List<Block.Module.Item> items, Brochure.Layout.Page.Module layoutModule, int currentProductModulePosition) {
                this.items = items;
                this.layoutModule = layoutModule;
                this.productModulePosition = currentProductModulePosition;
                this.bannerPosition = 0;
                this.bannerTitle = null;
            }

            /**
             * Create new banner module.
             * @param bannerTitle may be `null`
             */
            Module(Brochure.Layout.Page.Module layoutModule, int bannerPosition, @Nullable String bannerTitle) {
                this.layoutModule = layoutModule;
                this.items = null;
                this.bannerPosition = bannerPosition;
                this.productModulePosition = 0;
                this.bannerTitle = bannerTitle;
            }
            /**
             * Pairs the layout entry with its offer; product is null when the offer was missing.
             */
            public static class Item implements Parcelable {
                public final Product product;
                public final Brochure.Layout.Page.Module.Product layoutProduct;

                Item(@Nullable Product product, Brochure.Layout.Page.Module.Product layoutProduct) {
                    this.product = product;
                    this.layoutProduct = layoutProduct;
                }

                /**
                 * Fields are read in the same order writeToParcel writes them (product, then
                 * layoutProduct). Typed objects carry a null marker, so a missing product survives
                 * the round trip as null.
                 */
                protected Item(Parcel in) {
                    product = in.readTypedObject(Product.CREATOR);
                    layoutProduct = in.readTypedObject(Brochure.Layout.Page.Module.Product.CREATOR);
                }

                public void showUnitPrice(TextView unitPriceView) {
                    String string = ProductUtils.getUnitPrice(unitPriceView.getResources(), product);
                    if (string != null) {
                        unitPriceView.setText(string);
                        unitPriceView.setVisibility(View.VISIBLE);
                    } else {
                        unitPriceView.setVisibility(View.GONE);
                    }
                }

                /**
                 * Spaces in the label become line breaks after trimming, so "  2 for 5 " is shown
                 * as three lines "2", "for", "5". An empty or null label hides both the text and
                 * its wrapper.
                 */
                public void showPriceLabel(TextView priceLabelText, RelativeLayout priceLabelWrapper) {
                    String psLabel = ProductUtils.getPriceLabel(product);
                    if (!TextUtils.isEmpty(psLabel)) {
                        priceLabelText.setText(psLabel.trim().replace(" ", "\n"));
                        priceLabelText.setVisibility(View.VISIBLE);
                        priceLabelWrapper.setVisibility(View.VISIBLE);
                    } else {
                        priceLabelText.setVisibility(View.GONE);
                        priceLabelWrapper.setVisibility(View.GONE);
                    }
                }

                public void showDeliveryInformation(TextView deliveryView) {
                    String shippingInfo = ProductUtils.getShippingInfo(product);
                    if (!TextUtils.isEmpty(shippingInfo)) {
                        deliveryView.setText(shippingInfo);
                        deliveryView.setVisibility(View.VISIBLE);
                    } else {
                        deliveryView.setVisibility(View.GONE);
                    }
                }

                public void showTaxInfo(TextView taxView) {
                    String itemText = ProductUtils.getTaxInfo(product);
                    if (!TextUtils.isEmpty(itemText)) {
                        taxView.setText(itemText);
                        taxView.setVisibility(View.VISIBLE);
                    } else {
                        taxView.setVisibility(View.GONE);
                    }
                }

                public void showEnergyLabel(ImageView classLabelView) {
                    // The click callback opens the given URL in a web view; it returns
                    // Unit.INSTANCE because the callback is a Kotlin function type.
                    EnergyLabelUtils.setEnergyLabel(classLabelView, product, (view, url) -> {
                        EnergyLabelUtils.INSTANCE.launchWebView(url, classLabelView.getContext());
                        return Unit.INSTANCE;
                    });
                }

                /**
                 * Dereferences product directly, so it must not be called for an item whose offer
                 * is missing. All views are hidden first, so only the branches below decide what
                 * ends up visible.
                 */
                public void showPrice(TextView priceView, TextView partnerPriceView, @Nullable TextView discountView) {
                    priceView.setVisibility(View.GONE);
                    if (partnerPriceView != null) {
                        partnerPriceView.setVisibility(View.GONE);
                    }
                    if (null != discountView) {
                        discountView.setVisibility(View.GONE);
                    }

                    // With no regular price, the manufacturer price takes the main price view.
                    // Example: price null, manufacturer price set shows it in priceView and leaves
                    // partnerPriceView gone. With both set, the manufacturer price goes to
                    // partnerPriceView (if given) and priceView then shows the regular price.
                    if (product.getManufacturerPrice() != null) {
                        // If there is no regular price, show the manufacturer price in the price view
                        TextView partnerTextView = product.getPrice() == null ? priceView : partnerPriceView;

                        if (partnerTextView != null) {
                            partnerTextView.setVisibility(View.VISIBLE);
                            partnerTextView.setText(priceView.getResources().getString(R.string.price_format, product.getManufacturerPrice()));
                        }
                    }

                    if (product.getPrice() != null) {
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText(priceView.getResources().getString(R.string.price_format, product.getPrice()));
                    }

                    // The discount appears only when a percentage exists and a discount view was
                    // passed.
                    if (product.getSpecialPricePercent() != null && discountView != null) {
                        discountView.setVisibility(View.VISIBLE);
                        discountView.setText(discountView.getResources().getString(R.string.offer_collection_discount_format, product.getSpecialPricePercent()));
                    }
                }

                public static final Creator<Item> CREATOR = new Creator<Item>() {
                    @Override
                    public Item createFromParcel(Parcel in) {
                        return new Item(in);
                    }

                    @Override
                    public Item[] newArray(int size) {
                        return new Item[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeTypedObject(product, flags);
                    dest.writeTypedObject(layoutProduct, flags);
                }

                /**
                 * Equality and hashCode use only product, so items with the same product but
                 * different layout entries are equal, and any two items with missing products are
                 * equal.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;
                    Item item = (Item) o;
                    return Objects.equals(product, item.product);
                }

                @Override
                public int hashCode() {
                    return Objects.hash(product);
                }
            }
        }
    }
}
