/*
 * Gathers a product's details from a parsed backend response, a list of local offer products and a
 * brochure lookup into RxJava BehaviorSubjects, each exposed through a getter as a read-only
 * stream. updateFrom(Entity) maps the JSON-bound Entity onto the subjects, while
 * updateFrom(List<Product>), updateBrochures and the set...Failed methods feed the other sources;
 * every one of these paths also advances the shared OfferAvailability held in offertypes. Images,
 * single offers and the price range are derived streams that the constructor builds from
 * per-source subjects, and the two per-source price ranges are filled by feedback loops that fold
 * each incoming price into the subject's current range. Nested types hold the JSON mapping,
 * parcelable images, offers tagged by source, tri-state availability, cent-based price ranges and
 * a three-way fairtrade flag.
 */
package com.brivitro.android.product_summary;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProductSummary {

    /**
     * Identifiers passed in at construction and returned unchanged by the getters; nothing else in
     * this class reads them.
     */
    private final String pi;
    private final String pins;
    private final String country;
    /**
     * Subjects created without a default, such as this one, emit nothing to subscribers until the
     * first onNext, so screens bound to them stay empty until data arrives. Subjects created with
     * createDefault emit their default to every subscriber right away.
     */
    private final BehaviorSubject<String> title = BehaviorSubject.create();
    private final BehaviorSubject<String> description = BehaviorSubject.create();
    private final BehaviorSubject<String> categoryName = BehaviorSubject.create();
    private final BehaviorSubject<Integer> categoryTree = BehaviorSubject.create();
    /**
     * The list defaults below are empty so that the combineLatest streams built from them can emit
     * before any source has answered.
     */
    private final BehaviorSubject<List<Integer>> industryIdWhitelist = BehaviorSubject.createDefault(Collections.emptyList());
    private final BehaviorSubject<Boolean> ambiguousEan = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<List<Image>> barcooImages = BehaviorSubject.createDefault(Collections.emptyList());
    private final BehaviorSubject<List<Image>> marktjagdImages = BehaviorSubject.createDefault(Collections.emptyList());
    /**
     * Rating.EMPTY is a shared instance whose fields are all zero.
     */
    private final BehaviorSubject<Entity.Product.Rating> rating = BehaviorSubject.createDefault(Entity.Product.Rating.EMPTY);
    private final BehaviorSubject<List<Entity.Product.Offer>> onlineOffers = BehaviorSubject.createDefault(Collections.emptyList());
    private final BehaviorSubject<List<Product>> marktjagdOffers = BehaviorSubject.createDefault(Collections.emptyList());
    private final BehaviorSubject<OfferList> brochures = BehaviorSubject.create();
    /**
     * The two per-source ranges start as PriceRange.UNKNOWN. Each is grown by its own feedback
     * loop, and priceRange merges the two.
     */
    private final BehaviorSubject<PriceRange> barcooPriceRange = BehaviorSubject.createDefault(PriceRange.UNKNOWN);
    private final BehaviorSubject<PriceRange> marktjagdPriceRange = BehaviorSubject.createDefault(PriceRange.UNKNOWN);
    private final BehaviorSubject<String> legacySubtitle = BehaviorSubject.createDefault("");
    private final BehaviorSubject<String> legacyImage = BehaviorSubject.createDefault("");
    /**
     * The three derived streams below are assigned in the constructor, because they combine
     * subjects that the field initializers above must create first.
     */
    private final Observable<List<Image>> images;
    private final BehaviorSubject<String> searchTitle = BehaviorSubject.create();
    private final Observable<PriceRange> priceRange;
    private final Observable<List<SingleOffer>> singleOffers;
    /**
     * Shared availability state for the three offer sources. Each update reads the current value,
     * derives a new one and pushes it back, so these updates must not run concurrently.
     */
    private final BehaviorSubject<OfferAvailability> offertypes = BehaviorSubject.createDefault(OfferAvailability.INITIAL);
    private final BehaviorSubject<Entity.Product.RedactionalContent> redactionalContent = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> healthInfoPresence = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> enterFoodTrafficLight = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Entity.Product.NestleGdaData> nestleGdaData = BehaviorSubject.create();
    private final BehaviorSubject<Entity.Product.FoodTrafficLight> foodTrafficLight = BehaviorSubject.create();
    private final BehaviorSubject<Entity.Product.GdaData> gdaData = BehaviorSubject.create();
    private final BehaviorSubject<Entity.Product.Lactonaut> lactonaut = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> vegan = BehaviorSubject.create();
    private final BehaviorSubject<Entity.Product.WineTrafficLights> wineTrafficLights = BehaviorSubject.create();
    private final BehaviorSubject<List<Entity.Product.Comments.Comment>> comments
            = BehaviorSubject.createDefault(Collections.emptyList());
    private final BehaviorSubject<Entity.Product.TestberichteDe> testberichteDe = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> sustainabilityInfoPresence = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Entity.Product.Co2Info> co2Info = BehaviorSubject.create();
    private final BehaviorSubject<FairtradeInfo> fairtradeInfo = BehaviorSubject.createDefault(FairtradeInfo.NONE);
    private final BehaviorSubject<Entity.Product.EcoTopTenInfo> ecoTopTenInfo = BehaviorSubject.create();

    /**
     * The derived streams are built first and the two price-range loops are subscribed last. The
     * loops subscribe to their subjects for the object's lifetime, and ranges only widen: a later
     * offer list is folded into the existing range rather than replacing it.
     */
    public ProductSummary(String pi, String pins, String country) {
        this.pi = pi;
        this.pins = pins;
        this.country = country;

        images = combineImages();
        priceRange = combinePriceRanges();
        singleOffers = combineSingleOffers();

        updatePriceRangeFromOnlineOffers();
        updatePriceRangeFromMarktjagdOffers();
    }

    public String getPi() {
        return pi;
    }

    public String getPins() {
        return pins;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The getters return the subjects typed as Observable, so callers can subscribe but cannot
     * push values.
     */
    public Observable<String> title() {
        return title;
    }

    public Observable<String> description() {
        return description;
    }

    public Observable<String> categoryName() {
        return categoryName;
    }

    public Observable<Integer> categoryTree() {
        return categoryTree;
    }

    public Observable<List<Integer>> industryIdWhitelist() {
        return industryIdWhitelist;
    }

    public Observable<Boolean> ambiguousEan() {
        return ambiguousEan;
    }

    public Observable<List<Image>> images() {
        return images;
    }

    public Observable<Entity.Product.Rating> rating() {
        return rating;
    }

    public Observable<PriceRange> priceRange() {
        return priceRange;
    }

    public Observable<String> legacySubtitle() {
        return legacySubtitle;
    }

    public Observable<String> legacyImage() {
        return legacyImage;
    }

    public Observable<List<SingleOffer>> singleOffers() {
        return singleOffers;
    }

    /**
     * distinct() remembers every title already seen by that subscriber, not just the last one. A
     * title that returns after another title is not emitted again.
     */
    public Observable<String> searchTitle() {
        return searchTitle
                .distinct();
    }

    public Observable<OfferList> brochures() {
        return brochures;
    }

    public Observable<OfferAvailability> offertypes() {
        return offertypes;
    }

    public Observable<Entity.Product.RedactionalContent> redactionalContent() {
        return redactionalContent;
    }

    public Observable<Boolean> healthInfoPresence() {
        return healthInfoPresence;
    }

    public Observable<Boolean> enterFoodTrafficLight() {
        return enterFoodTrafficLight;
    }

    public Observable<Entity.Product.NestleGdaData> nestleGdaData() {
        return nestleGdaData;
    }

    public Observable<Entity.Product.FoodTrafficLight> foodTrafficLight() {
        return foodTrafficLight;
    }

    public Observable<Entity.Product.GdaData> gdaData() {
        return gdaData;
    }

    public Observable<Entity.Product.Lactonaut> lactonaut() {
        return lactonaut;
    }

    public Observable<Entity.Product.WineTrafficLights> wineTrafficLights() {
        return wineTrafficLights;
    }

    public Observable<Boolean> vegan() {
        return vegan;
    }

    public Observable<List<Entity.Product.Comments.Comment>> comments() {
        return comments;
    }

    public Observable<Entity.Product.TestberichteDe> testberichteDe() {
        return testberichteDe;
    }

    public Observable<Boolean> sustainabilityInfoPresence() {
        return sustainabilityInfoPresence;
    }

    public Observable<Entity.Product.Co2Info> co2Info() {
        return co2Info;
    }

    public Observable<FairtradeInfo> fairtradeInfo() {
        return fairtradeInfo;
    }

    public Observable<Entity.Product.EcoTopTenInfo> ecoTopTenInfo() {
        return ecoTopTenInfo;
    }

    /**
     * Maps one parsed response onto the subjects. Most fields are pushed only when present, so a
     * response missing a field leaves the earlier value in place. The exceptions are ambiguousEan
     * and enterFoodTrafficLight, which are always pushed, and offertypes, which always moves for
     * online offers.
     */
    public void updateFrom(Entity entity) {
        // With no product object, nothing is updated, metadata included.
        if (entity.product == null) return;

        // For the display title, fallback_title (detailedTitle) takes priority over title. The
        // search title below uses the opposite order.
        if (!TextUtils.isEmpty(entity.product.detailedTitle)) {
            title.onNext(entity.product.detailedTitle);
        } else if (!TextUtils.isEmpty(entity.product.title)) {
            title.onNext(entity.product.title);
        }

        if (entity.product.mjIndustryWhitelist != null) {
            industryIdWhitelist.onNext(entity.product.mjIndustryWhitelist);
        }

        if (!TextUtils.isEmpty(entity.product.title)) {
            searchTitle.onNext(entity.product.title);
        } else if (!TextUtils.isEmpty(entity.product.detailedTitle)) {
            searchTitle.onNext(entity.product.detailedTitle);
        } else if (searchTitle.getValue() == null) {
            offertypes.onNext(offertypes.getValue().withoutBrochures());
        }

        if (entity.product.description != null) {
            description.onNext(entity.product.description);
        }

        if (entity.product.categoryName != null) {
            categoryName.onNext(entity.product.categoryName);
        }

        if (entity.product.categoryTree != null) {
            categoryTree.onNext(entity.product.categoryTree);
        }

        // A primitive boolean, so a response without non_unique pushes false.
        ambiguousEan.onNext(entity.product.ambiguousEan);

        // A null or empty gallery leaves the previous Barcoo images in place.
        updateImagesFromBarcoo(entity.product.gallery);

        if (entity.product.rating != null) {
            rating.onNext(entity.product.rating);
        }

        // A non-empty list marks online offers available. An empty list or a missing key marks
        // them unavailable. The list is pushed even when empty, which clears the online single
        // offers.
        if (entity.product.onlineOffers != null) {
            onlineOffers.onNext(entity.product.onlineOffers);
            if (entity.product.onlineOffers.isEmpty()) {
                offertypes.onNext(offertypes.getValue().withoutOnlineOffers());
            } else {
                offertypes.onNext(offertypes.getValue().withOnlineOffers());
            }
        } else {
            offertypes.onNext(offertypes.getValue().withoutOnlineOffers());
        }

        // The legacy subtitle and image come from the metadata block, not from the product.
        if (entity.metadata.infos != null) {
            legacySubtitle.onNext(entity.metadata.infos);
        }

        if (entity.metadata.image != null) {
            legacyImage.onNext(entity.metadata.image);
        }

        if (entity.product.redactionalContent != null) {
            redactionalContent.onNext(entity.product.redactionalContent);
        }

        // Health info presence is only ever set to true here. Once a response has switched it on,
        // later responses without health data do not switch it off.
        if (entity.product.foodTrafficLight != null
                || entity.product.gdaData != null
                || entity.product.nestleGdaData != null
                || entity.product.enterFoodTrafficLight
                || entity.product.lactonaut != null) {
            healthInfoPresence.onNext(true);
        }
        // True only when the response asks for a food traffic light but carries none. Example:
        // enter_lma true with lma absent gives true; enter_lma true with lma present gives false.
        enterFoodTrafficLight.onNext(entity.product.foodTrafficLight == null && entity.product.enterFoodTrafficLight);

        // Only the first present block in the order Nestle GDA, food traffic light, GDA, wine
        // traffic lights is pushed. For example, a response with both lma and gda updates
        // foodTrafficLight only. Lactonaut below is handled independently of this chain.
        if (entity.product.nestleGdaData != null) {
            nestleGdaData.onNext(entity.product.nestleGdaData);
        } else if (entity.product.foodTrafficLight != null) {
            foodTrafficLight.onNext(entity.product.foodTrafficLight);
        } else if (entity.product.gdaData != null) {
            gdaData.onNext(entity.product.gdaData);
        } else if (entity.product.wineTrafficLights != null) {
            wineTrafficLights.onNext(entity.product.wineTrafficLights);
        }

        if (entity.product.lactonaut != null) {
            lactonaut.onNext(entity.product.lactonaut);
        }

        // When both vegan_info and unvegan_info are present, subscribers see true and then false,
        // so false is the value that remains.
        if (entity.product.veganInfo != null) {
            vegan.onNext(true);
        }
        if (entity.product.nonVeganInfo != null) {
            vegan.onNext(false);
        }

        // Only the inner content list is pushed. It can be null if the comments object has no
        // content key.
        if (entity.product.comments != null) {
            comments.onNext(entity.product.comments.list);
        }

        if (entity.product.testberichteDe != null) {
            testberichteDe.onNext(entity.product.testberichteDe);
        }

        if (entity.product.co2Info != null) {
            co2Info.onNext(entity.product.co2Info);
        }

        // Any fairtrade_info object means fairtrade with sources. Otherwise an explicit
        // fairtrade_no_code of true means fairtrade without sources. A null Boolean is checked
        // before unboxing. Neither branch resets the value to NONE.
        if (entity.product.fairtradeInfo != null) {
            fairtradeInfo.onNext(FairtradeInfo.FAIRTRADE_WITH_SOURCES);
        } else if (entity.product.isFairtrade != null && entity.product.isFairtrade) {
            fairtradeInfo.onNext(FairtradeInfo.FAIRTRADE);
        }

        if (entity.product.ecoTopTenInfo != null) {
            ecoTopTenInfo.onNext(entity.product.ecoTopTenInfo);
        }
    }

    /**
     * Has the same effect on availability as a response without online offers. The offer lists and
     * price range stay as they are.
     */
    public void setBarcooFailed() {
        offertypes.onNext(offertypes.getValue().withoutOnlineOffers());
    }

    /**
     * Feeds the local offer products. An empty list only marks them unavailable and does not push
     * the list, so earlier offers and images are kept.
     */
    public void updateFrom(List<Product> offers) {
        if (offers.isEmpty()) {
            offertypes.onNext(offertypes.getValue().withoutMarktjagdOffers());
        } else {
            marktjagdOffers.onNext(offers);
            // The first product supplies the fallback titles and the images. Titles are set only
            // if nothing has provided one yet, so titles from updateFrom(Entity) win whenever they
            // arrived first.
            Product first = offers.get(0);
            if(!title.hasValue()) title.onNext(first.getTitle());
            if(!searchTitle.hasValue()) searchTitle.onNext(first.getTitle());
            if (!title.hasValue()) {
                title.onNext(first.getTitle());
            }

            // These images take precedence in images() whenever they are non-empty. If the first
            // product has no images, the Barcoo gallery remains visible.
            updateImagesFromMarktjagd(first.getImages());

            offertypes.onNext(offertypes.getValue().withMarktjagdOffers());
        }
    }

    public void setMarktjagdFailed() {
        offertypes.onNext(offertypes.getValue().withoutMarktjagdOffers());
    }

    /**
     * The list is pushed even when empty, so brochures() always reflects the latest lookup.
     * Availability follows its emptiness.
     */
    public void updateBrochures(OfferList brochures) {
        this.brochures.onNext(brochures);
        if (brochures.isEmpty()) {
            offertypes.onNext(offertypes.getValue().withoutBrochures());
        } else {
            offertypes.onNext(offertypes.getValue().withBrochures());
        }
    }

    /**
     * Wraps each gallery entry in an Image and publishes an unmodifiable list. A null or empty
     * gallery is ignored instead of clearing earlier images.
     */
    private void updateImagesFromBarcoo(List<Entity.Product.Image> gallery) {
        if (gallery == null || gallery.isEmpty()) return;

        List<Image> mutableGallery = new ArrayList<>();
        for (Entity.Product.Image galleryImageEntity : gallery) {
            mutableGallery.add(new Image(galleryImageEntity));
        }

        barcooImages.onNext(Collections.unmodifiableList(mutableGallery));
    }

    /**
     * Mirrors updateImagesFromBarcoo for the other entity Image type. The Image constructor
     * overload chosen by the argument type records which source the image came from.
     */
    private void updateImagesFromMarktjagd(List<com.brivitro.android.entity.Image> images) {
        if (images == null || images.isEmpty()) return;

        List<Image> mutableImages = new ArrayList<>();
        for (com.brivitro.android.entity.Image imageEntity : images) {
            mutableImages.add(new Image(imageEntity));
        }

        marktjagdImages.onNext(Collections.unmodifiableList(mutableImages));
    }

    /**
     * Both inputs have empty-list defaults, so this emits at once and again on each change to
     * either one. Example: 2 local images and 5 gallery images give the 2 local ones; 0 local
     * images give the 5 from the gallery.
     */
    private Observable<List<Image>> combineImages() {
        return Observable.combineLatest(marktjagdImages, barcooImages, (marktjagdProductImages, barcooImages) -> marktjagdProductImages.size() > 0 ? marktjagdProductImages : barcooImages);
    }

    /**
     * Local offers come first, then online ones. If either side is empty, the other list is
     * returned as is. Example: 2 local and 3 online offers give a new list of 5, with the local
     * ones at indexes 0 and 1.
     */
    private Observable<List<SingleOffer>> combineSingleOffers() {
        return Observable.combineLatest(getMarktjagdSingleOffers(), getOnlineSingleOffers(), (marktjagdSingleOffers, onlineSingleOffers) -> {
            if (marktjagdSingleOffers.isEmpty()) {
                return onlineSingleOffers;
            } else if (onlineSingleOffers.isEmpty()) {
                return marktjagdSingleOffers;
            }

            List<SingleOffer> combinedSingleOffers = new ArrayList<>(marktjagdSingleOffers.size() + onlineSingleOffers.size());
            combinedSingleOffers.addAll(marktjagdSingleOffers);
            combinedSingleOffers.addAll(onlineSingleOffers);

            return combinedSingleOffers;
        });
    }

    /**
     * Maps each online offer list to SingleOffers, dropping offers without a link. Example: 4
     * offers, one with a null link, give 3 entries.
     */
    private Observable<List<SingleOffer>> getOnlineSingleOffers() {
        return onlineOffers.map(barcooOffers -> {
            if (barcooOffers.isEmpty()) {
                return Collections.emptyList();
            }

            List<SingleOffer> singleOffers = new ArrayList<>(barcooOffers.size());
            for (Entity.Product.Offer offer: barcooOffers) {
                if (offer.link != null) {
                    singleOffers.add(new SingleOffer(offer));
                }
            }
            return singleOffers;
        });
    }

    /**
     * Wraps every product without filtering. An empty input returns the shared empty list.
     */
    private Observable<List<SingleOffer>> getMarktjagdSingleOffers() {
        return marktjagdOffers.map(marktjagdOffers -> {
            if (marktjagdOffers.isEmpty()) {
                return Collections.emptyList();
            }

            List<SingleOffer> singleOffers = new ArrayList<>(marktjagdOffers.size());
            for (Product marktjagdOffer: marktjagdOffers) {
                singleOffers.add(new SingleOffer(marktjagdOffer));
            }
            return singleOffers;
        });
    }

    /**
     * Merges the latest range from each source. Example: local (999, 1299) and online (1099, 1599)
     * give (999, 1599); if one side is still UNKNOWN, the other is returned.
     */
    private Observable<PriceRange> combinePriceRanges() {
        return Observable.combineLatest(marktjagdPriceRange, barcooPriceRange, PriceRange::merge);
    }

    private void updatePriceRangeFromOnlineOffers() {
        // A feedback loop. Each offer price is zipped with the next value of barcooPriceRange, and
        // the widened range is pushed back into that subject, which supplies the value paired with
        // the following price. Example: prices 1299, 999, 0 and 1599 starting from UNKNOWN give
        // (1299,1299), (999,1299), an unchanged range, then (999,1599).
        onlineOffers.flatMapIterable(offers -> offers)
                .map(offer -> offer.price)
                .zipWith(barcooPriceRange, (price, range) -> range.include(price))
                .subscribe(barcooPriceRange::onNext);
    }

    /**
     * Same feedback loop as the online offers, but product prices are fractional units that get
     * scaled to cents: 12.99 times 100 becomes 1299, rounded to the nearest cent. The subject
     * itself is the subscriber, so a completion or error from this chain
     * would also terminate marktjagdPriceRange.
     */
    private void updatePriceRangeFromMarktjagdOffers() {
        // Unlike the online loop, this passes the subject itself as the observer. A price that
        // rounds to 0 cents is ignored by include, just as an online price of 0 is.
        marktjagdOffers.flatMapIterable(products -> products)
                .map(product -> product.getPrice())
                .zipWith(marktjagdPriceRange, (price, marktjagdPriceRange) -> marktjagdPriceRange.include(Math.round(price * 100)))
                .subscribe(marktjagdPriceRange);
    }

    /**
     * LoganSquare binding for the product response. Fields are package-private and read directly
     * by updateFrom. Absent keys leave objects null and primitives at their defaults.
     */
    @JsonObject
    public static class Entity {

        @JsonField
        Product product;

        /**
         * updateFrom reads this block without a null check once a product is present.
         */
        @JsonField(name = "metadata")
        Metadata metadata;

        @JsonObject
        static class Metadata {

            /**
             * The metadata keys are upper case, unlike the snake_case keys in product.
             */
            @JsonField(name = "INFOS")
            String infos;

            @JsonField(name = "IMAGE")
            String image;

        }

        @JsonObject
        public static class Product {

            @JsonField
            String title;

            /**
             * The fallback_title key is bound to detailedTitle. It is the first choice for the
             * display title and the second choice for the search title.
             */
            @JsonField(name = "fallback_title")
            String detailedTitle;

            @JsonField(name = "mj_industry_whitelist")
            List<Integer> mjIndustryWhitelist;

            @JsonField
            String description;

            @JsonField(name = "category_name")
            String categoryName;

            @JsonField(name = "category_tree")
            Integer categoryTree;

            /**
             * Bound from non_unique. A missing key leaves false, which updateFrom then pushes.
             */
            @JsonField(name = "non_unique")
            boolean ambiguousEan;

            @JsonField
            Rating rating;

            @JsonField(name = "gallery_images")
            List<Image> gallery;

            /**
             * The key is spelled ooffers. These offers feed the online single offers, the online
             * price range and the online availability state.
             */
            @JsonField(name = "ooffers")
            List<Offer> onlineOffers;

            @JsonField(name = "redactional_content")
            RedactionalContent redactionalContent;

            @JsonField(name = "lma")
            FoodTrafficLight foodTrafficLight;

            @JsonField(name = "gda")
            GdaData gdaData;

            @JsonField(name = "nestle_gda")
            NestleGdaData nestleGdaData;

            /**
             * Primitive, so a missing enter_lma reads as false.
             */
            @JsonField(name = "enter_lma")
            boolean enterFoodTrafficLight;

            @JsonField(name = "wine_traffic_lights")
            WineTrafficLights wineTrafficLights;

            @JsonField
            Lactonaut lactonaut;

            @JsonField(name = "vegan_info")
            String veganInfo;

            @JsonField(name = "unvegan_info")
            String nonVeganInfo;

            @JsonField
            Comments comments;

            @JsonField(name = "test_berichte")
            TestberichteDe testberichteDe;

            @JsonField(name = "eco_good")
            Co2Info co2Info;

            /**
             * This type is the empty nested FairtradeInfo, not the outer state class of the same
             * name. Only whether it is null matters.
             */
            @JsonField(name = "fairtrade_info")
            FairtradeInfo fairtradeInfo;

            /**
             * Boxed so that an absent key (null) can be told apart from false. updateFrom checks
             * for null before unboxing.
             */
            @JsonField(name = "fairtrade_no_code")
            Boolean isFairtrade;

            @JsonField(name = "eco_top_ten")
            EcoTopTenInfo ecoTopTenInfo;

            @JsonObject
            public static class Rating {
                /**
                 * Default value for the rating subject before any response. Its fields are public
                 * and mutable, and it is the same instance for every ProductSummary.
                 */
                public static final Rating EMPTY = new Rating();

                /**
                 * The rounded average rating
                 */
                @JsonField
                public float rounded = 0f;
                /**
                 * The number of votes for the product
                 */
                @JsonField
                public int count = 0;
                /**
                 * The non-rounded average rating
                 */
                @JsonField(name = "raw_average")
                public double rawAverage = 0.;
            }

            @JsonObject
            static class Image {
                @JsonField(name = "thumbnail_url")
                String thumbnailUrl;

                @JsonField
                String url;
            }

            @JsonObject
            static class RedactionalContent {
                @JsonField
                List<Content> negative;

                @JsonField
                List<Content> positive;

                @JsonField
                List<Content> special;

                @JsonObject
                static class Content {
                    @JsonField
                    String claim;
                }
            }

            @JsonObject
            static class Offer {
                @JsonField
                String link;

                @JsonField
                String vendor;

                /**
                 * An integer amount passed straight to PriceRange.include, which treats it as
                 * cents when formatting.
                 */
                @JsonField
                long price;

                @JsonField
                String shop_image;
            }

            @JsonObject
            static class FoodTrafficLight {
                @JsonField(name = "fat_gram")
                String fat;

                @JsonField(name = "fat_color")
                String fatColor;

                @JsonField(name = "df_gram")
                String saturatedFat;

                @JsonField(name = "df_color")
                String saturatedFatColor;

                @JsonField(name = "sugar_gram")
                String sugar;

                @JsonField(name = "sugar_color")
                String sugarColor;

                @JsonField(name = "sodium_gram")
                String sodium;

                @JsonField(name = "sodium_color")
                String sodiumColor;
            }

            @JsonObject
            static class GdaData {
                @JsonField(name = "protein_percent")
                String percentageProtein;

                @JsonField(name = "calorification_percent")
                String percentageEnergy;

                @JsonField(name = "protein")
                String column100Protein;

                @JsonField(name = "calorification")
                String column100Energy;

                @JsonField(name = "fat")
                String column100Fat;

                @JsonField(name = "fat_percent")
                String percentageFat;

                @JsonField(name = "carbonhydrate_percent")
                String percentageCarb;

                @JsonField(name = "carbonhydrate")
                String column100Carb;

                /**
                 * The drink key is bound to volume.
                 */
                @JsonField(name = "drink")
                boolean volume;
            }

            @JsonObject
            static class NestleGdaData {
                @JsonField(name = "title_per_100g_or_100ml")
                String column100Header;

                @JsonField(name = "portion_unit_name")
                String portionUnitName;

                @JsonField(name = "portion_unit_amount")
                String portionUnitAmount;

                @JsonField(name = "cal_per_100g")
                String column100Energy;

                @JsonField(name = "fat_per_100g")
                String column100Fat;

                @JsonField(name = "sat_fat_per_100g")
                String column100SaturatedFat;

                @JsonField(name = "carbs_per_100g")
                String column100Carb;

                @JsonField(name = "sugar_per_100g")
                String column100Sugar;

                @JsonField(name = "fibers_per_100g")
                String column100Fibers;

                @JsonField(name = "protein_per_100g")
                String column100Protein;

                @JsonField(name = "salt_per_100g")
                String column100Salt;


                @JsonField(name = "cal_gda_percentage")
                String percentageEnergy;

                @JsonField(name = "fat_gda_percentage")
                String percentageFat;

                @JsonField(name = "sat_fat_gda_percentage")
                String percentageSaturatedFat;

                @JsonField(name = "carbs_gda_percentage")
                String percentageCarb;

                @JsonField(name = "sugar_gda_percentage")
                String percentageSugar;

                @JsonField(name = "fibers_gda_percentage")
                String percentageFibers;

                @JsonField(name = "protein_gda_percentage")
                String percentageProtein;

                @JsonField(name = "salt_gda_percentage")
                String percentageSalt;


                @JsonField(name = "cal_per_portion")
                String portionEnergy;

                @JsonField(name = "fat_per_portion")
                String portionFat;

                @JsonField(name = "sat_fat_per_portion")
                String portionSaturatedFat;

                @JsonField(name = "carbs_per_portion")
                String portionCarb;

                @JsonField(name = "sugar_per_portion")
                String portionSugar;

                @JsonField(name = "fibers_per_portion")
                String portionFibers;

                @JsonField(name = "protein_per_portion")
                String portionProtein;

                @JsonField(name = "salt_per_portion")
                String portionSalt;
            }

            @JsonObject
            static class WineTrafficLights {
                @JsonField
                WineTrafficLight rating;

                @JsonField(name = "user_rating")
                WineTrafficLight userRating;

                @JsonField
                WineTrafficLight price;

                @JsonObject
                static class WineTrafficLight {
                    @JsonField
                    String source;

                    @JsonField
                    String color;

                    @JsonField
                    String label;
                }
            }

            @JsonObject
            static class Lactonaut {
                @JsonField
                boolean lactose;

                @JsonField
                String url;
            }

            @JsonObject
            static class Comments {
                @JsonField(name = "content")
                List<Comment> list;

                @JsonObject
                static class Comment {
                    @JsonField
                    String text;
                }
            }

            @JsonObject
            static class TestberichteDe {
                @JsonField
                String label;

                @JsonField
                String rating;

                @JsonField(name = "link")
                String url;
            }

            @JsonObject
            static class Co2Info {
                @JsonField(name = "mobile_link")
                String url;
            }

            /**
             * Has no fields. Any fairtrade_info object in the JSON produces an instance, which
             * updateFrom maps to FAIRTRADE_WITH_SOURCES.
             */
            @JsonObject
            static class FairtradeInfo {
            }

            @JsonObject
            static class EcoTopTenInfo {
                @JsonField(name = "detailUrl")
                String url;
            }
        }
    }

    /**
     * Wraps exactly one of two image sources: a local offer image with sizing support, or a
     * gallery image that carries plain URLs. The parcel form starts with a type tag so that the
     * matching source can be rebuilt.
     */
    public static class Image implements Parcelable {

        /**
         * These tags are written first by writeToParcel and switched on by the Parcel constructor.
         * Changing their values breaks reading images parcelled earlier.
         */
        private static final int TYPE_UNKNOWN = 0;
        private static final int TYPE_SINGLE_OFFER_IMAGE = 1;
        private static final int TYPE_PRODUCT_IMAGE = 2;

        private final com.brivitro.android.entity.Image singleOfferImage;
        private final Entity.Product.Image productImage;

        Image(Entity.Product.Image productImage) {
            this.singleOfferImage = null;
            this.productImage = productImage;
        }

        Image(com.brivitro.android.entity.Image singleOfferImage) {
            this.singleOfferImage = singleOfferImage;
            this.productImage = null;
        }

        /**
         * Reads fields in the same order writeToParcel writes them: the tag, then either the
         * nested parcelable, or url followed by thumbnailUrl.
         */
        protected Image(Parcel in) {
            int type = in.readInt();

            switch (type) {
                case TYPE_SINGLE_OFFER_IMAGE:
                    this.singleOfferImage = in.readParcelable(com.brivitro.android.entity.Image.class.getClassLoader());
                    this.productImage = null;
                    break;
                case TYPE_PRODUCT_IMAGE:
                    this.singleOfferImage = null;
                    Entity.Product.Image productImage = new Entity.Product.Image();
                    productImage.url = in.readString();
                    productImage.thumbnailUrl = in.readString();
                    this.productImage = productImage;
                    break;
                // For TYPE_UNKNOWN or any unexpected tag, both sources stay null, and every URL
                // getter then returns null.
                default:
                    this.singleOfferImage = null;
                    this.productImage = null;
            }
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        /**
         * A local offer image wins and is resized to the requested dimensions. Gallery images
         * ignore width and height and return their stored url.
         */
        public String getUrl(int width, int height) {
            String url = getSingleOfferUrl(width, height);
            if (url == null && productImage != null) url = productImage.url;
            return url;
        }

        /**
         * The local offer image gives the same sized URL as getUrl. Only gallery images have a
         * separate thumbnail URL.
         */
        public String getThumbnailUrl(int width, int height) {
            String thumbnailUrl = getSingleOfferUrl(width, height);
            if (thumbnailUrl == null && productImage != null) thumbnailUrl = productImage.thumbnailUrl;
            return thumbnailUrl;
        }

        /**
         * For gallery images this falls back to the plain thumbnail URL, which carries no
         * dimension placeholders.
         */
        public String getThumbnailUrlWithDimensionPlaceholders() {
            String thumbnailUrl = getSingleOfferUrlWithDimensions();
            if (thumbnailUrl == null && productImage != null) thumbnailUrl = productImage.thumbnailUrl;
            return thumbnailUrl;
        }

        /**
         * Null for gallery images, which have no known size. The same applies to the height.
         */
        public Integer getThumbnailWidth() {
            return singleOfferImage != null ? singleOfferImage.getWidth() : null;
        }

        public Integer getThumbnailHeight() {
            return singleOfferImage != null ? singleOfferImage.getHeight() : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A TYPE_UNKNOWN image writes only its tag, matching the default branch of the Parcel
            // constructor.
            int type = getType();
            dest.writeInt(type);

            switch (type) {
                case TYPE_SINGLE_OFFER_IMAGE:
                    dest.writeParcelable(singleOfferImage, flags);
                    break;
                case TYPE_PRODUCT_IMAGE:
                    dest.writeString(productImage.url);
                    dest.writeString(productImage.thumbnailUrl);
                    break;
            }
        }

        private String getSingleOfferUrl(int width, int height) {
            return singleOfferImage != null ? singleOfferImage.getUrl(width, height) : null;
        }

        private String getSingleOfferUrlWithDimensions() {
            return singleOfferImage != null ? singleOfferImage.getUrlWithDimensionPlaceholders() : null;
        }

        /**
         * Checks the local offer image first. Since each constructor sets at most one source, the
         * order matters only for the type tag written to the parcel.
         */
        private int getType() {
            if (singleOfferImage != null) {
                return TYPE_SINGLE_OFFER_IMAGE;
            } else if (productImage != null){
                return TYPE_PRODUCT_IMAGE;
            }
            return TYPE_UNKNOWN;
        }
    }

    /**
     * An offer from one of two sources. Each constructor sets exactly one field and leaves the
     * other null, so exactly one of isMarktjagdOffer and isOnlineOffer is true for offers built
     * here.
     */
    public static class SingleOffer {
        public final Product product;
        public final Entity.Product.Offer onlineOffer;

        SingleOffer(Product product) {
            this.product = product;
            this.onlineOffer = null;
        }

        SingleOffer(Entity.Product.Offer onlineOffer) {
            this.product = null;
            this.onlineOffer = onlineOffer;
        }

        public boolean isMarktjagdOffer() {
            return product != null;
        }

        public boolean isOnlineOffer() {
            return onlineOffer != null;
        }
    }

    /**
     * An immutable tri-state (unknown, available, unavailable) for each of brochures, online
     * offers and local offers. The with/without methods change one state and return the same
     * instance when nothing changes.
     */
    public static class OfferAvailability {

        private static final int UNKNOWN = 0;
        private static final int AVAILABLE = 1;
        private static final int UNAVAILABLE = 2;

        /**
         * All three sources start unknown until their first answer or failure.
         */
        static final OfferAvailability INITIAL
                = new OfferAvailability(UNKNOWN, UNKNOWN, UNKNOWN);

        private final int brochureState;
        private final int onlineOffersState;
        private final int marktjagdOffersState;

        private OfferAvailability(int brochureState, int onlineOffersState, int marktjagdOffersState) {
            this.brochureState = brochureState;
            this.onlineOffersState = onlineOffersState;
            this.marktjagdOffersState = marktjagdOffersState;
        }

        /**
         * Example: INITIAL.withOnlineOffers().withoutMarktjagdOffers() gives online available,
         * local unavailable and brochures unknown. For that state isAnyUnknown and hasAny are
         * true, while hasNone and hasOnlyBrochures are false.
         */
        OfferAvailability withOnlineOffers() {
            if (this.onlineOffersState == AVAILABLE) return this;

            return new OfferAvailability(brochureState, AVAILABLE, marktjagdOffersState);
        }

        OfferAvailability withMarktjagdOffers() {
            if (this.marktjagdOffersState == AVAILABLE) return this;

            return new OfferAvailability(brochureState, onlineOffersState, AVAILABLE);
        }

        OfferAvailability withBrochures() {
            if (this.brochureState == AVAILABLE) return this;

            return new OfferAvailability(AVAILABLE, onlineOffersState, marktjagdOffersState);
        }

        OfferAvailability withoutOnlineOffers() {
            if (this.onlineOffersState == UNAVAILABLE) return this;

            return new OfferAvailability(brochureState, UNAVAILABLE, marktjagdOffersState);
        }

        OfferAvailability withoutMarktjagdOffers() {
            if (this.marktjagdOffersState == UNAVAILABLE) return this;

            return new OfferAvailability(brochureState, onlineOffersState, UNAVAILABLE);
        }

        OfferAvailability withoutBrochures() {
            if (this.brochureState == UNAVAILABLE) return this;

            return new OfferAvailability(UNAVAILABLE, onlineOffersState, marktjagdOffersState);
        }

        /**
         * True only after every source has answered with nothing. A single unknown state keeps it
         * false.
         */
        public boolean hasNone() {
            return onlineOffersState == UNAVAILABLE && marktjagdOffersState == UNAVAILABLE && brochureState == UNAVAILABLE;
        }

        public boolean isUnknown() {
            return onlineOffersState == UNKNOWN && marktjagdOffersState == UNKNOWN && brochureState == UNKNOWN;
        }

        public boolean isAnyUnknown() {
            return onlineOffersState == UNKNOWN || marktjagdOffersState == UNKNOWN || brochureState == UNKNOWN;
        }

        public boolean hasAny() {
            return onlineOffersState == AVAILABLE || marktjagdOffersState == AVAILABLE || brochureState == AVAILABLE;
        }

        /**
         * Unknown states count as not available. Brochures available with online unknown therefore
         * already returns true.
         */
        public boolean hasOnlyBrochures() {
            return brochureState == AVAILABLE && onlineOffersState != AVAILABLE && marktjagdOffersState != AVAILABLE;
        }

        public boolean hasOnlineOffers() {
            return onlineOffersState == AVAILABLE;
        }

        public boolean isOnlineOffersUnknown() {
            return onlineOffersState == UNKNOWN;
        }

        public boolean hasMarktjagdOffers() {
            return marktjagdOffersState == AVAILABLE;
        }

        public boolean hasBrochures() {
            return brochureState == AVAILABLE;
        }

        /**
         * Value equality over the three states. BehaviorSubject does not compare values, so an
         * unchanged state is still re-emitted to subscribers.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            OfferAvailability that = (OfferAvailability) o;
            return brochureState == that.brochureState &&
                    onlineOffersState == that.onlineOffersState &&
                    marktjagdOffersState == that.marktjagdOffersState;
        }

        @Override
        public int hashCode() {
            int hash = brochureState;
            hash = 31 * hash + onlineOffersState;
            hash = 31 * hash + marktjagdOffersState;
            return hash;
        }

        @Override
        public String toString() {
            return String.format("<OfferAvailability onlineOffers=%s marktjagdOffers=%s brochures=%s>",
                    stateToString(onlineOffersState),
                    stateToString(marktjagdOffersState),
                    stateToString(brochureState));
        }

        /**
         * The default branch is not reached from this class, because the private constructor
         * receives only the three state constants.
         */
        private String stateToString(int state) {
            switch (state) {
                case UNKNOWN: return "unknown";
                case AVAILABLE: return "available";
                case UNAVAILABLE: return "unavailable";
                default: throw new IllegalArgumentException("invalid state");
            }
        }
    }

    /**
     * An immutable range of prices in cents, with UNKNOWN as the start value. Ranges only grow
     * through include and merge.
     */
    public static class PriceRange {

        /**
         * Formatted with Locale.GERMAN, so the decimal separator is a comma.
         */
        private static final String PRICE_RANGE_FORMAT = "%.2f € - %.2f €";
        private static final String PRICE_FORMAT = "%.2f €";
        /**
         * Recognised by identity, not by its -1 values.
         */
        static final PriceRange UNKNOWN = new PriceRange(-1, -1);

        private final long minimumPrice;
        private final long maximumPrice;

        private PriceRange(long minimumPrice, long maximumPrice) {
            this.minimumPrice = minimumPrice;
            this.maximumPrice = maximumPrice;
        }

        /**
         * Returns a range widened to cover price. Zero is ignored. Example: UNKNOWN.include(1299)
         * gives (1299,1299); include(999) then gives (999,1299); include(1100) returns the same
         * instance.
         */
        PriceRange include(long price) {
            if (price == 0) return this;
            if (this.isUnknown()) return new PriceRange(price, price);
            if (price < minimumPrice) return new PriceRange(price, maximumPrice);
            if (price > maximumPrice) return new PriceRange(minimumPrice, price);
            return this;
        }

        public boolean isUnknown() {
            return this == UNKNOWN;
        }

        /**
         * If either side is UNKNOWN or covered by the other, the wider or known range is returned
         * unchanged. Otherwise the result spans both. Two UNKNOWN ranges give UNKNOWN.
         */
        public PriceRange merge(PriceRange other) {
            if (this.isUnknown() || other.covers(this)) return other;
            if (other.isUnknown() || this.covers(other)) return this;
            return new PriceRange(Math.min(minimumPrice, other.minimumPrice), Math.max(maximumPrice, other.maximumPrice));
        }

        /**
         * False whenever either range is UNKNOWN, so merge decides those cases by its isUnknown
         * checks.
         */
        public boolean covers(PriceRange other) {
            return !this.isUnknown() && !other.isUnknown()
                    && this.minimumPrice <= other.minimumPrice
                    && this.maximumPrice >= other.maximumPrice;
        }

        /**
         * Cents are divided by 100 and formatted to two decimals. Example: (1299,1299) gives
         * "12,99 €", and (999,1599) gives "9,99 € - 15,99 €".
         */
        @Override
        public String toString() {
            if (minimumPrice == maximumPrice) {
                return String.format(Locale.GERMAN, PRICE_FORMAT, minimumPrice / (double)100);
            }
            return String.format(Locale.GERMAN, PRICE_RANGE_FORMAT, minimumPrice / (double)100, maximumPrice / (double)100);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PriceRange that = (PriceRange) o;
            return minimumPrice == that.minimumPrice &&
                    maximumPrice == that.maximumPrice;
        }

        @Override
        public int hashCode() {
            // Folds each long into an int by XOR of its high and low halves, then combines the two
            // halves with 31.
            int hash = (int) (minimumPrice ^ (minimumPrice >>> 32));
            hash = 31 * hash + (int) (maximumPrice ^ (maximumPrice >>> 32));
            return hash;
        }
    }

    /**
     * A three-way flag compared by identity. There is no equals override, and the private
     * constructor keeps these three constants as the only instances.
     */
    public static class FairtradeInfo {
        /**
         * Product is not fairtrade.
         */
        static final FairtradeInfo NONE = new FairtradeInfo();

        /**
         * Product is fairtrade, sources are available.
         */
        static final FairtradeInfo FAIRTRADE_WITH_SOURCES = new FairtradeInfo();

        /**
         * Product is fairtrade, but sources are not available.
         */
        static final FairtradeInfo FAIRTRADE = new FairtradeInfo();

        private FairtradeInfo() {
        }

        public boolean hasNone() {
            return this == NONE;
        }

        /**
         * Both fairtrade variants count, whether or not they have sources.
         */
        public boolean isFairtrade() {
            return this == FAIRTRADE || this == FAIRTRADE_WITH_SOURCES;
        }

        public boolean hasSources() {
            return this == FAIRTRADE_WITH_SOURCES;
        }
    }
}
