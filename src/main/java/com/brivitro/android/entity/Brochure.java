/*
 * Models a retail brochure that arrives either as Simple XML or as LoganSquare JSON and travels
 * between Android components as a Parcelable. A Brochure holds its scanned pages, the tappable
 * link rectangles on each page, and an optional JSON-only Layout that describes the same brochure
 * as typed content modules with a colour theme. Each Parcelable class here reads its fields back
 * in exactly the order its writeToParcel wrote them, so the two methods must change together.
 * Layout pages hold a polymorphic module list, and Module.Converter turns it to and from JSON
 * using each entry's "name" field. Brochure also offers a lazy database check for whether it was
 * already visited, and finds a page link marked to open directly.
 */
package com.brivitro.android.entity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.TextNode;
import com.brivitro.android.R;
import com.brivitro.android.misc.ParcelHelper;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.storage.BrochureHistory;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.webview.VideoWebViewFragment;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import timber.log.Timber;

@Root
@JsonObject
public class Brochure extends Offer {
    /**
     * Read from an XML attribute rather than a child element, and required there because the
     * annotation sets no required = false.
     */
    @Attribute
    @JsonField
    long id;
    @Element(required = false)
    @JsonField
    String number;
    @Element
    @JsonField
    String title;
    @Element(name = "valid_from", required = false)
    @JsonField
    Date validFrom;
    @Element(name = "valid_to", required = false)
    @JsonField
    Date validTo;
    @Attribute(required = false)
    @JsonField
    boolean favored;
    /**
     * In XML the strings sit inside a <tracking_bugs> wrapper element as repeated <tracking_bug>
     * entries; with required = false an absent wrapper leaves the list null.
     */
    @ElementList(required = false, name = "tracking_bugs", inline = false, empty = false, entry = "tracking_bug")
    @JsonField
    List<String> trackingBugs;
    @Element(required = false)
    @JsonField
    Image logo;
    /**
     * The JSON key is "pageResult", while XML uses the default element name for the field.
     */
    @JsonField(name = "pageResult")
    @Element
    PageList pages;
    @Element(name = "company")
    @JsonField
    Company company;
    /**
     * Nullable boxed value; getPerformance maps a missing value to 0.
     */
    @Attribute(required = false)
    @JsonField
    Float performance;
    @Element(required = false)
    @JsonField
    Store store;
    /**
     * Carries only a JSON annotation, so a brochure loaded from XML keeps a null layout whatever
     * has_layout says.
     */
    @JsonField
    Layout layout;
    /**
     * Starts false, so a feed that omits has_layout reports no layout.
     */
    @Element(required = false, name = "has_layout")
    @JsonField
    boolean hasLayout = false;

    public Brochure() {

    }

    /**
     * Convenience constructor that fills every optional field with false or null through the full
     * constructor.
     */
    public Brochure(long id, String title, PageList pages, Company company, Store store) {
        this(id, title, pages, company, store, false/*favored*/, null/*number*/, null/*validFrom*/, null/*validTo*/, null/*logo*/, null/*trackingBugs*/, null/*performance*/);
    }

    /**
     * Neither constructor sets layout or hasLayout, so objects built in code have no layout unless
     * a deserializer fills it.
     */
    public Brochure(long id, String title, PageList pages, Company company, Store store, boolean favored, String number, Date validFrom, Date validTo, Image logo, List<String> trackingBugs, Float performance) {
        this.id = id;
        // Only title, pages and company go through Preconditions.checkNotNull; every other
        // argument is stored as given, null included.
        this.title = Preconditions.checkNotNull(title);
        this.pages = Preconditions.checkNotNull(pages);
        this.company = Preconditions.checkNotNull(company);
        this.favored = favored;
        this.number = number;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.logo = logo;
        this.store = store;
        this.trackingBugs = trackingBugs;
        this.performance = performance;
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them: id, favored, number, title,
     * performance, the two dates, pages, logo, company, store, tracking bugs, hasLayout, layout.
     * Reordering either side shifts every later read.
     */
    private Brochure(Parcel in) {
        id = in.readLong();
        // Booleans travel as ints, 1 for true and 0 for false, mirroring the write side.
        favored = in.readInt() == 1;
        number = in.readString();
        title = in.readString();
        performance = ParcelHelper.readFloat(in);
        validFrom = ParcelHelper.readDate(in);
        validTo = ParcelHelper.readDate(in);
        pages = in.readParcelable(PageList.class.getClassLoader());
        logo = in.readParcelable(Image.class.getClassLoader());
        company = in.readParcelable(CompanyLink.class.getClassLoader());
        store = in.readParcelable(Store.class.getClassLoader());
        trackingBugs = ParcelHelper.readStringList(in);
        hasLayout = in.readInt() == 1;
        layout = in.readParcelable(Layout.class.getClassLoader());
    }

    /**
     * Android's Parcelable factory; it only hands the parcel to the private constructor.
     */
    public static final Parcelable.Creator<Brochure> CREATOR = new Parcelable.Creator<Brochure>() {
        @Override
        public Brochure createFromParcel(Parcel in) {
            return new Brochure(in);
        }

        @Override
        public Brochure[] newArray(int size) {
            return new Brochure[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here is the contract that the Parcel constructor depends on; nested values go
     * through their own writeToParcel with the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(favored ? 1 : 0);
        dest.writeString(number);
        dest.writeString(title);
        dest.writeValue(performance);
        ParcelHelper.writeDate(dest, validFrom);
        ParcelHelper.writeDate(dest, validTo);
        dest.writeParcelable(pages, flags);
        dest.writeParcelable(logo, flags);
        dest.writeParcelable(company, flags);
        dest.writeParcelable(store, flags);
        ParcelHelper.writeStringList(dest, trackingBugs);
        dest.writeInt(hasLayout ? 1 : 0);
        dest.writeParcelable(layout, flags);
    }

    /**
     * Identifies this offer to tracking by the fixed type "brochure" plus its id.
     */
    @Override
    public Tracking.TrackingObject getTrackingObject() {
        return new Tracking.TrackingObject("brochure", getId());
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Date getValidFrom() {
        return validFrom;
    }

    @Override
    public Date getValidTo() {
        return validTo;
    }

    public PageList getPages() {
        return pages;
    }

    @Override
    public Image getLogo() {
        return logo;
    }

    @Override
    public Company getCompany() {
        return company;
    }

    @Override
    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * Turns a missing performance into 0f, so callers can unbox without a null check.
     */
    @Override
    public Float getPerformance() {
        if (performance == null) {
            return 0f;
        }
        return performance;
    }

    @Override
    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public boolean hasLayout() {
        return hasLayout;
    }

    public Layout getLayout() {
        return layout;
    }

    @Override
    public List<String> getTrackingBugs() {
        return trackingBugs;
    }

    /**
     * Wraps the history lookup in a Single that runs only when subscribed, on the io scheduler,
     * and emits the negation: true when BrochureHistory reports the brochure as not yet visited.
     */
    public Single<Boolean> isNew(final DatabaseHelper databaseHelper) {
        return Single.fromCallable(() -> !BrochureHistory.isVisited(databaseHelper, Brochure.this))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Scans the links of the first page only and returns the first URL whose ogOpen query
     * parameter equals "direct", or null when none does.
     */
    public Uri extractTileout() {
        // Takes element 0 of the page list, so this expects at least one page.
        List<PageList.Page.Link> links = getPages().getList().get(0).getLinks();
        for (PageList.Page.Link link : links) {
            try {
                // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical
                // URIs such as "mailto:x"; those links are skipped rather than ending the scan.
                Uri url = Uri.parse(link.getUrl());

                // Putting the constant first keeps the comparison false when the parameter is
                // absent and getQueryParameter returns null.
                if ("direct".equals(url.getQueryParameter("ogOpen"))) {
                    return url;
                }
            } catch (UnsupportedOperationException ignored) {
            }

        }
        // Reached when the first page has no links or none carries ogOpen=direct.
        return null;
    }

    /**
     * Ordered pages of a brochure together with a total count; the total is stored as received and
     * not derived from the list size.
     */
    @JsonObject
    public static class PageList implements Parcelable {
        /**
         * In XML the pages are inline entries directly under the parent; in JSON they sit under
         * "pages".
         */
        @ElementList(inline = true)
        @JsonField(name = "pages")
        List<Page> list;
        @Attribute
        @JsonField
        int total;

        public PageList() {

        }

        /**
         * Stores the list as passed; total is independent, so a caller may report more pages than
         * are present.
         */
        public PageList(List<Page> list, int total) {
            this.list = list;
            this.total = total;
        }

        /**
         * Reads total first and then the typed page list, matching writeToParcel.
         */
        private PageList(Parcel in) {
            total = in.readInt();
            list = ParcelHelper.readTypedList(in, Page.CREATOR);
        }

        public static final Creator<PageList> CREATOR = new Creator<PageList>() {
            @Override
            public PageList createFromParcel(Parcel in) {
                return new PageList(in);
            }

            @Override
            public PageList[] newArray(int size) {
                return new PageList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(total);
            dest.writeTypedList(list);
        }

        public int getTotal() {
            return total;
        }

        public List<Page> getList() {
            return list;
        }

        /**
         * One scanned page: its number, its image and the clickable link areas drawn over it.
         */
        @JsonObject
        public static class Page implements Parcelable {
            @Attribute
            @JsonField
            int number;
            @Element
            @JsonField
            Image image;
            @JsonField
            @ElementList(required = false, empty = false)
            List<Link> links;

            /**
             * Starting with an empty list means a page built by a deserializer that never sets
             * links holds an empty list rather than null.
             */
            public Page() {
                links = new ArrayList<>();
            }

            public Page(int number, Image image) {
                this.number = number;
                this.image = image;
                links = new ArrayList<>();
            }

            /**
             * Stores the given list as passed, null included, unlike the two other public
             * constructors.
             */
            public Page(int number, Image image, List<Link> links) {
                this.number = number;
                this.image = image;
                this.links = links;
            }

            /**
             * Reads number, image and links in the order writeToParcel writes them.
             */
            private Page(Parcel in) {
                number = in.readInt();
                image = in.readParcelable(Image.class.getClassLoader());
                links = ParcelHelper.readTypedList(in, Link.CREATOR);
            }

            public static final Creator<Page> CREATOR = new Creator<Page>() {
                @Override
                public Page createFromParcel(Parcel in) {
                    return new Page(in);
                }

                @Override
                public Page[] newArray(int size) {
                    return new Page[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(number);
                dest.writeParcelable(image, flags);
                dest.writeTypedList(links);
            }

            public int getNumber() {
                return number;
            }

            public Image getImage() {
                return image;
            }

            public List<Link> getLinks() {
                return links;
            }

            /**
             * A clickable region on a page image: a target URL plus the rectangle given by left,
             * top, width and height.
             */
            @JsonObject
            public static class Link implements Parcelable {
                @Element
                @JsonField
                String url;
                /**
                 * All four coordinates are required XML elements because the annotation sets no
                 * required = false.
                 */
                @Element
                @JsonField
                float left, top, width, height;

                public Link() {
                }

                public Link(String url, float left, float top, float width, float height) {
                    this.url = url;
                    this.left = left;
                    this.top = top;
                    this.width = width;
                    this.height = height;
                }

                /**
                 * Reads url and the four floats in the same order writeToParcel writes them.
                 */
                private Link(Parcel in) {
                    url = in.readString();
                    left = in.readFloat();
                    top = in.readFloat();
                    width = in.readFloat();
                    height = in.readFloat();
                }

                public static final Creator<Link> CREATOR = new Creator<Link>() {
                    @Override
                    public Link createFromParcel(Parcel in) {
                        return new Link(in);
                    }

                    @Override
                    public Link[] newArray(int size) {
                        return new Link[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(url);
                    dest.writeFloat(left);
                    dest.writeFloat(top);
                    dest.writeFloat(width);
                    dest.writeFloat(height);
                }

                public String getUrl() {
                    return url;
                }

                public float getLeft() {
                    return left;
                }

                public float getTop() {
                    return top;
                }

                public float getWidth() {
                    return width;
                }

                public float getHeight() {
                    return height;
                }

                /**
                 * Delegates the URL test to VideoWebViewFragment.isVideoUrl, so what counts as a
                 * video is decided there.
                 */
                public boolean isVideo() {
                    return VideoWebViewFragment.isVideoUrl(url);
                }
            }
        }
    }

    /**
     * JSON-only alternative layout of the brochure: pages of typed content modules plus a colour
     * and text theme under the key "ci".
     */
    @JsonObject
    public static class Layout implements Parcelable {
        @JsonField
        List<Page> pages;
        @JsonField(name = "ci")
        CustomerIdentity customerIdentity;

        /* package */ Layout() {

        }

        /**
         * Reads the pages list before the theme, mirroring writeToParcel.
         */
        protected Layout(Parcel in) {
            pages = in.createTypedArrayList(Page.CREATOR);
            customerIdentity = in.readParcelable(CustomerIdentity.class.getClassLoader());
        }

        public static final Creator<Layout> CREATOR = new Creator<Layout>() {
            @Override
            public Layout createFromParcel(Parcel in) {
                return new Layout(in);
            }

            @Override
            public Layout[] newArray(int size) {
                return new Layout[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(pages);
            dest.writeParcelable(customerIdentity, flags);
        }

        public List<Page> getPages() {
            return pages;
        }

        /**
         * Creates an all-default theme on first call when none was set, so callers always get an
         * object whose getters fall back to the app's resource colours.
         */
        public CustomerIdentity getCustomerIdentity() {
            if (customerIdentity == null) {
                customerIdentity = new CustomerIdentity();
            }
            return customerIdentity;
        }

        /**
         * Collects the ids of every product in every products module across all pages, returning
         * each id once because the result is a set. Example: page 1 has a two-product module with
         * ids 7 and 9, page 2 a single-product module with id 7, giving {7, 9}.
         */
        public Set<Long> getProductIds() {
            Set<Long> productIds = new HashSet<>();

            for (Page page : pages) {
                // Pages whose module list is null, as Module.Converter returns for unparseable
                // JSON, are skipped instead of failing.
                if (page.getModules() == null) {
                    continue;
                }
                for (Page.Module module : page.getModules()) {
                    // Only the four product modules implement ProductsModule; banners, video,
                    // legal text and animations carry no products and are ignored.
                    if (module instanceof Page.ProductsModule) {
                        for (Page.Module.Product product : ((Page.ProductsModule) module).getProducts()) {
                            productIds.add(product.getId());
                        }
                    }
                }
            }

            return productIds;
        }

        /**
         * Optional theme of colour strings and texts; each colour getter parses its string and
         * falls back to a fixed colour resource when the string is missing or malformed.
         */
        @JsonObject
        public static class CustomerIdentity implements Parcelable {
            @JsonField
            String brochureBackgroundColor;
            @JsonField
            String originalPriceColor;
            @JsonField
            String finalPriceColor;
            @JsonField
            String discountTagColor;
            @JsonField
            String discountTextColor;
            @JsonField
            String productTitleColor;
            @JsonField
            String productDescriptionColor;
            @JsonField
            String iconsAndButtonsColor;
            @JsonField
            String buttonTextColor;
            @JsonField
            String activeObjectColor;
            @JsonField
            String activeObjectTextColor;
            @JsonField
            String inactiveObjectColor;
            @JsonField
            String inactiveObjectTextColor;
            @JsonField
            String pageSeparatorColor;
            @JsonField
            String pageSeparatorTextColor;
            @JsonField(name = "productBackgroundColor")
            String productBackgroundColor;
            @JsonField
            String clickoutButtonText;
            @JsonField(name = "productDetailSkip")
            boolean productDetailSkip;

            /**
             * Reads the fifteen colour strings in declaration order, then productDetailSkip as an
             * int, then productBackgroundColor last, matching the write order in writeToParcel.
             */
            protected CustomerIdentity(Parcel in) {
                brochureBackgroundColor = in.readString();
                originalPriceColor = in.readString();
                finalPriceColor = in.readString();
                discountTagColor = in.readString();
                discountTextColor = in.readString();
                productTitleColor = in.readString();
                productDescriptionColor = in.readString();
                iconsAndButtonsColor = in.readString();
                buttonTextColor = in.readString();
                activeObjectColor = in.readString();
                activeObjectTextColor = in.readString();
                inactiveObjectColor = in.readString();
                inactiveObjectTextColor = in.readString();
                pageSeparatorColor = in.readString();
                pageSeparatorTextColor = in.readString();
                // productDetailSkip sits before productBackgroundColor in the parcel; both parcel
                // methods keep that order.
                productDetailSkip = in.readInt() == 1;
                productBackgroundColor = in.readString();
            }

            /* package */ CustomerIdentity() {

            }

            /**
             * Returns the parsed colour when possible, otherwise the resource colour
             * defaultColorId.
             */
            private static int toColor(Context context, String color, int defaultColorId) {
                // A null string skips parsing entirely and goes straight to the default.
                if (color != null) {
                    try {
                        // Color.parseColor accepts forms like "#RRGGBB" and "#AARRGGBB"; "#FF0000"
                        // gives opaque red, 0xFFFF0000, while "red-ish" throws.
                        return Color.parseColor(color);
                    } catch (IllegalArgumentException e) {
                        Timber.e(e);
                    }
                }
                // Invalid strings fall through to here after being logged, so a bad theme value
                // shows up as the default colour rather than a crash.
                return context.getColor(defaultColorId);
            }

            public int getBrochureBackgroundColor(Context context) {
                return toColor(context, brochureBackgroundColor, R.color.offer_collection_background);
            }

            public int getOriginalPriceColor(Context context) {
                return toColor(context, originalPriceColor, R.color.offer_collection_original_price);
            }

            public int getFinalPriceColor(Context context) {
                return toColor(context, finalPriceColor, R.color.offer_collection_final_price);
            }

            public int getDiscountTagColor(Context context) {
                return toColor(context, discountTagColor, R.color.offer_collection_discount_tag);
            }

            public int getDiscountTextColor(Context context) {
                return toColor(context, discountTextColor, R.color.offer_collection_discount_text);
            }

            public int getProductTitleColor(Context context) {
                return toColor(context, productTitleColor, R.color.offer_collection_product_title);
            }

            public int getProductDescriptionColor(Context context) {
                return toColor(context, productDescriptionColor, R.color.offer_collection_product_description);
            }

            public int getIconsAndButtonsColor(Context context) {
                return toColor(context, iconsAndButtonsColor, R.color.offer_collection_icons_and_buttons);
            }

            public int getButtonTextColor(Context context) {
                return toColor(context, buttonTextColor, R.color.offer_collection_button_text);
            }

            public int getActiveObjectColor(Context context) {
                return toColor(context, activeObjectColor, R.color.offer_collection_active_object);
            }

            public int getActiveObjectTextColor(Context context) {
                return toColor(context, activeObjectTextColor, R.color.offer_collection_active_object_text);
            }

            public int getInactiveObjectColor(Context context) {
                return toColor(context, inactiveObjectColor, R.color.offer_collection_inactive_object);
            }

            public int getInactiveObjectTextColor(Context context) {
                return toColor(context, inactiveObjectTextColor, R.color.offer_collection_inactive_object_text);
            }

            public int getPageSeparatorColor(Context context) {
                return toColor(context, pageSeparatorColor, R.color.offer_collection_page_separator);
            }

            public int getPageSeparatorTextColor(Context context) {
                return toColor(context, pageSeparatorTextColor, R.color.offer_collection_page_separator_text);
            }

            /**
             * Shares its fallback resource with getBrochureBackgroundColor, so without a theme
             * value both backgrounds match.
             */
            public int getProductBackgroundColor(Context context) {
                return toColor(context, productBackgroundColor, R.color.offer_collection_background);
            }

            /**
             * Both null and "" fall back to the to_website string resource.
             */
            public String getClickoutButtonText(Context context) {
                return (!TextUtils.isEmpty(clickoutButtonText)) ? clickoutButtonText : context.getString(R.string.to_website);
            }

            public boolean getProductDetailSkip() {
                return productDetailSkip;
            }

            public static final Creator<CustomerIdentity> CREATOR = new Creator<CustomerIdentity>() {
                @Override
                public CustomerIdentity createFromParcel(Parcel in) {
                    return new CustomerIdentity(in);
                }

                @Override
                public CustomerIdentity[] newArray(int size) {
                    return new CustomerIdentity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * clickoutButtonText is not among the values written here, so after a parcel round
             * trip it is null and getClickoutButtonText returns the string resource.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(brochureBackgroundColor);
                dest.writeString(originalPriceColor);
                dest.writeString(finalPriceColor);
                dest.writeString(discountTagColor);
                dest.writeString(discountTextColor);
                dest.writeString(productTitleColor);
                dest.writeString(productDescriptionColor);
                dest.writeString(iconsAndButtonsColor);
                dest.writeString(buttonTextColor);
                dest.writeString(activeObjectColor);
                dest.writeString(activeObjectTextColor);
                dest.writeString(inactiveObjectColor);
                dest.writeString(inactiveObjectTextColor);
                dest.writeString(pageSeparatorColor);
                dest.writeString(pageSeparatorTextColor);
                dest.writeInt(productDetailSkip ? 1 : 0);
                dest.writeString(productBackgroundColor);
            }
        }

        /**
         * One page of the layout: a list of typed modules and a title taken from the JSON key
         * "pageMetaphor".
         */
        @JsonObject
        public static class Page implements Parcelable {
            /**
             * Parsed by Module.Converter, which yields null instead of a partial list when any
             * entry cannot be mapped.
             */
            @JsonField(typeConverter = Module.Converter.class)
            List<Module> modules;
            @JsonField(name = "pageMetaphor")
            String title;

            /* package */ Page() {

            }

            /**
             * readList appends into the new list, loading each module class through the class
             * loader passed here.
             */
            protected Page(Parcel in) {
                modules = new ArrayList<>();
                in.readList(modules, Module.class.getClassLoader());
                title = in.readString();
            }

            public static final Creator<Page> CREATOR = new Creator<Page>() {
                @Override
                public Page createFromParcel(Parcel in) {
                    return new Page(in);
                }

                @Override
                public Page[] newArray(int size) {
                    return new Page[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeList records each module with its class so readList can rebuild the
                // concrete subclass, which is why each concrete module implements Parcelable.
                dest.writeList(modules);
                dest.writeString(title);
            }

            public List<Module> getModules() {
                return modules;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Base of the layout's content blocks; each subclass reports through getType the key
             * under which MODULES stores its mapper.
             */
            public static abstract class Module {
                // maps the module type name to the mapper of its concrete class
                private final static Map<String, JsonMapper<? extends Module>> MODULES = new HashMap<>();

                static {
                    // Registering a key here is what makes a module type readable; an unregistered
                    // name makes Converter.parse drop the whole page's list, and an unregistered
                    // getType makes serialize omit that module.
                    MODULES.put("product_1_1", LoganSquare.mapperFor(SingleProductModule.class));
                    MODULES.put("product_2_1", LoganSquare.mapperFor(DoubleProductModule.class));
                    MODULES.put("product_3_1", LoganSquare.mapperFor(ThreeProductsModule.class));
                    MODULES.put("product_4_1", LoganSquare.mapperFor(FourProductsModule.class));
                    MODULES.put("banner_1", LoganSquare.mapperFor(BannerModule.class));
                    MODULES.put("video_2", LoganSquare.mapperFor(InBrochureVideoBannerModule.class));
                    MODULES.put("legal_text", LoganSquare.mapperFor(LegalTextModule.class));
                    MODULES.put("animated_banner", LoganSquare.mapperFor(AnimationBannerModule.class));
                }

                /**
                 * Must return the same string used as that subclass's key in MODULES, or serialize
                 * skips the module.
                 */
                protected abstract String getType();

                /**
                 * LoganSquare type converter for the polymorphic module list, picking each entry's
                 * mapper by its "name" field.
                 */
                public static class Converter implements TypeConverter<List<Module>> {
                    /**
                     * Shared Jackson codec set on the parser so readValueAsTree can build a tree
                     * node; a parser without a codec cannot read trees.
                     */
                    private static final ObjectMapper JSON_CODEC = new ObjectMapper();

                    /**
                     * Consumes the rest of the current array so the enclosing object parser
                     * resumes after it, then returns null to discard the list. skipChildren first
                     * skips any nested structure at the current token, then each remaining entry
                     * is skipped until END_ARRAY or the end of input.
                     */
                    private static List<Module> skipRest(JsonParser parser) throws IOException {
                        parser.skipChildren();
                        JsonToken token;
                        while ((token = parser.nextToken()) != JsonToken.END_ARRAY && token != null) {
                            parser.skipChildren();
                        }
                        return null;
                    }

                    @Override
                    public List<Module> parse(JsonParser parser) throws IOException {
                        // A non-array value such as null or an object is skipped whole and yields
                        // a null list.
                        if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                            parser.skipChildren();
                            return null;
                        }

                        // Needed before readValueAsTree below.
                        parser.setCodec(JSON_CODEC);

                        // An empty JSON array [] ends the loop at once and returns this empty
                        // list.
                        List<Module> modules = new ArrayList<>();

                        // Each pass consumes one array entry; the loop ends on the closing bracket
                        // of the array.
                        while (parser.nextToken() != JsonToken.END_ARRAY) {
                            // A scalar or nested array entry aborts the whole list, including
                            // modules already parsed.
                            if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
                                return skipRest(parser);
                            }

                            // Buffers the whole entry as a tree, so its "name" can be read before
                            // choosing a mapper, whatever the field order.
                            TreeNode node = parser.readValueAsTree();
                            TreeNode type = node.get("name");

                            // A missing or non-string "name" aborts the list the same way.
                            if (!(type instanceof TextNode)) {
                                return skipRest(parser);
                            }

                            // The lookup is by exact string, so "Banner_1" does not match
                            // "banner_1".
                            JsonMapper<? extends Module> mapper = MODULES.get(((TextNode) type).asText());

                            // Unknown types discard everything. Example:
                            // [{"name":"banner_1",...},{"name":"poll"}] parses the banner, finds
                            // no mapper for "poll", and returns null, dropping the banner too.
                            if (mapper == null) {
                                return skipRest(parser);
                            }

                            // Replays the buffered tree through the concrete mapper, so the
                            // parser's own position stays at the end of this entry.
                            modules.add(mapper.parse(node.traverse()));
                        }

                        return modules;
                    }

                    @Override
                    public void serialize(List<Module> modules, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
                        // Writes the key only when called for a named field; for a bare value
                        // fieldName is null.
                        if (fieldName != null) {
                            jsonGenerator.writeFieldName(fieldName);
                        }
                        // A null list becomes JSON null instead of an empty array.
                        if (modules == null) {
                            jsonGenerator.writeNull();
                            return;
                        }
                        jsonGenerator.writeStartArray();

                        for (Module module : modules) {
                            // Each concrete module shown here returns a registered key, so this
                            // lookup fails only for a module type missing from MODULES.
                            JsonMapper<Module> mapper = (JsonMapper<Module>) MODULES.get(module.getType());

                            // Unregistered modules are left out of the array rather than written
                            // without a type.
                            if (mapper == null) {
                                continue;
                            }

                            jsonGenerator.writeStartObject();
                            // Writes "name" first so the parse side can read it to pick the
                            // mapper.
                            jsonGenerator.writeStringField("name", module.getType());
                            // The false flag stops the mapper writing its own braces, because the
                            // object was opened above to hold the "name" field.
                            mapper.serialize(module, jsonGenerator, false);
                            jsonGenerator.writeEndObject();
                        }

                        jsonGenerator.writeEndArray();
                    }
                }

                /**
                 * A product reference inside a products module: boxed id and priority, both
                 * possibly null after JSON parsing.
                 */
                @JsonObject
                public static class Product implements Parcelable {
                    @JsonField
                    Long id;
                    @JsonField(name = "priority")
                    Long priority;

                    /**
                     * id and priority both go through ParcelHelper. Keep both in step with
                     * writeToParcel.
                     */
                    protected Product(Parcel in) {
                        id = ParcelHelper.readLong(in);
                        priority = ParcelHelper.readLong(in);
                    }

                    /* package */ Product() {

                    }

                    public static final Creator<Product> CREATOR = new Creator<Product>() {
                        @Override
                        public Product createFromParcel(Parcel in) {
                            return new Product(in);
                        }

                        @Override
                        public Product[] newArray(int size) {
                            return new Product[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        ParcelHelper.writeLong(dest, id);
                        ParcelHelper.writeLong(dest, priority);
                    }

                    public Long getId() {
                        return id;
                    }

                    public Long getPriority() {
                        return priority;
                    }
                }
            }

            public interface ProductsModule {
                List<Module.Product> getProducts();
            }

            /**
             * Module with one product; its parcel form keeps only the first product of the list.
             */
            @JsonObject
            public static class SingleProductModule extends Module implements Parcelable, ProductsModule {
                @JsonField
                List<Module.Product> products;

                protected SingleProductModule(Parcel in) {
                    // Unparcelling yields an immutable one-element list; adding to it afterwards
                    // throws.
                    products = Collections.singletonList(in.<Module.Product>readParcelable(Module.Product.class.getClassLoader()));
                }

                /* package */ SingleProductModule() {

                }

                public static final Creator<SingleProductModule> CREATOR = new Creator<SingleProductModule>() {
                    @Override
                    public SingleProductModule createFromParcel(Parcel in) {
                        return new SingleProductModule(in);
                    }

                    @Override
                    public SingleProductModule[] newArray(int size) {
                        return new SingleProductModule[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Reads element 0, so the list must be non-empty when parcelled; any further
                    // products are not written.
                    dest.writeParcelable(products.get(0), flags);
                }

                @Override
                protected String getType() {
                    return "product_1_1";
                }

                @Override
                public List<Module.Product> getProducts() {
                    return products;
                }
            }

            /**
             * Product module for two products; the list is parcelled whole through writeList and
             * readList, and the count is not checked.
             */
            @JsonObject
            public static class DoubleProductModule extends Module implements Parcelable, ProductsModule {
                @JsonField
                List<Module.Product> products;

                /**
                 * Appends the parcelled products into a fresh list, mirroring writeList.
                 */
                protected DoubleProductModule(Parcel in) {
                    products = new ArrayList<>();
                    in.readList(products, Module.Product.class.getClassLoader());
                }

                /* package */ DoubleProductModule() {

                }

                public static final Creator<DoubleProductModule> CREATOR = new Creator<DoubleProductModule>() {
                    @Override
                    public DoubleProductModule createFromParcel(Parcel in) {
                        return new DoubleProductModule(in);
                    }

                    @Override
                    public DoubleProductModule[] newArray(int size) {
                        return new DoubleProductModule[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeList(products);
                }

                @Override
                protected String getType() {
                    return "product_2_1";
                }

                @Override
                public List<Module.Product> getProducts() {
                    return products;
                }
            }

            /**
             * Same parcel and JSON handling as DoubleProductModule, registered under
             * "product_3_1".
             */
            @JsonObject
            public static class ThreeProductsModule extends Module implements Parcelable, ProductsModule {
                @JsonField
                List<Module.Product> products;

                protected ThreeProductsModule(Parcel in) {
                    products = new ArrayList<>();
                    in.readList(products, Module.Product.class.getClassLoader());
                }

                /* package */ ThreeProductsModule() {

                }

                public static final Creator<ThreeProductsModule> CREATOR = new Creator<ThreeProductsModule>() {
                    @Override
                    public ThreeProductsModule createFromParcel(Parcel in) {
                        return new ThreeProductsModule(in);
                    }

                    @Override
                    public ThreeProductsModule[] newArray(int size) {
                        return new ThreeProductsModule[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeList(products);
                }

                @Override
                protected String getType() {
                    return "product_3_1";
                }

                @Override
                public List<Module.Product> getProducts() {
                    return products;
                }
            }

            /**
             * Same parcel and JSON handling as DoubleProductModule, registered under
             * "product_4_1".
             */
            @JsonObject
            public static class FourProductsModule extends Module implements Parcelable, ProductsModule {
                @JsonField
                List<Module.Product> products;

                protected FourProductsModule(Parcel in) {
                    products = new ArrayList<>();
                    in.readList(products, Module.Product.class.getClassLoader());
                }

                /* package */ FourProductsModule() {

                }

                public static final Creator<FourProductsModule> CREATOR = new Creator<FourProductsModule>() {
                    @Override
                    public FourProductsModule createFromParcel(Parcel in) {
                        return new FourProductsModule(in);
                    }

                    @Override
                    public FourProductsModule[] newArray(int size) {
                        return new FourProductsModule[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeList(products);
                }

                @Override
                protected String getType() {
                    return "product_4_1";
                }

                @Override
                public List<Module.Product> getProducts() {
                    return products;
                }
            }

            /**
             * Banner image with a click-through target, filled from the JSON keys "clickoutUrl",
             * "sourceUrl" and "title".
             */
            @JsonObject
            public static class BannerModule extends Module implements Parcelable {
                /**
                 * The field named url holds the click target; the image source lives in imageUrl.
                 */
                @JsonField(name = "clickoutUrl")
                String url;
                @JsonField(name = "sourceUrl")
                String imageUrl;
                @JsonField(name = "title")
                String title;

                /**
                 * Reads url, imageUrl and title in the order writeToParcel writes them.
                 */
                protected BannerModule(Parcel in) {
                    url = in.readString();
                    imageUrl = in.readString();
                    title = in.readString();
                }

                /* package */ BannerModule() {

                }

                public static final Creator<BannerModule> CREATOR = new Creator<BannerModule>() {
                    @Override
                    public BannerModule createFromParcel(Parcel in) {
                        return new BannerModule(in);
                    }

                    @Override
                    public BannerModule[] newArray(int size) {
                        return new BannerModule[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(url);
                    dest.writeString(imageUrl);
                    dest.writeString(title);
                }

                @Override
                protected String getType() {
                    return "banner_1";
                }

                public String getUrl() {
                    return url;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getTitle() {
                    return title;
                }
            }

            /**
             * Video block whose url comes from "sourceUrl", with integer width and height from the
             * JSON.
             */
            @JsonObject
            public static class InBrochureVideoBannerModule extends Module implements Parcelable {
                @JsonField(name = "sourceUrl")
                String url;
                @JsonField
                int height;
                @JsonField
                int width;
                @JsonField(name = "title")
                String title;

                /**
                 * Reads url, height, width, title; height comes before width here and in
                 * writeToParcel alike.
                 */
                protected InBrochureVideoBannerModule(Parcel in) {
                    url = in.readString();
                    height = in.readInt();
                    width = in.readInt();
                    title = in.readString();
                }

                /* package */ InBrochureVideoBannerModule() {

                }

                public static final Creator<InBrochureVideoBannerModule> CREATOR = new Creator<InBrochureVideoBannerModule>() {
                    @Override
                    public InBrochureVideoBannerModule createFromParcel(Parcel in) {
                        return new InBrochureVideoBannerModule(in);
                    }

                    @Override
                    public InBrochureVideoBannerModule[] newArray(int size) {
                        return new InBrochureVideoBannerModule[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(url);
                    dest.writeInt(height);
                    dest.writeInt(width);
                    dest.writeString(title);
                }

                @Override
                protected String getType() {
                    return "video_2";
                }

                public String getUrl() {
                    return url;
                }

                public int getHeight() {
                    return height;
                }

                public int getWidth() {
                    return width;
                }

                public String getTitle() {
                    return title;
                }
            }

            /**
             * Legal text block that accepts the text under either "legalText" or "text".
             */
            @JsonObject
            public static class LegalTextModule extends Module implements Parcelable {
                @JsonField(name = "legalText")
                String legalText;
                /**
                 * Filled from the JSON key "text" and used only as the fallback in getText.
                 */
                @JsonField(name = "text")
                String legalTextOld;

                /* package */ LegalTextModule() {

                }

                /**
                 * Reads legalText and then the "text" value, matching writeToParcel.
                 */
                protected LegalTextModule(Parcel in) {
                    legalText = in.readString();
                    legalTextOld = in.readString();
                }

                public static final Creator<LegalTextModule> CREATOR = new Creator<LegalTextModule>() {
                    @Override
                    public LegalTextModule createFromParcel(Parcel in) {
                        return new LegalTextModule(in);
                    }

                    @Override
                    public LegalTextModule[] newArray(int size) {
                        return new LegalTextModule[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(legalText);
                    dest.writeString(legalTextOld);
                }

                @Override
                protected String getType() {
                    return "legal_text";
                }

                /**
                 * Prefers legalText and falls back to the "text" value when it is null or empty.
                 * Example: legalText "" and text "T&C apply" gives "T&C apply"; with both missing
                 * the result is null.
                 */
                public String getText() {
                    return TextUtils.isEmpty(legalText) ? legalTextOld : legalText;
                }
            }

            /**
             * Animated banner whose url comes from "sourceUrl", with a separate click-through
             * clickoutUrl and a title.
             */
            @JsonObject
            public static class AnimationBannerModule extends Module implements Parcelable {
                @JsonField(name = "sourceUrl")
                String url;
                @JsonField
                String clickoutUrl;
                @JsonField(name = "title")
                String title;

                /**
                 * Public, unlike the package-private no-argument constructors of the other
                 * modules.
                 */
                public AnimationBannerModule() {

                }

                /**
                 * Reads url, clickoutUrl and title in the order writeToParcel writes them.
                 */
                protected AnimationBannerModule(Parcel in) {
                    url = in.readString();
                    clickoutUrl = in.readString();
                    title = in.readString();
                }

                public static final Creator<AnimationBannerModule> CREATOR = new Creator<AnimationBannerModule>() {
                    @Override
                    public AnimationBannerModule createFromParcel(Parcel in) {
                        return new AnimationBannerModule(in);
                    }

                    @Override
                    public AnimationBannerModule[] newArray(int size) {
                        return new AnimationBannerModule[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(url);
                    dest.writeString(clickoutUrl);
                    dest.writeString(title);
                }

                public String getUrl() {
                    return url;
                }

                public String getClickoutUrl() {
                    return clickoutUrl;
                }

                public String getTitle() {
                    return title;
                }

                @Override
                protected String getType() {
                    return "animated_banner";
                }
            }
        }
    }
}
