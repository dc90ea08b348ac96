/*
 * Records analytics events (screen views, app events, impressions, clicks, durations, clickouts
 * and notification events) as Track objects, stores them in a local TrackingsDatabase and posts
 * them as JSON arrays to a tracking endpoint with OkHttp. Screen views, app events, impressions
 * and notification events are queued: they are inserted unsent, and once 100 have piled up or the
 * app closes, a TracksSubmissionService job is scheduled through WorkManager. Clicks, page views,
 * durations, clickouts and inquiries are submitted: they are inserted as already submitted and
 * then posted at once as a one-item batch. flushTracks is the single sending path for both routes
 * and turns each HTTP outcome into a WorkManager result. Navigation state in lastScreenId and
 * nextReferrerElement is shared by all track builders, and isDisabled, set by crawler detection,
 * stops persistence and tracking-bug requests.
 */
package com.brivitro.android.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerLib;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.google.firebase.appindexing.AndroidAppUri;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Notification;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.entity.Trackable;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.DeviceMetadata;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.notifications.SystemNotificationsManager;
import com.brivitro.android.storage.TrackingsDatabase;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

import timber.log.Timber;

public class Tracker {
    /**
     * Used as the content type of batch and single-track POST bodies and as the Accept header of
     * those requests.
     */
    private static final MediaType JSON_CONTENT_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Intent extra read by disableIfCalledByGoogleCrawler; its value is parsed as a URI.
     */
    private static final String INTENT_EXTRA_REFERRER_NAME = "android.intent.extra.REFERRER_NAME";
    private static final String ANDROID_APP_URI = "android-app";
    private static final String GOOGLE_CRAWLER_PACKAGE_NAME = "com.google.appcrawler";
    /**
     * Token in tracking-bug URLs that sendTrackingBugs replaces with the current time in
     * milliseconds, so repeated requests get distinct URLs.
     */
    private static final String CACHEBUSTER_PLACEHOLDER = "%%CACHEBUSTER%%";
    /**
     * When the queue() counter reaches this value, a submission job is scheduled and the counter
     * goes back to zero in queueFlush.
     */
    private static final int MAX_PENDING_ENTRIES = 100;
    /**
     * Upper bound on how many ids flushPendingTracks asks the database for in one run.
     */
    private static final int BATCH_SIZE = 500;
    /**
     * Passed together with BATCH_SIZE to readSubmissionCandidates, which decides how to apply it.
     */
    private static final int RESUBMISSION_THRESHOLD = 60;
    /**
     * Limit passed to incrementFailedSubmissionCountsAndRemoveFailingTracks on every failed send
     * in flushTracks.
     */
    private static final int MAX_SUBMISSION_ATTEMPTS = 20;
    /**
     * setProperty writes these keys as top-level track properties for every track kind. A key that
     * is in neither this list nor the per-kind list becomes an additional property.
     */
    private static final List<String> BASE_KEYS = Arrays.asList(
            "createdAt",
            "trackUuid",
            "type",
            "userUuid"
    );
    /**
     * Extra keys that stay top-level for SCREEN_VIEW tracks when they arrive through caller
     * properties.
     */
    private static final List<String> SCREEN_VIEW_BASE_KEYS = Arrays.asList(
            "client",
            "referrer",
            "screenId",
            "source"
    );
    /**
     * Extra top-level keys for APP_EVENT tracks. Shared appEventProperties and per-call arguments
     * with these names become properties; any other name becomes an additional property.
     */
    private static final List<String> APP_EVENT_BASE_KEYS = Arrays.asList(
            "appBuildNumber",
            "appVersion",
            "client",
            "eventId",
            "eventType",
            "hasCameraPermission",
            "hasFavoriteStores",
            "hasForegroundLocationPermission",
            "hasLocationPermission",
            "hasNotificationPermission",
            "hasManualLocation",
            "os",
            "osVersion"
    );

    private final TrackingsDatabase database;
    private final HttpUrl trackingsEndpoint;
    private final OkHttpClient okHttpClient;
    private final String userUuid;
    private final WorkManager workManager;
    private final DeviceMetadata metadata;
    private final LocationManager locationManager;
    private final Settings settings;
    private final Toggles toggles;
    /**
     * Shared values applied to every app event before the per-call arguments. The constructor
     * seeds them and setAppEventProperty adds to or replaces them.
     */
    private final Map<String, Object> appEventProperties = new HashMap<>();
    private final AppsFlyerLib appsFlyer;
    /**
     * Only read to get the application context passed to the AppsFlyer SDK.
     */
    private Context context;
    /**
     * Id of the last screen viewed, or the value given to setNextScreenViewReferrer. It becomes
     * the referrer of the next screen view and the "source" of every track built by newTrack, and
     * is cleared by onAppClose.
     */
    private String lastScreenId = null;
    /**
     * One-shot value: the next screenView attaches it and clears it.
     */
    private String nextReferrerElement = null;
    /**
     * Number of queue() calls since the last queueFlush. It is counted even when the insert later
     * fails, and it lives only in this instance.
     */
    private int pendingEntries;
    /**
     * Set only by disableIfCalledByGoogleCrawler. When true, submit, queue and sendTrackingBugs
     * return early, but trackAppsFlyerClick still logs its events.
     */
    private boolean isDisabled = false;
    /**
     * Only stored and returned by the setting-screen referrer accessors; no track builder in this
     * class reads it.
     */
    String lastSettingScreenViewReference;

    /**
     * Event ids, reference elements, tags and property keys exposed for callers; none of them is
     * read inside this class.
     */
    public final String REFERENCE_ELEMENT_STARTSCREEN_FOR_YOU_SLIDER = "startscreen.foryouslider";
    public final String REFERENCE_ELEMENT_STARTSCREEN_TOP_DEAL_SLIDER = "startscreen.topdealslider";
    public final String REFERENCE_ELEMENT_PUSH_REMINDER_POPUP = "startscreen.pushreminderpopup";
    public final String REFERENCE_ELEMENT_START_SCREEN_PRODUCT_STACK = "startscreen.productstack";
    public final String ID_APP_SESSION_LANGUAGE = "app.session.language";
    public final String ID_BROCHURE = "brochure";
    public final String ID_TOP_DEAL_COMPANY_CLICK = "topdealslider.companytitle.click";
    public final String ID_STARTSCREEN_PUSH_REMINDER_POPUP_DISCARD = "startscreen.pushreminderpopup.discard";
    public final String ID_OFFER_COLLECTION_IMAGEBANNER_SHOWN = "offer_collection.imagebanner.shown";
    public final String ID_OFFER_COLLECTION_VIDEOBANNER_SHOWN = "offer_collection.videobanner.shown";
    public final String ID_OFFER_COLLECTION_IMAGEBANNER_CLICK = "offer_collection.imagebanner.click";
    public final String ID_OFFER_COLLECTION_PRODUCT_IMPRESSION = "offer_collection.product.impression";
    public final String ID_OFFER_COLLECTION_CATEGORY_IMPRESSION = "offer_collection.category.impression";
    public final String ID_STARTSCREEN_FORYOUSLIDER_SHOW = "startscreen.foryouslider.show";
    public final String ID_STARTSCREEN_TOPDEALSLIDER_SHOW = "startscreen.topdealslider.show";
    public final String ID_OFFER_COLLECTION_PAGETAB_CLICK = "offer_collection.pagetab.click";
    public final String ID_OFFER_COLLECTION_VIDEOBANNER_WATCHTIME = "offer_collection.videobanner.watchtime";
    public final String ID_OFFER_COLLECTION_VIDEOBANNER_PLAYS = "offer_collection.videobanner.plays";
    public final String ID_OFFER_COLLECTION_ANIMATION_BANNER_SHOWN = "offer_collection.animatedbanner.shown";
    public final String ID_OFFER_COLLECTION_ANIMATION_BANNER_CLICK = "offer_collection.animatedbanner.click";
    public final String ID_OFFER_COLLECTION_CLICKOUT_CLICK = "offer_collection.clickout.click";
    public final String ID_OFFER_COLLECTION_PRODUCT_BOOKMARK_CLICK = "offer_collection.productbookmark.click";
    public final String ID_OFFER_COLLECTION_PRODUCT_DURATION = "offer_collection.product.duration";
    public final String ID_OFFER_COLLECTION_PRODUCT_SWIPE = "offer_collection.product.swipe";
    public final String ID_OFFER_COLLECTION_PRODUCT_CLICK = "offer_collection.product.click";
    public final String ID_STORIE_STORYGROUP_CLICK = "stories.storygroup.click";
    public final String ID_STORIES_CTA_CLICK = "stories.CTA.click";
    public final String ID_STORIES_STORYGROUP_COMPLETED = "stories.storygroup.completed";
    public final String ID_STORIES_STORY_COMPLETED = "stories.story.completed";
    public final String ID_STORY = "story";
    public final String ID_STORIES_STORYGROUP_CLOSED = "stories.storygroup.closed";
    public final String ID_STORIES_STORY_SEEN = "stories.story.seen";
    public final String ID_BROCHURE_NEXTBROCHUREBUTTON_CLICK = "brochure.nextbrochurebutton.click";
    public final String ID_BROCHURE_NEXTBROCHURE_SWIPE = "brochure.nextbrochure.swipe";
    public final String ID_ROCHURE_PREVIOUSBROCHURE_SWIPE = "brochure.previousbrochure.swipe";
    public final String ID_MORE = "more";
    public final String ID_FAVORITES_EDIT = "favoritesedit";
    public final String ID_FAVORITES = "favorites";
    public final String ID_START_SCREEN_PRODUCT_STACK_CLICK = "startscreen.productstack.click";
    public final String ID_PRODUCT_STACK_PRODUCT_VIEW = "productstack.product.view";
    public final String ID_PRODUCT_STACK_STORE_FAVORITE_CLICK = "productstack.storefavorite.click";
    public final String ID_START_SCREEN_STORE_FAVORITE_CLICK = "startscreen.storefavorite.click";
    public final String ID_PRODUCT_STACK_CLICKOUT_CLICK = "productstack.clickout.click";
    public final String ID_PRODUCT_STACK_BOOKMARK_CLICK = "productstack.bookmark.click";
    public final String ID_BROCHURE_BOOKMARK_CLICK = "brochure.bookmark.click";

    public final String BROCHURE_TAG_EXPIRING_SOON = "expiring soon";
    public final String BROCHURE_TAG_LAST_CHANCE = "last chance";
    public final String BROCHURE_TAG_SOON = "soon";
    public final String BROCHURE_TAG_NEW = "new";

    public final String PROPERTY_APP_LANGUAGE = "lang=";
    public final String PROPERTY_TOP_DEAL_COMPANY_NAME = "companyname=";
    public final String PROPERTY_BROCHURE_ID = "brochureid";
    public final String PROPERTY_COMPANY_ID = "companyid";
    public final String PROPERTY_REVENUE = "revenue";
    public final String PROPERTY_PAGE_NUMBER = "pagenumber";
    public final String PROPERTY_OFFER_COLLECTION = "offer_collection";
    public final String PROPERTY_TAG = "tag";
    public final String PROPERTY_CATEGORY_NAME = "categoryname";
    public final String PROPERTY_CATEGORY_TITLE = "categorytitle";
    public final String PROPERTY_BANNER_POSITION = "bannerposition";
    public final String PROPERTY_VIDEOBANNER_WATCHTIME = "watchtime";
    public final String PROPERTY_VIDEOBANNER_PLAYS = "played";
    public final String PROPERTY_VIDEOBANNER_TOTAL_DURATION = "totalduration";
    public final String PROPERTY_STORYGROUP_NAME = "storygroupname=";
    public final String PROPERTY_COMPANYID = "companyid=";
    public final String PROPERTY_STORY_NAME = "storyname=";
    public final String PROPERTY_ROCHUREID = "brochureid=";
    public final String PROPERTY_OFFER_COLLECTION_ITEM_ID = "offercollectionitemid";
    public final String PROPERTY_OFFER_COLLECTION_ITEM_NAME = "offercollectionitemname";
    public final String PROPERTY_STATE = "state";
    public final String PROPERTY_TARGET = "target=";
    public final String PROPERTY_SINGLE_OFFER_ID = "singleofferid=";
    public final String PROPERTY_DURATION = "duration";
    public final String PROPERTY_TITLE = "title";

    public final String BROCHUREID = "brochureid";
    public final String COMPANYID = "companyid";
    public final String PAGENUMBER = "pagenumber";
    public final String CATEGORYTITLE = "categorytitle";
    public final String CATEGORYNAME = "categoryname";
    public final String BANNERPOSITION = "bannerposition";
    public final String TITLE = "title";
    public final String WATCHTIME = "watchtime";
    public final String PLAYED = "played";
    public final String TOTALDURATION = "totalduration";
    public final String OFFERCOLLECTIONITEMID = "offercollectionitemid";
    public final String OFFERCOLLECTIONITEMNAME = "offercollectionitemname";
    public final String offerCollectionItemId = "offercollectionitemid";
    public final String offerCollectionItemName = "offercollectionitemname";
    public final String brochureId = "brochureid";
    public final String companyId = "companyid";
    public final String state = "state";

    /**
     * Request body that streams a TrackList into the sink as one JSON array. It writes each
     * entry's stored JSON text unchanged, without parsing it, and it owns the list and closes it
     * when writing ends.
     */
    private static class TracksBody extends RequestBody {
        private final TrackingsDatabase.TrackList tracks;

        public TracksBody(TrackingsDatabase.TrackList tracks) {
            this.tracks = tracks;
        }

        @Override
        public MediaType contentType() {
            return JSON_CONTENT_TYPE;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            try {
                // The generator writes straight into the sink's stream, so tracks are never
                // gathered into one string in memory.
                final JsonGenerator jsonGenerator = new JsonFactory().createGenerator(sink.outputStream());

                jsonGenerator.writeStartArray();
                for (TrackingsDatabase.TrackEntry entry : tracks) {
                    Timber.d("Track sent: %s", entry.data);
                    // writeRawValue copies entry.data verbatim, so the array is only valid JSON if
                    // every stored entry is valid JSON itself.
                    jsonGenerator.writeRawValue(entry.data);
                }
                jsonGenerator.writeEndArray();
                jsonGenerator.flush();
                jsonGenerator.close();
            } finally {
                // The list is closed in finally, so it is released even when writing throws.
                tracks.close();
            }
        }

        @Override
        public boolean isOneShot() {
            // Marked one-shot because the first writeTo consumes and closes the TrackList, so
            // OkHttp must not try to write the body a second time.
            return true;
        }
    }

    public enum TrackerState {
        ADDED,
        REMOVED
    }

    /**
     * Captures device and permission state once, as shared app-event properties; later changes
     * reach app events only through setAppEventProperty. hasForegroundLocationPermission is true
     * only when location is granted without background location: foreground-only gives true,
     * foreground plus background gives false, none gives false. hasFavoriteStores starts as false.
     */
    public Tracker(Context context, HttpUrl trackingsEndpoint, OkHttpClient okHttpClient, String userUuid, WorkManager workManager, TrackingsDatabase database, DeviceMetadata metadata, Permissions permissions, Toggles toggles, LocationManager locationManager, AppsFlyerLib appsFlyer, Settings settings) {
        this.context = context;
        this.trackingsEndpoint = trackingsEndpoint;
        this.okHttpClient = okHttpClient;
        this.userUuid = userUuid;
        this.workManager = workManager;
        this.database = database;
        this.metadata = metadata;
        this.toggles = toggles;
        this.locationManager = locationManager;
        this.appsFlyer = appsFlyer;
        this.settings = settings;

        setAppEventProperty("userUuid", userUuid);
        setAppEventProperty("client", metadata.getTrackingClient());
        setAppEventProperty("hasFavoriteStores", false);
        setAppEventProperty("hasCameraPermission", metadata.getCameraPermission() == DeviceMetadata.PermissionStatus.GRANTED);
        setAppEventProperty("hasForegroundLocationPermission", permissions.hasLocationPermission() && !permissions.hasBackgroundLocationPermission());
        setAppEventProperty("hasLocationPermission", metadata.getLocationPermission() == DeviceMetadata.PermissionStatus.GRANTED);
        setAppEventProperty("hasManualLocation", metadata.hasManualLocationSet());
        setAppEventProperty("hasNotificationPermission", metadata.hasNotificationsAllowed());
        setAppEventProperty("appVersion", metadata.getAppVersionName());
        setAppEventProperty("appBuildNumber", metadata.getAppVersionCode());
        setAppEventProperty("os", "Android");
        setAppEventProperty("osVersion", Build.VERSION.RELEASE);
    }

    /**
     * Only a referrer extra that parses to an android-app URI is looked at. If its package equals
     * the crawler constant, isDisabled becomes true; any other package sets it back to false. A
     * missing extra or a different scheme leaves the flag as it was.
     */
    public void disableIfCalledByGoogleCrawler(Intent intent) {
        String referrerName = intent.getStringExtra(INTENT_EXTRA_REFERRER_NAME);

        if (referrerName == null) {
            return;
        }

        Uri uri = Uri.parse(referrerName);
        if (null != uri && ANDROID_APP_URI.equals(uri.getScheme())) {
            AndroidAppUri androidAppUri = AndroidAppUri.newAndroidAppUri(uri);
            String packageName = androidAppUri.getPackageName();
            isDisabled = GOOGLE_CRAWLER_PACKAGE_NAME.equals(packageName);
        }
    }

    /**
     * Accepts either alternating key/value arguments or a single Map; mapFromArguments turns both
     * into one map.
     */
    public void screenView(String id, Object... properties) {
        screenView(id, mapFromArguments(properties));
    }

    @SuppressWarnings("WeakerAccess")
    public void screenView(String id, Map<String, Object> properties) {
        Track track = new Track("SCREEN_VIEW");
        track.setProperty("userUuid", userUuid);
        track.setProperty("screenId", id);
        if (lastScreenId != null) {
            track.setProperty("referrer", lastScreenId);
        }
        // The referrer element is attached to this one screen view only and then forgotten.
        if (nextReferrerElement != null) {
            track.setAdditionalProperty("referrerelement", nextReferrerElement);
            nextReferrerElement = null;
        }
        track.setProperty("client", metadata.getTrackingClient());

        // Caller properties are applied after the fixed ones, split by key into properties and
        // additional properties.
        setProperties(track, SCREEN_VIEW_BASE_KEYS, properties);

        queue(track);

        // Runs even when the tracker is disabled, because queue returns early without throwing, so
        // navigation state keeps advancing.
        lastScreenId = id;
    }

    /**
     * Queued APP_EVENT with eventType USER; systemAppEvent differs only by using SYSTEM.
     */
    public void userAppEvent(String eventId, Object... properties) {
        appEvent(eventId, "USER", properties);
    }

    public void systemAppEvent(String eventId, Object... properties) {
        appEvent(eventId, "SYSTEM", properties);
    }

    /**
     * Dispatches on the runtime type; an Offer that is neither a Brochure nor a Product throws
     * IllegalArgumentException.
     */
    public void offerImpression(Offer offer) {
        if (offer instanceof Brochure) {
            brochureImpression(offer.getId());
        } else if(offer instanceof Product) {
            productImpression(offer.getId());
        } else {
            throw new IllegalArgumentException("Unsupported offer type");
        }
    }

    /**
     * The click is submitted right away, then logged to AppsFlyer with the brochure's performance
     * as revenue, and then the brochure's tracking-bug URLs are called in the background. The
     * brochure's company is dereferenced, so it must be present.
     */
    public void brochureClick(Brochure brochure) {
        Track track = newTrack("BROCHURE_CLICK");
        track.setProperty("objectId", brochure.getId());
        submit(track);
        trackAppsFlyerClick("brochure", brochure.getId(), brochure.getCompany().id, brochure.getPerformance());
        sendTrackingBugs(brochure);
    }

    /**
     * Replays opening a brochure from a tile: a click, a view of the first page, and at most one
     * clickout for the first link whose URL has ogOpen=direct. With links "…?ogOpen=direct" and
     * "…?ogOpen=direct&x=1", only the first is tracked. get(0) throws if the brochure has no
     * pages.
     */
    public void brochureTileoutClick(Brochure brochure) {
        Brochure.PageList.Page firstPage = brochure.getPages().getList().get(0);

        brochureClick(brochure);

        brochurePageView(brochure, firstPage);

        for (Brochure.PageList.Page.Link link : firstPage.getLinks()) {
            if ("direct".equals(Uri.parse(link.getUrl()).getQueryParameter("ogOpen"))) {
                brochurePageClickout(brochure, firstPage, link.getUrl());
                break;
            }
        }
    }

    public void brochureImpression(Brochure brochure) {
        brochureImpression(brochure.getId());
    }

    /**
     * Impressions are queued, not posted at once.
     */
    public void brochureImpression(long brochureId) {
        Track track = newTrack("BROCHURE_IMPRESSION");
        track.setProperty("objectId", brochureId);
        queue(track);
    }

    public Track brochurePageView(Brochure brochure, Brochure.PageList.Page page) {
        return brochurePageView(brochure.getId(), page.getNumber());
    }

    /**
     * Returns the submitted track so the caller can later pass it to brochurePageDuration, which
     * copies its objectId, brochurePage and trackUuid.
     */
    public Track brochurePageView(long brochureId, int page) {
        Track track = newTrack("BROCHUREPAGE_VIEW");
        track.setProperty("objectId", brochureId);
        track.setProperty("brochurePage", page);
        submit(track);
        return track;
    }

    public void brochurePageDuration(Track track, float duration) {
        // Accepts only a track produced by brochurePageView; any other type throws.
        if (!track.getProperty("type").equals("BROCHUREPAGE_VIEW")) throw new IllegalArgumentException("No brochure page view track given!");

        Track ptrack = newTrack("BROCHUREPAGE_DURATION");
        ptrack.setProperty("objectId", track.getProperty("objectId"));
        ptrack.setProperty("brochurePage", track.getProperty("brochurePage"));
        ptrack.setProperty("relatedTrackUuid", track.getProperty("trackUuid"));
        // The duration is rounded to the nearest whole number, e.g. 2.5f gives 3 and 2.4f gives 2.
        ptrack.setProperty("duration", Math.round(duration));
        submit(ptrack);
    }

    public void brochurePageClickout(Brochure brochure, Brochure.PageList.Page page, String target) {
        brochurePageClickout(brochure.getId(), page.getNumber(), target);
    }

    public void brochurePageClickout(long brochureId, int page, String target) {
        Track track = newTrack("BROCHUREPAGE_CLICKOUT");
        track.setProperty("objectId", brochureId);
        track.setProperty("brochurePage", page);
        track.setProperty("target", target);
        submit(track);
    }

    /**
     * Returns the track so productDuration can link a duration to this click by its trackUuid.
     */
    public Track productClick(Product product) {
        Track track = newTrack("PRODUCT_CLICK");
        track.setProperty("objectId", product.getId());
        submit(track);
        trackAppsFlyerClick("product", product.getId(), product.getCompany().id, product.getPerformance());
        sendTrackingBugs(product);
        return track;
    }

    public void productDuration(Track track, int duration) {
        // Unlike brochurePageDuration, the duration is an int and is sent as given.
        if (!track.getProperty("type").equals("PRODUCT_CLICK")) throw new IllegalArgumentException("No product click track given!");

        Track ptrack = newTrack("PRODUCT_DURATION");
        ptrack.setProperty("objectId", track.getProperty("objectId"));
        ptrack.setProperty("relatedTrackUuid", track.getProperty("trackUuid"));
        ptrack.setProperty("duration", duration);
        submit(ptrack);
    }

    public void productImpression(Product product) {
        productImpression(product.getId());
    }

    public void productImpression(long productId) {
        Track track = newTrack("PRODUCT_IMPRESSION");
        track.setProperty("objectId", productId);
        queue(track);
    }

    public void productClickout(Product product, String target) {
        productClickout(product.getId(), target);
    }

    public void productClickout(long productId, String target) {
        Track track = newTrack("PRODUCT_CLICKOUT");
        track.setProperty("objectId", productId);
        track.setProperty("target", target);
        submit(track);
    }

    /**
     * Passes null revenue, so the AppsFlyer click_store event carries no af_revenue.
     */
    public Track storeClick(Store store) {
        Track track = newTrack("STORE_CLICK");
        track.setProperty("objectId", store.getId());
        submit(track);
        trackAppsFlyerClick("store", store.getId(), store.getCompany().id, null);
        sendTrackingBugs(store);
        return track;
    }

    public void storeDuration(Track track, int duration) {
        if (!track.getProperty("type").equals("STORE_CLICK")) throw new IllegalArgumentException("No store click track given!");

        Track ptrack = newTrack("STORE_DURATION");
        ptrack.setProperty("objectId", track.getProperty("objectId"));
        ptrack.setProperty("relatedTrackUuid", track.getProperty("trackUuid"));
        ptrack.setProperty("duration", duration);
        submit(ptrack);
    }

    public void storeImpression(Store store) {
        storeImpression(store.getId());
    }

    public void storeImpression(long storeId) {
        Track track = newTrack("STORE_IMPRESSION");
        track.setProperty("objectId", storeId);
        queue(track);
    }

    public void storeClickout(Store store, String target) {
        storeClickout(store.getId(), target);
    }

    public void storeClickout(long storeId, String target) {
        Track track = newTrack("STORE_CLICKOUT");
        track.setProperty("objectId", storeId);
        track.setProperty("target", target);
        submit(track);
    }

    public void storeInquiry(Store store, String target) {
        storeInquiry(store.getId(), target);
    }

    public void storeInquiry(long storeId, String target) {
        if (!(target.startsWith("tel:") || target.startsWith("mailto:") || target.startsWith("maps:q="))) {
            throw new IllegalArgumentException("target needs to be in the form of tel:012356789, mailto:foo@example.org or map:q=search%20string");
        }
        Track track = newTrack("STORE_INQUIRY");
        track.setProperty("objectId", storeId);
        track.setProperty("target", target);
        submit(track);
    }

    /**
     * Sent only when the company-click toggle is on. There is no AppsFlyer event for companies.
     */
    public void companyClick(Company company) {
        if (!toggles.hasCompanyClickTrack()) {
            return;
        }

        Track track = newTrack("COMPANY_CLICK");
        track.setProperty("objectId", company.id);
        submit(track);
        sendTrackingBugs(company);
    }

    /**
     * Payload-based notification events carry userInterface "system"; the Notification-based
     * overloads below carry "nc".
     */
    public void notificationView(SystemNotificationsManager.Payload payload) {
        Track track = notificationTrack("NOTIFICATION_VIEW", payload);
        track.setAdditionalProperty("userInterface", "system");
        addNotificationTrack(track);
    }

    public void notificationView(Notification notification) {
        Track track = notificationTrack("NOTIFICATION_VIEW", notification);
        track.setAdditionalProperty("userInterface", "nc");
        addNotificationTrack(track);
    }

    public void notificationOpen(SystemNotificationsManager.Payload payload) {
        Track track = notificationTrack("NOTIFICATION_OPEN", payload);
        track.setAdditionalProperty("userInterface", "system");
        addNotificationTrack(track);
    }

    public void notificationOpen(Notification notification) {
        Track track = notificationTrack("NOTIFICATION_OPEN", notification);
        track.setAdditionalProperty("userInterface", "nc");
        addNotificationTrack(track);
    }

    /**
     * Queues the track unless checkWillNotificationTrackSkip says to drop it.
     */
    public void addNotificationTrack(final Track track) {
        if (checkWillNotificationTrackSkip(track)) {
            return;
        }

        queue(track);
    }

    /**
     * Returns true only when the onboarding toggle is on, onboarding is not completed, and
     * TrackerUtils.trackerHasLocation finds no location on the track. With the toggle off, nothing
     * is skipped; with the toggle on, a track that has a location or comes after onboarding is
     * kept.
     */
    public boolean checkWillNotificationTrackSkip(final Track track) {
        if (!toggles.hasOnboarding()) {
            return false;
        }

        final boolean onboardingCompleted = settings.getBoolean("MJ_ONBOARDING_COMPLETED");
        final boolean trackHasLocation = TrackerUtils.trackerHasLocation(track);

        if (!trackHasLocation && !onboardingCompleted) {
            return true;
        }

        return false;
    }


    /**
     * Built like a USER app event but submitted at once instead of queued.
     */
    public void videoStatsAppEvent(String eventId, Object... properties) {
        final Track track = new Track("APP_EVENT");
        track.setProperty("eventId", eventId);
        track.setProperty("eventType", "USER");

        setProperties(track, APP_EVENT_BASE_KEYS, appEventProperties);
        setProperties(track, APP_EVENT_BASE_KEYS, mapFromArguments(properties));

        submit(track);
    }

    /**
     * The value is applied to every later app event. A null value is kept in the map but skipped
     * when properties are applied.
     */
    public void setAppEventProperty(String key, Object value) {
        appEventProperties.put(key, value);
    }

    public String getCurrentReferrer() {
        return lastScreenId;
    }

    /**
     * @param id The next screen view's referrer ID
     */
    public void setNextScreenViewReferrer(String id) {
        lastScreenId = id;
    }

    public void setNextSettingScreenViewReferrer(String id) {
        lastSettingScreenViewReference = id;
    }

    public String getNextSettingScreenViewReferrer() {
        return lastSettingScreenViewReference;
    }

    /**
     * @param referenceElement The next track or screen view's referrer element
     */
    public void setNextReferrerElement(String referenceElement) {
        nextReferrerElement = referenceElement;
    }

    /**
     * Clearing the screen id means the next session's first screen view has no referrer. The
     * submission job is scheduled whatever the pending count is.
     */
    public void onAppClose() {
        lastScreenId = null;

        queueFlush();
    }

    /**
     * Returns success when there is nothing to send; otherwise flushTracks returns retry while
     * rows remain after a good batch. For example, with 1200 eligible rows the runs send 500, 500
     * and then 200.
     */
    public ListenableWorker.Result flushPendingTracks() {
        List<Long> candidates = database.readSubmissionCandidates(BATCH_SIZE, RESUBMISSION_THRESHOLD);

        if (candidates.isEmpty()) {
            return ListenableWorker.Result.success();
        }

        return flushTracks(candidates);
    }

    /**
     * Shared properties are applied first and call arguments second. Built with new Track, so app
     * events have no location and no "source" from navigation.
     */
    private void appEvent(String eventId, String eventType, Object... properties) {
        final Track track = new Track("APP_EVENT");
        track.setProperty("eventId", eventId);
        track.setProperty("eventType", eventType);

        setProperties(track, APP_EVENT_BASE_KEYS, appEventProperties);
        setProperties(track, APP_EVENT_BASE_KEYS, mapFromArguments(properties));

        queue(track);
    }

    /**
     * Optional related ids are set only when they are non-null and positive: a bookingId of null
     * or 0 is left out, 42 becomes relatedBookingId. "source" is set to APP after newTrack has set
     * it from the screen id.
     */
    private Track notificationTrack(String type, SystemNotificationsManager.Payload payload) {
        Track track = newTrack(type);
        track.setProperty("source", "APP");
        track.setProperty("id", payload.notificationId);
        track.setProperty("trigger", payload.trigger);

        if (payload.bookingId != null && payload.bookingId > 0) {
            track.setProperty("relatedBookingId", payload.bookingId);
        }

        if (payload.companyId != null && payload.companyId > 0) {
            track.setProperty("relatedCompanyId", payload.companyId);
        }

        if (payload.geoConditionId != null && payload.geoConditionId > 0) {
            track.setProperty("relatedGeoConditionId", payload.geoConditionId);
        }

        return track;
    }

    /**
     * Unlike the payload variant, the related ids are set without any null or positive check.
     */
    private Track notificationTrack(String type, Notification notification) {
        Track track = newTrack(type);
        track.setProperty("source", "APP");
        track.setProperty("id", notification.getNotificationId());
        track.setProperty("trigger", notification.getTrigger());
        track.setProperty("relatedBookingId", notification.getBookingId());
        track.setProperty("relatedCompanyId", notification.getCompanyId());
        track.setProperty("relatedGeoConditionId", notification.getGeoConditionId());

        return track;
    }

    /**
     * Common base for object tracks: the last known location, the current screen id as "source",
     * the user uuid and the tracking client.
     */
    private Track newTrack(String type) {
        final Track track = new Track(type);
        track.setLocation(this.locationManager.getLastLocation());
        track.setProperty("source", this.lastScreenId);
        track.setProperty("userUuid", this.userUuid);
        track.setProperty("client", this.metadata.getTrackingClient());
        return track;
    }

    /**
     * Logs two events: "click_<type>", with af_revenue when revenue is known, and "click_sum"
     * without revenue. detailedValues is a copy, so af_revenue never reaches click_sum. For
     * example, a product with revenue 1.5 gives click_product with af_revenue 1.5, while click_sum
     * has none.
     */
    private void trackAppsFlyerClick(String contentType, long contentId, long companyId, Float revenue) {
        final Map<String, Object> values = new HashMap<>(2);
        values.put("af_content_type", contentType);
        values.put("af_content_id", contentId);
        values.put("company", companyId);
        final Map<String, Object> detailedValues = new HashMap<>(values);
        if (revenue != null) {
            detailedValues.put("af_revenue", revenue);
        }
        this.appsFlyer.logEvent(context.getApplicationContext(), "click_" + contentType, detailedValues);
        this.appsFlyer.logEvent(context.getApplicationContext(), "click_sum", values);
    }

    private void sendTrackingBugs(final Trackable trackable) {
        if (isDisabled) return;

        // Fire-and-forget on the io scheduler: the caller does not wait, and nothing reports the
        // outcome back.
        Completable.fromRunnable(() -> {
            final List<String> trackingBugs = trackable.getTrackingBugs();
            if (null != trackingBugs) {
                // One timestamp is taken per call, so every bug URL in the call gets the same
                // value.
                final String timestamp = String.valueOf(System.currentTimeMillis());
                for (String trackingBug : trackingBugs) {
                    trackingBug = trackingBug.replace(CACHEBUSTER_PLACEHOLDER, timestamp);
                    final Request request = new Request.Builder()
                            .url(trackingBug)
                            .build();
                    try {
                        okHttpClient.newCall(request).execute();
                    } catch (IOException e) {
                        Timber.d("Error while tracking BUG: %s", trackingBug);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * The track is inserted as submitted, and once the insert yields an id above -1 it is posted
     * at once as a one-id batch. This happens on the io thread chosen in persist. The returned
     * Result is dropped; if sending fails, flushTracks counts the failure and the row stays for a
     * later flush.
     */
    private void submit(Track track) {
        if (isDisabled) return;

        persist(track, true)
                .map(id -> {
                    if (id > -1) {
                        return flushTracks(Collections.singletonList(id));
                    }
                    return ListenableWorker.Result.success();
                })
                .subscribe();
    }

    /**
     * The insert runs in the background, while the counter goes up at once. For example, the 99th
     * queued track schedules nothing and the 100th calls queueFlush, which resets the counter.
     */
    private void queue(Track track) {
        if (isDisabled) return;

        persist(track, false).subscribe();

        pendingEntries++;
        if (pendingEntries >= MAX_PENDING_ENTRIES) queueFlush();
    }

    @SuppressLint("CheckResult")
    private Maybe<Long> persist(final Track track, final boolean markAsSubmitted) {
        return Maybe.fromCallable(() -> database.insert(track, markAsSubmitted))
                .subscribeOn(Schedulers.io())
                .doOnSuccess(id -> Timber.d("Saved track for submission: %s: %s", track.getProperty("type"), track.getData()))
                .doOnError(throwable -> Utils.logThrowable(throwable, "Failed to persist track"))
                .onErrorComplete();
    }

    private void queueFlush() {
        Timber.d("Queueing tracks submission");
        pendingEntries = 0;
        // Only schedules the job; the actual sending happens later in flushPendingTracks.
        TracksSubmissionService.schedule(workManager);
    }

    /**
     * A single Map argument is returned as it is when it is empty or its first key is a String.
     * Otherwise the arguments must be key/value pairs: an odd count throws (this includes one
     * non-Map argument), pairs with a null value are dropped, and a non-String key throws with its
     * index. ("a", 1, "b", null) gives {a=1}; ("a", 1, 2, "b") throws at position 2.
     */
    private static Map<String, Object> mapFromArguments(Object... properties) {
        if (properties.length == 1 && properties[0] instanceof Map) {
            final Map<Object, Object> map = (Map<Object, Object>) properties[0];
            if (map.isEmpty() || map.keySet().iterator().next() instanceof String) {
                //noinspection unchecked
                return (Map<String, Object>) (Map<?, ?>) map;
            } else {
                throw new IllegalArgumentException("Map argument must have string keys!");
            }
        }

        if (properties.length % 2 != 0) {
            throw new IllegalArgumentException("Each property must have a value!");
        }

        final Map<String, Object> map = new HashMap<>(properties.length / 2);

        for (int i = 0; i < properties.length - 1; i += 2) {
            final Object key = properties[i];
            if (key instanceof String) {
                final Object value = properties[i + 1];
                if (value != null) {
                    map.put((String) key, value);
                }
            } else {
                throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Keys must be strings! %s at position %d is not!", key.toString(), i));
            }
        }

        return map;
    }

    /**
     * Entries with null values are skipped and never reach the track.
     */
    private static void setProperties(Track track, List<String> baseKeys, Map<String, Object> properties) {
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            if (entry.getValue() != null) {
                setProperty(track, baseKeys, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Routes the key: BASE_KEYS or the per-kind list give a top-level property, anything else an
     * additional property. For an app event, "appVersion" is top-level and "color" is additional.
     */
    private static void setProperty(Track track, List<String> baseKeys, String key, Object value) {
        if (BASE_KEYS.contains(key) || baseKeys.contains(key)) {
            track.setProperty(key, value);
        } else {
            track.setAdditionalProperty(key, value);
        }
    }

    /**
     * Posts the given ids as one batch. A 2xx removes them and returns success only if the
     * database is then empty. A 400 counts a failure for each id and resends the rows that remain
     * one at a time to find the rejected track. Any other status or an IOException counts a
     * failure for each id and asks for a retry.
     */
    private ListenableWorker.Result flushTracks(List<Long> ids) {
        database.setSubmissionStartedNow(ids);

        // The ids are marked as started before their rows are read and streamed by TracksBody,
        // which closes the list.
        final TrackingsDatabase.TrackList trackEntries = database.read(ids);
        final TracksBody body = new TracksBody(trackEntries);
        final Request request = new Request.Builder()
                .url(trackingsEndpoint)
                .header("Accept", JSON_CONTENT_TYPE.toString())
                .post(body)
                .build();

        Response response = null;

        try {
            response = okHttpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                Timber.d("Tracks sent: %d", ids.size());

                database.remove(ids);

                return database.isEmpty() ? ListenableWorker.Result.success() : ListenableWorker.Result.retry();
            } else if (response.code() == 400) {
                Timber.d("Failed to send tracks, batch includes track with invalid schema: %s. Sending one by one until bad one found...", errorBody(response));

                // The failure count is raised before the rows are read again, so a row this call
                // removes is not resent below.
                database.incrementFailedSubmissionCountsAndRemoveFailingTracks(ids, MAX_SUBMISSION_ATTEMPTS);

                TrackingsDatabase.TrackList singleEntries = database.read(ids);

                try {
                    for (TrackingsDatabase.TrackEntry entry : singleEntries) {
                        // Closes the previous response, batch or single, before the variable is
                        // reused; the last one is closed by the outer finally.
                        tryClose(response);
                        response = okHttpClient.newCall(new Request.Builder()
                                .url(trackingsEndpoint)
                                .header("Accept", JSON_CONTENT_TYPE.toString())
                                .post(RequestBody.create('[' + entry.data + ']', JSON_CONTENT_TYPE))
                                .build()
                        ).execute();

                        if (response.isSuccessful()) {
                            Timber.d("Track sent: %s", entry.data);
                            database.remove(Collections.singletonList(entry.id));
                        } else if (response.code() == 400) {
                            Timber.d("Found bad track: %s", entry.data);
                            Timber.d("Server says: %s", errorBody(response));
                            Timber.d("Dropping track and rescheduling to process remaining as batch");

                            // Drop straight away instead of increasing counter since this track is certainly bad
                            database.remove(Collections.singletonList(entry.id));

                            // Returning retry leaves the entries not yet sent in the database for
                            // a later batch run.
                            return ListenableWorker.Result.retry();
                        } else {
                            Timber.d("Failed to send track, got response %d - %s", response.code(), errorBody(response));
                            Timber.d("Giving up recovery and rescheduling");

                            // A non-400 failure during the one-by-one sends raises the count for
                            // the whole original id list and stops.
                            database.incrementFailedSubmissionCountsAndRemoveFailingTracks(ids, MAX_SUBMISSION_ATTEMPTS);

                            return ListenableWorker.Result.retry();
                        }
                    }

                    Timber.d("All tracks successfully sent individually, inspect batch generation!");

                    // Reached only when every remaining entry was accepted on its own after the
                    // batch was rejected.
                    return ListenableWorker.Result.success();
                } finally {
                    singleEntries.close();
                }
            } else {
                Timber.d("Failed to send tracks, got response %d - %s", response.code(), errorBody(response));

                database.incrementFailedSubmissionCountsAndRemoveFailingTracks(ids, MAX_SUBMISSION_ATTEMPTS);

                return ListenableWorker.Result.retry();
            }
        } catch (IOException e) {
            Timber.d(e, "Failed to send tracks");

            database.incrementFailedSubmissionCountsAndRemoveFailingTracks(ids, MAX_SUBMISSION_ATTEMPTS);

            return ListenableWorker.Result.retry();
        } finally {
            tryClose(response);
        }
    }

    /**
     * Reads the whole body as a string, which consumes it. A missing body or a read error gives a
     * fixed message instead of throwing.
     */
    private static String errorBody(Response response) {
        final ResponseBody responseBody = response.body();
        try {
            return responseBody != null ? responseBody.string() : "No error message in response";
        } catch (IOException e) {
            return "Failed to read error message from response";
        }
    }

    /**
     * Closes only a response that has a body, so null is tolerated and the same response can go
     * through here more than once.
     */
    private static void tryClose(Response response) {
        if (response != null && response.body() != null) {
            response.close();
        }
    }
}
