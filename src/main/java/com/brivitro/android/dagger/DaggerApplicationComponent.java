/*
 * Builds the application-wide object graph once and opens child graphs on request. The constructor
 * runs initialize, which assigns every singleton-level Provider field in dependency order. The
 * inner CimBackendComponentImpl, created anew by each createCimBackendComponent call, reads those
 * fields directly and adds its own CIM-bound providers plus a class-keyed map that a
 * DispatchingAndroidInjector consults. Activity and view entries of that map open a fresh
 * PerActivityComponentImpl for each injected instance, and that scope owns a second map that
 * dispatches fragment injection. No provider calls get() while the graph is being wired, so every
 * object is built on first demand.
 */
package com.brivitro.android.dagger;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerLib;
import com.brivitro.android.App;
import com.brivitro.android.App_MembersInjector;
import com.brivitro.android.activity.AboutActivity;
import com.brivitro.android.activity.AboutActivity_AboutFragment_MembersInjector;
import com.brivitro.android.activity.BrochureLoadErrorActivity;
import com.brivitro.android.activity.DebugActivity;
import com.brivitro.android.activity.DebugActivity_SettingsFragment_MembersInjector;
import com.brivitro.android.activity.FavoriteStoreActivity;
import com.brivitro.android.activity.FavoriteStoreListActivity;
import com.brivitro.android.activity.FavoriteStoreListActivity_MembersInjector;
import com.brivitro.android.activity.ImprintActivity;
import com.brivitro.android.activity.ImprintActivity_MembersInjector;
import com.brivitro.android.activity.LaunchSystemLocationSettingsActivity;
import com.brivitro.android.activity.LaunchSystemLocationSettingsActivity_MembersInjector;
import com.brivitro.android.activity.LocationActivity;
import com.brivitro.android.activity.LocationActivity_MembersInjector;
import com.brivitro.android.activity.MainActivity;
import com.brivitro.android.activity.MainActivity_MembersInjector;
import com.brivitro.android.activity.NavigationMenuActivity;
import com.brivitro.android.activity.NavigationMenuActivity_MembersInjector;
import com.brivitro.android.activity.NotificationBrowserRouteActivty;
import com.brivitro.android.activity.NotificationBrowserRouteActivty_MembersInjector;
import com.brivitro.android.activity.OfferListActivity;
import com.brivitro.android.activity.OfferListActivity_MembersInjector;
import com.brivitro.android.activity.OffersStoreListActivity;
import com.brivitro.android.activity.OffersStoreListActivity_MembersInjector;
import com.brivitro.android.activity.PrivacyActivity;
import com.brivitro.android.activity.PrivacyActivity_MembersInjector;
import com.brivitro.android.activity.ScanActivity;
import com.brivitro.android.activity.SearchActivity;
import com.brivitro.android.activity.SearchActivity_MembersInjector;
import com.brivitro.android.activity.SearchResultActivity;
import com.brivitro.android.activity.SettingsActivity;
import com.brivitro.android.activity.SettingsActivity_SettingsFragment_MembersInjector;
import com.brivitro.android.activity.SimpleActivity;
import com.brivitro.android.activity.SimpleActivity_MembersInjector;
import com.brivitro.android.activity.StoreListActivity;
import com.brivitro.android.activity.StoreListActivity_MembersInjector;
import com.brivitro.android.activity.StoreListActivity_StoreListFragment_MembersInjector;
import com.brivitro.android.activity.StoreListActivity_StoreListTab_MembersInjector;
import com.brivitro.android.activity.TermsActivity;
import com.brivitro.android.activity.onboarding.ManualLocationViewPresenter_Factory;
import com.brivitro.android.activity.onboarding.OnboardingActivity;
import com.brivitro.android.activity.onboarding.OnboardingActivity_MembersInjector;
import com.brivitro.android.activity.onboarding.OnboardingCompaniesPresenter_Factory;
import com.brivitro.android.activity.onboarding.OnboardingCompaniesView;
import com.brivitro.android.activity.onboarding.OnboardingPresenterFactory_Factory;
import com.brivitro.android.activity.startscreen.AdPresenterFactory;
import com.brivitro.android.activity.startscreen.AdPresenterFactory_Factory;
import com.brivitro.android.activity.startscreen.BrochurestreamFragment;
import com.brivitro.android.activity.startscreen.BrochurestreamFragment_MembersInjector;
import com.brivitro.android.activity.startscreen.BrochurestreamTabFragment;
import com.brivitro.android.activity.startscreen.BrochurestreamTabFragment_MembersInjector;
import com.brivitro.android.activity.startscreen.FavoriteStoresLoaderFactory;
import com.brivitro.android.activity.startscreen.FavoriteStoresLoaderFactory_Factory;
import com.brivitro.android.activity.startscreen.NearbyFragment;
import com.brivitro.android.activity.startscreen.NearbyFragment_MembersInjector;
import com.brivitro.android.activity.startscreen.OfferView;
import com.brivitro.android.activity.startscreen.OfferView_MembersInjector;
import com.brivitro.android.activity.startscreen.StartScreenActivity;
import com.brivitro.android.activity.startscreen.StartScreenActivity_MembersInjector;
import com.brivitro.android.activity.startscreen.StartscreenPresenter_Factory;
import com.brivitro.android.activity.startscreen.StartscreenToolbar;
import com.brivitro.android.activity.startscreen.StartscreenToolbar_MembersInjector;
import com.brivitro.android.activity.startscreen.StorefilterContentAdapterFactory;
import com.brivitro.android.activity.startscreen.StorefilterContentAdapterFactory_Factory;
import com.brivitro.android.activity.startscreen.StorefilterFragment;
import com.brivitro.android.activity.startscreen.StorefilterFragment_MembersInjector;
import com.brivitro.android.activity.startscreen.StorefilterPresenterFactory_Factory;
import com.brivitro.android.activity.startscreen.TabViewFactory_Factory;
import com.brivitro.android.activity.startscreen.TopDealSectionPresenterFactory_Factory;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.adapter.StoreAdapter;
import com.brivitro.android.brochure.BrochureActivity;
import com.brivitro.android.brochure.BrochureActivity_MembersInjector;
import com.brivitro.android.brochure.BrochureClickoutButton;
import com.brivitro.android.brochure.BrochureClickoutButton_MembersInjector;
import com.brivitro.android.brochure.BrochureCoverPageLayout;
import com.brivitro.android.brochure.BrochureCoverPageLayout_MembersInjector;
import com.brivitro.android.brochure.BrochureFragment;
import com.brivitro.android.brochure.BrochureFragment_MembersInjector;
import com.brivitro.android.brochure.BrochureOverview;
import com.brivitro.android.brochure.BrochureOverview_MembersInjector;
import com.brivitro.android.brochure.BrochurePageLayout;
import com.brivitro.android.brochure.BrochurePageLayout_MembersInjector;
import com.brivitro.android.brochure.BrochurePager;
import com.brivitro.android.brochure.BrochurePager_MembersInjector;
import com.brivitro.android.brochure.BrochureStoremap;
import com.brivitro.android.brochure.BrochureStoremap_MembersInjector;
import com.brivitro.android.brochure.BrochureViewSegmentPager;
import com.brivitro.android.brochure.BrochureViewSegmentPager_MembersInjector;
import com.brivitro.android.brochure.BrochuresVerticalPagerFragment;
import com.brivitro.android.brochure.BrochuresVerticalPagerFragment_MembersInjector;
import com.brivitro.android.brochure.MissedBrochures;
import com.brivitro.android.brochure.MissedBrochuresSubmissionWorker;
import com.brivitro.android.brochure.MissedBrochuresSubmissionWorker_MembersInjector;
import com.brivitro.android.brochure.MissedBrochures_Factory;
import com.brivitro.android.brochure.NextRelatedBrochureLoaderFactory_Factory;
import com.brivitro.android.brochure.RelatedBrochures;
import com.brivitro.android.brochure.RelatedBrochuresLoaderFactory_Factory;
import com.brivitro.android.brochure.RelatedBrochures_MembersInjector;
import com.brivitro.android.cim_geo.CampaignEventHandler;
import com.brivitro.android.cim_geo.CampaignEventHandler_Factory;
import com.brivitro.android.cim_geo.GeoSettingsProvider;
import com.brivitro.android.cim_geo.GeoSettingsProvider_Factory;
import com.brivitro.android.cim_geo.GeoTracking;
import com.brivitro.android.cim_geo.GeoTracking_Factory;
import com.brivitro.android.company.CompaniesActivity;
import com.brivitro.android.company.CompaniesActivity_MembersInjector;
import com.brivitro.android.company.CompaniesLoaderFactory_Factory;
import com.brivitro.android.company.CompaniesPresenterFactory_Factory;
import com.brivitro.android.company.CompanyActivity;
import com.brivitro.android.company.CompanyActivity_MembersInjector;
import com.brivitro.android.company.CompanyActivity_Model_MembersInjector;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.dagger.components.CimBackendComponent;
import com.brivitro.android.dagger.components.PerActivityComponent;
import com.brivitro.android.dagger.components.PerFragmentComponent;
import com.brivitro.android.dagger.modules.ActivityModule_ActivityLauncherFactory;
import com.brivitro.android.dagger.modules.ActivityModule_ContextFactory;
import com.brivitro.android.dagger.modules.ActivityModule_FragmentManagerFactory;
import com.brivitro.android.dagger.modules.ApplicationModule;
import com.brivitro.android.dagger.modules.ApplicationModule_ActivityLauncherFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_ActivityLifecycleCallbacksFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_AppModule_AppFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_AppModule_ApplicationContextFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_AppModule_ComponentProviderFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_ApplicationResourcesFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_AppsFlyerFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_CityServiceFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_CompanyServiceFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_CookieManagerFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_FavoritesManagerFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_IndustryServiceFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_JsonMarktjagdIoRetrofitFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_LocalBroadcastManagerFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_LocationHistoryFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_LocationManagerFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_MarktjagdIoBaseUriFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_MarktjagdIoOkHttpClientFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_MarktjagdIoRetrofitFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_NotificationManagerCompatFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_NotificationManagerFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_OfferServiceFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_OgTrackingsEndpointFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_OkHttpClientFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_PortalApiBaseUriFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_PortalApiRetrofitFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_ProductStackManagerFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_SettingsFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_StoreServiceFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_SuggestionsServiceFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_UrlServiceFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_UserServiceFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_UserUUIDFactory;
import com.brivitro.android.dagger.modules.ApplicationModule_WorkManagerFactory;
import com.brivitro.android.dagger.modules.CimBackendModule_CimBaseUriFactory;
import com.brivitro.android.dagger.modules.CimBackendModule_CimNotificationsBaseUriFactory;
import com.brivitro.android.dagger.modules.CimBackendModule_CimNotificationsRetrofitFactory;
import com.brivitro.android.dagger.modules.CimBackendModule_CimNotificationsServiceFactory;
import com.brivitro.android.dagger.modules.CimBackendModule_CimRetrofitFactory;
import com.brivitro.android.dagger.modules.CimBackendModule_CimServiceFactory;
import com.brivitro.android.dagger.modules.ViewModule_ActivityFactory;
import com.brivitro.android.favorites.FavoritesSyncService;
import com.brivitro.android.favorites.FavoritesSyncService_MembersInjector;
import com.brivitro.android.fcm.FcmManager;
import com.brivitro.android.fcm.FcmManager_Factory;
import com.brivitro.android.fcm.FirebaseMessagingService;
import com.brivitro.android.fcm.FirebaseMessagingService_MembersInjector;
import com.brivitro.android.fcm.RegistrationIntentService;
import com.brivitro.android.fcm.RegistrationIntentService_MembersInjector;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.RuntimeToggles_Factory;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.feature.Toggles_Factory;
import com.brivitro.android.http.ApiCredentials_Factory;
import com.brivitro.android.http.ApiInterceptor_Factory;
import com.brivitro.android.http.HideCompaniesInterceptor_Factory;
import com.brivitro.android.industry.IndustriesActivity;
import com.brivitro.android.industry.IndustriesActivity_MembersInjector;
import com.brivitro.android.industry.IndustriesLoaderFactory_Factory;
import com.brivitro.android.industry.IndustriesPresenterFactory_Factory;
import com.brivitro.android.location.AddressAutocompleteAdapter;
import com.brivitro.android.location.LocationHistory;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.LocationMapViewPresenter_Factory;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.AppSettings_Factory;
import com.brivitro.android.misc.DeviceMetadata;
import com.brivitro.android.misc.DeviceMetadata_Factory;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.LegacyWGWMigrator;
import com.brivitro.android.misc.LegacyWGWMigrator_Factory;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.RemoteSettings;
import com.brivitro.android.misc.RemoteSettings_Factory;
import com.brivitro.android.misc.SessionTimer_Factory;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.notifications.DelayedNotificationWorker;
import com.brivitro.android.notifications.DelayedNotificationWorker_MembersInjector;
import com.brivitro.android.notifications.NotificationDismissedReceiver;
import com.brivitro.android.notifications.NotificationDismissedReceiver_MembersInjector;
import com.brivitro.android.notifications.NotificationExternalOpenReceiver;
import com.brivitro.android.notifications.NotificationExternalOpenReceiver_MembersInjector;
import com.brivitro.android.notifications.NotificationsActivity;
import com.brivitro.android.notifications.NotificationsActivity_MembersInjector;
import com.brivitro.android.notifications.NotificationsBadgeUpdateReceiver;
import com.brivitro.android.notifications.NotificationsBadgeUpdateReceiver_MembersInjector;
import com.brivitro.android.notifications.NotificationsManager;
import com.brivitro.android.notifications.NotificationsManager_Factory;
import com.brivitro.android.notifications.NotificationsPresenterFactory_Factory;
import com.brivitro.android.notifications.NotificationsReminder;
import com.brivitro.android.notifications.NotificationsReminder_Factory;
import com.brivitro.android.notifications.SystemNotificationsManager;
import com.brivitro.android.notifications.SystemNotificationsManager_Factory;
import com.brivitro.android.notifications.ViewUriFallbackAppUriListenerFactory_Factory;
import com.brivitro.android.offer_collection.DetailPagerAdapter_Factory;
import com.brivitro.android.offer_collection.DetailPagerView;
import com.brivitro.android.offer_collection.DetailPagerView_MembersInjector;
import com.brivitro.android.offer_collection.DetailView;
import com.brivitro.android.offer_collection.DetailView_MembersInjector;
import com.brivitro.android.offer_collection.OfferCollectionActivity;
import com.brivitro.android.offer_collection.OfferCollectionActivity_MembersInjector;
import com.brivitro.android.offer_collection.OfferCollectionActivity_Model_MembersInjector;
import com.brivitro.android.offer_collection.OfferCollectionProductView;
import com.brivitro.android.offer_collection.OfferCollectionProductView_MembersInjector;
import com.brivitro.android.offer_collection.detail.NextProductAdapter_Factory;
import com.brivitro.android.offer_collection.detail.ProductDetail;
import com.brivitro.android.offer_collection.detail.ProductDetailPager;
import com.brivitro.android.offer_collection.detail.ProductDetailPager_MembersInjector;
import com.brivitro.android.offer_collection.detail.ProductDetail_MembersInjector;
import com.brivitro.android.offers.FavoriteOffersLoaderFactory_Factory;
import com.brivitro.android.offers.OffersGridView;
import com.brivitro.android.offers.OffersGridView_MembersInjector;
import com.brivitro.android.offers.OffersLoaderFactory_Factory;
import com.brivitro.android.popup.GDPRPopup_Factory;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.popup.PopupControl_Factory;
import com.brivitro.android.preference.ChangeBackendEndpointPreference;
import com.brivitro.android.preference.ChangeBackendEndpointPreference_ChangeBackendEndpointPreferenceFragment_MembersInjector;
import com.brivitro.android.preference.ContactPreference;
import com.brivitro.android.preference.ContactPreference_MembersInjector;
import com.brivitro.android.preference.ExclusiveOffersNotificationsCheckBoxPreference;
import com.brivitro.android.preference.ExclusiveOffersNotificationsCheckBoxPreference_MembersInjector;
import com.brivitro.android.preference.RateAppPreference;
import com.brivitro.android.preference.RateAppPreference_MembersInjector;
import com.brivitro.android.preference.ShareAppPreference;
import com.brivitro.android.preference.ShareAppPreference_MembersInjector;
import com.brivitro.android.presenter.ChangeBackendEndpointPresenter_Factory;
import com.brivitro.android.presenter.ChangeBackendEndpointPresenter_RecentEnteredUris_Factory;
import com.brivitro.android.presenter.FavoriteStoresMessagingPresenter_Factory;
import com.brivitro.android.product.ProductActivity;
import com.brivitro.android.product.ProductActivity_MembersInjector;
import com.brivitro.android.product.ProductLoaderFactory_Factory;
import com.brivitro.android.product.ProductPresenterFactory_Factory;
import com.brivitro.android.product.ProductView;
import com.brivitro.android.product.ProductView_MembersInjector;
import com.brivitro.android.product.RelatedOffersLoaderFactory_Factory;
import com.brivitro.android.product_stack.ProductStackActivity;
import com.brivitro.android.product_stack.ProductStackActivity_MembersInjector;
import com.brivitro.android.product_stack.ProductStackManager;
import com.brivitro.android.product_stack.ProductStackView;
import com.brivitro.android.product_stack.ProductStackView_MembersInjector;
import com.brivitro.android.product_stack.StackProductView;
import com.brivitro.android.product_stack.StackProductView_MembersInjector;
import com.brivitro.android.product_summary.ActivityPresenterFactory_Factory;
import com.brivitro.android.product_summary.GalleryActivity;
import com.brivitro.android.product_summary.Header;
import com.brivitro.android.product_summary.HeaderPresenterFactory_Factory;
import com.brivitro.android.product_summary.Header_MembersInjector;
import com.brivitro.android.product_summary.InfosTab;
import com.brivitro.android.product_summary.InfosTabPresenterFactory_Factory;
import com.brivitro.android.product_summary.InfosTab_MembersInjector;
import com.brivitro.android.product_summary.PricesTab;
import com.brivitro.android.product_summary.PricesTabPresenterFactory_Factory;
import com.brivitro.android.product_summary.PricesTab_MembersInjector;
import com.brivitro.android.product_summary.ProductSummaryActivity;
import com.brivitro.android.product_summary.ProductSummaryActivity_MembersInjector;
import com.brivitro.android.product_summary.ProductSummaryLoaderFactory_Factory;
import com.brivitro.android.rest.CimNotificationsService;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.CityService;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.IndustryService;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.rest.SuggestionsService;
import com.brivitro.android.rest.UrlService;
import com.brivitro.android.rest.UserService;
import com.brivitro.android.scan.ScanHistoryActivity;
import com.brivitro.android.scan.ScanHistoryView;
import com.brivitro.android.scan.ScanHistoryView_MembersInjector;
import com.brivitro.android.shoppinglist.ShoppingListActivity;
import com.brivitro.android.shoppinglist.ShoppingListActivity_MembersInjector;
import com.brivitro.android.shoppinglist.ShoppingListGroupView;
import com.brivitro.android.shoppinglist.ShoppingListGroupView_MembersInjector;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.shoppinglist.ShoppingListManager_Factory;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.startup.StartupPresenterFactory_Factory;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.storage.TrackingsDatabase_Factory;
import com.brivitro.android.store.PopularStoresLoaderFactory_Factory;
import com.brivitro.android.store.StoreHelper;
import com.brivitro.android.store.StoreHelper_Factory;
import com.brivitro.android.store.StoreLoaderFactory_Factory;
import com.brivitro.android.store.StoreNowOpenLoaderFactory_Factory;
import com.brivitro.android.store.StoresNearByLoaderFactory_Factory;
import com.brivitro.android.store.StoresPresenterFactory_Factory;
import com.brivitro.android.store.StoresPreviewLoaderFactory_Factory;
import com.brivitro.android.store.StoresWithOffersLoaderFactory_Factory;
import com.brivitro.android.storemap.StorecardInfosTabView;
import com.brivitro.android.storemap.StorecardInfosTabView_MembersInjector;
import com.brivitro.android.storemap.StorecardOffersTabView;
import com.brivitro.android.storemap.StorecardOffersTabView_MembersInjector;
import com.brivitro.android.storemap.StoremapActivity;
import com.brivitro.android.storemap.StoremapActivity_MembersInjector;
import com.brivitro.android.storemap.StoremapPresenterFactory_Factory;
import com.brivitro.android.storemap.StoremapView;
import com.brivitro.android.storemap.StoremapView_MembersInjector;
import com.brivitro.android.tracking.HeartbeatService;
import com.brivitro.android.tracking.HeartbeatService_MembersInjector;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.PageImpressionManager_Factory;
import com.brivitro.android.tracking.SessionManager;
import com.brivitro.android.tracking.SessionManager_Factory;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.tracking.Tracker_Factory;
import com.brivitro.android.tracking.TracksSubmissionService;
import com.brivitro.android.tracking.TracksSubmissionService_MembersInjector;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListenerFactory;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListenerFactory_Factory;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.uri_matching.AppUriMatcher_Factory;
import com.brivitro.android.uri_matching.SilentCallbackUriMatcherListenerFactory;
import com.brivitro.android.uri_matching.SilentCallbackUriMatcherListenerFactory_Factory;
import com.brivitro.android.user_registration.UserRegister;
import com.brivitro.android.user_registration.UserRegister_Factory;
import com.brivitro.android.view_models.OffersViewModel;
import com.brivitro.android.view_models.OffersViewModel_MembersInjector;
import com.brivitro.android.view_models.StoresViewModel;
import com.brivitro.android.view_models.StoresViewModel_MembersInjector;
import com.brivitro.android.webview.VideoWebViewFragment;
import com.brivitro.android.webview.VideoWebViewFragment_MembersInjector;
import com.brivitro.android.webview.WebViewActivity;
import com.brivitro.android.webview.WebViewFragment;
import com.brivitro.android.webview.WebViewFragment_MembersInjector;
import com.brivitro.android.widget.BaseBottomNavigation;
import com.brivitro.android.widget.BaseBottomNavigation_MembersInjector;
import com.brivitro.android.widget.SearchSuggestionsAdapter;
import com.brivitro.android.widget.SearchbarFactory;
import com.brivitro.android.widget.SearchbarFactory_Factory;
import com.mirinix.cimTracker.CimTrackerEventClient;
import com.mirinix.cimTracker.CimTrackerEventClient_Factory;
import com.mirinix.cimTracker.CimTrackerIntentService;
import com.mirinix.cimTracker.CimTrackerIntentService_MembersInjector;
import com.mirinix.cimTracker.CimTrackerTaskService;
import com.mirinix.cimTracker.CimTrackerTaskService_MembersInjector;

import java.net.CookieManager;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The graph of ApplicationComponent and its subcomponents, written by hand in the style Dagger
 * generates: one Provider per binding, scoped bindings wrapped in DoubleCheck, the committed
 * module and class factories and members injectors doing the per-class work.
 *
 * <ul>
 * <li>Singleton: ApplicationModule, ApplicationModule.AppModule and the class bindings below them.
 * <li>CimBackendScope ({@link CimBackendComponentImpl}): CimBackendModule and everything that
 * needs the CIM services; it also holds the class-keyed injectors of InjectorsModule.
 * <li>ActivityScope ({@link PerActivityComponentImpl}): ActivityModule with the Activity bound.
 * It serves PerActivityComponent and every activity and view injector of InjectorsModule (the
 * view injectors take the Activity from ViewModule), and holds ActivityModule's fragment
 * injectors. Within it Context is the Activity and ActivityLauncher the activity-bound one, so the
 * unscoped bindings that use them are resolved again there.
 * <li>FragmentScope: the fragment injectors run in their activity's scope; no binding is fragment
 * scoped and none asks for the bound Fragment.
 * </ul>
 * Each AndroidInjector subcomponent is one map entry: its factory takes the instance, binds it
 * (for activities and views: in a new activity scope) and runs the members injector.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * This is the only module instance the component keeps. It supplies the Context, Application and
   * ComponentProvider bindings; every other ApplicationModule factory below is created without a
   * module argument and needs no instance.
   */
  private final ApplicationModule.AppModule appModule;

  /**
   * Every Provider field is assigned exactly once, in initialize, and is only read afterwards. The
   * inner component classes reach these fields through the enclosing instance, and none of them
   * can be created before the constructor returns, so they always see the assigned values.
   */
  private Provider<Context> applicationContextProvider;
  private Provider<Application> applicationProvider;
  private Provider<ComponentProvider> componentProvider;
  private Provider<Settings> settingsProvider;
  private Provider<Resources> applicationResourcesProvider;
  private Provider<Toggles> togglesProvider;
  private Provider<RuntimeToggles> runtimeTogglesProvider;
  private Provider<CookieManager> cookieManagerProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  /**
   * This client is separate from okHttpClientProvider: it is the base client plus ApiInterceptor
   * and HideCompaniesInterceptor, and only the two marktjagdIo Retrofits use it. The portal API,
   * Tracker, the CIM tracker client, the CIM Retrofits and SystemNotificationsManager all take the
   * plain client.
   */
  private Provider<OkHttpClient> marktjagdIoOkHttpClientProvider;
  /**
   * The base-URI bindings are unscoped and take only the context. Each is resolved again whenever
   * a Retrofit factory asks, and for the memoised Retrofits below that happens once.
   */
  private Provider<String> marktjagdIoBaseUriProvider;
  private Provider<Retrofit> marktjagdIoRetrofitProvider;
  private Provider<Retrofit> jsonMarktjagdIoRetrofitProvider;
  private Provider<String> portalApiBaseUriProvider;
  private Provider<Retrofit> portalApiRetrofitProvider;
  private Provider<CityService> cityServiceProvider;
  private Provider<CompanyService> companyServiceProvider;
  private Provider<IndustryService> industryServiceProvider;
  private Provider<OfferService> offerServiceProvider;
  private Provider<StoreService> storeServiceProvider;
  private Provider<UrlService> urlServiceProvider;
  private Provider<UserService> userServiceProvider;
  private Provider<SuggestionsService> suggestionsServiceProvider;
  private Provider<Toaster> toasterProvider;
  private Provider<Permissions> permissionsProvider;
  private Provider<LocationManager> locationManagerProvider;
  private Provider<LocationHistory> locationHistoryProvider;
  private Provider<SessionManager> sessionManagerProvider;
  private Provider<AppSettings> appSettingsProvider;
  private Provider<WorkManager> workManagerProvider;
  private Provider<CimTrackerEventClient> cimTrackerEventClientProvider;
  private Provider<DeviceMetadata> deviceMetadataProvider;
  private Provider<PageImpressionManager> pageImpressionManagerProvider;
  /**
   * Unscoped like the base URIs. Only the Tracker factory asks for it, and Tracker is memoised, so
   * it is resolved once per component.
   */
  private Provider<HttpUrl> ogTrackingsEndpointProvider;
  /**
   * Resolved through Settings on every get(). AppsFlyer, the exclusive-offers preference and
   * several fragments each ask for it separately.
   */
  private Provider<String> userUUIDProvider;
  private Provider<AppsFlyerLib> appsFlyerProvider;
  private Provider<Tracker> trackerProvider;
  private Provider<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacksProvider;
  private Provider<DatabaseHelper> databaseHelperProvider;
  private Provider<UserRegister> userRegisterProvider;
  private Provider<FavoritesManager> favoritesManagerProvider;
  private Provider<ProductStackManager> productStackManagerProvider;
  private Provider<ShoppingListManager> shoppingListManagerProvider;
  private Provider<AppUriMatcher> appUriMatcherProvider;
  private Provider<ActivityLauncher> activityLauncherProvider;
  private Provider<SilentCallbackUriMatcherListenerFactory> silentCallbackUriMatcherListenerFactoryProvider;
  private Provider<PopupControl> popupControlProvider;
  private Provider<GeoTracking> geoTrackingProvider;
  private Provider<GeoSettingsProvider> geoSettingsProvider;
  private Provider<LegacyWGWMigrator> legacyWGWMigratorProvider;
  private Provider<LocalBroadcastManager> localBroadcastManagerProvider;
  private Provider<NotificationManagerCompat> notificationManagerCompatProvider;
  private Provider<NotificationManager> notificationManagerProvider;

  private DaggerApplicationComponent(ApplicationModule.AppModule appModule) {
    this.appModule = appModule;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize() {
    // The three AppModule bindings come first because almost every later factory takes
    // applicationContextProvider. A create() call receives the field's current value, so passing a
    // field that is still unassigned would leave that factory holding null and failing on its
    // first get(). The same rule fixes the order of every line below.
    this.applicationContextProvider = ApplicationModule_AppModule_ApplicationContextFactory.create(appModule);
    this.applicationProvider = ApplicationModule_AppModule_AppFactory.create(appModule);
    this.componentProvider = ApplicationModule_AppModule_ComponentProviderFactory.create(appModule);
    // DoubleCheck memoises the first get() of the wrapped factory, so the whole graph shares one
    // Settings. For example, Toggles and SessionManager both ask settingsProvider: the first call
    // builds Settings and the second receives that same object. The same wrapper marks every other
    // singleton below.
    this.settingsProvider = DoubleCheck.provider(ApplicationModule_SettingsFactory.create(applicationContextProvider));
    // Unscoped: Resources are fetched through the context on every get(), which here happens
    // inside the Toggles and ApiCredentials factories.
    this.applicationResourcesProvider = ApplicationModule_ApplicationResourcesFactory.create(applicationContextProvider);
    // Toggles is memoised. RuntimeToggles, the API interceptor and most of the activity, view and
    // fragment injectors share this one instance.
    this.togglesProvider = DoubleCheck.provider(Toggles_Factory.create(applicationResourcesProvider, settingsProvider));
    // RuntimeToggles is not memoised: each get() goes through its factory again, so two consumers
    // may hold different RuntimeToggles objects built over the same Settings and Toggles.
    this.runtimeTogglesProvider = RuntimeToggles_Factory.create(settingsProvider, togglesProvider);
    // This one CookieManager instance is handed to the base client, to AppSettings and to both CIM
    // Retrofit builders, so all of them work with the same cookie store object.
    this.cookieManagerProvider = DoubleCheck.provider(ApplicationModule_CookieManagerFactory.create());
    this.okHttpClientProvider = DoubleCheck.provider(ApplicationModule_OkHttpClientFactory.create(applicationContextProvider, cookieManagerProvider));
    // The ApiCredentials, ApiInterceptor and HideCompaniesInterceptor factories are built inline
    // and stored in no field, so the marktjagdIo client is their only consumer. Because that
    // client is memoised, they are asked only when it is first built.
    this.marktjagdIoOkHttpClientProvider = DoubleCheck.provider(ApplicationModule_MarktjagdIoOkHttpClientFactory.create(okHttpClientProvider,
        ApiInterceptor_Factory.create(ApiCredentials_Factory.create(applicationResourcesProvider), settingsProvider, runtimeTogglesProvider, togglesProvider),
        HideCompaniesInterceptor_Factory.create(runtimeTogglesProvider)));
    this.marktjagdIoBaseUriProvider = ApplicationModule_MarktjagdIoBaseUriFactory.create(applicationContextProvider);
    // The XML API serves every main-API service but suggestions, which asks for JSON.
    this.marktjagdIoRetrofitProvider = DoubleCheck.provider(ApplicationModule_MarktjagdIoRetrofitFactory.create(marktjagdIoOkHttpClientProvider, marktjagdIoBaseUriProvider));
    // A second memoised Retrofit over the same client and base URI. It differs from the XML one
    // only in its module factory, and the suggestions service is its only consumer.
    this.jsonMarktjagdIoRetrofitProvider = DoubleCheck.provider(ApplicationModule_JsonMarktjagdIoRetrofitFactory.create(marktjagdIoOkHttpClientProvider, marktjagdIoBaseUriProvider));
    this.portalApiBaseUriProvider = ApplicationModule_PortalApiBaseUriFactory.create(applicationContextProvider);
    // The portal API goes through the plain client, so none of the interceptors added to the
    // marktjagdIo client apply to it.
    this.portalApiRetrofitProvider = DoubleCheck.provider(ApplicationModule_PortalApiRetrofitFactory.create(okHttpClientProvider, portalApiBaseUriProvider));
    // Each service is memoised over the XML Retrofit. The first get() of any of them builds that
    // Retrofit, and through it the marktjagdIo client with its interceptors; later services reuse
    // both, so all seven share one client and one base URI.
    this.cityServiceProvider = DoubleCheck.provider(ApplicationModule_CityServiceFactory.create(marktjagdIoRetrofitProvider));
    this.companyServiceProvider = DoubleCheck.provider(ApplicationModule_CompanyServiceFactory.create(marktjagdIoRetrofitProvider));
    this.industryServiceProvider = DoubleCheck.provider(ApplicationModule_IndustryServiceFactory.create(marktjagdIoRetrofitProvider));
    this.offerServiceProvider = DoubleCheck.provider(ApplicationModule_OfferServiceFactory.create(marktjagdIoRetrofitProvider));
    this.storeServiceProvider = DoubleCheck.provider(ApplicationModule_StoreServiceFactory.create(marktjagdIoRetrofitProvider));
    this.urlServiceProvider = DoubleCheck.provider(ApplicationModule_UrlServiceFactory.create(marktjagdIoRetrofitProvider));
    this.userServiceProvider = DoubleCheck.provider(ApplicationModule_UserServiceFactory.create(marktjagdIoRetrofitProvider));
    this.suggestionsServiceProvider = DoubleCheck.provider(ApplicationModule_SuggestionsServiceFactory.create(jsonMarktjagdIoRetrofitProvider));
    // Builds a new Toaster on every get(), bound to the application context.
    // PerActivityComponentImpl declares a field with the same name that builds over the Activity
    // instead, so which one a call site receives depends on where the name is resolved.
    this.toasterProvider = () -> new Toaster(applicationContextProvider.get());
    // Builds a new Permissions on every get(), over the application context. Services, workers and
    // the LocationManager use this one; activities and views use the scope's twin.
    this.permissionsProvider = () -> new Permissions(applicationContextProvider.get());
    // The LocationManager is a singleton but receives the Permissions provider itself, not one
    // instance, so every get() it makes yields a Permissions built over the application context.
    this.locationManagerProvider = DoubleCheck.provider(ApplicationModule_LocationManagerFactory.create(applicationContextProvider, permissionsProvider));
    // An unscoped view over the shared LocationManager; AppSettings is its only consumer in this
    // graph.
    this.locationHistoryProvider = ApplicationModule_LocationHistoryFactory.create(locationManagerProvider);
    this.sessionManagerProvider = DoubleCheck.provider(SessionManager_Factory.create(settingsProvider));
    // AppSettings is memoised. ComponentProvider.setCimBaseUrl writes the new URL into it through
    // getAppSettings, and CimBackendModule reads the CIM base URI from it, so both sides use this
    // one instance.
    this.appSettingsProvider = DoubleCheck.provider(AppSettings_Factory.create(settingsProvider, cookieManagerProvider, locationHistoryProvider, sessionManagerProvider));
    this.workManagerProvider = DoubleCheck.provider(ApplicationModule_WorkManagerFactory.create(applicationContextProvider));
    // The CIM tracker client is built once and shared by page impressions, the lifecycle
    // callbacks, FCM, geo tracking, HeartbeatService and most activities. Its WorkManager,
    // Settings and HTTP client are the graph's singletons too.
    this.cimTrackerEventClientProvider = DoubleCheck.provider(CimTrackerEventClient_Factory.create(applicationContextProvider, workManagerProvider, appSettingsProvider, settingsProvider, sessionManagerProvider, okHttpClientProvider));
    // DeviceMetadata is unscoped, so PageImpressionManager, Tracker and HeartbeatService each ask
    // its factory separately.
    this.deviceMetadataProvider = DeviceMetadata_Factory.create(applicationContextProvider, settingsProvider, locationManagerProvider, permissionsProvider);
    this.pageImpressionManagerProvider = DoubleCheck.provider(PageImpressionManager_Factory.create(cimTrackerEventClientProvider, deviceMetadataProvider));
    this.ogTrackingsEndpointProvider = ApplicationModule_OgTrackingsEndpointFactory.create(applicationContextProvider);
    this.userUUIDProvider = ApplicationModule_UserUUIDFactory.create(settingsProvider);
    // AppsFlyerLib is memoised and built from the UUID provider, the Application and the context.
    // getAppsFlyer, Tracker and the startup presenter factory all share it.
    this.appsFlyerProvider = DoubleCheck.provider(ApplicationModule_AppsFlyerFactory.create(userUUIDProvider, applicationProvider, applicationContextProvider));
    // The trackings database is memoised inline and reachable only through the Tracker factory.
    // Since Tracker is memoised too, at most one database object is created.
    this.trackerProvider = DoubleCheck.provider(Tracker_Factory.create(applicationContextProvider, ogTrackingsEndpointProvider, okHttpClientProvider, userUUIDProvider, workManagerProvider,
        DoubleCheck.provider(TrackingsDatabase_Factory.create(applicationContextProvider)), deviceMetadataProvider, permissionsProvider, togglesProvider, locationManagerProvider, appsFlyerProvider, settingsProvider));
    // The lifecycle callbacks object is built once from the page impression manager, the CIM
    // tracker client and the session manager, and is handed out through
    // getActivityLifecycleCallbacks.
    this.activityLifecycleCallbacksProvider = DoubleCheck.provider(ApplicationModule_ActivityLifecycleCallbacksFactory.create(pageImpressionManagerProvider, cimTrackerEventClientProvider, sessionManagerProvider));
    // The cast gives the lambda a Provider type that DoubleCheck.provider can wrap. The result is
    // one DatabaseHelper shared by favorites, the product stack, the shopping list, notifications,
    // missed brochures and the views and fragments that read it.
    this.databaseHelperProvider = DoubleCheck.provider((Provider<DatabaseHelper>) () -> new DatabaseHelper(applicationContextProvider.get()));
    // UserRegister must exist before FavoritesManager, because the favorites factory takes the
    // register's provider as well as the same UserService.
    this.userRegisterProvider = DoubleCheck.provider(UserRegister_Factory.create(settingsProvider, userServiceProvider));
    this.favoritesManagerProvider = DoubleCheck.provider(ApplicationModule_FavoritesManagerFactory.create(databaseHelperProvider, userServiceProvider, userRegisterProvider));
    // ProductStackManager and ShoppingListManager read the same DatabaseHelper, OfferService,
    // Settings and LocationManager singletons. Neither is built until something asks for it.
    this.productStackManagerProvider = DoubleCheck.provider(ApplicationModule_ProductStackManagerFactory.create(databaseHelperProvider, offerServiceProvider, settingsProvider, locationManagerProvider, trackerProvider));
    this.shoppingListManagerProvider = DoubleCheck.provider(ShoppingListManager_Factory.create(settingsProvider, databaseHelperProvider, offerServiceProvider, locationManagerProvider));
    // One AppUriMatcher serves the whole process: CIM notifications, the start screen, product
    // pages, store cards and the web view fragment share it.
    this.appUriMatcherProvider = DoubleCheck.provider(AppUriMatcher_Factory.create(applicationContextProvider, settingsProvider));
    // Outside an activity the launcher holds the application context and starts new tasks.
    this.activityLauncherProvider = ApplicationModule_ActivityLauncherFactory.create(applicationContextProvider, offerServiceProvider, locationManagerProvider, appSettingsProvider, trackerProvider, runtimeTogglesProvider, togglesProvider);
    // Built over the application-wide launcher and Permissions. StartScreenActivity creates its
    // own copy of this factory over the activity-bound ones instead of using this binding.
    this.silentCallbackUriMatcherListenerFactoryProvider = SilentCallbackUriMatcherListenerFactory_Factory.create(settingsProvider, permissionsProvider, activityLauncherProvider);
    // An unscoped PopupControl over the application context, handed out by getPopupControl.
    // Activity injections take the scope's version, which is built over the Activity.
    this.popupControlProvider = PopupControl_Factory.create(applicationContextProvider, settingsProvider, trackerProvider, runtimeTogglesProvider, togglesProvider);
    // GeoTracking and GeoSettingsProvider are unscoped, so every request goes through their
    // factories again, over the memoised CIM tracker client and AppSettings.
    this.geoTrackingProvider = GeoTracking_Factory.create(cimTrackerEventClientProvider);
    this.geoSettingsProvider = GeoSettingsProvider_Factory.create(settingsProvider, appSettingsProvider);
    // LegacyWGWMigrator is unscoped. Its factory gathers WorkManager, Permissions, UserService,
    // Tracker and LocationManager, and the onboarding and startup presenters each ask for it
    // separately.
    this.legacyWGWMigratorProvider = LegacyWGWMigrator_Factory.create(applicationContextProvider, workManagerProvider, settingsProvider, permissionsProvider, userServiceProvider, trackerProvider, locationManagerProvider);
    // The three system-service bindings are unscoped and are resolved through the application
    // context on every get().
    this.localBroadcastManagerProvider = ApplicationModule_LocalBroadcastManagerFactory.create(applicationContextProvider);
    this.notificationManagerCompatProvider = ApplicationModule_NotificationManagerCompatFactory.create(applicationContextProvider);
    this.notificationManagerProvider = ApplicationModule_NotificationManagerFactory.create(applicationContextProvider);
  }

  @Override
  public CookieManager getCookieManager() {
    // Each getter below is a plain get() on its provider field, so it returns the shared instance
    // for memoised bindings and whatever the factory makes for unscoped ones.
    return cookieManagerProvider.get();
  }

  @Override
  public AppUriMatcher getAppUriMatcher() {
    return appUriMatcherProvider.get();
  }

  @Override
  public Settings getSettings() {
    return settingsProvider.get();
  }

  @Override
  public SilentCallbackUriMatcherListenerFactory getSilentCallbackUriMatcherListenerFactory() {
    return silentCallbackUriMatcherListenerFactoryProvider.get();
  }

  @Override
  public WorkManager getWorkManager() {
    return workManagerProvider.get();
  }

  /**
   * PopupControl is unscoped, so each call builds over the application context anew, unlike the
   * memoised bindings returned by most neighbouring getters.
   */
  @Override
  public PopupControl getPopupControl() {
    return popupControlProvider.get();
  }

  @Override
  public Retrofit getPortalApiRetrofit() {
    // The portal API Retrofit is exposed only through this getter; no binding in this graph
    // consumes it.
    return portalApiRetrofitProvider.get();
  }

  @Override
  public Tracker getTracker() {
    return trackerProvider.get();
  }

  @Override
  public AppSettings getAppSettings() {
    return appSettingsProvider.get();
  }

  @Override
  public Toggles getToggles() {
    return togglesProvider.get();
  }

  @Override
  public AppsFlyerLib getAppsFlyer() {
    return appsFlyerProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return okHttpClientProvider.get();
  }

  /**
   * GeoTracking and GeoSettingsProvider are not memoised, so repeated calls ask their factories
   * again, always over the same CIM tracker client, Settings and AppSettings.
   */
  @Override
  public GeoTracking getGeoTracking() {
    return geoTrackingProvider.get();
  }

  @Override
  public GeoSettingsProvider getGeoSettingsProvider() {
    return geoSettingsProvider.get();
  }

  @Override
  public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
    return activityLifecycleCallbacksProvider.get();
  }

  @Override
  public ProductStackManager getProductStackManager() {
    return productStackManagerProvider.get();
  }

  @Override
  public FavoritesManager getFavoritesManager() {
    return favoritesManagerProvider.get();
  }

  @Override
  public ShoppingListManager getShoppingListManager() {
    return shoppingListManagerProvider.get();
  }

  /**
   * No caching here: every call returns a new CimBackendComponentImpl with its own memoised CIM
   * service, notification managers and injector map. ComponentProvider keeps the one that is
   * current.
   */
  @Override
  public CimBackendComponent createCimBackendComponent() {
    return new CimBackendComponentImpl();
  }

  /**
   * The only input the builder takes is the AppModule; ComponentProvider passes one built over
   * itself.
   */
  public static final class Builder {
    private ApplicationModule.AppModule appModule;

    private Builder() {
    }

    public Builder appModule(ApplicationModule.AppModule appModule) {
      // checkNotNull throws NullPointerException on a null module, so the error surfaces at this
      // call rather than later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException when appModule was never set, since every context-based
      // binding depends on it.
      Preconditions.checkBuilderRequirement(appModule, ApplicationModule.AppModule.class);
      return new DaggerApplicationComponent(appModule);
    }
  }

  /** Injects one instance inside the scope its AndroidInjector subcomponent opened. */
  private interface ScopedInjection<S> {
    /**
     * scope is the PerActivityComponentImpl opened for this one call. The lambdas reach
     * activity-bound providers through it and component-wide ones through the enclosing classes.
     */
    void inject(S scope, Object instance);
  }

  /** The map value of one AndroidInjector subcomponent. */
  private static Provider<AndroidInjector.Factory<?>> factory(AndroidInjector<Object> injector) {
    // The factory ignores the instance it receives and always returns the same injector; the
    // instance reaches that injector through inject. Trace for a BrochureActivity: the dispatcher
    // finds BrochureActivity.class, get() returns this factory, create with the activity returns
    // the injector, and inject then runs activity(), which builds a PerActivityComponentImpl and
    // passes it to the entry's lambda.
    AndroidInjector.Factory<Object> factory = instance -> injector;
    // The map value hands out this single factory object on every get().
    return () -> factory;
  }

  private static Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjector(
      Provider<Map<Class<?>, Provider<AndroidInjector.Factory<?>>>> injectorFactories) {
    // The empty string-keyed map leaves only the class keys. The dispatcher looks an instance up
    // by its exact runtime class, so a subclass without its own entry does not match, and inject
    // throws for an instance no entry matches.
    return DispatchingAndroidInjector_Factory.create(injectorFactories, Collections::emptyMap);
  }

  /**
   * An inner class, so each instance reads the enclosing component's singleton providers directly
   * and adds CIM-bound singletons of its own. Those singletons live as long as something
   * references this instance.
   */
  private final class CimBackendComponentImpl implements CimBackendComponent {
    private Provider<String> cimBaseUriProvider;
    private Provider<CimService> cimServiceProvider;
    private Provider<CimNotificationsService> cimNotificationsServiceProvider;
    private Provider<NotificationsManager> notificationsManagerProvider;
    private Provider<SystemNotificationsManager> systemNotificationsManagerProvider;
    private Provider<FcmManager> fcmManagerProvider;
    private Provider<RemoteSettings> remoteSettingsProvider;
    private Provider<CampaignEventHandler> campaignEventHandlerProvider;
    private Provider<MissedBrochures> missedBrochuresProvider;
    private Provider<Map<Class<?>, Provider<AndroidInjector.Factory<?>>>> injectorFactoriesProvider;
    private Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

    private CimBackendComponentImpl() {
      initialize();
    }

    private void initialize() {
      // Unscoped and only wired here: initialize makes no get(), so the base URI is read from
      // AppSettings when a CIM Retrofit is first built, not when this component is created.
      this.cimBaseUriProvider = CimBackendModule_CimBaseUriFactory.create(appSettingsProvider);
      // The CIM Retrofit is memoised but held only inside the CimService factory, so it is built
      // on the first CimService request and reused for the rest of this component's life.
      this.cimServiceProvider = DoubleCheck.provider(CimBackendModule_CimServiceFactory.create(
          DoubleCheck.provider(CimBackendModule_CimRetrofitFactory.create(okHttpClientProvider, settingsProvider, cookieManagerProvider, cimBaseUriProvider))));
      // The notifications Retrofit and its base URI are unscoped but sit inside the memoised
      // notifications service, so they are resolved when that service is first built, from the
      // context, Settings and the CIM base URI.
      this.cimNotificationsServiceProvider = DoubleCheck.provider(CimBackendModule_CimNotificationsServiceFactory.create(
          CimBackendModule_CimNotificationsRetrofitFactory.create(okHttpClientProvider, cookieManagerProvider, settingsProvider, appSettingsProvider,
              CimBackendModule_CimNotificationsBaseUriFactory.create(applicationContextProvider, settingsProvider, cimBaseUriProvider))));
      // NotificationsManager is memoised per CIM component. After a backend switch, the new
      // component makes a new manager, while objects injected earlier keep the old one.
      this.notificationsManagerProvider = DoubleCheck.provider(NotificationsManager_Factory.create(settingsProvider, databaseHelperProvider, cimNotificationsServiceProvider, localBroadcastManagerProvider));
      // SystemNotificationsManager is memoised per CIM component. It pulls in the shared
      // notification system services, WorkManager, Tracker, AppUriMatcher and the application-wide
      // silent callback factory, plus this component's NotificationsManager.
      this.systemNotificationsManagerProvider = DoubleCheck.provider(SystemNotificationsManager_Factory.create(applicationContextProvider, notificationManagerCompatProvider, notificationManagerProvider, notificationsManagerProvider,
          okHttpClientProvider, settingsProvider, workManagerProvider, trackerProvider, cimTrackerEventClientProvider, appUriMatcherProvider, silentCallbackUriMatcherListenerFactoryProvider));
      // FcmManager and RemoteSettings both talk to this component's CimService. RemoteSettings is
      // requested only by MainActivity's entry and by getRemoteSettings.
      this.fcmManagerProvider = DoubleCheck.provider(FcmManager_Factory.create(applicationContextProvider, settingsProvider, cimTrackerEventClientProvider, cimServiceProvider, appSettingsProvider));
      this.remoteSettingsProvider = DoubleCheck.provider(RemoteSettings_Factory.create(cimServiceProvider, settingsProvider, runtimeTogglesProvider));
      // CampaignEventHandler and MissedBrochures are unscoped; each get() builds over this
      // component's memoised services.
      this.campaignEventHandlerProvider = CampaignEventHandler_Factory.create(systemNotificationsManagerProvider);
      this.missedBrochuresProvider = MissedBrochures_Factory.create(settingsProvider, databaseHelperProvider, cimServiceProvider);
      // The injector map is built on the first dispatch and then memoised, once per CIM component.
      // The cast gives the method reference a Provider type that DoubleCheck can wrap.
      this.injectorFactoriesProvider = DoubleCheck.provider((Provider<Map<Class<?>, Provider<AndroidInjector.Factory<?>>>>) this::injectorFactories);
      // Not memoised: every get() makes a new dispatcher, but all of them read the one map above,
      // so they dispatch alike.
      this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjector(injectorFactoriesProvider);
    }

    /** InjectorsModule: the AndroidInjector subcomponents of services, workers, receivers, view models, activities and views. */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
      // A LinkedHashMap keeps insertion order, but dispatch only looks up keys. Putting the same
      // class a second time would quietly replace the earlier entry.
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
      // Services, workers and receivers
      map.put(FirebaseMessagingService.class, factory(i -> FirebaseMessagingService_MembersInjector.injectManager((FirebaseMessagingService) i, systemNotificationsManagerProvider.get())));
      map.put(RegistrationIntentService.class, factory(i -> RegistrationIntentService_MembersInjector.injectFcmManager((RegistrationIntentService) i, fcmManagerProvider.get())));
      // A members injector is created on each injection and only stores the providers, so two
      // injected services share nothing beyond what the providers themselves memoise.
      map.put(FavoritesSyncService.class, factory(i -> FavoritesSyncService_MembersInjector.create(favoritesManagerProvider, workManagerProvider).injectMembers((FavoritesSyncService) i)));
      // Workers reach this entry through ComponentProvider.injectWorker. MissedBrochures is
      // unscoped, so each injected worker asks its factory anew, over this component's CimService.
      map.put(MissedBrochuresSubmissionWorker.class, factory(i -> MissedBrochuresSubmissionWorker_MembersInjector.create(missedBrochuresProvider).injectMembers((MissedBrochuresSubmissionWorker) i)));
      map.put(DelayedNotificationWorker.class, factory(i -> DelayedNotificationWorker_MembersInjector.create(systemNotificationsManagerProvider).injectMembers((DelayedNotificationWorker) i)));
      map.put(NotificationDismissedReceiver.class, factory(i -> NotificationDismissedReceiver_MembersInjector.create(systemNotificationsManagerProvider).injectMembers((NotificationDismissedReceiver) i)));
      map.put(NotificationExternalOpenReceiver.class, factory(i -> NotificationExternalOpenReceiver_MembersInjector.create(systemNotificationsManagerProvider).injectMembers((NotificationExternalOpenReceiver) i)));
      map.put(NotificationsBadgeUpdateReceiver.class, factory(i -> NotificationsBadgeUpdateReceiver_MembersInjector.create(notificationsManagerProvider).injectMembers((NotificationsBadgeUpdateReceiver) i)));
      // HeartbeatService is the only service entry given DeviceMetadata. It uses the
      // component-wide Settings and CIM tracker client.
      map.put(HeartbeatService.class, factory(i -> HeartbeatService_MembersInjector.create(cimTrackerEventClientProvider, deviceMetadataProvider, settingsProvider).injectMembers((HeartbeatService) i)));
      map.put(TracksSubmissionService.class, factory(i -> TracksSubmissionService_MembersInjector.create(trackerProvider, settingsProvider).injectMembers((TracksSubmissionService) i)));
      // With no activity scope for services, CimTrackerIntentService gets the application-bound
      // Permissions provider.
      map.put(CimTrackerIntentService.class, factory(i -> CimTrackerIntentService_MembersInjector.create(locationManagerProvider, permissionsProvider).injectMembers((CimTrackerIntentService) i)));
      map.put(CimTrackerTaskService.class, factory(i -> CimTrackerTaskService_MembersInjector.create(cimTrackerEventClientProvider, okHttpClientProvider).injectMembers((CimTrackerTaskService) i)));
      // View models
      map.put(OffersViewModel.class, factory(i -> OffersViewModel_MembersInjector.create(offerServiceProvider, locationManagerProvider).injectMembers((OffersViewModel) i)));
      map.put(StoresViewModel.class, factory(i -> StoresViewModel_MembersInjector.create(storeServiceProvider, locationManagerProvider).injectMembers((StoresViewModel) i)));
      // The collection model is the only view model that receives CimService. A model injected
      // after a backend switch talks to the new backend, while an older one keeps the service it
      // received.
      map.put(OfferCollectionActivity.Model.class, factory(i -> OfferCollectionActivity_Model_MembersInjector.create(cimServiceProvider, offerServiceProvider, storeServiceProvider, locationManagerProvider, trackerProvider, runtimeTogglesProvider)
          .injectMembers((OfferCollectionActivity.Model) i)));
      // The three providers follow the order of CompanyActivity_Model_MembersInjector.create:
      // company service, store service, location manager.
      map.put(CompanyActivity.Model.class, factory(i -> CompanyActivity_Model_MembersInjector.create(companyServiceProvider, storeServiceProvider, locationManagerProvider).injectMembers((CompanyActivity.Model) i)));
      // Activities (ActivityScope)
      map.put(AboutActivity.class, activity((s, i) -> s.simpleActivityMembersInjector().injectMembers((AboutActivity) i)));
      // The first nine providers match the first nine simpleActivityMembersInjector passes, in the
      // same positions. Members injectors assign by position, so two same-typed providers swapped
      // here would still compile but fill the wrong fields. The activity launcher appears again at
      // position ten.
      map.put(BrochureActivity.class, activity((s, i) -> BrochureActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          s.activityLauncherProvider, runtimeTogglesProvider).injectMembers((BrochureActivity) i)));
      // The loader and presenter factories are created on each injection, over the activity
      // context and the scope's toaster and launcher, so each CompaniesActivity gets factories
      // bound to its own scope.
      map.put(CompaniesActivity.class, activity((s, i) -> CompaniesActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          runtimeTogglesProvider, s.searchbarFactoryProvider, CompaniesLoaderFactory_Factory.create(s.contextProvider, companyServiceProvider, industryServiceProvider, locationManagerProvider),
          CompaniesPresenterFactory_Factory.create(s.toasterProvider, runtimeTogglesProvider, s.activityLauncherProvider), trackerProvider).injectMembers((CompaniesActivity) i)));
      // After the nine shared leading providers come LocationManager, LocalBroadcastManager and
      // NotificationsManager, the same three that navigationMenuActivityMembersInjector adds.
      // LocationManager, Toaster, Settings and Tracker appear again further on for later
      // positions.
      map.put(ProductStackActivity.class, activity((s, i) -> ProductStackActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, offerServiceProvider, locationManagerProvider, databaseHelperProvider, productStackManagerProvider, runtimeTogglesProvider, favoritesManagerProvider, s.toasterProvider,
          shoppingListManagerProvider, settingsProvider, trackerProvider).injectMembers((ProductStackActivity) i)));
      // Five presenter and loader factories are created inline on each injection. Only
      // ProductSummaryLoaderFactory takes the activity context and CimService; the others use
      // singletons, with the prices tab also taking the scope's Permissions.
      map.put(ProductSummaryActivity.class, activity((s, i) -> ProductSummaryActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          runtimeTogglesProvider, s.searchbarFactoryProvider, ActivityPresenterFactory_Factory.create(databaseHelperProvider, locationManagerProvider, trackerProvider),
          ProductSummaryLoaderFactory_Factory.create(s.contextProvider, cimServiceProvider, offerServiceProvider, locationManagerProvider, s.toasterProvider), HeaderPresenterFactory_Factory.create(appSettingsProvider, locationManagerProvider),
          PricesTabPresenterFactory_Factory.create(locationManagerProvider, s.permissionsProvider, trackerProvider), InfosTabPresenterFactory_Factory.create(appSettingsProvider), togglesProvider, runtimeTogglesProvider, trackerProvider)
          .injectMembers((ProductSummaryActivity) i)));
      // Only the SimpleActivity fields are filled; SettingsActivity.SettingsFragment has its own
      // entry in the fragment map of this scope.
      map.put(SettingsActivity.class, activity((s, i) -> s.simpleActivityMembersInjector().injectMembers((SettingsActivity) i)));
      map.put(StoreListActivity.class, activity((s, i) -> StoreListActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          runtimeTogglesProvider, s.searchbarFactoryProvider, industryServiceProvider, s.toasterProvider).injectMembers((StoreListActivity) i)));
      // MainActivity starts with its own providers instead of the shared leading nine, and is the
      // only entry given RemoteSettings. The startup presenter factory reaches the CIM-bound
      // FcmManager and SystemNotificationsManager of the component that opened the scope.
      map.put(MainActivity.class, activity((s, i) -> MainActivity_MembersInjector.create(remoteSettingsProvider,
          StartupPresenterFactory_Factory.create(settingsProvider, cimTrackerEventClientProvider, cityServiceProvider, storeServiceProvider, companyServiceProvider, industryServiceProvider, locationManagerProvider, s.permissionsProvider, togglesProvider, appsFlyerProvider,
              userRegisterProvider, fcmManagerProvider, s.toasterProvider, appUriMatcherProvider, legacyWGWMigratorProvider, systemNotificationsManagerProvider, workManagerProvider, trackerProvider),
          runtimeTogglesProvider, GDPRPopup_Factory.create(settingsProvider, togglesProvider, locationManagerProvider), settingsProvider, cimTrackerEventClientProvider, trackerProvider, systemNotificationsManagerProvider, s.activityLauncherProvider, togglesProvider,
          locationManagerProvider, productStackManagerProvider).injectMembers((MainActivity) i)));
      // The same leading eleven as simpleActivityMembersInjector, followed by AppSettings and the
      // Tracker once more.
      map.put(SearchActivity.class, activity((s, i) -> SearchActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          runtimeTogglesProvider, s.searchbarFactoryProvider, appSettingsProvider, trackerProvider).injectMembers((SearchActivity) i)));
      // RuntimeToggles appears at positions ten and twelve. The brochure and product loader
      // factories come from the scope, while the favorite and plain offers ones are built inline;
      // all four work over the activity context.
      map.put(OfferListActivity.class, activity((s, i) -> OfferListActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          runtimeTogglesProvider, s.searchbarFactoryProvider, runtimeTogglesProvider, s.offersBrochureLoaderFactoryProvider, s.offersProductLoaderFactoryProvider,
          FavoriteOffersLoaderFactory_Factory.create(s.contextProvider, offerServiceProvider, locationManagerProvider, favoritesManagerProvider), OffersLoaderFactory_Factory.create(s.contextProvider, offerServiceProvider, locationManagerProvider),
          s.toasterProvider, trackerProvider, storeServiceProvider, industryServiceProvider, offerServiceProvider, shoppingListManagerProvider, favoritesManagerProvider, locationManagerProvider).injectMembers((OfferListActivity) i)));
      // Only the SimpleActivity fields; DebugActivity.SettingsFragment, in the fragment map, is
      // where this screen's CimService and MissedBrochures arrive.
      map.put(DebugActivity.class, activity((s, i) -> s.simpleActivityMembersInjector().injectMembers((DebugActivity) i)));
      map.put(PrivacyActivity.class, activity((s, i) -> PrivacyActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          runtimeTogglesProvider, s.searchbarFactoryProvider, trackerProvider).injectMembers((PrivacyActivity) i)));
      map.put(TermsActivity.class, activity((s, i) -> s.simpleActivityMembersInjector().injectMembers((TermsActivity) i)));
      // Onboarding does not use the shared leading providers. Each get() of
      // addressAutocompleteAdapterProvider builds a new adapter over the shared LocationManager.
      map.put(OnboardingActivity.class, activity((s, i) -> OnboardingActivity_MembersInjector.create(
          OnboardingPresenterFactory_Factory.create(locationManagerProvider, s.permissionsProvider, settingsProvider, togglesProvider, legacyWGWMigratorProvider, trackerProvider), settingsProvider, cimTrackerEventClientProvider,
          OnboardingCompaniesPresenter_Factory.create(locationManagerProvider, storeServiceProvider, s.toasterProvider, favoritesManagerProvider, togglesProvider), favoritesManagerProvider,
          ManualLocationViewPresenter_Factory.create(locationManagerProvider, cimTrackerEventClientProvider, trackerProvider), s.addressAutocompleteAdapterProvider, legacyWGWMigratorProvider, togglesProvider, trackerProvider, workManagerProvider)
          .injectMembers((OnboardingActivity) i)));
      // Toggles appears at positions two and thirteen, and the launcher at eight and last. The
      // favorite-store adapter provider builds a new adapter on each get().
      map.put(FavoriteStoreListActivity.class, activity((s, i) -> FavoriteStoreListActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, togglesProvider, s.favoriteStoresLoaderFactoryProvider, s.favoriteStoreListAdapterProvider, trackerProvider, s.activityLauncherProvider)
          .injectMembers((FavoriteStoreListActivity) i)));
      map.put(ImprintActivity.class, activity((s, i) -> ImprintActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          runtimeTogglesProvider, s.searchbarFactoryProvider, trackerProvider).injectMembers((ImprintActivity) i)));
      // The industries loader factory uses the activity context, and the presenter factory takes
      // the scope's Toaster and launcher.
      map.put(IndustriesActivity.class, activity((s, i) -> IndustriesActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, IndustriesLoaderFactory_Factory.create(s.contextProvider, industryServiceProvider, locationManagerProvider),
          IndustriesPresenterFactory_Factory.create(s.toasterProvider, s.activityLauncherProvider), trackerProvider).injectMembers((IndustriesActivity) i)));
      // FavoriteStoreActivity receives only the NavigationMenuActivity fields.
      map.put(FavoriteStoreActivity.class, activity((s, i) -> s.navigationMenuActivityMembersInjector().injectMembers((FavoriteStoreActivity) i)));
      // The start screen gets TabViewFactory over this activity's memoised FragmentManager, and
      // its own SilentCallbackUriMatcherListenerFactory over the activity launcher; the
      // component-wide binding of that factory uses the application-wide launcher instead.
      map.put(StartScreenActivity.class, activity((s, i) -> StartScreenActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, togglesProvider, s.toasterProvider, StartscreenPresenter_Factory.create(locationManagerProvider, togglesProvider, notificationsManagerProvider),
          StoresPreviewLoaderFactory_Factory.create(s.contextProvider, storeServiceProvider, locationManagerProvider),
          com.brivitro.android.slider.FavoriteStoresOffersSliderPresenterFactory_Factory.create(favoritesManagerProvider, offerServiceProvider, locationManagerProvider, trackerProvider), s.permissionsProvider, settingsProvider,
          s.offersBrochureLoaderFactoryProvider, s.offersProductLoaderFactoryProvider, com.brivitro.android.slider.ProductSliderPresenterFactory_Factory.create(trackerProvider),
          com.brivitro.android.slider.BrochureSliderPresenterFactory_Factory.create(trackerProvider), StoresPresenterFactory_Factory.create(s.storeHelperProvider), s.favoriteStoreListAdapterProvider, trackerProvider, s.activityLauncherProvider,
          TabViewFactory_Factory.create(s.contextProvider, s.fragmentManagerProvider, togglesProvider, trackerProvider, runtimeTogglesProvider), SilentCallbackUriMatcherListenerFactory_Factory.create(settingsProvider, s.permissionsProvider, s.activityLauncherProvider),
          appUriMatcherProvider, runtimeTogglesProvider, favoritesManagerProvider, shoppingListManagerProvider).injectMembers((StartScreenActivity) i)));
      // The LocationMapViewPresenter factory is created on each injection, and the address adapter
      // provider makes a new adapter on every get().
      map.put(LocationActivity.class, activity((s, i) -> LocationActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          LocationMapViewPresenter_Factory.create(locationManagerProvider, s.permissionsProvider, cimTrackerEventClientProvider, trackerProvider), s.addressAutocompleteAdapterProvider, runtimeTogglesProvider).injectMembers((LocationActivity) i)));
      // NotificationsPresenterFactory and ViewUriFallbackAppUriListenerFactory are built over the
      // scope's Toaster, Permissions and launcher, together with the CIM-bound notification
      // managers.
      map.put(NotificationsActivity.class, activity((s, i) -> NotificationsActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider,
          NotificationsPresenterFactory_Factory.create(notificationsManagerProvider, systemNotificationsManagerProvider, localBroadcastManagerProvider, cimTrackerEventClientProvider, trackerProvider, s.toasterProvider, appUriMatcherProvider),
          ViewUriFallbackAppUriListenerFactory_Factory.create(settingsProvider, s.permissionsProvider, s.activityLauncherProvider)).injectMembers((NotificationsActivity) i)));
      // An activity scope is opened, but only the CIM-bound SystemNotificationsManager is used.
      map.put(NotificationBrowserRouteActivty.class, activity((s, i) -> NotificationBrowserRouteActivty_MembersInjector.create(systemNotificationsManagerProvider).injectMembers((NotificationBrowserRouteActivty) i)));
      // The launcher appears at positions eight and ten. PageImpressionManager and DatabaseHelper
      // are the shared singletons.
      map.put(OfferCollectionActivity.class, activity((s, i) -> OfferCollectionActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          s.activityLauncherProvider, settingsProvider, trackerProvider, pageImpressionManagerProvider, databaseHelperProvider, runtimeTogglesProvider, togglesProvider).injectMembers((OfferCollectionActivity) i)));
      // Nothing is filled, but the entry lets the dispatcher find ScanActivity; without it, inject
      // would throw. activity() still opens a scope whose providers go unused.
      map.put(ScanActivity.class, activity((s, i) -> { }));
      // Keyed by SearchResultActivity, because lookup uses the exact class, yet filled with
      // OffersStoreListActivity's injector. Its store adapter and store helper come from the
      // scope's unscoped providers.
      map.put(SearchResultActivity.class, activity((s, i) -> OffersStoreListActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          runtimeTogglesProvider, s.searchbarFactoryProvider, s.storeAdapterProvider, s.activityLauncherProvider, trackerProvider, s.storeHelperProvider).injectMembers((SearchResultActivity) i)));
      // Permissions appears at positions five and ten, and each get() builds a separate
      // Permissions over the activity.
      map.put(LaunchSystemLocationSettingsActivity.class, activity((s, i) -> LaunchSystemLocationSettingsActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          s.permissionsProvider, locationManagerProvider).injectMembers((LaunchSystemLocationSettingsActivity) i)));
      map.put(GalleryActivity.class, activity((s, i) -> s.simpleActivityMembersInjector().injectMembers((GalleryActivity) i)));
      // ProductActivity, CompanyActivity and StoremapActivity: the superclass injector, then the one of their own fields.
      map.put(ProductActivity.class, activity((s, i) -> {
        s.simpleActivityMembersInjector().injectMembers((ProductActivity) i);
        // The product-package ProductLoaderFactory is built inline here; it is a different class
        // from the offers ProductLoaderFactory the scope keeps in
        // offersProductLoaderFactoryProvider.
        ProductActivity_MembersInjector.create(ProductLoaderFactory_Factory.create(s.contextProvider, offerServiceProvider, companyServiceProvider, locationManagerProvider, s.toasterProvider),
            RelatedOffersLoaderFactory_Factory.create(s.contextProvider, offerServiceProvider, locationManagerProvider, s.toasterProvider, runtimeTogglesProvider),
            ProductPresenterFactory_Factory.create(trackerProvider, shoppingListManagerProvider, favoritesManagerProvider, locationManagerProvider, urlServiceProvider, s.toasterProvider, s.activityLauncherProvider),
            appUriMatcherProvider).injectMembers((ProductActivity) i);
      }));
      map.put(ScanHistoryActivity.class, activity((s, i) -> s.simpleActivityMembersInjector().injectMembers((ScanHistoryActivity) i)));
      map.put(CompanyActivity.class, activity((s, i) -> {
        s.simpleActivityMembersInjector().injectMembers((CompanyActivity) i);
        // The offers loader factory is made on each injection, over the activity context. Each
        // get() of storeAdapterProvider makes a new StoreAdapter over the shared FavoritesManager.
        CompanyActivity_MembersInjector.create(OffersLoaderFactory_Factory.create(s.contextProvider, offerServiceProvider, locationManagerProvider), s.storeAdapterProvider, s.storeHelperProvider)
            .injectMembers((CompanyActivity) i);
      }));
      map.put(StoremapActivity.class, activity((s, i) -> {
        s.navigationMenuActivityMembersInjector().injectMembers((StoremapActivity) i);
        // StoremapPresenterFactory is built over the scope's Permissions and Toaster, which
        // BrochureStoremap's fragment entry also uses.
        StoremapActivity_MembersInjector.create(StoremapPresenterFactory_Factory.create(locationManagerProvider, s.permissionsProvider, storeServiceProvider, favoritesManagerProvider, trackerProvider,
            pageImpressionManagerProvider, offerServiceProvider, s.toasterProvider), StoreLoaderFactory_Factory.create(s.contextProvider, storeServiceProvider, s.toasterProvider)).injectMembers((StoremapActivity) i);
      }));
      // ShoppingListActivity receives the Tracker, launcher and Toaster a second time after the
      // navigation-menu providers.
      map.put(ShoppingListActivity.class, activity((s, i) -> ShoppingListActivity_MembersInjector.create(s.popupControlProvider, togglesProvider, s.toasterProvider, cimTrackerEventClientProvider, s.permissionsProvider, settingsProvider, trackerProvider, s.activityLauncherProvider, s.fragmentInjectorProvider,
          locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, trackerProvider, shoppingListManagerProvider, s.activityLauncherProvider, s.toasterProvider).injectMembers((ShoppingListActivity) i)));
      map.put(BrochureLoadErrorActivity.class, activity((s, i) -> s.simpleActivityMembersInjector().injectMembers((BrochureLoadErrorActivity) i)));
      map.put(WebViewActivity.class, activity((s, i) -> s.simpleActivityMembersInjector().injectMembers((WebViewActivity) i)));
      // Views (ActivityScope of the view's activity)
      map.put(DetailView.class, view((s, i) -> DetailView_MembersInjector.create(trackerProvider, shoppingListManagerProvider, s.toasterProvider).injectMembers((DetailView) i)));
      // The DetailPagerAdapter and SessionTimer factories take no arguments and are created on
      // each injection.
      map.put(DetailPagerView.class, view((s, i) -> DetailPagerView_MembersInjector.create(DetailPagerAdapter_Factory.create(), trackerProvider, settingsProvider, SessionTimer_Factory.create(), runtimeTogglesProvider).injectMembers((DetailPagerView) i)));
      map.put(OfferView.class, view((s, i) -> OfferView_MembersInjector.create(s.activityLauncherProvider, trackerProvider, s.adPresenterFactoryProvider, s.storeAdapterProvider, runtimeTogglesProvider).injectMembers((OfferView) i)));
      map.put(OffersGridView.class, view((s, i) -> OffersGridView_MembersInjector.create(s.activityLauncherProvider).injectMembers((OffersGridView) i)));
      map.put(ProductView.class, view((s, i) -> ProductView_MembersInjector.create(settingsProvider).injectMembers((ProductView) i)));
      map.put(BrochureClickoutButton.class, view((s, i) -> BrochureClickoutButton_MembersInjector.create(togglesProvider).injectMembers((BrochureClickoutButton) i)));
      // The same providers as DetailPagerView, in another order: each members injector has its own
      // positional order, and this one starts with RuntimeToggles.
      map.put(ProductDetailPager.class, view((s, i) -> ProductDetailPager_MembersInjector.create(runtimeTogglesProvider, DetailPagerAdapter_Factory.create(), trackerProvider, settingsProvider, SessionTimer_Factory.create()).injectMembers((ProductDetailPager) i)));
      map.put(ProductDetail.class, view((s, i) -> ProductDetail_MembersInjector.create(trackerProvider, shoppingListManagerProvider, s.toasterProvider, NextProductAdapter_Factory.create()).injectMembers((ProductDetail) i)));
      map.put(StackProductView.class, view((s, i) -> StackProductView_MembersInjector.create(settingsProvider, s.activityLauncherProvider, productStackManagerProvider, trackerProvider).injectMembers((StackProductView) i)));
      map.put(ProductStackView.class, view((s, i) -> ProductStackView_MembersInjector.create(s.activityLauncherProvider, productStackManagerProvider, trackerProvider).injectMembers((ProductStackView) i)));
      // Empty like ScanActivity's entry, but view() still resolves the Activity from the view
      // before it does nothing.
      map.put(OnboardingCompaniesView.class, view((s, i) -> { }));
      map.put(Header.class, view((s, i) -> Header_MembersInjector.create(s.activityLauncherProvider).injectMembers((Header) i)));
      map.put(InfosTab.class, view((s, i) -> InfosTab_MembersInjector.create(s.activityLauncherProvider).injectMembers((InfosTab) i)));
      map.put(BrochureCoverPageLayout.class, view((s, i) -> BrochureCoverPageLayout_MembersInjector.create(togglesProvider).injectMembers((BrochureCoverPageLayout) i)));
      map.put(BrochurePageLayout.class, view((s, i) -> BrochurePageLayout_MembersInjector.create(togglesProvider).injectMembers((BrochurePageLayout) i)));
      map.put(PricesTab.class, view((s, i) -> PricesTab_MembersInjector.create(s.activityLauncherProvider, runtimeTogglesProvider).injectMembers((PricesTab) i)));
      map.put(ScanHistoryView.class, view((s, i) -> ScanHistoryView_MembersInjector.create(databaseHelperProvider, s.activityLauncherProvider).injectMembers((ScanHistoryView) i)));
      // The only view entry given s.activityProvider, which returns the Activity this view
      // resolved to.
      map.put(ShoppingListGroupView.class, view((s, i) -> ShoppingListGroupView_MembersInjector.create(trackerProvider, s.activityLauncherProvider, s.activityProvider, companyServiceProvider).injectMembers((ShoppingListGroupView) i)));
      map.put(StorecardInfosTabView.class, view((s, i) -> StorecardInfosTabView_MembersInjector.create(trackerProvider, s.toasterProvider, togglesProvider, urlServiceProvider, appUriMatcherProvider).injectMembers((StorecardInfosTabView) i)));
      map.put(StorecardOffersTabView.class, view((s, i) -> StorecardOffersTabView_MembersInjector.create(trackerProvider, s.activityLauncherProvider).injectMembers((StorecardOffersTabView) i)));
      map.put(StoremapView.class, view((s, i) -> StoremapView_MembersInjector.create(s.activityLauncherProvider, s.permissionsProvider, locationManagerProvider, settingsProvider).injectMembers((StoremapView) i)));
      map.put(OfferCollectionProductView.class, view((s, i) -> OfferCollectionProductView_MembersInjector.create(trackerProvider, shoppingListManagerProvider, s.toasterProvider).injectMembers((OfferCollectionProductView) i)));
      // Each get() of searchSuggestionsAdapterProvider builds a new adapter over the JSON-backed
      // suggestions service.
      map.put(StartscreenToolbar.class, view((s, i) -> StartscreenToolbar_MembersInjector.create(togglesProvider, trackerProvider, s.activityLauncherProvider, s.searchSuggestionsAdapterProvider).injectMembers((StartscreenToolbar) i)));
      // Returned once per component to the DoubleCheck wrapper in initialize, which keeps it for
      // all later dispatches.
      return map;
    }

    /**
     * The cast needs the mapped class to be an Activity. A new scope is opened on each injection,
     * so an activity recreated by the system gets a fresh set of scoped instances.
     */
    private Provider<AndroidInjector.Factory<?>> activity(ScopedInjection<PerActivityComponentImpl> injection) {
      return factory(i -> injection.inject(new PerActivityComponentImpl((Activity) i), i));
    }

    private Provider<AndroidInjector.Factory<?>> view(ScopedInjection<PerActivityComponentImpl> injection) {
      // Every view injection goes through ViewModule's lookup from the view to its Activity before
      // the scope exists.
      return factory(i -> injection.inject(new PerActivityComponentImpl(ViewModule_ActivityFactory.activity((View) i)), i));
    }

    @Override
    public NotificationsManager getNotificationsManager() {
      return notificationsManagerProvider.get();
    }

    @Override
    public FcmManager getFcmManager() {
      return fcmManagerProvider.get();
    }

    @Override
    public SystemNotificationsManager getSystemNotificationsManager() {
      return systemNotificationsManagerProvider.get();
    }

    /**
     * Returns the component-wide unscoped binding; nothing about it is tied to the CIM backend.
     */
    @Override
    public RuntimeToggles getRuntimeToggles() {
      return runtimeTogglesProvider.get();
    }

    @Override
    public RemoteSettings getRemoteSettings() {
      return remoteSettingsProvider.get();
    }

    @Override
    public CimService getCimService() {
      return cimServiceProvider.get();
    }

    @Override
    public CampaignEventHandler getCampaignEventHandler() {
      return campaignEventHandlerProvider.get();
    }

    /**
     * Returns a new builder on each call. Each built PerActivityComponent is a scope separate from
     * those the map entries open for the same activity.
     */
    @Override
    public PerActivityComponent.Builder perActivityComponent() {
      return new PerActivityComponentBuilder();
    }

    @Override
    public DispatchingAndroidInjector<Object> getAndroidInjector() {
      // Each call returns a new dispatcher over this component's memoised map.
      return dispatchingAndroidInjectorProvider.get();
    }

    @Override
    public void inject(App app) {
      // App receives the dispatcher provider of whichever component runs this. ComponentProvider
      // calls it again after a backend switch, so App then dispatches through the new map.
      App_MembersInjector.create(dispatchingAndroidInjectorProvider, settingsProvider, appSettingsProvider, togglesProvider, cimTrackerEventClientProvider).injectMembers(app);
    }

    @Override
    public void inject(ExclusiveOffersNotificationsCheckBoxPreference preference) {
      // CimBackendComponentImpl declares no Toaster field, so toasterProvider here is the
      // application-bound one. Preferences are injected without any activity scope.
      ExclusiveOffersNotificationsCheckBoxPreference_MembersInjector.create(cimServiceProvider, toasterProvider, userUUIDProvider, trackerProvider).injectMembers(preference);
    }

    @Override
    public void inject(ContactPreference preference) {
      // The contact, rate and share preferences take only the shared Tracker.
      ContactPreference_MembersInjector.create(trackerProvider).injectMembers(preference);
    }

    @Override
    public void inject(RateAppPreference preference) {
      RateAppPreference_MembersInjector.create(trackerProvider).injectMembers(preference);
    }

    @Override
    public void inject(ShareAppPreference preference) {
      ShareAppPreference_MembersInjector.create(trackerProvider).injectMembers(preference);
    }

    private final class PerActivityComponentBuilder implements PerActivityComponent.Builder {
      private Activity activity;

      @Override
      public PerActivityComponent.Builder activity(Activity activity) {
        // Rejects a null Activity with NullPointerException at this call.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public PerActivityComponent build() {
        // Throws IllegalStateException if activity was never called.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        // Opens a fresh scope on every build, independent of the scopes the injector map opens.
        return new PerActivityComponentImpl(activity);
      }
    }

    /**
     * ActivityModule with one Activity bound; the bindings that take Context or ActivityLauncher
     * are resolved here again, with the Activity and its own launcher.
     */
    private final class PerActivityComponentImpl implements PerActivityComponent {
      private final Provider<Activity> activityProvider;
      /**
       * Memoised over the Activity, so within this scope every Context-taking factory receives the
       * Activity, not the application.
       */
      private final Provider<Context> contextProvider;
      private final Provider<FragmentManager> fragmentManagerProvider;
      /**
       * These fields share their names with the enclosing component's toasterProvider,
       * permissionsProvider, popupControlProvider and activityLauncherProvider. Inside this class
       * the plain names mean the activity-bound versions; the map lambdas outside reach them as
       * s.toasterProvider and so on.
       */
      private final Provider<ActivityLauncher> activityLauncherProvider;
      private final Provider<Toaster> toasterProvider;
      private final Provider<Permissions> permissionsProvider;
      private final Provider<PopupControl> popupControlProvider;
      private final Provider<NotificationsReminder> notificationsReminderProvider;
      private final Provider<ActivityNavigationUriMatcherListenerFactory> activityNavigationUriMatcherListenerFactoryProvider;
      private final Provider<AdPresenterFactory> adPresenterFactoryProvider;
      private final Provider<SearchSuggestionsAdapter> searchSuggestionsAdapterProvider;
      private final Provider<SearchbarFactory> searchbarFactoryProvider;
      private final Provider<StoreAdapter> storeAdapterProvider;
      private final Provider<FavoriteStoreListAdapter> favoriteStoreListAdapterProvider;
      private final Provider<AddressAutocompleteAdapter> addressAutocompleteAdapterProvider;
      private final Provider<StoreHelper> storeHelperProvider;
      private final Provider<FavoriteStoresLoaderFactory> favoriteStoresLoaderFactoryProvider;
      private final Provider<StorefilterContentAdapterFactory> storefilterContentAdapterFactoryProvider;
      private final Provider<com.brivitro.android.offers.BrochureLoaderFactory> offersBrochureLoaderFactoryProvider;
      private final Provider<com.brivitro.android.offers.ProductLoaderFactory> offersProductLoaderFactoryProvider;
      /**
       * The fragment dispatcher handed to SimpleActivity and NavigationMenuActivity; fragments
       * injected through it see this scope's providers.
       */
      private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

      private PerActivityComponentImpl(Activity activity) {
        // InstanceFactory always returns this same Activity object.
        this.activityProvider = InstanceFactory.create(activity);
        // contextProvider, fragmentManagerProvider and activityLauncherProvider are assigned
        // before the factories that take them, because create() keeps the value it is given. The
        // lambdas below read the fields only on get(), so their order matters less.
        this.contextProvider = DoubleCheck.provider(ActivityModule_ContextFactory.create(activityProvider));
        this.fragmentManagerProvider = DoubleCheck.provider(ActivityModule_FragmentManagerFactory.create(activityProvider));
        // The launcher is memoised per scope and built from the Activity with the same services as
        // the application-wide launcher.
        this.activityLauncherProvider = DoubleCheck.provider(ActivityModule_ActivityLauncherFactory.create(activityProvider, offerServiceProvider, locationManagerProvider, appSettingsProvider, trackerProvider, runtimeTogglesProvider, togglesProvider));
        this.toasterProvider = () -> new Toaster(contextProvider.get());
        this.permissionsProvider = () -> new Permissions(contextProvider.get());
        this.popupControlProvider = PopupControl_Factory.create(contextProvider, settingsProvider, trackerProvider, runtimeTogglesProvider, togglesProvider);
        // NotificationsReminder is memoised per activity scope, so every fragment dispatched
        // through this scope shares one, built over the CIM-bound NotificationsManager.
        this.notificationsReminderProvider = DoubleCheck.provider(NotificationsReminder_Factory.create(notificationsManagerProvider, settingsProvider, activityLauncherProvider, trackerProvider));
        this.activityNavigationUriMatcherListenerFactoryProvider = ActivityNavigationUriMatcherListenerFactory_Factory.create(settingsProvider, permissionsProvider, activityLauncherProvider);
        this.adPresenterFactoryProvider = AdPresenterFactory_Factory.create(togglesProvider, activityNavigationUriMatcherListenerFactoryProvider, appUriMatcherProvider, runtimeTogglesProvider);
        // Builds a new adapter on each get(), over the activity context, the JSON-backed
        // suggestions service and the shared LocationManager.
        this.searchSuggestionsAdapterProvider = () -> new SearchSuggestionsAdapter(contextProvider.get(), suggestionsServiceProvider.get(), locationManagerProvider.get());
        this.searchbarFactoryProvider = SearchbarFactory_Factory.create(contextProvider, togglesProvider, searchSuggestionsAdapterProvider, trackerProvider, activityLauncherProvider);
        // The store, favorite-store and address adapters are built new on every get(); only the
        // FavoritesManager or LocationManager they wrap is shared.
        this.storeAdapterProvider = () -> new StoreAdapter(favoritesManagerProvider.get());
        this.favoriteStoreListAdapterProvider = () -> new FavoriteStoreListAdapter(favoritesManagerProvider.get());
        this.addressAutocompleteAdapterProvider = () -> new AddressAutocompleteAdapter(locationManagerProvider.get());
        // StoreHelper is unscoped and uses this scope's Toaster, so each helper is tied to the
        // Activity of its scope.
        this.storeHelperProvider = StoreHelper_Factory.create(favoritesManagerProvider, locationManagerProvider, trackerProvider, cimTrackerEventClientProvider, toasterProvider);
        this.favoriteStoresLoaderFactoryProvider = FavoriteStoresLoaderFactory_Factory.create(contextProvider, favoritesManagerProvider, locationManagerProvider, storeServiceProvider, toasterProvider);
        this.storefilterContentAdapterFactoryProvider = StorefilterContentAdapterFactory_Factory.create(databaseHelperProvider);
        // The offers-package brochure and product loader factories are unscoped and built over the
        // activity context. They are different classes from the brochure-package
        // BrochureLoaderFactory used in the fragment map.
        this.offersBrochureLoaderFactoryProvider = com.brivitro.android.offers.BrochureLoaderFactory_Factory.create(contextProvider, offerServiceProvider, locationManagerProvider);
        this.offersProductLoaderFactoryProvider = com.brivitro.android.offers.ProductLoaderFactory_Factory.create(contextProvider, offerServiceProvider, locationManagerProvider);
        // The fragment map is built on the first fragment dispatch and then memoised for this
        // scope. The method reference captures this scope, so fragment entries use its fields.
        this.fragmentInjectorProvider = dispatchingAndroidInjector(DoubleCheck.provider((Provider<Map<Class<?>, Provider<AndroidInjector.Factory<?>>>>) this::fragmentInjectorFactories));
      }

      /** ActivityModule: the AndroidInjector subcomponents of the fragments (FragmentScope). */
      private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorFactories() {
        // In the entries below, a plain provider name means this scope's field where one exists,
        // and otherwise the CIM component's or the application component's field.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
        map.put(AboutActivity.AboutFragment.class, factory(i -> AboutActivity_AboutFragment_MembersInjector.create(trackerProvider, activityLauncherProvider).injectMembers((AboutActivity.AboutFragment) i)));
        // BrochureFragment takes the brochure-package BrochureLoaderFactory, created inline, plus
        // the CIM-bound MissedBrochures of the component that opened this scope.
        map.put(BrochureFragment.class, factory(i -> BrochureFragment_MembersInjector.create(
            com.brivitro.android.brochure.BrochureLoaderFactory_Factory.create(offerServiceProvider, locationManagerProvider), NextRelatedBrochureLoaderFactory_Factory.create(offerServiceProvider, locationManagerProvider, runtimeTogglesProvider),
            offerServiceProvider, locationManagerProvider, settingsProvider, pageImpressionManagerProvider, databaseHelperProvider, trackerProvider, activityLauncherProvider, missedBrochuresProvider, runtimeTogglesProvider)
            .injectMembers((BrochureFragment) i)));
        map.put(BrochureOverview.class, factory(i -> BrochureOverview_MembersInjector.create(trackerProvider).injectMembers((BrochureOverview) i)));
        map.put(BrochureViewSegmentPager.class, factory(i -> BrochureViewSegmentPager_MembersInjector.create(trackerProvider, runtimeTogglesProvider).injectMembers((BrochureViewSegmentPager) i)));
        map.put(BrochuresVerticalPagerFragment.class, factory(i -> BrochuresVerticalPagerFragment_MembersInjector.create(trackerProvider).injectMembers((BrochuresVerticalPagerFragment) i)));
        map.put(BrochurestreamFragment.class, factory(i -> BrochurestreamFragment_MembersInjector.create(runtimeTogglesProvider, pageImpressionManagerProvider, trackerProvider).injectMembers((BrochurestreamFragment) i)));
        // Besides the scope's offers brochure loader factory and its memoised
        // NotificationsReminder, two section presenter factories are built inline for this
        // fragment.
        map.put(BrochurestreamTabFragment.class, factory(i -> BrochurestreamTabFragment_MembersInjector.create(runtimeTogglesProvider, trackerProvider, togglesProvider, adPresenterFactoryProvider, offersBrochureLoaderFactoryProvider, toasterProvider,
            notificationsReminderProvider, favoritesManagerProvider, offerServiceProvider, locationManagerProvider,
            com.brivitro.android.slider.ForYouSectionOffersSliderPresenterFactory_Factory.create(favoritesManagerProvider, offerServiceProvider, locationManagerProvider, trackerProvider, databaseHelperProvider),
            TopDealSectionPresenterFactory_Factory.create(offerServiceProvider, locationManagerProvider, trackerProvider, activityLauncherProvider), activityLauncherProvider, shoppingListManagerProvider, settingsProvider)
            .injectMembers((BrochurestreamTabFragment) i)));
        // The only entry that receives ComponentProvider, through the AppModule binding; the
        // recent-URI store behind the presenter is built over Settings.
        map.put(ChangeBackendEndpointPreference.ChangeBackendEndpointPreferenceFragment.class, factory(i -> ChangeBackendEndpointPreference_ChangeBackendEndpointPreferenceFragment_MembersInjector.create(
            ChangeBackendEndpointPresenter_Factory.create(ChangeBackendEndpointPresenter_RecentEnteredUris_Factory.create(settingsProvider), componentProvider), toasterProvider)
            .injectMembers((ChangeBackendEndpointPreference.ChangeBackendEndpointPreferenceFragment) i)));
        // The debug settings fragment receives this component's CimService and MissedBrochures,
        // plus the scope's Toaster and launcher.
        map.put(DebugActivity.SettingsFragment.class, factory(i -> DebugActivity_SettingsFragment_MembersInjector.create(settingsProvider, toasterProvider, appSettingsProvider, cimTrackerEventClientProvider, cimServiceProvider, databaseHelperProvider, togglesProvider, trackerProvider,
            activityLauncherProvider, missedBrochuresProvider).injectMembers((DebugActivity.SettingsFragment) i)));
        // NearbyFragment gets the scope's StoreHelper provider, so each get() builds a helper tied
        // to this activity.
        map.put(NearbyFragment.class, factory(i -> NearbyFragment_MembersInjector.create(storeServiceProvider, offerServiceProvider, locationManagerProvider, pageImpressionManagerProvider, favoritesManagerProvider, runtimeTogglesProvider, storeHelperProvider, trackerProvider,
            activityLauncherProvider, settingsProvider).injectMembers((NearbyFragment) i)));
        // RelatedBrochuresLoaderFactory is built inline over the activity context.
        map.put(RelatedBrochures.class, factory(i -> RelatedBrochures_MembersInjector.create(RelatedBrochuresLoaderFactory_Factory.create(contextProvider, offerServiceProvider, locationManagerProvider, runtimeTogglesProvider), toasterProvider, trackerProvider, runtimeTogglesProvider, togglesProvider)
            .injectMembers((RelatedBrochures) i)));
        map.put(SettingsActivity.SettingsFragment.class, factory(i -> SettingsActivity_SettingsFragment_MembersInjector.create(togglesProvider,
            FavoriteStoresMessagingPresenter_Factory.create(cimServiceProvider, toasterProvider, userUUIDProvider, trackerProvider), settingsProvider, cimServiceProvider, trackerProvider, activityLauncherProvider, toasterProvider, runtimeTogglesProvider, userUUIDProvider)
            .injectMembers((SettingsActivity.SettingsFragment) i)));
        map.put(StoreListActivity.StoreListFragment.class, factory(i -> StoreListActivity_StoreListFragment_MembersInjector.create(trackerProvider).injectMembers((StoreListActivity.StoreListFragment) i)));
        // Four store loader factories are built inline, all over the activity context, the shared
        // StoreService and the LocationManager. The store adapter provider makes a new adapter on
        // each get().
        map.put(StoreListActivity.StoreListTab.class, factory(i -> StoreListActivity_StoreListTab_MembersInjector.create(activityLauncherProvider, toasterProvider, trackerProvider,
            StoresWithOffersLoaderFactory_Factory.create(contextProvider, storeServiceProvider, locationManagerProvider), PopularStoresLoaderFactory_Factory.create(contextProvider, storeServiceProvider, locationManagerProvider),
            StoresNearByLoaderFactory_Factory.create(contextProvider, storeServiceProvider, locationManagerProvider), StoreNowOpenLoaderFactory_Factory.create(contextProvider, storeServiceProvider, locationManagerProvider), runtimeTogglesProvider,
            StoresPresenterFactory_Factory.create(storeHelperProvider), locationManagerProvider, storeAdapterProvider).injectMembers((StoreListActivity.StoreListTab) i)));
        // storefilterContentAdapterFactoryProvider is passed at positions three and six, so both
        // positions take what the same provider makes.
        map.put(StorefilterFragment.class, factory(i -> StorefilterFragment_MembersInjector.create(favoriteStoreListAdapterProvider, favoriteStoresLoaderFactoryProvider, storefilterContentAdapterFactoryProvider,
            StorefilterPresenterFactory_Factory.create(settingsProvider, offerServiceProvider, companyServiceProvider, locationManagerProvider, databaseHelperProvider, trackerProvider), trackerProvider, storefilterContentAdapterFactoryProvider,
            pageImpressionManagerProvider, activityLauncherProvider, settingsProvider, cimServiceProvider, toasterProvider, runtimeTogglesProvider, userUUIDProvider).injectMembers((StorefilterFragment) i)));
        map.put(VideoWebViewFragment.class, factory(i -> VideoWebViewFragment_MembersInjector.create(trackerProvider).injectMembers((VideoWebViewFragment) i)));
        // WebViewFragment is one of two consumers of the scope's
        // ActivityNavigationUriMatcherListenerFactory; AdPresenterFactory is the other.
        map.put(WebViewFragment.class, factory(i -> WebViewFragment_MembersInjector.create(trackerProvider, togglesProvider, activityLauncherProvider, appUriMatcherProvider, activityNavigationUriMatcherListenerFactoryProvider,
            appSettingsProvider, toasterProvider).injectMembers((WebViewFragment) i)));
        map.put(BrochurePager.class, factory(i -> BrochurePager_MembersInjector.create(trackerProvider, shoppingListManagerProvider, appUriMatcherProvider, toasterProvider).injectMembers((BrochurePager) i)));
        // BrochureStoremap receives StoreService and LocationManager directly, as well as inside
        // its presenter factory.
        map.put(BrochureStoremap.class, factory(i -> BrochureStoremap_MembersInjector.create(storeServiceProvider, locationManagerProvider,
            StoremapPresenterFactory_Factory.create(locationManagerProvider, permissionsProvider, storeServiceProvider, favoritesManagerProvider, trackerProvider, pageImpressionManagerProvider, offerServiceProvider, toasterProvider),
            toasterProvider).injectMembers((BrochureStoremap) i)));
        // Returned to the DoubleCheck in the constructor, which keeps it for the life of this
        // scope.
        return map;
      }

      /** The members injector of the activities that inherit all their fields from SimpleActivity. */
      private dagger.MembersInjector<SimpleActivity> simpleActivityMembersInjector() {
        // Builds a new members injector on each call, holding eleven providers of this scope. The
        // order has to stay the one SimpleActivity_MembersInjector.create declares, since it
        // assigns by position.
        return SimpleActivity_MembersInjector.create(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider,
            runtimeTogglesProvider, searchbarFactoryProvider);
      }

      /** The members injector of the activities that inherit all their fields from NavigationMenuActivity. */
      private dagger.MembersInjector<NavigationMenuActivity> navigationMenuActivityMembersInjector() {
        // The same nine leading providers as the SimpleActivity injector, followed by
        // LocationManager, LocalBroadcastManager and NotificationsManager.
        return NavigationMenuActivity_MembersInjector.create(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider,
            locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider);
      }

      @Override
      public PerFragmentComponent.Builder perFragmentComponent() {
        // PerFragmentComponentBuilder is a static class, so a fragment component built from here
        // reaches no provider of this scope.
        return new PerFragmentComponentBuilder();
      }

      @Override
      public void inject(BaseBottomNavigation baseBottomNavigation) {
        // BaseBottomNavigation is injected through this method rather than through the view map,
        // using this scope's launcher and the shared ProductStackManager.
        BaseBottomNavigation_MembersInjector.create(togglesProvider, trackerProvider, runtimeTogglesProvider, activityLauncherProvider, locationManagerProvider, productStackManagerProvider).injectMembers(baseBottomNavigation);
      }
    }
  }

  /**
   * Static and holding no graph references. The component it builds declares nothing, so the
   * Fragment is only checked, never used.
   */
  private static final class PerFragmentComponentBuilder implements PerFragmentComponent.Builder {
    private androidx.fragment.app.Fragment fragment;

    @Override
    public PerFragmentComponent.Builder fragment(androidx.fragment.app.Fragment fragment) {
      // A null fragment fails here with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public PerFragmentComponent build() {
      // Throws IllegalStateException when fragment was never set.
      Preconditions.checkBuilderRequirement(fragment, androidx.fragment.app.Fragment.class);
      // Returns an empty anonymous component; the stored fragment is not passed to it.
      return new PerFragmentComponent() { };
    }
  }
}
