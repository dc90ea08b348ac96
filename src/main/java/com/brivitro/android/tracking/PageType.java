/*
 * Maps each known activity class to the page-type string attached to its page impressions. The
 * static table is filled once when the class loads and is only read afterwards.
 * getPageTypeForActivity looks up the exact runtime class and throws when it is absent, so an
 * activity must be registered here before its impression is started. The public constants name the
 * types that tracking code compares against, such as VOID for screens that are not reported and
 * EXTERNAL, which is kept across replacements.
 */
package com.brivitro.android.tracking;

import android.app.Activity;

import androidx.collection.ArrayMap;

import com.mirinix.geocampaignframework.GeoDebugActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.brivitro.android.activity.AboutActivity;
import com.brivitro.android.activity.BrochureLoadErrorActivity;
import com.brivitro.android.activity.DebugActivity;
import com.brivitro.android.activity.FavoriteStoreActivity;
import com.brivitro.android.activity.FavoriteStoreListActivity;
import com.brivitro.android.activity.ImprintActivity;
import com.brivitro.android.activity.LaunchSystemLocationSettingsActivity;
import com.brivitro.android.activity.LocationActivity;
import com.brivitro.android.activity.MainActivity;
import com.brivitro.android.activity.NotificationBrowserRouteActivty;
import com.brivitro.android.activity.OfferListActivity;
import com.brivitro.android.activity.PrivacyActivity;
import com.brivitro.android.activity.ScanActivity;
import com.brivitro.android.activity.SearchActivity;
import com.brivitro.android.activity.SearchResultActivity;
import com.brivitro.android.activity.SettingsActivity;
import com.brivitro.android.activity.StoreListActivity;
import com.brivitro.android.activity.TermsActivity;
import com.brivitro.android.activity.onboarding.OnboardingActivity;
import com.brivitro.android.activity.startscreen.StartScreenActivity;
import com.brivitro.android.brochure.BrochureActivity;
import com.brivitro.android.company.CompaniesActivity;
import com.brivitro.android.company.CompanyActivity;
import com.brivitro.android.industry.IndustriesActivity;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.notifications.NotificationsActivity;
import com.brivitro.android.offer_collection.OfferCollectionActivity;
import com.brivitro.android.product.ProductActivity;
import com.brivitro.android.product_stack.ProductStackActivity;
import com.brivitro.android.product_summary.GalleryActivity;
import com.brivitro.android.product_summary.ProductSummaryActivity;
import com.brivitro.android.scan.ScanHistoryActivity;
import com.brivitro.android.shoppinglist.ShoppingListActivity;
import com.brivitro.android.storemap.StoremapActivity;
import com.brivitro.android.webview.WebViewActivity;
import com.talsano.surveys.SurveyActivity;

import java.util.Map;

public final class PageType {

	public static final String STARTSCREEN = "STARTSCREEN";
	/**
	 * The constant's name differs from its value: trackers receive STARTSCREENFAVORITES.
	 */
	public static final String FAVORITES_STARTSCREEN = "STARTSCREENFAVORITES";
	public static final String BROCHURE = "BROCHURE";
	public static final String EXTERNAL = "EXTERNAL";
	public static final String STORE = "STORE";
	/**
	 * PageImpressionManager.finishPageImpression discards impressions with this type instead of
	 * tracking them.
	 */
	public static final String VOID = "VOID";
	public static final String UNKNOWN = "UNKNOWN";

	/**
	 * The class holds only constants and a static lookup, and this private constructor blocks
	 * instances.
	 */
	private PageType() {}

	/**
	 * The map is written only in the static initializer below, which the JVM completes before the
	 * class can be used, so every later access is a read.
	 */
	private static final Map<Class<? extends Activity>, String> MAP = new ArrayMap<>();
	static {
		// activities mapped to VOID are not tracked
		MAP.put(GeoDebugActivity.class, VOID);
		MAP.put(DebugActivity.class, VOID);
		MAP.put(LocationActivity.class, VOID);
		MAP.put(TermsActivity.class, VOID);
		MAP.put(ImprintActivity.class, VOID);
		MAP.put(PrivacyActivity.class, VOID);
		MAP.put(StartScreenActivity.class, STARTSCREEN);
		MAP.put(FavoriteStoreListActivity.class, VOID);
		MAP.put(ShoppingListActivity.class, VOID);
		MAP.put(StoreListActivity.class, VOID);
		// Some types are plain literals with no matching constant: OFFER here, and
		// EXPIRED_BROCHURE, PROD and QURL below.
		MAP.put(ProductActivity.class, "OFFER");
		MAP.put(BrochureActivity.class, BROCHURE);
		MAP.put(BrochureLoadErrorActivity.class, "EXPIRED_BROCHURE");
		MAP.put(NotificationsActivity.class, VOID);
		MAP.put(ScanActivity.class, VOID);
		MAP.put(SearchActivity.class, VOID);
		MAP.put(SettingsActivity.class, VOID);
		MAP.put(OnboardingActivity.class, VOID);
		MAP.put(LaunchSystemLocationSettingsActivity.class, VOID);
		MAP.put(ProductSummaryActivity.class, "PROD");
		MAP.put(GalleryActivity.class, VOID);
		MAP.put(IndustriesActivity.class, VOID);
		MAP.put(CompaniesActivity.class, VOID);
		MAP.put(AboutActivity.class, VOID);
		MAP.put(OfferListActivity.class, VOID);
		MAP.put(ScanHistoryActivity.class, VOID);
		MAP.put(StoremapActivity.class, VOID);
		MAP.put(MainActivity.class, VOID);
		MAP.put(AdActivity.class, VOID);
		MAP.put(GoogleApiActivity.class, VOID);
		// Brochure views and offer collections both report as BROCHURE, so the page type alone
		// does not tell them apart.
		MAP.put(OfferCollectionActivity.class, BROCHURE);
		MAP.put(WebViewActivity.class, "QURL");
		MAP.put(CompanyActivity.class, VOID);
		MAP.put(SearchResultActivity.class, VOID);
		MAP.put(FavoriteStoreActivity.class, VOID);
		MAP.put(ProductStackActivity.class, VOID);
		MAP.put(SurveyActivity.class, VOID);
		MAP.put(NotificationBrowserRouteActivty.class, VOID);
	}

	public static String getPageTypeForActivity(Activity activity) {
		Preconditions.checkNotNull(activity);
		// The lookup uses the exact runtime class, so a subclass of a mapped activity has no entry
		// of its own and reaches the throw below.
		String pageType = MAP.get(activity.getClass());
		if (pageType == null) {
			// Throwing instead of falling back to UNKNOWN makes an unmapped activity fail as soon
			// as its impression is started.
			throw new UnsupportedOperationException("Page type undefined for " + activity.getClass().getSimpleName());
		}
		return pageType;
	}
}
