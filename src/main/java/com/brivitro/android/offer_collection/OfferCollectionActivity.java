/*
 * Shows a brochure as a vertically scrolling list of offer blocks with a tab bar, product detail
 * pagers, a web content pane for clickouts and a related brochures view, and reports impressions,
 * clicks, durations and video statistics to the tracker. The nested Model fetches the brochure,
 * its products, the next related brochure and the related brochures on the io scheduler and posts
 * each as a Maybe value. onChanged either leaves for an error screen or the plain brochure screen,
 * or fills the adapter, the detail pager and the tabs. A runtime toggle picks either
 * productDetailPager or detailPager, and every helper that touches a pager checks the same toggle,
 * so only one of them is wired. Video players, their view holders and played positions live in
 * static maps that a freshly created instance snapshots and replaces, and that are put back when
 * it is finally destroyed.
 */
package com.brivitro.android.offer_collection;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;
import com.brivitro.android.activity.BaseActivity;
import com.brivitro.android.brochure.RelatedBrochuresAdapter;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Image;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.BrochureBadgeType;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.TaggedBrochureUtils;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.offer_collection.detail.ProductDetailPager;
import com.brivitro.android.offer_collection.videoplayer.VideoPlayer;
import com.brivitro.android.offer_collection.videoplayer.VideoPlayerEventEmitter;
import com.brivitro.android.offer_collection.videoplayer.VideoPlayerListener;
import com.brivitro.android.offer_collection.videoplayer.VideoPlayerUtils;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.rx.Maybe;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.BrochureHistory;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Track;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.webview.VideoWebViewFragment;
import com.brivitro.android.webview.WebViewFragment;

import dagger.android.AndroidInjection;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.HttpException;

import timber.log.Timber;

import static com.brivitro.android.http.ApiUtils.filterCompanies;
import static com.brivitro.android.http.ApiUtils.getGeo;
import static com.brivitro.android.http.ApiUtils.getLimit;
import static com.brivitro.android.misc.Preconditions.checkNotNull;
import static com.brivitro.android.misc.Utils.logThrowable;
import static com.brivitro.android.rx.Maybe.wrapInMaybe;

public class OfferCollectionActivity extends BaseActivity implements Observer<Maybe<OfferCollection>>, ModulesAdapter.OnBannerClickListener, ModulesAdapter.AnimationBannerListener, VideoPlayerListener {
    /**
     * Intent extra keys read in onCreate and onChanged; a caller must supply either ARG_BROCHURE
     * or ARG_BROCHURE_ID, otherwise onCreate throws.
     */
    public static final String ARG_BROCHURE_ID = "brochure_id";
    public static final String ARG_BROCHURE = "brochure";
    public static final String ARG_PREVIEW = "preview";
    public static final String ARG_PREVIOUS_BROCHURES = "previous_brochures";
    public static final String ARG_START_PAGE = "start_page";
    public static final String ARG_FOCUS_ITEM = "focus_item";
    public static final String ARG_RECORD_MISSED_BROCHURE = "record_missed_brochure";
    public static final String ARG_COMPANY_ID = "company_id";
    public static final String ARG_BROCHURE_BADGE_TYPE = "brochure_badge_type";
    public static final String ARG_WAIT_FOR_SHARED_ELEMENT = "wait_for_shared_element";

    /**
     * Used both as the length of the shared element enter transition and as the delay scrollToItem
     * waits before it measures item positions.
     */
    private static final int BROCHURE_TRANSITION_DURATION = 200;

    /**
     * Bundle keys written by onSaveInstanceState and read back by restore and
     * setDetailPagerVisibility.
     */
    private static final String STATE_COLLECTION_POSITION = "collection_position";
    private static final String STATE_TRACKING_SCROLL_LISTENER = "tracking_scroll_listener";
    private static final String STATE_PAGER_VISIBLE = "pager_visible";
    private static final String STATE_WEBCONTENT_VISIBLE = "webcontent_visible";
    private static final String STATE_RELATED_BROCHURES_VISIBLE = "related_brochures_visible";

    /**
     * Shared by every instance of this activity. Players are looked up by the key
     * VideoPlayerUtils.getVideoPosition builds from page index and banner position, and setIcon
     * finds a holder by that same player key. A fresh create swaps in empty maps through the
     * getters below, and the reset methods put the earlier contents back on final destroy.
     */
    public static Map<String, ModulesAdapter.ViewHolder> holders;
    public static Map<String, VideoPlayer> players;
    /**
     * onStop fills this on a configuration change; the entries survive because a recreated
     * instance with saved state does not replace the static maps.
     */
    public static Map<String, Long> videoPlayedDuration;

    /**
     * Cleared after the first successful load, so a later delivery of the collection does not jump
     * to the start page again.
     */
    private boolean scrollToStartPage = true;
    /**
     * Set at the end of onChanged; restore does nothing before that, because the list has no
     * blocks yet to restore a position into.
     */
    private boolean loaded = false;

    @Inject Tracker tracker;
    @Inject ActivityLauncher activityLauncher;
    @Inject PageImpressionManager pageImpressionManager;
    @Inject Toggles toggles;
    @Inject RuntimeToggles runtimeToggles;
    @Inject DatabaseHelper databaseHelper;
    @Inject Settings settings;
    @BindView(R.id.blocks) RecyclerView blocks;
    @BindView(R.id.detail_pager) DetailPagerView detailPager;
    @BindView(R.id.product_detail_pager) ProductDetailPager productDetailPager;
    @BindView(R.id.detail_image_modal) DetailImageView detailImage;
    @BindView(R.id.tabbar) TabLayout tabbar;
    @BindView(R.id.web_content) View webContent;
    @BindView(R.id.frame) View frame;
    @BindView(R.id.related_brochures) RelatedBrochuresView relatedBrochures;
    @BindView(R.id.loading_indicator) View loadingIndicator;
    /**
     * Gap kept above a block when scrolling to it, and subtracted twice from an item offset in
     * scrollToItem.
     */
    @BindDimen(R.dimen.default_ui_element_margin) int scrollGap;

    private BlocksAdapter adapter;
    private BlockTrackingScrollListener scrollShowTrackingListener;
    private Model model;
    /**
     * Null when neither the intent nor the loaded brochure gives a company; the tracking events
     * put it as is.
     */
    private Long companyId;
    // keep track of previous brochures for when the user clicks a "next brochure" on which brochure(s) they came from
    private final ArraySet<Long> previousBrochures = new ArraySet<>();
    /**
     * Saved state from onCreate or onRestoreInstanceState; null means a fresh start, which also
     * enables the start page scroll in onChanged.
     */
    private Bundle restoreState;
    /**
     * Taken from the brochure parcel when one is passed, else from the intent extra; -1 only while
     * onCreate checks for it.
     */
    private long brochureId;
    /**
     * Holds the video player event subscription added in onResume; clear in onPause keeps the
     * container usable for the next resume.
     */
    private final CompositeDisposable eventDisposables = new CompositeDisposable();
    private ProductTracker productTracker;
    /**
     * Disposed after the first module list setup event it sees, and in onPause.
     */
    private Disposable moduleListSetupEventDisposable;
    private BrochureBadgeType brochureBadgeType;

    /**
     * Keyed by 1-based block number; trackCategoryImpression uses it to check whether a visible
     * product is the first or last one of its block.
     */
    private Map<Integer, OfferCollection.BlockFirstAndLastProduct> blockFirstAndLastProducts;
    /**
     * Keys are "productId$blockNumber" with a 1-based block number, as made by generateKey; true
     * means the product's impression has been counted in the current pass over its block.
     */
    private Map<String, Boolean> productImpressionTrackingStates;
    /**
     * Product count per 1-based block number, filled in onChanged and compared with the number of
     * true entries in productImpressionTrackingStates.
     */
    private Map<Integer, Integer> productCount;
    /**
     * Filled by onSetupCompleted; released in onDestroy whether or not the configuration is
     * changing.
     */
    private ArrayList<ExoPlayer> animationPlayers;
    /**
     * Snapshots of the static maps as they were before this instance replaced them; kept in Model
     * across configuration changes and written back by the reset methods.
     */
    private Map<String, VideoPlayer> previousPlayers;
    private Map<String, Long> previousVideoPlayedDuration;
    private Map<String, ModulesAdapter.ViewHolder> previousHolders;

    /**
     * Starts as the intent's parcel, which may be null, and is replaced by the loaded brochure in
     * onChanged; the tracking helpers that read its layout pages expect it to be set.
     */
    Brochure brochure;

    /**
     * Selecting a tab scrolls the list to that block and reports the click; selectTab detaches
     * this listener so code-driven selections do neither.
     */
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            scrollToBlock(tab.getPosition());
            trackCategoryClick(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // nothing to do here
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // nothing to do here
        }
    };

    public void onClickoutClick(Brochure.PageList.Page.Link link) {
        onShowClickout(link);
    }

    /**
     * Opens the link's URL through the activity launcher and reports the clickout with page number
     * 1 and the parsed URL string.
     */
    public void onShowClickout(Brochure.PageList.Page.Link link) {
        Uri uri = Uri.parse(link.getUrl());
        activityLauncher.forUri(uri).start();
        tracker.brochurePageClickout(brochure.getId(), 1, uri.toString());
    }

    /**
     * The properties depend on the toggle and on the Boolean tag set when the tab was added. With
     * hasCategoryClickTrackType1 both a 1-based page number and the tab text are sent; otherwise a
     * named tab sends its text as category name and an unnamed one only its page number, so the
     * third tab without a title sends page number 3.
     */
    void trackCategoryClick(TabLayout.Tab tab) {
        Boolean HasTabName = (Boolean) tab.getTag();
        Map<String, Object> properties = new HashMap<>();
        properties.put(tracker.BROCHUREID, brochureId);
        properties.put(tracker.COMPANYID, companyId);
        if (toggles.hasCategoryClickTrackType1()) {
            properties.put(tracker.PAGENUMBER, tab.getPosition() + 1);
            properties.put(tracker.CATEGORYTITLE, tab.getText());
        } else if (HasTabName != null && HasTabName) {
            properties.put(tracker.CATEGORYNAME, tab.getText());
        } else {
            properties.put(tracker.PAGENUMBER, tab.getPosition() + 1);
        }

        tracker.userAppEvent("offer_collection.pagetab.click", properties);
    }

    /**
     * Leaves brochureBadgeType null when there is no intent or no badge extra; trackScreenView
     * then omits the tag property.
     */
    private void setBrochureBadgeType() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(ARG_BROCHURE_BADGE_TYPE)) {
            brochureBadgeType = (BrochureBadgeType) intent.getSerializableExtra(ARG_BROCHURE_BADGE_TYPE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes first so every injected field is set before anything below uses it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offer_collection);
        setupToolbar();

        // Binding has to follow setContentView, since ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        brochure = getIntent().getParcelableExtra(ARG_BROCHURE);
        setBrochureBadgeType();
        // -1 marks a missing extra and is overwritten below when a brochure parcel is present.
        brochureId = getIntent().getLongExtra(ARG_BROCHURE_ID, -1);
        restoreState = savedInstanceState;
        // Only a fresh start replaces the static video maps; a recreation after a configuration
        // change keeps them, so players and played positions survive the restart.
        if (savedInstanceState == null) {
            players = getPlayers();
            videoPlayedDuration = getVideoPlayedDuration();
            holders = getHolders();
        }
        animationPlayers = new ArrayList<>();

        // A brochure parcel wins over the id extra; with neither, there is nothing to load and the
        // activity stops here.
        if (brochure != null) {
            brochureId = brochure.getId();
        } else if (brochureId == -1) {
            throw new IllegalArgumentException("Neither brochure nor brochure id given!");
        }

        // With a null parcel this shows the currently valid title; onChanged sets the title again
        // from the loaded brochure.
        setToolbarTitle(brochure);
        setDetailPagerBrochureId();

        tabbar.setVisibility(runtimeToggles.hasOfferCollectionTabbar() ? View.VISIBLE : View.GONE);
        productCount = new HashMap<>();
        productImpressionTrackingStates = new HashMap<>();

        // This brochure is always part of the list passed on to launched brochures, together with
        // the ids from the intent; the set drops duplicates.
        previousBrochures.add(brochureId);
        if (getIntent().hasExtra(ARG_PREVIOUS_BROCHURES)) {
            for (long previousBrochure : getIntent().getLongArrayExtra(ARG_PREVIOUS_BROCHURES)) {
                previousBrochures.add(previousBrochure);
            }
        }

        // Product clicks open the detail pager at the clicked item and pause any playing video.
        // The tracked block is read before ensureTrackedBlockIs changes it, so the list only
        // scrolls when the item lies in a different block than the one being tracked.
        adapter = new BlocksAdapter((position, item) -> {
            Product product = item.product;
            if (product != null) {
                tracker.userAppEvent("offer_collection.product.click", "offercollectionitemid", product.getId(), "offercollectionitemname", item.product.getTitle(),"brochureid", this.brochureId, "companyid", this.companyId);

                int trackedBlockPosition = scrollShowTrackingListener.getCurrentlyTrackedBlock();
                scrollShowTrackingListener.ensureTrackedBlockIs(position);

                showDetailPager(position, item);
                pauseCurrentlyPlayingVideo();

                if (trackedBlockPosition == position) {
                    return;
                }

                // if we're not in the block the item is in, scroll there
                scrollToItem(item, position, true);
            }
        }, this, (brochure, preview) -> {
            // The next brochure callback passes the accumulated previous brochure ids on, so the
            // launched activity carries the chain further.
            tracker.setNextReferrerElement("offer_collection.nextbrochure");
            activityLauncher.brochureActivity(brochure, getPreviousBrochures(), preview, this).start();
        }, () -> {
            tracker.userAppEvent("offer_collection.relatedbrochures.click");
            relatedBrochures.show();
        }, this::onClickoutClick, this::onSetupCompleted, this::onProductClickoutClicked);
        blocks.setAdapter(adapter);

        // A preview passed for a shared element transition shows the cover image right away,
        // before the collection loads, and makes the enter transition last
        // BROCHURE_TRANSITION_DURATION.
        SharedBrochurePreview sharedPreview = getIntent().getParcelableExtra(ARG_PREVIEW);
        if (sharedPreview != null) {
            adapter.setCoverImage(sharedPreview.image, sharedPreview.cachedImageUrl, brochureId, null);

            getWindow().setSharedElementEnterTransition(new ChangeBounds()
                    .setDuration(BROCHURE_TRANSITION_DURATION)
                    .setInterpolator(new FastOutLinearInInterpolator()));
        }

        // Page show times are reported with 1-based page numbers; nothing is sent while brochure
        // is still null.
        BlockTrackingScrollListener.OnTrackBlockShowTimeListener onTrackBlockShowTimeListener = (position, time) -> {
            if (brochure != null) {
                Track track = tracker.brochurePageView(brochure.getId(), position + 1);
                tracker.brochurePageDuration(track, time);
            }
        };
        // The two repeated flags live in the Model, so the first next brochure show and the first
        // last product reach are reported with repeatedly false, and every later one, even after a
        // rotation, with true.
        scrollShowTrackingListener = new BlockTrackingScrollListener(blocks, onTrackBlockShowTimeListener, () -> {
            tracker.systemAppEvent("offer_collection.nextbrochure.show", "repeatedly", model.repeatedNextBrochureShow, "brochureid", this.brochureId, "companyid", this.companyId);
            model.repeatedNextBrochureShow = true;
        }, () -> {
            tracker.userAppEvent("offer_collection.lastproduct.reached", "repeatedly", model.repeatedLastProductReached, "brochureid", this.brochureId, "companyid", this.companyId);
            model.repeatedLastProductReached = true;
        }, this::selectTab, new BlockTrackingScrollListener.OnBannerVisibleListener() {
            @Override
            public void onBannerVisible(int pageIndex, int bannerPosition, String bannerTitle) {
                trackEventForDiscoverBanners("offer_collection.imagebanner.shown", pageIndex, bannerPosition, bannerTitle, false);
            }

            @Override
            public void onInBrochureVideoBannerVisible(int pageIndex, int bannerPosition, String videoBannerTitle) {
                if (isProductDetailVisible()) {
                    return;
                }

                trackEventForDiscoverBanners("offer_collection.videobanner.shown", pageIndex, bannerPosition, videoBannerTitle, false);
                incrementVideoShownCount(pageIndex, bannerPosition);
            }

            @Override
            public void onAnimationBannerVisible(int pageIndex, int bannerPosition, String bannerTitle) {
                if (isProductDetailVisible()) {
                    return;
                }
                trackEventForAnimationBanner("offer_collection.animatedbanner.shown", pageIndex, bannerPosition, bannerTitle);
            }
        }, (itemId, itemName, blockIndex) -> {
            // Product impressions from the list mark the product as counted and may reset its
            // block's flags once every product of the block has been seen.
            if (isProductDetailVisible()) {
                return;
            }
            trackEventForDiscoverProduct(itemId, itemName, blockIndex);
            productImpressionTrackingStates.put(generateKey(itemId, blockIndex), true);
            resetDiscoverProductImpressionTrackingState(blockIndex);
       }, (blockIndex) -> {
            if (!isProductDetailVisible()) {
                trackEventForDiscoverCategory(blockIndex);
                resetDiscoverProductImpressionTrackingState(blockIndex);
            }
        });

        // Until the collection arrives the adapter shows a placeholder and every touch on the list
        // is swallowed.
        adapter.setPlaceholderVisible(true);
        setBlocksScrollable(false);

        long companyId = getIntent().getLongExtra(ARG_COMPANY_ID, -1);
        // -1 means no company extra and is stored as null.
        setCompanyId(companyId == -1 ? null : companyId);
        setDetailPagerListeners();

        // ViewModelProvider returns the same Model across configuration changes, so the Factory
        // arguments only matter on first creation and the network load runs once per Model.
        model = new ViewModelProvider(this,
                new Model.Factory(getApplication(), brochureId, brochure, getPreviousBrochures())
        ).get(Model.class);
        // The snapshots of the previous maps are kept in the model so they outlive a configuration change.
        if (savedInstanceState == null) {
            model.previousPlayers = previousPlayers;
            model.previousVideoPlayedDuration = previousVideoPlayedDuration;
            model.previousHolders = previousHolders;
        } else {
            // On recreation the getters were not called, so the snapshot fields would stay null
            // without reading them back from the model.
            previousPlayers = model.previousPlayers;
            previousVideoPlayedDuration = model.previousVideoPlayedDuration;
            previousHolders = model.previousHolders;
        }
        // The activity is the observer; onChanged also receives a collection posted before a
        // recreation.
        model.collection.observe(this, this);

        // A failure to fetch the related brochure list is only logged.
        model.relatedBrochures.observe(this, brochures -> {
            if (brochures.hasValue()) {
                relatedBrochures.setBrochures(new RelatedBrochuresAdapter(brochures.value(), (brochure, preview) -> {
                    tracker.setNextReferrerElement("offer_collection.relatedbrochure");
                    activityLauncher.brochureActivity(brochure, getPreviousBrochures(), preview, this).start();
                }, tracker, toggles));
            } else if (brochures.hasError()) {
                logThrowable(brochures.error(), "Failed to fetch related brochures");
            }
        });

        // Closing a detail pager resumes the video that was paused when it opened.
        playVideoWhenDetailPagerHide();

        productTracker = new ProductTracker(tracker);

        // Only the new product detail pager offers a next product. Its click finishes the current
        // item's show tracking and collapses the bottom sheet before the next item is shown, then
        // scrolls the list to that item's block.
        if (runtimeToggles.getAbHasNewProductDetail()) {
            productDetailPager.setNextProductItemClickListener((blockIndex, item) -> {
                if (item == null) {
                    Timber.w("Failed to set item click listener as next product item is null");
                    return;
                }
                productDetailPager.finishCurrentShowTracking();
                productDetailPager.collapseBottomSheet();
                trackProductClick(item);
                productDetailPager.setCurrentBlock(blockIndex);
                productDetailPager.show(item);
                // if we're not in the block the item is in, scroll there
                scrollToItem(item, blockIndex, true);
            });
            // Impressions of the suggested next product go straight to the product impression
            // event, without touching the per-block flags.
            productDetailPager.setNextProductVisibleListener((itemId, itemName, blockIndex) -> {
                trackEventForDiscoverProduct(itemId, itemName, blockIndex);
            });
        }
    }

    /**
     * Same event as the list click in onCreate, using the tracker's key constants.
     */
    private void trackProductClick(OfferCollection.Block.Module.Item item) {
        tracker.userAppEvent("offer_collection.product.click", tracker.OFFERCOLLECTIONITEMID, item.product.getId(), tracker.OFFERCOLLECTIONITEMNAME, item.product.getTitle(),tracker.BROCHUREID, this.brochureId, tracker.COMPANYID, this.companyId);
    }

    /**
     * Used to suppress list impressions while either pager covers the list.
     */
    private boolean isProductDetailVisible() {
        return detailPager.isVisible() || productDetailPager.isVisible();
    }

    /**
     * Wires the pager picked by the toggle: moving to another item scrolls the list to it, visible
     * products count as impressions, image taps open detailImage and clickouts go through
     * showClickout.
     */
    private void setDetailPagerListeners() {
        if (runtimeToggles.getAbHasNewProductDetail()) {
	        productDetailPager.setItemChangedListener(((item, blockIndex) -> scrollToItem(item, blockIndex, true)));
	        productDetailPager.setOnProductVisibleListener(this::onProductVisible);
	        productDetailPager.setOnImageClickListener(detailImage::show);
	        productDetailPager.setOnClickoutClickListener(this::showClickout);
        } else {
            detailPager.setItemChangedListener(((item, blockIndex) -> scrollToItem(item, blockIndex, true)));
            detailPager.setOnProductVisibleListener(this::onProductVisible);
            detailPager.setOnImageClickListener(detailImage::show);
            detailPager.setOnClickoutClickListener(this::showClickout);
        }
    }

    /**
     * position is the block index the pager should start in.
     */
    private void showDetailPager(int position, OfferCollection.Block.Module.Item item) {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            productDetailPager.setCurrentBlock(position);
            productDetailPager.show(item);
        } else {
            detailPager.setCurrentBlock(position);
            detailPager.show(item);
        }
    }

    private void setDetailPagerBrochureId() {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            productDetailPager.setBrochureId(brochureId);
        } else {
            detailPager.setBrochureId(brochureId);
        }
    }

    /**
     * The clickout is tracked only once productTracker exists, but the URL is opened either way.
     */
    private void onProductClickoutClicked(String clickoutUrl, int blockNumber, Product product) {
        if(productTracker != null)
            productTracker.trackModuleProductClickout(
                    blockNumber,
                    clickoutUrl,
                    product,
                    brochureId,
                    companyId
            );

        launchWebView(clickoutUrl);
    }

    private void launchWebView(String clickoutUrl) {
        Uri uri = Uri.parse(clickoutUrl);
        activityLauncher.forUri(uri).start();
    }

    /**
     * Copies the current static map into the matching previous field when one exists and returns a
     * new empty map that onCreate installs as the static map; with no earlier map the previous
     * field stays null and resetHolders later sets the static map to null.
     */
    private HashMap<String, ModulesAdapter.ViewHolder> getHolders() {
        if (holders != null) {
            previousHolders = new HashMap<>();
            previousHolders.putAll(holders);
        }
        return new HashMap<>();
    }

    /**
     * Same snapshot-and-replace step as getHolders, for played positions.
     */
    private HashMap<String, Long> getVideoPlayedDuration() {
        if (videoPlayedDuration != null) {
            previousVideoPlayedDuration = new HashMap<>();
            previousVideoPlayedDuration.putAll(videoPlayedDuration);
        }
        return new HashMap<>();
    }

    /**
     * Same snapshot-and-replace step as getHolders, for video players.
     */
    private HashMap<String, VideoPlayer> getPlayers() {
        if (players != null) {
            previousPlayers = new HashMap<>();
            previousPlayers.putAll(players);
        }
        return new HashMap<>();
    }

    /**
     * Both the close button and, for the new pager, the view close callback resume the paused
     * video.
     */
    private void playVideoWhenDetailPagerHide() {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            productDetailPager.setOnCloseClickListener(() -> playPrevioulyRunningVideo());
            productDetailPager.setViewCloseListener(() -> playPrevioulyRunningVideo());
        } else {
            detailPager.setOnCloseClickListener(() -> playPrevioulyRunningVideo());
        }
    }

    /**
     * Converts the 0-based index to the 1-based number used in the keys. When the count of true
     * entries equals the block's product count, every flag of that block goes back to false so the
     * next pass counts from zero; with 4 products in block 2 and "5$2", "6$2", "7$2", "8$2" all
     * true, all four become false.
     */
    private void resetDiscoverProductImpressionTrackingState(int blockIndex) {
        int blockNumber = blockIndex + 1;

        // An empty count map means the collection has not been loaded yet.
        if (productCount == null) return;
        if (productCount.isEmpty()) return;

        int trackedProductCount = getTrackedProductCount(blockNumber);

        if (productCount.get(blockNumber) == trackedProductCount) {
            for (Map.Entry<String, Boolean> productItem : productImpressionTrackingStates.entrySet()) {
                if (blockNumber == getBlockNumberFromKey(productItem.getKey()) && productItem.getValue()) {
                    productItem.setValue(false);
                }
            }
        }
    }

    /**
     * Splits on a literal dollar sign, escaped because split takes a regex, and parses the second
     * part, so "42$3" gives 3.
     */
    private int getBlockNumberFromKey(String key) {
        String[] arr = key.split("\\$");
        List<String> keySet = Arrays.asList(arr);
        return Integer.parseInt(keySet.get(1));
    }

    /**
     * The category title comes from the layout page at the same index and stays an empty string
     * when the brochure, its layout or its page list is missing or empty.
     */
    private void trackEventForDiscoverCategory(int blockIndex) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(tracker.BROCHUREID, brochureId);
        properties.put(tracker.COMPANYID, companyId);
        properties.put(tracker.PAGENUMBER, blockIndex + 1);

        String categoryTitle = "";
        if (brochure != null && brochure.getLayout() != null && brochure.getLayout().getPages() != null && !brochure.getLayout().getPages().isEmpty())
            categoryTitle = brochure.getLayout().getPages().get(blockIndex).getTitle();

        properties.put(tracker.CATEGORYTITLE, categoryTitle);
        tracker.userAppEvent("offer_collection.category.impression", properties);
    }

    /**
     * Same page and title lookup as trackEventForDiscoverCategory, plus the item's id and name.
     */
    private void trackEventForDiscoverProduct(long offerCollectionItemId, String offerCollectionItemName, int blockIndex) {

        Map<String, Object> properties = new HashMap<>();
        properties.put(tracker.BROCHUREID, brochureId);
        properties.put(tracker.COMPANYID, companyId);
        properties.put(tracker.PAGENUMBER, blockIndex + 1);

        String categoryTitle = "";
        if (brochure != null && brochure.getLayout() != null && brochure.getLayout().getPages() != null && !brochure.getLayout().getPages().isEmpty())
            categoryTitle = brochure.getLayout().getPages().get(blockIndex).getTitle();

        properties.put(tracker.CATEGORYTITLE, categoryTitle);
        properties.put(tracker.OFFERCOLLECTIONITEMID, offerCollectionItemId);
        properties.put(tracker.OFFERCOLLECTIONITEMNAME, offerCollectionItemName);
        tracker.userAppEvent("offer_collection.product.impression", properties);
    }

    /**
     * Runs after onCreate; restore applies the state here only if the collection has already
     * loaded, and otherwise onChanged calls it again.
     */
    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState = savedInstanceState;
        restore();
    }

    /**
     * Either this call or the one at the end of onChanged does the work, whichever comes when both
     * the loaded data and the saved state exist.
     */
    private void restore() {
        if (!loaded || restoreState == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = blocks.getLayoutManager();
        Parcelable savedState = restoreState.getParcelable(STATE_COLLECTION_POSITION);
        if (layoutManager != null && savedState != null) {
            // The listener is detached while the layout position is restored, so the jump is not
            // reported as scrolling, and its own saved tracking state is put back before it is
            // reattached.
            blocks.removeOnScrollListener(scrollShowTrackingListener);
            layoutManager.onRestoreInstanceState(savedState);

            BlockTrackingScrollListener.TrackState trackingState = restoreState.getParcelable(STATE_TRACKING_SCROLL_LISTENER);
            if (trackingState != null) {
                scrollShowTrackingListener.restore(trackingState);
            }
            blocks.addOnScrollListener(scrollShowTrackingListener);
        }

        setDetailPagerVisibility();

        // A missing key reads as false, so the view stays hidden.
        webContent.setVisibility(restoreState.getBoolean(STATE_WEBCONTENT_VISIBLE) ? View.VISIBLE : View.GONE);
        relatedBrochures.setVisibility(restoreState.getBoolean(STATE_RELATED_BROCHURES_VISIBLE) ? View.VISIBLE : View.GONE);
    }

    private void setDetailPagerVisibility() {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            productDetailPager.setVisibility(restoreState.getBoolean(STATE_PAGER_VISIBLE) ? View.VISIBLE : View.GONE);
        } else {
            detailPager.setVisibility(restoreState.getBoolean(STATE_PAGER_VISIBLE) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null products are filtered out first. A load error sends the user to the load error screen;
     * an empty collection, or one where every product is missing, opens the plain brochure at the
     * start page instead. Both cases finish this activity.
     */
    @Override
    public void onChanged(Maybe<OfferCollection> collection) {
        if (collection.hasError()) {
            boolean clientError = false;

            Throwable throwable = collection.error();
            logThrowable(throwable, "Failed to load offer collection");

            // a 4xx response is reported to the error screen as a client error
            HttpException httpError = Utils.findHttpError(throwable);
            // A 404 gives clientError true and a 503 false; a throwable without an HTTP error
            // keeps false.
            if (httpError != null) {
                int code = httpError.code();
                clientError = code >= 400 && code < 500;
            }

            activityLauncher.brochureLoadErrorActivity(brochureId, clientError).start();
            finish();
            return;
        }

        OfferCollection collectionValue = OfferCollectionUtils.INSTANCE.filterNullProducts(collection.value());
        // trackMissingProducts reports only once per Model.
        if (collectionValue.hasMissingProducts) {
            model.trackMissingProducts(collectionValue.brochure);
        }
        int startPage = getIntent().getIntExtra(ARG_START_PAGE, 0);
        if (collectionValue.blocks.isEmpty() || collectionValue.allProductsMissing) {
            activityLauncher.brochureActivitySkippingOfferCollection(collectionValue.brochure, startPage).start();
            finish();
            return;
        }

        loadingIndicator.setVisibility(View.GONE);

        setCoverImage(collectionValue, startPage);
        setToolbarTitle(collectionValue.brochure);
        adapter.setPlaceholderVisible(false);
        // Scrolling is allowed only now that real blocks replace the placeholder.
        setBlocksScrollable(true);

        // The brochure's colors are applied to the frame, the tab bar and the active detail pager.
        Brochure.Layout.CustomerIdentity customerIdentity = collectionValue.brochure.getLayout().getCustomerIdentity();
        frame.setBackgroundColor(customerIdentity.getBrochureBackgroundColor(this));
        tabbar.setSelectedTabIndicatorColor(customerIdentity.getActiveObjectColor(this));
        tabbar.setBackgroundColor(customerIdentity.getInactiveObjectColor(this));
        tabbar.setTabTextColors(customerIdentity.getInactiveObjectTextColor(this), customerIdentity.getActiveObjectTextColor(this));

        setDetailPagerCustomerIdentity(customerIdentity);

        scrollShowTrackingListener.setTotalBlocks(collectionValue.blocks.size());

        // The loaded brochure replaces the field before the blocks and tabs are built, so the
        // tracking helpers that read its layout pages use the loaded one.
        brochure = collectionValue.brochure;
        setCompanyId(collectionValue.brochure.getCompany().id);
        adapter.setBlocks(collectionValue.blocks, collectionValue.brochure);
        setDetailPagerItems(collectionValue.blocks);

        // blocks without a title get a page number as tab title
        for (int i = 0, l = collectionValue.blocks.size(); i < l; i++) {
            String title = collectionValue.blocks.get(i).layoutPage.getTitle();
            boolean hasTabName = title != null;
            if (!hasTabName) {
                title = getString(R.string.brochure_page_number, i + 1);
            }
            tabbar.addTab(tabbar.newTab().setText(title).setTag(hasTabName));
        }

        // productCountByBlock is indexed from 0 and productCount is keyed from 1, so block index 0
        // with 6 products is stored as 1 to 6.
        for (int i = 0, l = collectionValue.blocks.size(); i < l; i++) {
            productCount.put(i + 1, collectionValue.productCountByBlock.get(i));
        }

        blockFirstAndLastProducts = (HashMap) collectionValue.blockFirstAndLastProducts;

        // The first tab is selected before the listener is attached, so this initial selection
        // neither scrolls nor reports a click.
        tabbar.getTabAt(0).select();
        tabbar.addOnTabSelectedListener(tabSelectedListener);

        updatePageImpression();
        // trackClick reports only once per Model, so a recreation does not send a second brochure
        // click.
        model.trackClick(collectionValue.brochure);
        rememberBrochureVisit(collectionValue.brochure);

        // Runs only on a fresh start and only once, treating startPage as a block index. A start
        // page above 0 is scrolled to and, 400 ms later, its tracking is discarded and restarted
        // at that block; 0 posts a scroll to the top once layout has run.
        if (restoreState == null && scrollToStartPage) {
            scrollToStartPage = false;

            if (startPage > 0) {
                scrollToBlock(startPage);
                blocks.postDelayed(() -> scrollShowTrackingListener.discardCurrentAndTrack(startPage), 400);
            } else {
                blocks.post(() -> blocks.scrollToPosition(0));
            }

            if (getIntent().hasExtra(ARG_FOCUS_ITEM)) {
                focusInitialItemInPager(collectionValue, getIntent().getLongExtra(ARG_FOCUS_ITEM, -1));
            }
        }

        // Marking loaded before restore lets a saved state that arrived earlier be applied now.
        loaded = true;
        restore();

        // The observer is registered after the blocks are set, so the adapter already has its
        // blocks when the next related brochure is given to it.
        model.nextRelatedBrochure.observe(this, brochure -> {
            if (brochure.hasValue()) {
                adapter.setNextRelatedBrochure(brochure.value());
            } else if (brochure.hasError()) {
                logThrowable(brochure.error(), "Failed to fetch next related brochure");
            }
        });
    }

    private void setDetailPagerItems(List<OfferCollection.Block> blocks) {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            productDetailPager.setItems(blocks);
        } else {
            detailPager.setItems(blocks);
        }
    }

    private void setDetailPagerCustomerIdentity(Brochure.Layout.CustomerIdentity customerIdentity) {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            productDetailPager.setCustomerIdentity(customerIdentity);
        } else {
            detailPager.setCustomerIdentity(customerIdentity);
        }
    }

    /**
     * The first page's image becomes the cover. A page with links is passed along with it; without
     * links the image is set only if no preview cover was shown in onCreate or the user starts
     * past the first block. A missing or empty page list leaves the cover as it is.
     */
    private void setCoverImage(OfferCollection collectionValue, int startPage) {
        if (collectionValue.brochure.getPages() == null) {
            return;
        }

        if (collectionValue.brochure.getPages().getList().isEmpty()) {
            return;
        }

        List<Brochure.PageList.Page.Link> links = collectionValue.brochure.getPages().getList().get(0).getLinks();
        Image image = collectionValue.brochure.getPages().getList().get(0).getImage();
        if (links != null && !links.isEmpty()) {
            Brochure.PageList.Page page = collectionValue.brochure.getPages().getList().get(0);
            adapter.setCoverImage(image, null, brochureId, page);
        } else if (!getIntent().hasExtra(ARG_PREVIEW) || startPage > 0) {
            adapter.setCoverImage(image, null, brochureId, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeShowTrackingForDetailPager();

        // A zero scroll lets the listener recompute the tracked block from the current layout;
        // removing before adding keeps it from being registered twice.
        scrollShowTrackingListener.onScrolled(blocks, 0, 0); // update tracked block
        scrollShowTrackingListener.startTimer();
        blocks.removeOnScrollListener(scrollShowTrackingListener);
        blocks.addOnScrollListener(scrollShowTrackingListener);

        // While a clickout is shown, screen view, page impression and video resume are skipped;
        // hideClickout does the first two when the pane closes.
        if (webContent.getVisibility() != View.VISIBLE) {
            trackScreenView();
            updatePageImpression();
        }

        if(webContent.getVisibility() != View.VISIBLE) {
            playPrevioulyRunningVideo();
        }

        subscribeOfferCollectionEvent();
        subscribeVideoPlayerEvent();
    }

    private void resumeShowTrackingForDetailPager() {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            if (productDetailPager.isVisible()) {
                productDetailPager.resumeShowTracking();
            }

        } else {
            if (detailPager.isVisible()) {
                detailPager.resumeShowTracking();
            }
        }
    }

    /**
     * Resumes at most one player: the first in the map's iteration order that has a player and is
     * marked paused, switching its icon back to pause and clearing the mark. Nothing happens when
     * either map is missing or no holders exist.
     */
    private void playPrevioulyRunningVideo() {
        if (players == null || OfferCollectionActivity.holders == null || holders.isEmpty()) {
            return;
        }

        for (Map.Entry<String,VideoPlayer> videoPlayer : players.entrySet()) {
            if (videoPlayer.getValue().getPlayer() != null && videoPlayer.getValue().getCurrentlyPaused()) {
                videoPlayer.getValue().getPlayer().play();
                setIcon(R.drawable.ic_pause, videoPlayer.getKey());
                videoPlayer.getValue().setCurrentlyPaused(false);
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Show tracking is finished and the listener detached before super.onPause, so durations
        // stop when the screen leaves.
        finishShowTrackingForDetailPager();

        scrollShowTrackingListener.finishCurrentShowTrack();
        scrollShowTrackingListener.trackBrowseDurationForVisibleBlocks();
        blocks.removeOnScrollListener(scrollShowTrackingListener);

        super.onPause();
        pauseCurrentlyPlayingVideo();
        // Video player and offer collection events are cleared here. They are subscribed again in onResume.
        eventDisposables.clear();
        if (moduleListSetupEventDisposable != null) {
            moduleListSetupEventDisposable.dispose();
        }
    }

    private void finishShowTrackingForDetailPager() {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            if (productDetailPager.isVisible()) {
                productDetailPager.finishCurrentShowTracking();
            }
        } else {
            if (detailPager.isVisible()) {
                detailPager.finishCurrentShowTracking();
            }

        }
    }

    /**
     * Pauses every playing player, gives its banner the play icon and marks it paused, so
     * playPrevioulyRunningVideo can resume one later.
     */
    private void pauseCurrentlyPlayingVideo() {
        if (OfferCollectionActivity.holders == null || holders.isEmpty()) {
            return;
        }

        if (players == null) {
            return;
        }

        for (Map.Entry<String,VideoPlayer> videoPlayer : players.entrySet()) {
            if (videoPlayer.getValue().getPlayer() != null && videoPlayer.getValue().getPlayer().isPlaying()) {
                    videoPlayer.getValue().getPlayer().pause();
                    setIcon(R.drawable.ic_play, videoPlayer.getKey());
                    videoPlayer.getValue().setCurrentlyPaused(true);
                }
        }
    }

    /**
     * The key is a player's key; a missing holder or one without a view is skipped.
     */
    private void setIcon(int drawable, String key) {
        if (holders.get(key) != null && holders.get(key).itemView != null) {
            holders.get(key).itemView.findViewById(R.id.offer_collection_video_banner_play).setBackgroundResource(drawable);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        RecyclerView.LayoutManager layoutManager = blocks.getLayoutManager();
        if (layoutManager != null) {
            Parcelable layoutState = layoutManager.onSaveInstanceState();
            outState.putParcelable(STATE_COLLECTION_POSITION, layoutState);
        }

        // The listener's snapshot is what restore hands back to it after recreation.
        outState.putParcelable(STATE_TRACKING_SCROLL_LISTENER, scrollShowTrackingListener.snapshot());

        setOutStateForDetailPager(outState);

        outState.putBoolean(STATE_WEBCONTENT_VISIBLE, webContent.getVisibility() == View.VISIBLE);
        outState.putBoolean(STATE_RELATED_BROCHURES_VISIBLE, relatedBrochures.isVisible());
    }

    private void setOutStateForDetailPager(Bundle outState) {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            outState.putBoolean(STATE_PAGER_VISIBLE, productDetailPager.isVisible());
        } else {
            outState.putBoolean(STATE_PAGER_VISIBLE, detailPager.isVisible());
        }
    }

    /**
     * Back closes the topmost overlay first, in this order: web content, detail image, either
     * pager (resuming the paused video), related brochures; only with none open does the activity
     * go back.
     */
    @Override
    public void onBackPressed() {
        if (webContent.getVisibility() == View.VISIBLE) {
            hideClickout();
        } else if (detailImage.isVisible()) {
            detailImage.hide();
        } else if (detailPager.isVisible()) {
            detailPager.hide();
            playPrevioulyRunningVideo();
        } else if (productDetailPager.isVisible()) {
            productDetailPager.hide();
            playPrevioulyRunningVideo();
        } else if (relatedBrochures.isVisible()) {
            relatedBrochures.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the field and the active pager's company id in step.
     */
    private void setCompanyId(Long companyId) {
        this.companyId = companyId;
        setDetailPagerCompanyId(companyId);
    }

    private void setDetailPagerCompanyId(Long companyId) {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            productDetailPager.setCompanyId(companyId);
        } else {
            detailPager.setCompanyId(companyId);
        }
    }

    /**
     * A touch listener that returns true consumes every touch, so the list cannot be scrolled
     * while the placeholder shows; null removes it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setBlocksScrollable(boolean on) {
        if (on) {
            blocks.setOnTouchListener(null);
        } else {
            blocks.setOnTouchListener((v, event) -> true);
        }
    }

    /**
     * A start date in the future, or a start date with no end date, gives valid after the start;
     * any other brochure with an end date gives valid until the end; no brochure or no dates gives
     * currently valid. Dates use the format string resource and the locale from settings.
     */
    private void setToolbarTitle(Brochure brochure) {
        DateFormat format = new SimpleDateFormat(getString(R.string.date_format_dd_mm), settings.getCurrentLocale());
        if (brochure != null && (brochure.getValidFrom() != null || brochure.getValidTo() != null)) {
            if (brochure.getValidFrom() != null && (brochure.getValidFrom().after(new Date()) || brochure.getValidTo() == null)) {
                setTitle(getString(R.string.valid_after, format.format(brochure.getValidFrom())));
            } else {
                String endDate = format.format(brochure.getValidTo());
                setTitle(getString(R.string.valid_until, endDate));
            }
        } else {
            setTitle(R.string.currently_valid);
        }
    }

    /**
     * The history write and cleanup run on the io scheduler, and onErrorComplete turns any failure
     * into completion so it never reaches the subscriber.
     */
    private void rememberBrochureVisit(Brochure brochure) {
        Completable.fromRunnable(() -> {
            BrochureHistory.remember(databaseHelper, brochure);
            BrochureHistory.cleanup(databaseHelper);
        }).onErrorComplete().subscribeOn(Schedulers.io()).subscribe();
    }

    private void trackScreenView() {
        Map<String, Object> properties = new HashMap<>();
        properties.put(tracker.BROCHUREID, brochureId);
        properties.put(tracker.COMPANYID, companyId);
        properties.put("offer_collection", true);
        if (brochureBadgeType != null) {
            properties.put("tag", TaggedBrochureUtils.INSTANCE.getBrochureTackerTagName(brochureBadgeType, tracker));
        }
        tracker.screenView("brochure", properties);
    }

    /**
     * Only updates an impression that is already running; hideClickout starts one when missing.
     * With store 7 whose company has id 3 the tag is "store_id:7,company_id:3"; without a store
     * company the intent's company id is used, and -1 leaves the company out.
     */
    private void updatePageImpression() {
        if (brochure == null) {
            return;
        }
        if (brochure.getStore() == null) {
            return;
        }

        Store store = brochure.getStore();
        long externalCompanyId = getIntent().getLongExtra(ARG_COMPANY_ID, -1);
        String tag;

        if (store != null) {
            tag = String.format(Locale.ENGLISH, "store_id:%d", store.getId());

            Company company = store.getCompany();
            if (company != null) {
                externalCompanyId = company.id;
            }
        } else {
            tag = "offer_collection:true";
        }

        if (externalCompanyId != -1) {
            tag = String.format("%s,company_id:%s", tag, externalCompanyId);
        }

        String campaign = String.format(Locale.ENGLISH, "brochure_id:%d", brochure.getId());

        if (pageImpressionManager.hasPageImpression(this)) {
            pageImpressionManager.updatePageImpression(this, "BROCHURE", tag, campaign);
        }
    }

    /**
     * Reports the clickout with the item's 1-based block number. URLs that must not use a web view
     * go to an external ACTION_VIEW intent, video URLs to VideoWebViewFragment, and everything
     * else to a WebViewFragment whose back navigation calls onBackPressed, which closes the pane
     * while it is visible.
     */
    private void showClickout(OfferCollection.Block.Module.Item item) {
        String url = item.product.getUrl();
        tracker.brochurePageClickout(brochure.getId(), adapter.getBlockNumberForItem(item) + 1, url);

        if (WebViewFragment.shouldNotUseWebView(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
            return;
        }

        Fragment fragment;
        if (VideoWebViewFragment.isVideoUrl(url)) {
            fragment = VideoWebViewFragment.makeInstance(url);
        } else {

            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.setUpNavigationListener(this::onBackPressed);

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("tracking_feature", "brochureclickout");

            fragment = webViewFragment;
            fragment.setArguments(bundle);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.web_content, fragment).commit();
        webContent.setVisibility(View.VISIBLE);


    }

    /**
     * Removes the fragment, hides the pane, reports the screen view again, starts a page
     * impression if none runs and makes sure block tracking runs again.
     */
    private void hideClickout() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.web_content);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        webContent.setVisibility(View.GONE);
        trackScreenView();
        if (!pageImpressionManager.hasPageImpression(this)) {
            pageImpressionManager.startPageImpression(this);
            updatePageImpression();
        }
        scrollShowTrackingListener.ensureRunning();
    }

    /**
     * Copies the set into an array for intent extras; its length equals the number of distinct
     * ids.
     */
    private long[] getPreviousBrochures() {
        long[] result = new long[previousBrochures.size()];
        int i = 0;
        for (long id : previousBrochures) {
            result[i++] = id;
        }
        return result;
    }

    /**
     * Searches the blocks in order and stops at the first item whose product id matches; an id
     * that is not found, such as the -1 default, opens nothing.
     */
    private void focusInitialItemInPager(OfferCollection collectionValue, long focusItemId) {

        for (int blockIndex = 0; blockIndex < collectionValue.blocks.size(); blockIndex++) {
            for (OfferCollection.Block.Module module : collectionValue.blocks.get(blockIndex).modules) {
                if (module.items == null) continue;

                for (OfferCollection.Block.Module.Item i : module.items) {
                    if (i.product != null && i.product.getId() == focusItemId) {
                        showDetailPager(blockIndex, i);
                        scrollToItemInDetailPager(blockIndex, i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Posted so it runs after the current pass; scrollToItem with track false then restarts block
     * tracking at the block and selects its tab.
     */
    private void scrollToItemInDetailPager(int blockNumber, OfferCollection.Block.Module.Item item) {
        if (runtimeToggles.getAbHasNewProductDetail()) {
            productDetailPager.post(() -> scrollToItem(item, blockNumber, false));
        } else {
            detailPager.post(() -> scrollToItem(item, blockNumber, false));
        }
    }

    /**
     * Maps the block number to an adapter position and places it scrollGap below the top. The
     * listener gets an immediate zero scroll; after layout, a block switch that already happened
     * during this scroll is discarded and tracking restarts at the target, otherwise the tracked
     * block is just set to it.
     */
    private void scrollToBlock(int blockNumber) {
        int previouslyTrackedBlockIndex = scrollShowTrackingListener.getCurrentlyTrackedBlock();

        int position = adapter.getPositionForBlockPosition(blockNumber);
        ((LinearLayoutManager) blocks.getLayoutManager()).scrollToPositionWithOffset(position, scrollGap);

        scrollShowTrackingListener.onScrolled(blocks, 0, 0);

        // update the tracked block once the scrolling has taken effect
        blocks.post(() -> {
            if (scrollShowTrackingListener.getCurrentlyTrackedBlock() != previouslyTrackedBlockIndex) {
                // the block switch already happened while scrolling, so discard it
                scrollShowTrackingListener.discardCurrentAndTrack(blockNumber);
            } else {
                scrollShowTrackingListener.ensureTrackedBlockIs(blockNumber);
            }
        });
    }

    /**
     * Detaches the listener, scrolls to the block and, after BROCHURE_TRANSITION_DURATION, finds
     * the block's visible row and scrolls by the item's offset inside it less two gaps: an offset
     * of 500 with a gap of 16 scrolls by 468. It then either feeds the scroll delta to the
     * listener and makes the block tracked, or restarts tracking and selects the tab, and
     * reattaches the listener.
     */
    private void scrollToItem(OfferCollection.Block.Module.Item item, int blockNumber, boolean track) {
        final int minusPadding = scrollGap;

        final int previousScrollY = blocks.getScrollY();

        blocks.removeOnScrollListener(scrollShowTrackingListener);
        scrollToBlock(blockNumber);

        // need to wait for the blocks scrolling to take effect, because the positions of the
        // layouts don't change until then
        blocks.postDelayed(() -> {
            for (int i = 0, l = blocks.getChildCount(); i < l; i++) {
                View row = blocks.getChildAt(i);

                RecyclerView.ViewHolder holder = blocks.getChildViewHolder(row);
                // Rows that are not block holders, or belong to another block, are skipped; when
                // the item has no view in its block's row no extra scroll happens.
                if (!(holder instanceof BlocksAdapter.BlockViewHolder)) {
                    continue;
                }

                if (((BlocksAdapter.BlockViewHolder) holder).getBlockNumber() != blockNumber) {
                    continue;
                }

                View itemView = ((BlocksAdapter.BlockViewHolder) holder).getItemView(item);
                if (itemView != null) {
                    int minY = getTotalChildViewOffset(blocks, itemView);
                    blocks.scrollBy(0, minY - minusPadding - minusPadding);
                    break;
                }
            }

            if (track) {
                // the scroll listener was removed above, so report the scroll to it here
                scrollShowTrackingListener.onScrolled(blocks, 0, blocks.getScrollY() - previousScrollY);
                scrollShowTrackingListener.ensureTrackedBlockIs(blockNumber);
            } else {
                scrollShowTrackingListener.discardCurrentAndTrack(blockNumber);
                selectTab(blockNumber);
            }

            blocks.addOnScrollListener(scrollShowTrackingListener);
        }, BROCHURE_TRANSITION_DURATION);
    }

    /**
     * Detaching the listener around the selection keeps a code-driven tab change from scrolling
     * the list and reporting a category click.
     */
    private void selectTab(int position) {
        tabbar.removeOnTabSelectedListener(tabSelectedListener);
        tabbar.getTabAt(position).select();
        tabbar.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Sums the y of the view and of each ancestor below root, except the ancestor whose parent is
     * root, so the result is the offset inside its row. An item at y 40 in a container at y 300
     * inside a row gives 340.
     */
    private static int getTotalChildViewOffset(ViewGroup root, View view) {
        return getTotalChildViewOffset(root, view.getParent(), view, 0);
    }

    private static int getTotalChildViewOffset(ViewGroup root, ViewParent parent, View child, int agg) {
        if (parent.equals(root)) {
            return agg;
        } else {
            return getTotalChildViewOffset(root, parent.getParent(), (View) parent, (int) (agg + child.getY()));
        }
    }

    /**
     * Outlives configuration changes, so the loaded results, the once-only tracking flags and the
     * static map snapshots kept here survive a rotation.
     */
    public static class Model extends AndroidViewModel {
        /**
         * Highest offset fetchNextRelatedBrochure tries, so it makes at most 51 requests.
         */
        private static final int MAX_NEXT_RELATED_BROCHURE_OFFSET = 50;

        @Inject LocationManager locationManager;
        @Inject OfferService offerService;
        @Inject CimService cimService;
        @Inject StoreService storeService;
        @Inject Tracker tracker;
        @Inject RuntimeToggles runtimeToggles;

        public final MutableLiveData<Maybe<OfferCollection>> collection = new MutableLiveData<>();
        @SuppressWarnings("WeakerAccess") public final MutableLiveData<Maybe<Brochure>> nextRelatedBrochure = new MutableLiveData<>();
        @SuppressWarnings("WeakerAccess") public final MutableLiveData<Maybe<List<Brochure>>> relatedBrochures = new MutableLiveData<>();

        private final Disposable disposable;
        private boolean clickTracked = false;
        /**
         * Read and set by the scroll listener callbacks in the activity.
         */
        private boolean repeatedNextBrochureShow = false;
        private boolean repeatedLastProductReached = false;
        private boolean missingProductsTracked = false;
        private Map<String, VideoPlayer> previousPlayers;
        private Map<String, Long> previousVideoPlayedDuration;
        private Map<String, ModulesAdapter.ViewHolder> previousHolders;

        /**
         * Injection runs before load, because load uses the injected services.
         */
        public Model(Application application, long brochureId, Brochure brochure, long[] previousBrochures) {
            super(application);
            ComponentProvider.injectViewModel(application, this);

            // The LiveData fields are created with the model, so the load starts on construction
            // and is disposed in onCleared.
            disposable = collection.getValue() == null ? load(brochureId, brochure, previousBrochures) : null;
        }

        @SuppressWarnings("WeakerAccess")
        public void trackClick(Brochure brochure) {
            if (clickTracked) {
                return;
            }

            tracker.brochureClick(brochure);
            clickTracked = true;
        }

        public void trackMissingProducts(Brochure brochure) {
            if (missingProductsTracked) {
                return;
            }

            tracker.systemAppEvent("offer_collection.products.missing", tracker.BROCHUREID, brochure.getId());
            missingProductsTracked = true;
        }

        @Override
        protected void onCleared() {
            if (disposable != null) {
                disposable.dispose();
            }
        }

        /**
         * The brochure fetch is cached, so the zip, which subscribes to it directly and through
         * fetchProducts, triggers one fetch and pairs that brochure with its products. Each
         * result, or its error, is posted as a Maybe with postValue, since the callbacks run off
         * the main thread.
         */
        private Disposable load(long brochureId, Brochure brochure, long[] previousBrochures) {
            CompositeDisposable disposable = new CompositeDisposable();

            Single<Brochure> brochureSingle = fetchBrochure(brochureId, brochure).cache();
            Single<OfferCollection> collectionSingle = Single.zip(brochureSingle, brochureSingle.flatMap(this::fetchProducts), OfferCollection::new);
            disposable.add(collectionSingle.subscribeOn(Schedulers.io()).compose(wrapInMaybe()).subscribe(this.collection::postValue));

            Single<Maybe<Brochure>> nextRelatedSingle = fetchNextRelatedBrochure(brochureId, previousBrochures, 0).subscribeOn(Schedulers.io()).compose(wrapInMaybe());
            disposable.add(nextRelatedSingle.subscribe(this.nextRelatedBrochure::postValue));

            Single<Maybe<List<Brochure>>> relatedBrochuresSingle = fetchRelatedBrochures(brochureId).subscribeOn(Schedulers.io()).compose(wrapInMaybe());
            disposable.add(relatedBrochuresSingle.subscribe(this.relatedBrochures::postValue));

            return disposable;
        }

        /**
         * The brochure is fetched again with its layout when none was passed, when its page list
         * holds a different number of pages than its total, or when it says it has a layout but
         * none is set; a parcel listing 3 of 10 pages is fetched again. A complete parcel without
         * a store only gets its store added, and one with a store is used as is.
         */
        private Single<Brochure> fetchBrochure(long brochureId, Brochure brochure) {
            if (brochure == null || brochure.getPages().getList().size() != brochure.getPages().getTotal() || (brochure.hasLayout() && brochure.getLayout() == null)) {
                return offerService.getBrochureByIdWithLayout(brochureId, locationManager.hasLocation(), getGeo(locationManager.getLastLocation()))
                        .map(response -> LoganSquare.parse(response.byteStream(), Brochure.class));
            }

            Store store = brochure.getStore();
            if (store == null) {
                // The first store of the response is set on the passed brochure.
                return storeService.getBrochureStore(brochureId, getGeo(locationManager.getLastLocation()))
                        .map(result -> {
                            brochure.setStore(result.getStores().get(0));
                            return brochure;
                        });
            }

            return Single.just(brochure);
        }

        /**
         * A missing layout becomes the collection's error, which sends the user to the load error
         * screen.
         */
        private Single<OfferResult> fetchProducts(Brochure brochure) {
            if (brochure.getLayout() == null) {
                return Single.error(new Throwable("Brochure has no layout"));
            }
            return offerService.getOffersByProductIds(brochure.getLayout().getProductIds(), getGeo(locationManager.getLastLocation()), locationManager.hasLocation());
        }

        /**
         * Asks for one brochure at offset, drops hidden companies and, when that leaves nothing,
         * tries the next offset. Materialize turns value, error and completion into notifications
         * so only completion is replaced by the next request; dematerialize turns them back. If
         * offset 50 still gives nothing, toSingle signals NoSuchElementException, which the
         * activity's observer only logs.
         */
        private Single<Brochure> fetchNextRelatedBrochure(long brochureId, long[] previousBrochures, int offset) {
            return offerService.getNextRelatedBrochure(brochureId, previousBrochures, getGeo(locationManager.getLastLocation()), getLimit(offset, 1))
                    .flattenAsObservable(OfferResult::getOffers)
                    .compose(filterCompanies(runtimeToggles.getHiddenCompanies()))
                    .singleElement()
                    .cast(Brochure.class)
                    .materialize()
                    .flatMap(notification -> {
                        if (notification.isOnComplete() && offset < MAX_NEXT_RELATED_BROCHURE_OFFSET) {
                            return fetchNextRelatedBrochure(brochureId, previousBrochures, offset + 1).materialize();
                        }
                        // a value or an error is passed on directly, as is a completion once
                        // the offset has reached MAX_NEXT_RELATED_BROCHURE_OFFSET
                        return Single.just(notification);
                    })
                    .<Brochure>dematerialize(notification -> notification)
                    .toSingle();
        }

        private Single<List<Brochure>> fetchRelatedBrochures(long brochureId) {
            return offerService.getRelatedBrochuresForBrochureById(brochureId, null, getGeo(locationManager.getLastLocation()))
                    .flattenAsObservable(OfferResult::getOffers)
                    .cast(Brochure.class)
                    .toList();
        }

        /**
         * Passes the activity's arguments to Model; any other class falls back to
         * AndroidViewModelFactory.
         */
        public static class Factory extends ViewModelProvider.AndroidViewModelFactory {
            private final Application application;
            private final long brochureId;
            private final long[] previousBrochures;
            private final Brochure brochure;

            public Factory(Application application, long brochureId, Brochure brochure, long[] previousBrochures) {
                super(application);
                this.application = application;
                this.brochureId = brochureId;
                this.brochure = brochure;
                this.previousBrochures = previousBrochures;
            }

            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (modelClass == Model.class) {
                    return modelClass.cast(checkNotNull(new Model(application, brochureId, brochure, previousBrochures)));
                }

                //noinspection unchecked
                return super.create(modelClass);
            }
        }
    }

    /**
     * Reported as a user event, then the URL is opened.
     */
    @Override
    public void onBannerClick(String url, int pageIndex, int bannerPosition, String bannerTitle) {
        trackEventForDiscoverBanners("offer_collection.imagebanner.click", pageIndex, bannerPosition, bannerTitle, true);
        activityLauncher.forUri(Uri.parse(url)).start();
    }

    /**
     * Video URLs open in the web content pane, which covers the list, so block show tracking is
     * finished as in onPause; other URLs go through the activity launcher.
     */
    @Override
    public void onAnimationBannerClick(String url, int pageIndex, int bannerPosition, String title) {
        trackEventForAnimationBanner("offer_collection.animatedbanner.click", pageIndex, bannerPosition, title);
        if (VideoWebViewFragment.isVideoUrl(url)) {
            Fragment fragment = VideoWebViewFragment.makeInstance(url);
            getSupportFragmentManager().beginTransaction().replace(R.id.web_content, fragment).commit();
            webContent.setVisibility(View.VISIBLE);
            scrollShowTrackingListener.finishCurrentShowTrack();
            scrollShowTrackingListener.trackBrowseDurationForVisibleBlocks();
        } else {
            activityLauncher.forUri(Uri.parse(url)).start();
        }
    }

    @Override
    public void onLegalTextLinkClick(String url) {
        activityLauncher.forUri(Uri.parse(url)).start();
    }

    /**
     * Reads the category title from the brochure layout page at pageIndex; the title property is
     * added only when non-empty.
     */
    private void trackEventForAnimationBanner(String eventName, int pageIndex, int bannerPosition, String title) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(tracker.BROCHUREID, brochureId);
        properties.put(tracker.COMPANYID, companyId);
        properties.put(tracker.PAGENUMBER, pageIndex + 1);
        properties.put(tracker.CATEGORYTITLE, brochure.getLayout().getPages().get(pageIndex).getTitle());
        properties.put(tracker.BANNERPOSITION, bannerPosition);

        if (!TextUtils.isEmpty(title))
            properties.put(tracker.TITLE, title);

        tracker.userAppEvent(eventName, properties);
    }

    /**
     * Same properties as trackEventForAnimationBanner; the flag picks a user event for clicks and
     * a system event for impressions.
     */
    private void trackEventForDiscoverBanners(String eventName, int pageIndex, int bannerPosition, String title, boolean userTriggeredEvent) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(tracker.BROCHUREID, brochureId);
        properties.put(tracker.COMPANYID, companyId);
        properties.put(tracker.PAGENUMBER, pageIndex + 1);
        properties.put(tracker.CATEGORYTITLE, brochure.getLayout().getPages().get(pageIndex).getTitle());
        properties.put(tracker.BANNERPOSITION, bannerPosition);
        if (!TextUtils.isEmpty(title))
            properties.put(tracker.TITLE, title);

        if (userTriggeredEvent) {
            tracker.userAppEvent(eventName, properties);
        } else {
            tracker.systemAppEvent(eventName, properties);
        }
    }

    /**
     * Looks the player up by the key built from page index and banner position;
     * trackVideoBannerStat later reports only players shown at least once.
     */
    private void incrementVideoShownCount(int pageIndex, int bannerPosition) {
        if (players == null) {
            Timber.w("Failed to increment video shown count as players list is null");
            return;
        }

        VideoPlayer videoPlayer = players.get(VideoPlayerUtils.INSTANCE.getVideoPosition(pageIndex, bannerPosition));
        if (videoPlayer == null) {
            Timber.w("Failed to increment video shown count as the player is null");
            return;
        }

        int adShownCount = videoPlayer.videoStats.getNumberOfTimesVideoShown();
        videoPlayer.videoStats.setNumberOfTimesVideoShown(adShownCount + 1);
    }

    /**
     * On a configuration change each player's current position is stored under its key, so the
     * recreated instance can pick it up from the static map.
     */
    @Override
    protected void onStop() {
        if (isChangingConfigurations()) {
            for (Map.Entry<String,VideoPlayer> videoPlayer : players.entrySet()) {
                saveCurrentPosition(videoPlayer.getKey(), videoPlayer.getValue().getPlayer().getCurrentPosition());
            }
        }
        super.onStop();
    }

    private void saveCurrentPosition(String videoKey, Long currentPosition) {
        videoPlayedDuration.put(videoKey, currentPosition);
    }

    /**
     * A configuration change keeps the video players for the recreated instance and only releases
     * animation players. Otherwise each player's watch time is saved, reported and released, and
     * the static maps go back to the snapshots taken at creation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isChangingConfigurations() || players == null) {
            releaseAnimationPlayers();
            return;
        }

        for (Map.Entry<String,VideoPlayer> videoPlayer : players.entrySet()) {
            if (videoPlayer.getValue().getPlayer() != null) {
                videoPlayer.getValue().saveTotalVideoWatchTime();
                trackVideoBannerStat("offer_collection.videobanner.watchtime", videoPlayer.getValue());
                videoPlayer.getValue().releasePlayer();
            }
        }

        resetPlayers();
        resetVideoPlayedDuration();
        resetHolders();
        releaseAnimationPlayers();
    }

    private void releaseAnimationPlayers() {
        if (animationPlayers == null || animationPlayers.isEmpty()) {
            return;
        }

        for (ExoPlayer animationPlayer : animationPlayers) {
            if (animationPlayer != null) {
                animationPlayer.release();
            }
        }
    }

    /**
     * Watch time is sent through getVideoWatchTime, so 12500 becomes 12.
     */
    private void trackVideoBannerStat(String event, VideoPlayer videoPlayer) {
        if (videoPlayer == null)
            return;

        if (videoPlayer.videoStats.getNumberOfTimesVideoShown() > 0) {
            Map<String, Object> properties = getVideoTrackerProperties(videoPlayer);
            properties.put(tracker.WATCHTIME, getVideoWatchTime(videoPlayer));

            tracker.videoStatsAppEvent(event, properties);
        }
    }

    /**
     * Integer division by 1000, so 59999 becomes 59.
     */
    private long getVideoDuration(VideoPlayer videoPlayer) {
        return videoPlayer.getDuration() / 1000;
    }

    /**
     * With a snapshot the static map's contents are replaced by it, keeping the same map object;
     * without one the static field is set to null. Nothing happens when it is already null.
     */
    private void resetHolders() {
        if (OfferCollectionActivity.holders == null) {
            return;
        }

        if (previousHolders != null) {
            OfferCollectionActivity.holders.clear();
            OfferCollectionActivity.holders.putAll(previousHolders);
        } else {
            OfferCollectionActivity.holders = null;
        }
    }

    /**
     * Same restore step as resetHolders, for played positions.
     */
    private void resetVideoPlayedDuration() {
        if (OfferCollectionActivity.videoPlayedDuration == null) {
            return;
        }

        if (previousVideoPlayedDuration != null) {
            OfferCollectionActivity.videoPlayedDuration.clear();
            OfferCollectionActivity.videoPlayedDuration.putAll(previousVideoPlayedDuration);
        } else {
            OfferCollectionActivity.videoPlayedDuration = null;
        }
    }

    /**
     * Same restore step as resetHolders, for video players.
     */
    private void resetPlayers() {
        if (OfferCollectionActivity.players == null) {
            return;
        }

        if (previousPlayers != null) {
            OfferCollectionActivity.players.clear();
            OfferCollectionActivity.players.putAll(previousPlayers);
        } else {
            OfferCollectionActivity.players = null;
        }
    }

    private long getVideoWatchTime(VideoPlayer videoPlayer) {
        return videoPlayer.videoStats.getVideoTotalWatchTime() / 1000;
    }

    /**
     * blockNumber is a 0-based index here: the key and trackCategoryImpression both get the
     * 1-based number.
     */
    public void onProductVisible(long productId, String productName, int blockNumber) {
        trackEventForDiscoverProduct(productId, productName, blockNumber);
        productImpressionTrackingStates.put(generateKey(productId, blockNumber), true);
        trackCategoryImpression(blockNumber + 1, productId);
    }

    /**
     * Product 42 at block index 2 gives "42$3".
     */
    private String generateKey(long productId, int blockNumber) {
        return productId + "$" + (blockNumber + 1);
    }

    /**
     * Sends a category impression only when the visible product is the first or last of its
     * 1-based block and every product of that block has been counted; the flags then restart with
     * only this product marked. Nothing happens until the collection's maps are filled.
     */
    private void trackCategoryImpression(int blockNumber, long productId) {
        if (blockFirstAndLastProducts == null) return;
        if (blockFirstAndLastProducts.isEmpty()) return;
        if (!blockFirstAndLastProducts.containsKey(blockNumber)) return;

        if (blockFirstAndLastProducts.get(blockNumber).blockLastProduct == productId || blockFirstAndLastProducts.get(blockNumber).blockFirstProduct == productId) {
            int trackedProductCount = getTrackedProductCount(blockNumber);

            if (productCount == null) return;
            if (productCount.isEmpty()) return;

            if ((productCount.get(blockNumber) == trackedProductCount)) {
                trackEventForDiscoverCategory(blockNumber - 1);
                resetDetailViewProductImpressionTrackingState(blockNumber, productId);
            }
        }
    }

    /**
     * Counts the true entries whose key carries this 1-based block number.
     */
    private int getTrackedProductCount(int blockNumber) {
        int trackedProductCount = 0;
        for (Map.Entry<String, Boolean> productItem : productImpressionTrackingStates.entrySet()) {
            if (blockNumber == getBlockNumberFromKey(productItem.getKey()) && productItem.getValue()) {
                trackedProductCount++;
            }
        }
        return trackedProductCount;
    }

    /**
     * Within the block, the entry for productId stays true and every other true entry becomes
     * false; generateKey gets blockNumber - 1 because it adds 1 again.
     */
    private void resetDetailViewProductImpressionTrackingState(int blockNumber, long productId) {
        for (Map.Entry<String, Boolean> productItem : productImpressionTrackingStates.entrySet()) {
            String key = productItem.getKey();
            if (blockNumber == getBlockNumberFromKey(key) && productItem.getValue()) {
                if (key.equals(generateKey(productId, blockNumber - 1))) {
                    productItem.setValue(true);
                } else {
                    productItem.setValue(false);
                }
            }
        }
    }

    /**
     * Collected players are released in onDestroy.
     */
    @Override
    public void onSetupCompleted(ExoPlayer exoPlayer) {
        if (animationPlayers == null) {
            return;
        }

        animationPlayers.add(exoPlayer);
    }

    @Override
    public void onVideoPaused(String position) {
        if (OfferCollectionActivity.holders == null || holders.isEmpty() || holders.get(position) == null) {
            return;
        }
        OfferCollectionActivity.holders.get(position).itemView.findViewById(R.id.offer_collection_video_banner_play).setBackgroundResource(R.drawable.ic_play);
    }

    /**
     * After a MODULE_LIST_SETUP_COMPLETED event the listener gets a zero scroll 200 ms later, so
     * it recomputes the tracked block once the modules are laid out; the subscription is then
     * disposed, so only the first such event per resume acts.
     */
    private void subscribeOfferCollectionEvent() {
        moduleListSetupEventDisposable = OfferCollectionEventEmitter.INSTANCE.getEvent().subscribe(offerCollectionEvent -> {
            if (offerCollectionEvent == OfferCollectionEvent.MODULE_LIST_SETUP_COMPLETED) {
                // update the tracked blocks 200 ms after the module list has been set up,
                // then stop listening for further setup events
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         scrollShowTrackingListener.onScrolled(blocks, 0,0);
                         if (moduleListSetupEventDisposable != null) {
                             moduleListSetupEventDisposable.dispose();
                         }
                     }
                 }, 200);
            }
        });
    }

    /**
     * An event whose state equals 256 carries a player and goes to trackVideoBannerPlayEvent; any
     * other state is passed to VideoPlayerUtils together with the list and the player map.
     */
    private void subscribeVideoPlayerEvent() {
        eventDisposables.add(VideoPlayerEventEmitter.INSTANCE.getEvent().subscribe(event -> {
            if (event.getState() != 256) {
                VideoPlayerUtils.INSTANCE.checkForPlayingVideoOutOfViewPortBlockAdapter(event, blocks, players, this);
            } else {
                trackVideoBannerPlayEvent(event.getData());
            }
        }));
    }

    /**
     * Sends the shared video properties plus a played count of 1.
     */
    private void trackVideoBannerPlayEvent(VideoPlayer videoPlayer) {
        if (videoPlayer == null) {
            return;
        }

        Map<String, Object> properties = getVideoTrackerProperties(videoPlayer);
        properties.put(tracker.PLAYED, 1);

        tracker.videoStatsAppEvent("offer_collection.videobanner.plays", properties);
    }

    /**
     * The page number is the player's block plus 1, the category title comes from the brochure
     * layout page at that block, and the total duration goes through getVideoDuration; the title
     * is added only when non-empty.
     */
    private Map<String, Object> getVideoTrackerProperties(VideoPlayer videoPlayer) {
        int blockNumber = videoPlayer.getBlock();
        int bannerPosition = videoPlayer.getBannerPosition();

        Map<String, Object> properties = new HashMap<>();
        properties.put(tracker.BROCHUREID, brochureId);
        properties.put(tracker.COMPANYID, companyId);
        properties.put(tracker.PAGENUMBER, blockNumber + 1);
        properties.put(tracker.CATEGORYTITLE, brochure.getLayout().getPages().get(blockNumber).getTitle());
        properties.put(tracker.BANNERPOSITION, bannerPosition);
        properties.put(tracker.TOTALDURATION, getVideoDuration(videoPlayer));

        if (!TextUtils.isEmpty(videoPlayer.getBannerTitle()))
            properties.put(tracker.TITLE, videoPlayer.getBannerTitle());

        return properties;
    }

    /**
     * Returns the intent's parcel before the collection loads and the loaded brochure afterwards.
     */
    public Brochure getBrochure() {
        return brochure;
    }
}
