/*
 * Declares the app-wide Singleton graph, built from ApplicationModule, and exposes its objects
 * through getters to code that is not itself injected. Each getter asks the graph for the binding
 * of its return type, so a Singleton-scoped binding always hands back the same instance for the
 * life of this component. It is the root of the hierarchy: the backend, activity and fragment
 * graphs are all opened beneath it and can use every binding it holds.
 */
package com.brivitro.android.dagger.components;

import android.app.Application;

import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerLib;
import com.brivitro.android.cim_geo.GeoSettingsProvider;
import com.brivitro.android.cim_geo.GeoTracking;
import com.brivitro.android.dagger.modules.ApplicationModule;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.product_stack.ProductStackManager;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.uri_matching.SilentCallbackUriMatcherListenerFactory;

import java.net.CookieManager;

import javax.inject.Singleton;

import dagger.Component;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Component(modules = {ApplicationModule.class})
@Singleton
public interface ApplicationComponent {
	CookieManager getCookieManager();
	AppUriMatcher getAppUriMatcher();
	Settings getSettings();
	SilentCallbackUriMatcherListenerFactory getSilentCallbackUriMatcherListenerFactory();
	WorkManager getWorkManager();
	PopupControl getPopupControl();
	Retrofit getPortalApiRetrofit();
	Tracker getTracker();
	AppSettings getAppSettings();
	Toggles getToggles();
	AppsFlyerLib getAppsFlyer();
	OkHttpClient getOkHttpClient();
	GeoTracking getGeoTracking();
	GeoSettingsProvider getGeoSettingsProvider();
	Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks();
	ProductStackManager getProductStackManager();
	FavoritesManager getFavoritesManager();
	ShoppingListManager getShoppingListManager();

	// Each call opens a new CimBackendComponent; objects in CimBackendScope are shared only inside
	// the returned instance, so callers must keep and reuse it rather than call this again.
	CimBackendComponent createCimBackendComponent();
}
