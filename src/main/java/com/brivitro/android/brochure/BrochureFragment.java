/*
 * Shows one brochure by swapping child fragments in a single content container: a horizontal
 * segment pager, or a vertical pager when next-swipe is on and the activity has a
 * NextBrochureManager, plus a storemap, a page overview and web clickouts. onViewCreated wires the
 * tabbar listeners and starts loading. Loader results flow through onBrochureLoaded or the
 * next-brochure handlers into the child fragments, and a BehaviorSubject keeps the latest brochure
 * for company-id and page-impression lookups. clickoutMode, trackedClick and lastPage are saved in
 * onSaveInstanceState and read back in onCreate, and every content change goes through switchTo.
 * The host must implement ActivityCallbacks, and getNextBrochureManager casts it to
 * BrochureActivity.
 */
package com.brivitro.android.brochure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.Loader;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.BrochureBadgeType;
import com.brivitro.android.misc.NextBrochureManager;
import com.brivitro.android.misc.NextBrochureUtils;
import com.brivitro.android.misc.SessionTimer;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.BrochureHistory;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Track;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.webview.VideoWebViewFragment;
import com.brivitro.android.webview.WebViewFragment;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Displays the brochure selected by the user.
 * <p>
 * Features switching via a bottom bar to a linear {@link BrochureViewSegmentPager}, a
 * {@link BrochureStoremap} for a given brochure, or a {@link BrochureOverview} for choosing a page
 * to display.
 */
public class BrochureFragment extends Fragment implements OnBackPressListener {
    // strings used to define arguments for the fragment
    // these should be used instead of string constants in the code
    public static final String ARG_BROCHURE = "brochure";
    /**
     * Used only when no parcelled brochure is given; a missing value reads as -1, which
     * getBrochureId treats as absent.
     */
    public static final String ARG_BROCHURE_ID = "brochure_id";
    public static final String ARG_BROCHURE_BADGE_TYPE = "brochure_badge_type";
    public static final String ARG_COMPANY_ID = "company_id";
    /**
     * Read in onCreate to seed lastPage and again in showBrochure, which removes it after the
     * first use so a later brochure shown in this fragment starts at page 0.
     */
    public static final String ARG_START_PAGE = "start_page";
    public static final String ARG_PREVIEW = "preview";
    public static final String ARG_WAIT_FOR_SHARED_ELEMENT = "wait_for_shared_element";
    public static final String ARG_PREVIOUS_BROCHURES = "previous_brochures";
    /**
     * When true, the next related brochure is recorded as missed in onDestroyView, unless the user
     * opened exactly that brochure through launchBrochure.
     */
    public static final String ARG_RECORD_MISSED_BROCHURE = "record_missed_brochure";
    /**
     * Lets onBrochureLoaded show a brochure here even when its layout plus the offer-collection
     * toggle would otherwise relaunch it in a new activity.
     */
    public static final String ARG_SKIP_OFFER_COLLECTION = "skip_offer_collection";

    /**
     * Keys for saved state. The child fragments are stored under these keys only while they are
     * added to the child manager, so onCreate falls back to fresh instances when a key is missing.
     */
    private static final String STATE_SEGMENT_PAGER = "segment_pager";
    private static final String STATE_VERTICAL_SEGMENT_PAGER = "vertical_segment_pager";
    private static final String STATE_STOREMAP = "storemap";
    private static final String STATE_OVERVIEW = "overview";
    private static final String STATE_CLICKOUT_MODE = "clickout_mode";
    private static final String STATE_TRACKED_CLICK = "tracked_click";
    private static final String STATE_LAST_PAGE = "last_page";
    /**
     * Separate IDs let the brochure loader and the next-related loader run side by side without
     * replacing each other.
     */
    private static final int LOADER_ID_BROCHURE = 0;
    private static final int LOADER_ID_NEXT_RELATED_BROCHURE = 1;

    @BindColor(R.color.ci_primary)
    int primaryColor;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_frame)
    View toolbarFrame;
    @BindView(R.id.content)
    View content;
    @BindView(R.id.tabbar)
    BrochureTabbar tabbar;
    @BindView(R.id.progress_bar)
    RelativeLayout progress_bar;

    @Inject
    OfferService offerService;
    @Inject
    LocationManager locationManager;
    @Inject
    Tracker tracker;
    @Inject
    PageImpressionManager pageImpressionManager;
    @Inject
    ActivityLauncher activityLauncher;
    @Inject
    DatabaseHelper databaseHelper;
    @Inject
    Settings settings;
    /**
     * Not injected. setBrochureBadgeType reads it from the fragment arguments, but only when the
     * host activity's intent carries the same key; otherwise it stays null.
     */
    BrochureBadgeType brochureBadgeType;
    @Inject
    RuntimeToggles runtimeToggles;
    @Inject
    BrochureLoaderFactory brochureLoaderFactory;
    @Inject
    NextRelatedBrochureLoaderFactory nextRelatedBrochureLoaderFactory;
    @Inject
    MissedBrochures missedBrochures;
    /**
     * Set in onViewCreated from ARG_BROCHURE_ID, so it is -1 when only a parcelled brochure was
     * passed.
     */
    Long firstBrochureId;

    /**
     * Replays the most recently loaded brochure. getCompanyId prefers its value over the
     * arguments, and onResume waits for its first element to refine the page impression.
     */
    private final BehaviorSubject<Brochure> brochureBehaviorSubject = BehaviorSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Restarted on every onResume.
     */
    private final SessionTimer brochureViewTimer = new SessionTimer();
    /**
     * Measures how long the current page stays visible. It is started in startNextBrochurePageShow
     * and reported and stopped in finishBrochurePageShow.
     */
    private final SessionTimer brochurePageViewTimer = new SessionTimer();
    /**
     * True while a web clickout is stacked over the content; updateUiVisibility hides the toolbar
     * and tabbar while it is set.
     */
    private boolean clickoutMode = false;
    /**
     * Set only for video clickouts, which onPause pops again. While it is true, onResume still
     * replaces the page impression.
     */
    private boolean videoClickoutMode = false;
    /**
     * Makes trackClick report a brochure click only once, and survives recreation through saved
     * state.
     */
    private boolean trackedClick = false;
    /**
     * Last pager page above 0 seen before leaving the pager. The Pages tab refocuses it.
     */
    private int lastPage = 0;
    private boolean recordMissedBrochure = false;
    /**
     * Latest result of the next-related loaders. onDestroyView may record it as missed.
     */
    private Brochure nextRelatedBrochure;
    private Unbinder unbinder;
    private Track currentBrochurePageViewTrack;
    /**
     * Captured from the first loader result so later page requests call loadWithAllPages on it
     * instead of restarting the loader.
     */
    private BrochureLoader loader;

    /**
     * Created eagerly. onCreate swaps these for restored instances when saved state holds them, so
     * the fields always reference what the child manager owns.
     */
    private BrochureViewSegmentPager segmentPager = new BrochureViewSegmentPager();
    private BrochuresVerticalPagerFragment brochuresVerticalPagerFragment = new BrochuresVerticalPagerFragment();
    private BrochureStoremap brochureStoremap = new BrochureStoremap();
    private BrochureOverview brochureOverview = new BrochureOverview();

    /**
     * Walks up the parent-fragment chain starting at from itself, so a BrochureFragment passed in
     * is returned as is. The result is null when no ancestor is a BrochureFragment.
     */
    public static BrochureFragment findAsParent(Fragment from) {
        Fragment p = from;
        while (p != null && !(p instanceof BrochureFragment)) p = p.getParentFragment();

        return (BrochureFragment) p;
    }

    private void setBrochureBadgeType() {
        if (getActivity().getIntent().hasExtra(BrochureFragment.ARG_BROCHURE_BADGE_TYPE)) {
            brochureBadgeType = (BrochureBadgeType) requireArguments().getSerializable(BrochureFragment.ARG_BROCHURE_BADGE_TYPE);
        }
    }

    /**
     * In next-swipe mode with loaded offers, the manager's current brochure wins when it is
     * non-null. Otherwise the parcelled brochure's id beats ARG_BROCHURE_ID: with a brochure of id
     * 7 and ARG_BROCHURE_ID 9, the result is 7.
     */
    public long getBrochureId() {
        if (hasNextSwipe(runtimeToggles) && !getNextBrochureManager().getOffers().isEmpty()) {
            Brochure currentBrochure = getNextBrochureManager().getCurrentBrochure();
            if (currentBrochure != null) {
                return currentBrochure.getId();
            }
        }

        final Brochure brochure = requireArguments().getParcelable(ARG_BROCHURE);
        long brochureId = requireArguments().getLong(ARG_BROCHURE_ID, -1);
        // Neither source is present, so there is no id to load or track.
        if (brochure == null && brochureId < 0) {
            throw new IllegalArgumentException("No brochure given");
        }
        if (brochure != null) {
            brochureId = brochure.getId();
        }

        return brochureId;
    }

    @SuppressWarnings("unused")
    public void setToolbarSubtitle(String subtitle) {
        // ButterKnife's unbind nulls bound views, so the toolbar is null before onViewCreated and
        // after onDestroyView.
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    /**
     * Starts tracking the view of a newly visible brochure page.
     */
    @SuppressWarnings("unused")
    public void startNextBrochurePageShow(Brochure brochure, Brochure.PageList.Page page) {
        // Ends and reports the previous page first, so two page durations never overlap.
        finishBrochurePageShow();

        currentBrochurePageViewTrack = tracker.brochurePageView(brochure, page);
        brochurePageViewTimer.restartTimer();
    }

    @SuppressWarnings("WeakerAccess")
    public void focusPage(final Brochure.PageList.Page page) {
        if (tabbar != null) {
            tabbar.selectPages();
        }

        if (hasNextSwipe(runtimeToggles)) {
            switchTo(brochuresVerticalPagerFragment, () -> brochuresVerticalPagerFragment.focusPage(page));
        } else {
            switchTo(segmentPager, () -> segmentPager.focusPage(page));
        }
    }

    public void launchBrochure(final Brochure brochure, SharedBrochurePreview preview) {
        launchBrochure(brochure, preview, false);
    }

    /**
     * Compares by reference. Opening the very brochure offered as next related clears
     * recordMissedBrochure, so it is not logged as missed. The host is asked to replace this
     * screen.
     */
    public void launchBrochure(final Brochure brochure, SharedBrochurePreview preview, boolean fromNextRelated) {
        if (brochure == nextRelatedBrochure) {
            recordMissedBrochure = false;
        }

        getActivityCallbacks().showBrochure(brochure, preview, true, false, fromNextRelated, false);
    }

    /**
     * Changes the tabbar only while the horizontal segment pager is the content; any other child
     * leaves it as is.
     */
    public void updateTabbar() {
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content);

        if (fragment instanceof BrochureViewSegmentPager) {
            if (((BrochureViewSegmentPager) fragment).isShowingPager()) {
                tabbar.selectPages();
            } else {
                tabbar.selectRelated();
            }
        }
    }

    /**
     * URLs that WebViewFragment rejects open externally through ACTION_VIEW and leave clickoutMode
     * untouched. Other URLs get a WebViewFragment added over the content with a back-stack entry,
     * which onBackPressed pops. The fragment's navigation also routes there.
     */
    @SuppressWarnings("unused")
    public void showClickout(String url) {
        if (WebViewFragment.shouldNotUseWebView(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
            return;
        }

        clickoutMode = true;
        updateUiVisibility();

        final WebViewFragment fragment = new WebViewFragment();
        fragment.setUpNavigationListener(this::onBackPressed);

        final Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("tracking_feature", "brochureclickout");
        fragment.setArguments(args);

        getChildFragmentManager().beginTransaction()
                .add(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    @SuppressWarnings("WeakerAccess")
    public void showVideoClickout(String url) {
        // videoClickoutMode additionally makes onPause remove this clickout, and lets onResume
        // keep setting the brochure page impression.
        clickoutMode = true;
        videoClickoutMode = true;
        updateUiVisibility();

        final VideoWebViewFragment fragment = VideoWebViewFragment.makeInstance(url);

        getChildFragmentManager().beginTransaction()
                .add(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the related list inside whichever pager is active, then saves the page that was
     * showing.
     */
    @SuppressWarnings("WeakerAccess")
    public void switchToRelated() {
        if (tabbar != null) {
            tabbar.selectRelated();
        }
        if (hasNextSwipe(runtimeToggles)) {
            brochuresVerticalPagerFragment.showRelated();
        } else {
            segmentPager.showRelated();
        }

        updateLastPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection has to happen before onCreate, which already reads runtimeToggles and the
        // other injected fields.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = requireArguments();

        recordMissedBrochure = args.getBoolean(ARG_RECORD_MISSED_BROCHURE, false);

        // Restored children are fetched before any switchTo, so the content container and the
        // fields refer to the same instances. Only the pager type matching the current toggle is
        // restored.
        if (savedInstanceState != null) {
            if(hasNextSwipe(runtimeToggles)) {
                brochuresVerticalPagerFragment = getFragment(savedInstanceState, STATE_VERTICAL_SEGMENT_PAGER, brochuresVerticalPagerFragment);
            } else {
                segmentPager = getFragment(savedInstanceState, STATE_SEGMENT_PAGER, segmentPager);
            }
            brochureStoremap = getFragment(savedInstanceState, STATE_STOREMAP, brochureStoremap);
            brochureOverview = getFragment(savedInstanceState, STATE_OVERVIEW, brochureOverview);
        }

        setBrochureBadgeType();
        // show the main content (pager) on first creation, otherwise restore the saved state
        if (savedInstanceState == null) {
            if (hasNextSwipe(runtimeToggles)) {
                switchTo(brochuresVerticalPagerFragment);
            } else {
                switchTo(segmentPager);
            }
            lastPage = requireArguments().getInt(ARG_START_PAGE, lastPage);
        } else {
            clickoutMode = savedInstanceState.getBoolean(STATE_CLICKOUT_MODE, false);
            trackedClick = savedInstanceState.getBoolean(STATE_TRACKED_CLICK, false);
            lastPage = savedInstanceState.getInt(STATE_LAST_PAGE, lastPage);
        }

        final SharedBrochurePreview preview = args.getParcelable(ARG_PREVIEW);
        // The shared-element preview applies only to the horizontal pager. Waiting for the shared
        // element is requested only on first creation, never on recreation.
        if (!hasNextSwipe(runtimeToggles))
            segmentPager.setPreviewImageUrl(preview != null ? preview.cachedImageUrl : null,
                    savedInstanceState == null && args.getBoolean(ARG_WAIT_FOR_SHARED_ELEMENT, false), getBrochureId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brochure, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must run first, because every bound view used below is null until then.
        unbinder = ButterKnife.bind(this, view);

        // extend toolbar to statusbar
        toolbarFrame.setPadding(0, Utils.getStatusbarHeight(getResources()), 0, 0);

        // listen to the back button
        toolbar.setNavigationOnClickListener(view1 -> getActivityCallbacks().finish());

        // Applies a restored clickoutMode to the freshly bound toolbar and tabbar. The tabbar is
        // then disabled until a brochure has loaded and onBrochureLoaded or onBrochursLoaded
        // enables it.
        updateUiVisibility();

        // listen to interaction events of the user
        tabbar.setEnabled(false);
        // Switches the pager back out of the related view and refocuses lastPage before attaching
        // it, so returning from storemap or overview lands on the page left.
        tabbar.setOnPagesSelectedListener(() -> {
            if (hasNextSwipe(runtimeToggles)) {
                brochuresVerticalPagerFragment.showPager();
                brochuresVerticalPagerFragment.focusPage(lastPage);
                switchTo(brochuresVerticalPagerFragment);
            } else {
                segmentPager.showPager();
                segmentPager.focusPage(lastPage);
                switchTo(segmentPager);
            }
        });
        // lastPage is captured before the pager is detached, because afterwards its current page
        // is no longer what the user saw.
        tabbar.setOnStoremapSelectedListener(() -> {
            updateLastPage();
            switchTo(brochureStoremap);
        });
        // Passes the pager's current page, not lastPage, so the overview marks exactly where the
        // user is, and saves it for the way back.
        tabbar.setOnOverviewSelectedListener(() -> {
            final int currentPage;
            if (hasNextSwipe(runtimeToggles)) {
                currentPage = brochuresVerticalPagerFragment.getCurrentBrochurePage();
            } else {
                currentPage = segmentPager.getCurrentBrochurePage();
            }
            brochureOverview.setCurrentPage(currentPage);
            updateLastPage();
            switchTo(brochureOverview);
        });
        // The referrer is set before the switch so tracking in the related view sees it.
        tabbar.setRelatedSelectedListener(() -> {
            tracker.setNextReferrerElement("brochure.relatedbrochuresclick");
            updateLastPage();
            if (hasNextSwipe(runtimeToggles)) {
                brochuresVerticalPagerFragment.showRelated();
                switchTo(brochuresVerticalPagerFragment);
            } else {
                segmentPager.showRelated();
                switchTo(segmentPager);
            }
        });

        // Sets the Next button's initial visibility; handlingResultForFirstBrochure calls it again
        // once offers arrive.
        checkNextButtonVisibility();
        // Does nothing without a manager, with no offers, or when every offer is loaded: with 20
        // loaded out of a total of 20, the tap is ignored. In load-more mode it fetches the next
        // offer page while more exist; otherwise it advances the position and opens that brochure.
        tabbar.setNextSelectedListener(() -> {
            if (getNextBrochureManager() == null) return;
            if (getNextBrochureManager().getOffers().isEmpty()) return;
            if (getNextBrochureManager().getOffers().size() == getNextBrochureManager().getOffers().getTotal())
                return;
            if (getNextBrochureManager().isLoadMore()) {
                if (getNextBrochureManager().hasMoreOffers()) {
                    loadNextPage();
                }
            } else {
                getNextBrochureManager().moveToNextPosition();
                launchNextBrochure(getNextBrochureManager().getCurrentBrochure());
            }
        });

        // A tap brings the tabbar back, and zooming or dragging hides it so the page gets the full
        // screen.
        final BrochureViewSegmentPager.OnInteractionListener interactionListener = new BrochureViewSegmentPager.OnInteractionListener() {
            @Override
            public void onTap() {
                tabbar.show();
            }

            @Override
            public void onZoom() {
                tabbar.hide();
            }

            @Override
            public void onDrag() {
                tabbar.hide();
            }
        };
        if (hasNextSwipe(runtimeToggles)) {
            brochuresVerticalPagerFragment.setInteractionListener(interactionListener);
        } else {
            segmentPager.setInteractionListener(interactionListener);
        }

        firstBrochureId = requireArguments().getLong(ARG_BROCHURE_ID, -1);
        // In next-swipe mode the next related brochure is instead loaded per selected brochure
        // through madeUpdatesForSelectedBrochure.
        loadBrochure();

        if (!hasNextSwipe(runtimeToggles)) {
            loadNextRelatedBrochure();
        }
    }

    private void checkNextButtonVisibility() {
        // The button shows only when a manager exists, the next-button toggle is on and the
        // manager reports a next brochure.
        if (getNextBrochureManager() == null || !(NextBrochureUtils.hasNextButton(runtimeToggles) && getNextBrochureManager().isNextBrochureExist()))
            tabbar.next.setVisibility(View.GONE);
        else
            tabbar.next.setVisibility(View.VISIBLE);
    }

    /**
     * Without a manager, a parcelled brochure is used directly only when it carries all of its
     * pages. With 4 pages listed out of a total of 12, it is fetched again by id with a null
     * request. With a manager, already loaded offers or a parcelled brochure short-cut the
     * request; otherwise the FIRST offer page is requested.
     */
    private void loadBrochure() {
        final Brochure brochure = requireArguments().getParcelable(ARG_BROCHURE);

        if (getNextBrochureManager() == null) {
            if (brochure == null || brochure.getPages().getList().size() != brochure.getPages().getTotal()) {
                fetchBrochures(null);
            } else {
                onBrochureLoaded(brochure);
            }
            return;
        }
        if (hasNextSwipe(runtimeToggles) && !getNextBrochureManager().getOffers().isEmpty()) {
            onBrochursLoaded(getNextBrochureManager().getCurrentBrochure());
            return;
        }
        if (NextBrochureUtils.hasNextButton(runtimeToggles) && getNextBrochureManager() != null && brochure != null && !getNextBrochureManager().getOffers().isEmpty()) {
            onBrochureLoaded(brochure);
            return;
        }
        fetchBrochures(
            new NextBrochureManager.NextBrochureRequest(getNextBrochureManager().getSortBy(), NextBrochureManager.LoadingType.FIRST, getNextBrochureManager().getMaximumPageLoaded())
        );
    }

    /**
     * Casts the host to BrochureActivity, so any other host throws ClassCastException. The
     * returned manager may be null, which hasNextSwipe and the callers check for.
     */
    public NextBrochureManager getNextBrochureManager() {
        return ((BrochureActivity) getActivity()).nextBrochureManager;
    }

    private void fetchBrochures(@Nullable NextBrochureManager.NextBrochureRequest nextBrochureRequest) {
        // The factory lambda is evaluated by LoaderUtil, so getBrochureId and the request are read
        // when the loader is created, not when this method is called.
        LoaderUtil.startLoader(this, LOADER_ID_BROCHURE, () ->
                        brochureLoaderFactory.create(getContext(), getBrochureId(), nextBrochureRequest),
                (Loader<BrochureLoader.Result> loader, BrochureLoader.Result result) -> {
                    // Hidden before the liveness check, so the spinner is cleared even when the
                    // result is dropped.
                    progress_bar.setVisibility(View.GONE);

                    this.loader = (BrochureLoader) loader;

                    // brochure activity might be no longer active when the loader's returning result is handled
                    if (isRemoving() || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // An error falls back to the company's latest brochure when a company id is
                    // known. Otherwise any 4xx HTTP error counts as not found: 404 gives true,
                    // while 500 or a non-HTTP failure gives false.
                    if (result.isError()) {
                        final Long companyId = getCompanyId();
                        if (companyId != null) {
                            fetchCompanyFallback(companyId);
                        } else {
                            final HttpException httpException = Utils.findHttpError(result.getError());

                            final boolean notFound =
                                    httpException != null && httpException.code() >= 400 && httpException.code() < 500;

                            launchBrochureLoadErrorActivity(notFound);
                        }
                    } else {
                        // A single brochure means a by-id load. A null brochure means the result
                        // is an offer list for a NextBrochureRequest.
                        if (result.getBrochure() != null) {
                            onBrochureLoaded(result.getBrochure());
                        } else {
                            nextBrochureResultHandling(result);
                        }
                    }
                });
    }

    /**
     * The next-page counter is incremented first, so a follow-up loadNextPage asks for the page
     * after this one. In swipe mode empty pages are skipped by paging on, then backwards. In
     * button mode an empty last page hides the Next button, and a non-empty page moves to position
     * 0 and opens that brochure.
     */
    private void handlingResultForNextBrochure(BrochureLoader.Result result) {
        getNextBrochureManager().incrementNextPageLoaded();
        if (hasNextSwipe(runtimeToggles)) {
            if (result.getOfferResult().getOffers().isEmpty()) {
                if (getNextBrochureManager().hasMoreOffers())
                    loadNextPage();
                else if (getNextBrochureManager().hasPreLoad())
                    loadPreviousPage();
                return;
            } else {
                getNextBrochureManager().updateOffers(result.getOfferResult().getOffers());
                brochuresVerticalPagerFragment.updateBrochures();
                if (getNextBrochureManager().hasPreLoad()) {
                    loadPreviousPage();
                }
            }
        } else {
            if (result.getOfferResult().getOffers().isEmpty()) {
                if (getNextBrochureManager().hasMoreOffers()) loadNextPage();
                else tabbar.next.setVisibility(View.GONE);
            } else {
                getNextBrochureManager().addOffers(result.getOfferResult().getOffers());
                getNextBrochureManager().setCurrentPosition(0);
                launchNextBrochure(getNextBrochureManager().getCurrentBrochure());
            }
        }
    }

    /**
     * Mirrors the next-page case backwards. The position becomes the count of offers just added:
     * with 5 new offers the current position is 5, and the vertical pager gets the same count.
     */
    private void handlingResultForPreBrochure(BrochureLoader.Result result) {
        getNextBrochureManager().decrementPreviousPageLoaded();
        if (result.getOfferResult().getOffers().isEmpty()) {
            if (getNextBrochureManager().hasPreLoad()) loadPreviousPage();
            return;
        } else {
            getNextBrochureManager().addPreOffers(result.getOfferResult().getOffers());
            getNextBrochureManager().setCurrentPosition(result.getOfferResult().getOffers().size());
            brochuresVerticalPagerFragment.updateBrochuresForPre(result.getOfferResult().getOffers().size());
        }
    }

    /**
     * The position is that of the parcelled brochure within the loaded offers. The brochure at
     * that position is then shown through the swipe path or the single-brochure path.
     */
    private void handlingResultForFirstBrochure(BrochureLoader.Result result) {
        final Brochure brochure = requireArguments().getParcelable(ARG_BROCHURE);
        if (hasNextSwipe(runtimeToggles)) {
            getNextBrochureManager().updateOffers(result.getOfferResult().getOffers());
            getNextBrochureManager().setCurrentPosition(NextBrochureUtils.getBrochurePosition(brochure, getNextBrochureManager().getOffers()));
            onBrochursLoaded((Brochure) getNextBrochureManager().getOffers().get(getNextBrochureManager().getCurrentPosition()));
        } else {
            getNextBrochureManager().addOffers(result.getOfferResult().getOffers());
            getNextBrochureManager().setCurrentPosition(NextBrochureUtils.getBrochurePosition(brochure, getNextBrochureManager().getOffers()));
            checkNextButtonVisibility();
            onBrochureLoaded((Brochure) getNextBrochureManager().getOffers().get(getNextBrochureManager().getCurrentPosition()));
        }
    }

    private void nextBrochureResultHandling(BrochureLoader.Result result) {
        // Offers are filtered through the manager before dispatch, so every handler below sees the
        // filtered list.
        getNextBrochureManager().skipallDiscoverAndTitleOuts(result.getOfferResult().getOffers(), runtimeToggles.hasOfferCollection());
        if (result.getNextBrochureRequest().getLoadingType().equals(NextBrochureManager.LoadingType.NEXT)) {
            handlingResultForNextBrochure(result);
        } else if (result.getNextBrochureRequest().getLoadingType().equals(NextBrochureManager.LoadingType.PRE)) {
            handlingResultForPreBrochure(result);
        } else {
            handlingResultForFirstBrochure(result);
        }
    }

    public void loadNextPage() {
        // Requests the page after the highest loaded one: with a maximum of 3, page 4 is loaded.
        loadPage(getNextBrochureManager().getMaximumPageLoaded() + 1, NextBrochureManager.LoadingType.NEXT);
    }

    /**
     * Reuses the stored loader when one exists. Otherwise the old loader is destroyed so that
     * startLoader builds a new one carrying this request instead of returning the old result.
     */
    public void loadPage(int page, NextBrochureManager.LoadingType loadingType) {
        progress_bar.setVisibility(View.VISIBLE);
        final NextBrochureManager.NextBrochureRequest nextBrochureRequest = new NextBrochureManager.NextBrochureRequest(getNextBrochureManager().getSortBy(), loadingType, page);
        if (loader != null)
            loader.loadWithAllPages(nextBrochureRequest);
        else {
            LoaderUtil.destroyLoader(this, LOADER_ID_BROCHURE);
            fetchBrochures(nextBrochureRequest);
        }
    }

    public void loadPreviousPage() {
        // Requests the page before the lowest loaded one: with a minimum of 3, page 2 is loaded.
        loadPage(getNextBrochureManager().getMinimumPageLoaded() - 1, NextBrochureManager.LoadingType.PRE);
    }

    private void launchNextBrochure(Brochure currentBrochure) {
        // The click event is tracked before the null check, so it is sent even when no brochure
        // can be opened. The host opens the brochure without replacing this screen and flags it as
        // coming from the Next button.
        tracker.userAppEvent("brochure.nextbrochurebutton.click");
        if (currentBrochure == null) {
            Timber.w("Failed to load as brochure is null");
            return;
        }
        getActivityCallbacks().showBrochure(currentBrochure, null, false, false, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        brochureViewTimer.restartTimer();

        // During a web clickout the impression is left alone. A video clickout still counts as the
        // brochure page.
        if (!clickoutMode || videoClickoutMode) {
            // set our page impression via the PageImpressionManager
            final String source = String.format(Locale.ENGLISH, "brochure_id:%d", getBrochureId());
            // Null when no company id is known yet; the subscription below fills it in once a
            // brochure arrives.
            final String value = getCompanyId() != null ? String.format("company_id:%s", getCompanyId()) : null;
            pageImpressionManager.replacePageImpression(requireActivity(),
                    "BROCHURE", value, source);

            // firstElement fires at once when a brochure is already loaded; otherwise it waits for
            // the first load. The disposable is cleared in onDestroyView.
            disposables.add(brochureBehaviorSubject.firstElement()
                    .subscribe(brochure -> {
                        // Once the brochure was loaded set more fitting page impression information.
                        pageImpressionManager.updatePageImpression(requireActivity(),
                                "BROCHURE", String.format("company_id:%s", getCompanyId()), source);
                    }));
        }

        // notify interested listeners of the currently shown fragment
        runCurrentPageCallbacks();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pops the video clickout so that coming back shows the brochure, not the video.
        if (videoClickoutMode) {
            //remove our video clickout again
            onBackPressed();
        }

        pageImpressionManager.finishPageImpression(requireActivity());
        // Reports the visible page's duration, because the page is no longer on screen.
        finishBrochurePageShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_CLICKOUT_MODE, clickoutMode);
        outState.putBoolean(STATE_TRACKED_CLICK, trackedClick);
        outState.putInt(STATE_LAST_PAGE, lastPage);

        // putFragment needs the fragment to be in the child manager, so only children currently
        // added are saved.
        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments.contains(brochuresVerticalPagerFragment)) {
            getChildFragmentManager().putFragment(outState, STATE_VERTICAL_SEGMENT_PAGER, brochuresVerticalPagerFragment);
        }
        if (childFragments.contains(segmentPager)) {
            getChildFragmentManager().putFragment(outState, STATE_SEGMENT_PAGER, segmentPager);
        }
        if (childFragments.contains(brochureStoremap)) {
            getChildFragmentManager().putFragment(outState, STATE_STOREMAP, brochureStoremap);
        }
        if (childFragments.contains(brochureOverview)) {
            getChildFragmentManager().putFragment(outState, STATE_OVERVIEW, brochureOverview);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending subscriptions, since their callbacks touch views that are about to be
        // unbound.
        disposables.clear();

        unbinder.unbind();
        // Clears the listener on the pager so it no longer holds this fragment's tabbar.
        if (hasNextSwipe(runtimeToggles)) {
            brochuresVerticalPagerFragment.setInteractionListener(null);
        } else {
            segmentPager.setInteractionListener(null);
        }

        // Recorded only when a next related brochure was loaded and the user did not open it.
        if (recordMissedBrochure && nextRelatedBrochure != null) {
            missedBrochures.record(nextRelatedBrochure);
        }

        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content);
        // The shown child may consume back itself. Otherwise an open clickout is popped. Returning
        // false lets the activity handle back.
        if (fragment instanceof OnBackPressListener && ((OnBackPressListener) fragment).onBackPressed()) {
            return true;
        } else if (clickoutMode) {
            // will finish the clickout for us
            getChildFragmentManager().popBackStack();

            clickoutMode = false;
            videoClickoutMode = false;

            updateUiVisibility();

            return true;
        }
        return false;
    }

    private void finishBrochurePageShow() {
        // Reports only while a page track exists and the timer runs; stopping the timer makes
        // repeated calls report once.
        if (currentBrochurePageViewTrack != null && brochurePageViewTimer.isRunning()) {
            tracker.brochurePageDuration(currentBrochurePageViewTrack, brochurePageViewTimer.getDuration());
            brochurePageViewTimer.stopTimer();
        }
    }

    private void updateLastPage() {
        int currentBrochurePage;
        if (hasNextSwipe(runtimeToggles)) {
            currentBrochurePage = brochuresVerticalPagerFragment.getCurrentBrochurePage();
        } else {
            currentBrochurePage = segmentPager.getCurrentBrochurePage();
        }
        // Page 0 is ignored, so a pager at 0 keeps an earlier lastPage of 5.
        if (currentBrochurePage > 0) {
            lastPage = currentBrochurePage;
        }
    }

    /**
     * Returns ifAbsent when the key was not saved, because that fragment was not added at save
     * time.
     */
    private <T extends Fragment> T getFragment(Bundle savedInstanceState, String key, T ifAbsent) {
        if (savedInstanceState.containsKey(key)) {
            //noinspection unchecked
            return (T) getChildFragmentManager().getFragment(savedInstanceState, key);
        }
        return ifAbsent;
    }

    private Long getCompanyId() {
        // The loaded brochure's company wins; otherwise ARG_COMPANY_ID is used, with a negative or
        // missing value giving null.
        if (brochureBehaviorSubject.getValue() != null)
            return brochureBehaviorSubject.getValue().getCompany().id;
        long companyId = requireArguments().getLong(ARG_COMPANY_ID, -1);
        if (companyId >= 0)
            return companyId;
        return null;
    }

    /**
     * Shown until the user confirms: the flag is stored only by the confirm button, and the sheet
     * can neither be dragged away nor cancelled by an outside touch.
     */
    private void showOnBoardingSwipeUp() {
        if (settings.getBoolean("NEXT_BROCHURE_SWIPEUP_ONBOARDING_SHOWN"))
            return;
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(R.layout.swipeup_onboarding_bottom_sheet);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.getBehavior().setDraggable(false);

        final TextView header = bottomSheetDialog.findViewById(R.id.header);
        final TextView allRight = bottomSheetDialog.findViewById(R.id.all_right);

        header.setText(getResources().getString(R.string.newest) + "!");
        allRight.setOnClickListener(view1 -> {
            settings.setBoolean("NEXT_BROCHURE_SWIPEUP_ONBOARDING_SHOWN", true);
            bottomSheetDialog.cancel();
        });
        bottomSheetDialog.show();
    }

    /**
     * Runs only when a manager exists, the Next button is visible and the hint was never
     * confirmed. After a 1000 ms delay, tabbar and activity are checked again because the view may
     * have been destroyed meanwhile.
     */
    private void showOnBoarding() {
        if (getNextBrochureManager() == null) return;
        if (tabbar.next.getVisibility() != View.VISIBLE) return;

        if (!settings.getBoolean("NEXT_BROCHURE_ONBOARDING_SHOWN")) {
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (tabbar == null || getActivity() == null) return;

                final int[] location = new int[2];
                tabbar.next.getLocationOnScreen(location);
                tabbar.showHard();
                ((BrochureActivity) getActivity()).showOnBoard(location[0] + tabbar.next.getWidth() / 2, location[1] + tabbar.next.getHeight() / 2, () -> {
                    tabbar.hide();
                    settings.setBoolean("NEXT_BROCHURE_ONBOARDING_SHOWN", true);
                });

            }, 1000);
        }
    }

    private void onBrochureLoaded(Brochure brochure) {
        final Bundle args = requireArguments();

        final boolean hasLayout = brochure.hasLayout();
        final boolean hasOfferCollection = runtimeToggles.hasOfferCollection();
        final boolean needsOfferCollection = hasLayout && hasOfferCollection;
        final boolean skipOfferCollection = args.getBoolean(ARG_SKIP_OFFER_COLLECTION, false);

        // A brochure with a layout, while the offer-collection toggle is on, is reopened through a
        // new brochure activity and this host finishes. ARG_SKIP_OFFER_COLLECTION prevents that
        // relaunch.
        if (needsOfferCollection && !skipOfferCollection) {
            activityLauncher.brochureActivity(brochure, requireArguments().getInt(ARG_START_PAGE, 0), getCompanyId())
                    .start();
            final Activity host = getActivity();
            if(host != null) host.finish();
            return;
        }

        showOnBoarding();

        // Emitted before the views are filled, so getCompanyId and the pending page-impression
        // update already see this brochure.
        brochureBehaviorSubject.onNext(brochure);
        tabbar.setEnabled(true);

        setToolbarTitle(brochure);

        showBrochure(brochure);
        trackClick(brochure);
        rememberBrochureVisit(brochure);
    }

    /**
     * The next-swipe counterpart of onBrochureLoaded. The vertical pager reads its brochures from
     * the manager, so only tracking, the onboarding sheet and the side views are updated here.
     */
    private void onBrochursLoaded(Brochure brochure) {
        if (brochure == null) {
            Timber.w("Failed to load as brochure is null");
            return;
        }
        showOnBoardingSwipeUp();
        brochureBehaviorSubject.onNext(brochure);
        showSlidingbrochures();

        tabbar.setEnabled(true);
        trackClick(brochure);
    }

    /**
     * Refreshes everything tied to one brochure: title, overview, storemap, visit history and its
     * next related brochure.
     */
    void madeUpdatesForSelectedBrochure(Brochure brochure) {
        brochureBehaviorSubject.onNext(brochure);
        setToolbarTitle(brochure);
        updatePagesOverView(brochure);
        updateStoreMap(brochure);
        rememberBrochureVisit(brochure);
        loadNextRelatedBrochure(brochure.getId());
    }

    public boolean hasNextSwipe(RuntimeToggles runtimeToggles) {
        // Also requires a manager, so the swipe mode is never chosen while the host has none.
        return (NextBrochureUtils.hasNextSwipe(runtimeToggles) && getNextBrochureManager() != null);
    }

    private void trackClick(Brochure brochure) {
        if (trackedClick) {
            return;
        }

        tracker.brochureClick(brochure);
        trackedClick = true;
    }

    private void rememberBrochureVisit(Brochure brochure) {
        // Runs on the IO scheduler with errors swallowed by onErrorComplete. The subscription is
        // not kept in disposables, so it outlives the view.
        Completable.fromRunnable(() -> {
            BrochureHistory.remember(databaseHelper, brochure);
            BrochureHistory.cleanup(databaseHelper);
        })
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @SuppressWarnings("unused")
    public void loadNextRelatedBrochure() {
        // Reads previous brochures from the arguments; the result goes to setNextBrochure.
        LoaderUtil.startLoader(this, LOADER_ID_NEXT_RELATED_BROCHURE, () -> {
            final long[] previousBrochures = requireArguments().getLongArray(ARG_PREVIOUS_BROCHURES);
            return nextRelatedBrochureLoaderFactory.create(getContext(), getBrochureId(), previousBrochures);
        }, this::setNextBrochure);
    }

    public void loadNextRelatedBrochure(Long brochureId) {
        // Only in next-swipe mode. A cached result is used directly. Otherwise the previous loader
        // is destroyed so startLoader builds a new one, created for getBrochureId(), which in this
        // mode is the manager's current brochure.
        if (!hasNextSwipe(runtimeToggles)) return;
        LoaderUtil.destroyLoader(this, LOADER_ID_NEXT_RELATED_BROCHURE);
        if (getNextBrochureManager().nextRelatedBrochures.containsKey(brochureId))
            setNextBrochure((Brochure) getNextBrochureManager().nextRelatedBrochures.get(brochureId));
        else
            LoaderUtil.startLoader(this, LOADER_ID_NEXT_RELATED_BROCHURE, () -> {
                final long[] previousBrochures = getNextBrochureManager().getPreviousbrochures();
                return nextRelatedBrochureLoaderFactory.create(getContext(), getBrochureId(), previousBrochures);
            }, this::setNextBrochure);
    }

    private void fetchCompanyFallback(long companyId) {
        // Takes the first offer of the company's result as a Brochure. It is shown with
        // fromFallback set; a failure opens the error screen with notFound false, and an empty
        // result opens it with notFound true.
        disposables.add(offerService.getBrochureByCompanyId(companyId, ApiUtils.getGeo(locationManager.getLastLocation()))
                .flattenAsObservable(OfferResult::getOffers)
                .cast(Brochure.class)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(brochure -> {
                    getActivityCallbacks().showBrochure(brochure, null, /* replace */ false, /* fromFallback */ true);
                }, e -> {
                    Utils.logThrowable(e, "Failed to fetch company fallback");
                    launchBrochureLoadErrorActivity(/* notFound */ false);
                }, () -> launchBrochureLoadErrorActivity(/* notFound */ true)));
    }

    private void showBrochure(Brochure brochure) {
        final int startPage;
        // The start page is consumed once so a later load of this fragment does not jump back to
        // it.
        if (requireArguments().containsKey(ARG_START_PAGE)) {
            startPage = requireArguments().getInt(ARG_START_PAGE);
            requireArguments().remove(ARG_START_PAGE);
        } else {
            startPage = 0;
        }

        segmentPager.setBrochure(brochure, startPage);

        brochureOverview.setBrochure(brochure);

        brochureStoremap.setBrochure(brochure.getId(), brochure.getCompany().id);
    }

    void showSlidingbrochures() {
        // The pager refresh happens before the null check, so the pager updates even when no
        // current brochure exists.
        brochuresVerticalPagerFragment.showBrochures();

        final Brochure brochure = getNextBrochureManager().getCurrentBrochure();
        if (brochure == null) {
            Timber.w("Failed to load as brochure is null");
            return;
        }

        updatePagesOverView(brochure);
        updateStoreMap(brochure);
    }

    public void updateStoreMap(Brochure brochure) {
        brochureStoremap.setBrochure(brochure.getId(), brochure.getCompany().id);
    }

    public void updatePagesOverView(Brochure brochure) {
        brochureOverview.setBrochure(brochure);
    }

    private void setNextBrochure(Brochure nextBrochure) {
        // In swipe mode the result is also cached under the current brochure id, so
        // loadNextRelatedBrochure can reuse it.
        this.nextRelatedBrochure = nextBrochure;
        if (hasNextSwipe(runtimeToggles)) {
            getNextBrochureManager().nextRelatedBrochures.put(getBrochureId(), nextBrochure);
            brochuresVerticalPagerFragment.setNextRelatedBrochure(nextBrochure);
        } else
            segmentPager.setNextRelatedBrochure(nextBrochure);
    }

    private void launchBrochureLoadErrorActivity(boolean notFound) {
        // Opens the error screen, then ends the host activity.
        activityLauncher.brochureLoadErrorActivity(getBrochureId(), notFound).start();

        getActivityCallbacks().finish();
    }

    public void setToolbarTitle(Brochure brochure) {
        if (toolbar == null) {
            return;
        }

        // Dates use the app's configured locale, not the device default.
        final SimpleDateFormat validityDateFormat = new SimpleDateFormat(getString(R.string.date_format_dd_mm), settings.getCurrentLocale());

        // Both dates null gives currently valid. A start in the future, or a start without an end,
        // gives valid after. Every other case shows the end date, including an end without a
        // start.
        if (brochure.getValidFrom() == null && brochure.getValidTo() == null) {
            toolbar.setTitle(R.string.currently_valid);
        } else if (brochure.getValidFrom() != null && (brochure.getValidFrom().after(new Date()) || brochure.getValidTo() == null)) {
            toolbar.setTitle(getString(R.string.valid_after, validityDateFormat.format(brochure.getValidFrom())));
        } else {
            toolbar.setTitle(getString(R.string.valid_until, validityDateFormat.format(brochure.getValidTo())));
        }
    }

    private void switchTo(final Fragment fragment) {
        switchTo(fragment, null);
    }

    private void switchTo(final Fragment fragment, final Runnable runOnCommit) {
        // Once state is saved a commit would throw, so the switch is skipped entirely.
        if (getChildFragmentManager().isStateSaved()) {
            return;
        }

        // Any content switch ends a clickout, so the toolbar and tabbar come back.
        clickoutMode = false;
        videoClickoutMode = false;

        updateUiVisibility();

        final Fragment shownFragment = getChildFragmentManager().findFragmentById(R.id.content);
        if (shownFragment != fragment) {
            // The shown child is detached, not removed, so it keeps its state and can be attached
            // again later. Adding a fragment that was already added and only detached relies on
            // the attach that follows.
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (shownFragment != null) {
                transaction.detach(shownFragment);
            }
            transaction.add(R.id.content, fragment).attach(fragment)
                    .runOnCommit(this::runCurrentPageCallbacks);

            // Registered after the page callbacks, so it runs once the toolbar is set up for the
            // new child.
            if (runOnCommit != null) {
                transaction.runOnCommit(runOnCommit);
            }

            transaction.commit();
        } else {
            // the fragment is already shown, only refresh the page callbacks
            runCurrentPageCallbacks();
        }
    }

    private void updateUiVisibility() {
        // hide menu items while showing the clickout
        if (tabbar != null && toolbar != null) {
            tabbar.setVisibility(clickoutMode ? View.GONE : View.VISIBLE);
            toolbar.setVisibility(clickoutMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Lets the shown child set the subtitle and menu. A child without ToolbarCallbacks gets a
     * cleared subtitle.
     */
    public void runCurrentPageCallbacks() {
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content);

        if (fragment == null) {
            return;
        }

        if (fragment instanceof ToolbarCallbacks) {
            ((ToolbarCallbacks) fragment).onSetToolbarSubtitle(this);
        } else {
            setToolbarSubtitle(null);
        }

        // The menu is cleared each time so items of the previous child do not remain.
        toolbar.getMenu().clear();

        if (fragment instanceof MenuCallbacks) {
            final MenuInflater menuInflater = new MenuInflater(getContext());
            final MenuCallbacks menuCallbacks = (MenuCallbacks) fragment;
            menuCallbacks.onCreateOptionsMenu(menuInflater, toolbar.getMenu());
            toolbar.setOnMenuItemClickListener(menuCallbacks::onOptionsMenuItemSelected);
        }
    }

    /**
     * Throws when the host does not implement the interface, so every caller can rely on a
     * non-null result.
     */
    private ActivityCallbacks getActivityCallbacks() {
        if (!(getActivity() instanceof ActivityCallbacks))
            throw new IllegalStateException("Hosting activity must implement BrochureFragment.ActivityCallbacks");
        return (ActivityCallbacks) getActivity();
    }

    /**
     * Contract the host activity fulfils: opening another brochure with various flags, and closing
     * the screen.
     */
    public interface ActivityCallbacks {
        void showBrochure(Brochure brochure, SharedBrochurePreview preview);

        void showBrochure(Brochure brochure, SharedBrochurePreview preview, boolean replace);

        void showBrochure(Brochure brochure, SharedBrochurePreview preview, boolean replace, boolean fromFallback);

        void showBrochure(Brochure brochure, SharedBrochurePreview preview, boolean replace, boolean fromFallback, boolean fromRelated, boolean fromNextButton);

        void showBrochure(Brochure brochure, boolean newtask);

        void finish();
    }

    /**
     * Implemented by a content child that supplies the toolbar menu; runCurrentPageCallbacks
     * inflates it and routes item clicks to it.
     */
    public interface MenuCallbacks {
        void onCreateOptionsMenu(MenuInflater menuInflater, Menu menu);

        boolean onOptionsMenuItemSelected(MenuItem menuItem);
    }

    @SuppressWarnings("WeakerAccess")
    public interface ToolbarCallbacks {
        void onSetToolbarSubtitle(BrochureFragment brochureFragment);
    }
}
