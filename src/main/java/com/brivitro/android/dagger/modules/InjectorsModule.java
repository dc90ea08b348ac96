/*
 * Registers the services, workers, receivers, activities, view models, models and views listed
 * here so that each can later be injected by class through the dagger.android dispatching
 * injector. Each abstract @ContributesAndroidInjector method is paired with a companion module
 * named after it, for example aboutActivity with InjectorsModule_AboutActivity. That module
 * declares a subcomponent and puts its factory into a map keyed by the method's return type. The
 * nested @Binds interfaces map a concrete activity to Activity or a concrete view to View. The
 * abstract methods have no bodies; only their return types, names and annotations matter.
 */
package com.brivitro.android.dagger.modules;

import android.app.Activity;
import android.view.View;

import com.mirinix.cimTracker.CimTrackerIntentService;
import com.mirinix.cimTracker.CimTrackerTaskService;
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
import com.brivitro.android.activity.onboarding.OnboardingCompaniesView;
import com.brivitro.android.activity.startscreen.OfferView;
import com.brivitro.android.activity.startscreen.StartScreenActivity;
import com.brivitro.android.activity.startscreen.StartscreenToolbar;
import com.brivitro.android.brochure.BrochureActivity;
import com.brivitro.android.brochure.BrochureClickoutButton;
import com.brivitro.android.brochure.BrochureCoverPageLayout;
import com.brivitro.android.brochure.BrochurePageLayout;
import com.brivitro.android.brochure.MissedBrochuresSubmissionWorker;
import com.brivitro.android.company.CompaniesActivity;
import com.brivitro.android.company.CompanyActivity;
import com.brivitro.android.dagger.components.ActivityScope;
import com.brivitro.android.favorites.FavoritesSyncService;
import com.brivitro.android.fcm.FirebaseMessagingService;
import com.brivitro.android.fcm.RegistrationIntentService;
import com.brivitro.android.industry.IndustriesActivity;
import com.brivitro.android.notifications.DelayedNotificationWorker;
import com.brivitro.android.notifications.NotificationDismissedReceiver;
import com.brivitro.android.notifications.NotificationExternalOpenReceiver;
import com.brivitro.android.notifications.NotificationsActivity;
import com.brivitro.android.notifications.NotificationsBadgeUpdateReceiver;
import com.brivitro.android.offer_collection.DetailPagerView;
import com.brivitro.android.offer_collection.DetailView;
import com.brivitro.android.offer_collection.OfferCollectionActivity;
import com.brivitro.android.offer_collection.OfferCollectionProductView;
import com.brivitro.android.offer_collection.detail.ProductDetail;
import com.brivitro.android.offer_collection.detail.ProductDetailPager;
import com.brivitro.android.offers.OffersGridView;
import com.brivitro.android.product.ProductActivity;
import com.brivitro.android.product.ProductView;
import com.brivitro.android.product_stack.ProductStackActivity;
import com.brivitro.android.product_stack.ProductStackView;
import com.brivitro.android.product_stack.StackProductView;
import com.brivitro.android.product_summary.GalleryActivity;
import com.brivitro.android.product_summary.Header;
import com.brivitro.android.product_summary.InfosTab;
import com.brivitro.android.product_summary.PricesTab;
import com.brivitro.android.product_summary.ProductSummaryActivity;
import com.brivitro.android.scan.ScanHistoryActivity;
import com.brivitro.android.scan.ScanHistoryView;
import com.brivitro.android.shoppinglist.ShoppingListActivity;
import com.brivitro.android.shoppinglist.ShoppingListGroupView;
import com.brivitro.android.storemap.StorecardInfosTabView;
import com.brivitro.android.storemap.StorecardOffersTabView;
import com.brivitro.android.storemap.StoremapActivity;
import com.brivitro.android.storemap.StoremapView;
import com.brivitro.android.tracking.HeartbeatService;
import com.brivitro.android.tracking.TracksSubmissionService;
import com.brivitro.android.view_models.OffersViewModel;
import com.brivitro.android.view_models.StoresViewModel;
import com.brivitro.android.webview.WebViewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

@Module(includes = {
        AndroidSupportInjectionModule.class,
        InjectorsModule.AboutActivityModule.class,
        InjectorsModule.BrochureActivityModule.class,
        InjectorsModule.CompaniesActivityModule.class,
        InjectorsModule.CompanyActivityModule.class,
        InjectorsModule.DebugActivityModule.class,
        InjectorsModule.FavoriteStoreActivityModule.class,
        InjectorsModule.FavoriteStoreListActivityModule.class,
        InjectorsModule.GalleryActivityModule.class,
        InjectorsModule.ImprintActivityModule.class,
        InjectorsModule.IndustriesActivityModule.class,
        InjectorsModule.LaunchSystemLocationSettingsActivityModule.class,
        InjectorsModule.LocationActivityModule.class,
        InjectorsModule.MainActivityModule.class,
        InjectorsModule.NotificationsActivityModule.class,
        InjectorsModule.OfferCollectionActivityModule.class,
        InjectorsModule.OfferListActivityModule.class,
        InjectorsModule.OnboardingActivityModule.class,
        InjectorsModule.PrivacyActivityModule.class,
        InjectorsModule.ProductActivityModule.class,
        InjectorsModule.ProductStackActivityModule.class,
        InjectorsModule.ProductSummaryActivityModule.class,
        InjectorsModule.ScanActivityModule.class,
        InjectorsModule.ScanHistoryActivityModule.class,
        InjectorsModule.SearchActivityModule.class,
        InjectorsModule.SearchResultActivityModule.class,
        InjectorsModule.SettingsActivityModule.class,
        InjectorsModule.ShoppingListActivityModule.class,
        InjectorsModule.StartScreenActivityModule.class,
        InjectorsModule.StoreListActivityModule.class,
        InjectorsModule.StoremapActivityModule.class,
        InjectorsModule.TermsActivityModule.class,
        InjectorsModule.TransparentActivityModule.class,
        InjectorsModule.WebViewActivityModule.class,
        InjectorsModule.DetailViewModule.class,
        InjectorsModule.DetailPagerViewModule.class,
        InjectorsModule.OfferViewModule.class,
        InjectorsModule.OffersGridViewModule.class,
        InjectorsModule.ProductViewModule.class,
        InjectorsModule.BrochureClickoutButtonModule.class,
        InjectorsModule.ProductDetailPagerModule.class,
        InjectorsModule.ProductDetailModule.class,
        InjectorsModule.StackProductViewModule.class,
        InjectorsModule.BrochurePageLayoutModule.class,
        InjectorsModule.ProductStackViewModule.class,
        InjectorsModule.OnboardingCompaniesViewModule.class,
        InjectorsModule.HeaderModule.class,
        InjectorsModule.InfosTabModule.class,
        InjectorsModule.PricesTabViewModule.class,
        InjectorsModule.BrochureCoverPageLayoutModule.class,
        InjectorsModule.ShoppingListGroupViewModule.class,
        InjectorsModule.ScanHistoryViewModule.class,
        InjectorsModule.StorecardInfosTabViewModule.class,
        InjectorsModule.StorecardOffersTabViewModule.class,
        InjectorsModule.StoremapViewModule.class,
        InjectorsModule.OfferCollectionProductViewModule.class,
})
public abstract class InjectorsModule {

    // Services, workers and receivers

    @ContributesAndroidInjector
    abstract FirebaseMessagingService firebaseMessagingService();

    // Services, workers and receivers carry no scope annotation, so their subcomponents are
    // unscoped, as InjectorsModule_CimTrackerIntentService shows, and cannot hold scoped bindings
    // of their own. Each inject call builds a fresh subcomponent for that one object.
    @ContributesAndroidInjector
    abstract RegistrationIntentService registrationIntentService();

    // The map key is the declared return type, so an object is found only if its runtime class is
    // exactly FavoritesSyncService; a subclass gets nothing from this entry.
    @ContributesAndroidInjector
    abstract FavoritesSyncService favoritesSyncService();

    // A worker is not an Android framework component, but the injector map accepts any class as
    // key, so MissedBrochuresSubmissionWorker gets an entry keyed by its class just like the
    // services around it.
    @ContributesAndroidInjector
    abstract MissedBrochuresSubmissionWorker missedBrochuresSubmissionWorker();

    // The method name notificationsReceiver differs from the type
    // NotificationsBadgeUpdateReceiver. The name decides the companion module's name, in the same
    // way baseProduct gives InjectorsModule_BaseProduct, while the type decides the map key.
    @ContributesAndroidInjector
    abstract NotificationsBadgeUpdateReceiver notificationsReceiver();

    // Two methods returning the same type would put two entries under one map key, which Dagger
    // rejects as a duplicate, so each return type may appear only once in this class.
    @ContributesAndroidInjector
    abstract NotificationDismissedReceiver notificationDeletedReceiver();

    @ContributesAndroidInjector
    abstract HeartbeatService heartbeatService();

    @ContributesAndroidInjector
    abstract DelayedNotificationWorker delayedNotificationWorker();

    @ContributesAndroidInjector
    abstract TracksSubmissionService ogTracksSubmissionService();

    // Registering a type injects nothing by itself. A receiver or service gets its dependencies
    // only when something hands it to the dispatching injector, which then looks up this entry by
    // its class.
    @ContributesAndroidInjector
    abstract NotificationExternalOpenReceiver openReceiver();

    // Activities

    // After adding a new activity here, you must add the activity interface below
    @ActivityScope
    @ContributesAndroidInjector()
    abstract AboutActivity aboutActivity();

    // Each activity method carries @ActivityScope, which is placed on its subcomponent, as
    // InjectorsModule_BrochureActivity shows. Any @ActivityScope binding is therefore created once
    // per injected activity and shared by all of that activity's injected fields.
    @ActivityScope
    @ContributesAndroidInjector()
    abstract BrochureActivity brochureActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract CompaniesActivity companiesActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract CompanyActivity companyActivity();

    // @ContributesAndroidInjector(), with or without parentheses, has no modules argument. The
    // subcomponent therefore sees only what its parent graph offers plus the activity instance
    // that its factory binds, and none of the nested @Binds interfaces is listed for it.
    @ActivityScope
    @ContributesAndroidInjector()
    abstract StartScreenActivity startScreenActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract LocationActivity locationActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract ProductActivity productActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract ProductStackActivity productStackActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract ProductSummaryActivity productSummaryActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract SettingsActivity settingsActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract StoremapActivity storemapActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract StoreListActivity storeListActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract MainActivity mainActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract WebViewActivity webViewActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract SearchActivity searchActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract OfferListActivity offerListActivity();

    @ActivityScope
    @ContributesAndroidInjector()
    abstract NotificationsActivity notificationsActivity();

    // View models and the two Model types below are registered without a scope, unlike the
    // activities. Their subcomponents cannot hold @ActivityScope bindings and share nothing scoped
    // with an activity that uses them.
    @ContributesAndroidInjector()
    abstract OffersViewModel offersViewModel();

    @ContributesAndroidInjector()
    abstract StoresViewModel storesViewModel();

    // These two services come from another package, but registration is the same:
    // InjectorsModule_CimTrackerIntentService keys its factory by CimTrackerIntentService.class.
    @ContributesAndroidInjector
    abstract CimTrackerIntentService cimTrackerIntentService();

    @ContributesAndroidInjector
    abstract CimTrackerTaskService cimTrackerTaskService();

    // The key is the nested class CompanyActivity.Model, separate from CompanyActivity's own
    // entry, so the activity and its model each get their own subcomponent and are injected
    // separately.
    @ContributesAndroidInjector()
    abstract CompanyActivity.Model companyActivityModel();

    @ContributesAndroidInjector
    abstract OfferCollectionActivity.Model offerCollectionActivityModel();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ShoppingListActivity newShoppingListActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract DebugActivity debugActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract PrivacyActivity privacyActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract TermsActivity termsActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract OnboardingActivity onboardingActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract FavoriteStoreListActivity favoriteStoreListActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ImprintActivity imprintActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract IndustriesActivity industriesActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract FavoriteStoreActivity favoriteStoreActivity();

    // The method name transparentActivity and the nested TransparentActivityModule both refer to
    // NotificationBrowserRouteActivty. The map key is that class, so renaming the method would
    // only rename its companion module.
    @ActivityScope
    @ContributesAndroidInjector
    abstract NotificationBrowserRouteActivty transparentActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract OfferCollectionActivity offerCollectionActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ScanActivity scanActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ScanHistoryActivity scanHistoryActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract SearchResultActivity searchResultActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract LaunchSystemLocationSettingsActivity launchSystemLocationSettingsActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract BrochureLoadErrorActivity brochureLoadErrorActivity();

    @ActivityScope
    @ContributesAndroidInjector
    abstract GalleryActivity galleryActivity();

    // Views

    @ActivityScope
    @ContributesAndroidInjector
    abstract DetailView detailView();

    // Views also get @ActivityScope subcomponents, but a view's subcomponent is a sibling of its
    // host activity's, not a child of it. An @ActivityScope object injected into a view is
    // therefore not the one held by the activity; it is cached only within that one view's
    // injection.
    @ActivityScope
    @ContributesAndroidInjector
    abstract DetailPagerView detailPagerView();

    // Lookup uses the object's exact runtime class, so a subclass of OfferView finds no factory,
    // and injecting it makes the dispatching injector throw instead of falling back to this entry.
    @ActivityScope
    @ContributesAndroidInjector
    abstract OfferView offerView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract OffersGridView offersGridView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ProductView productView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract BrochureClickoutButton brochureClickoutButton();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ProductDetailPager productDetailPagerView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ProductDetail productDetailView();

    // The capitalized method names StackProductViewModule and ProductStackView decide only the
    // companion module names. The keys remain StackProductView.class and ProductStackView.class.
    @ActivityScope
    @ContributesAndroidInjector
    abstract StackProductView StackProductViewModule();

    @ActivityScope
    @ContributesAndroidInjector
    abstract BrochurePageLayout brochurePageLayout();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ProductStackView ProductStackView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract OnboardingCompaniesView onboardingCompaniesView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract Header header();

    @ActivityScope
    @ContributesAndroidInjector
    abstract InfosTab infosTab();

    @ActivityScope
    @ContributesAndroidInjector
    abstract PricesTab pricesTabView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract BrochureCoverPageLayout brochureCoverPageLayout();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ShoppingListGroupView shoppingListGroupView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract ScanHistoryView scanHistoryView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract StorecardInfosTabView storecardInfosTabView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract StorecardOffersTabView storecardOffersTabView();

    @ActivityScope
    @ContributesAndroidInjector
    abstract StoremapView storemapView();

    // Registered under the name baseProduct; InjectorsModule_BaseProduct shows the resulting
    // entry, keyed by OfferCollectionProductView.class.
    @ActivityScope
    @ContributesAndroidInjector
    abstract OfferCollectionProductView baseProduct();

    @ActivityScope
    @ContributesAndroidInjector
    abstract StartscreenToolbar startscreenToolbar();

    // Activity and view interfaces

    @Module
    interface AboutActivityModule {
        @Binds
        Activity activity(AboutActivity aboutActivity);
    }

    @Module
    interface BrochureActivityModule {
        @Binds Activity activity(final BrochureActivity aboutActivity);
    }

    @Module
    interface BrochureLoadErrorActivityModule {
        @Binds Activity activity(final BrochureLoadErrorActivity brochureLoadErrorActivity);
    }

    @Module
    interface CompaniesActivityModule {
        @Binds Activity activity(final CompaniesActivity aboutActivity);
    }

    @Module
    interface CompanyActivityModule {
        @Binds Activity activity(final CompanyActivity aboutActivity);
    }

    @Module
    interface DebugActivityModule {
        @Binds Activity activity(final DebugActivity aboutActivity);
    }

    @Module
    interface FavoriteStoreActivityModule {
        @Binds Activity activity(final FavoriteStoreActivity favoriteStoreActivity);
    }

    @Module
    interface FavoriteStoreListActivityModule {
        @Binds Activity activity(final FavoriteStoreListActivity aboutActivity);
    }

    @Module
    interface GalleryActivityModule {
        @Binds Activity activity(final GalleryActivity aboutActivity);
    }

    @Module
    interface ImprintActivityModule {
        @Binds Activity activity(final ImprintActivity aboutActivity);
    }

    @Module
    interface IndustriesActivityModule {
        @Binds Activity activity(final IndustriesActivity aboutActivity);
    }

    @Module
    interface LaunchSystemLocationSettingsActivityModule {
        @Binds Activity activity(final LaunchSystemLocationSettingsActivity aboutActivity);
    }

    @Module
    interface LocationActivityModule {
        @Binds Activity activity(final LocationActivity aboutActivity);
    }

    @Module
    interface MainActivityModule {
        @Binds Activity activity(final MainActivity aboutActivity);
    }

    @Module
    interface NotificationsActivityModule {
        @Binds Activity activity(final NotificationsActivity aboutActivity);
    }

    @Module
    interface OfferCollectionActivityModule {
        @Binds Activity activity(final OfferCollectionActivity aboutActivity);
    }

    @Module
    interface OfferListActivityModule {
        @Binds Activity activity(final OfferListActivity aboutActivity);
    }

    @Module
    interface OnboardingActivityModule {
        @Binds Activity activity(final OnboardingActivity aboutActivity);
    }

    @Module
    interface PrivacyActivityModule {
        @Binds Activity activity(final PrivacyActivity aboutActivity);
    }

    @Module
    interface ProductActivityModule {
        @Binds Activity activity(final ProductActivity aboutActivity);
    }

    @Module
    interface ProductStackActivityModule {
        @Binds Activity activity(final ProductStackActivity productStackActivity);
    }

    @Module
    interface ProductSummaryActivityModule {
        @Binds Activity activity(final ProductSummaryActivity aboutActivity);
    }

    @Module
    interface ScanActivityModule {
        @Binds Activity activity(final ScanActivity aboutActivity);
    }

    @Module
    interface ScanHistoryActivityModule {
        @Binds Activity activity(final ScanHistoryActivity aboutActivity);
    }

    @Module
    interface SearchActivityModule {
        @Binds Activity activity(final SearchActivity aboutActivity);
    }

    @Module
    interface SearchResultActivityModule {
        @Binds Activity activity(final SearchResultActivity aboutActivity);
    }

    @Module
    interface SettingsActivityModule {
        @Binds Activity activity(SettingsActivity settingsActivity);
    }

    @Module
    interface ShoppingListActivityModule {
        @Binds Activity activity(final ShoppingListActivity aboutActivity);
    }

    @Module
    interface StartScreenActivityModule {
        @Binds Activity activity(final StartScreenActivity aboutActivity);
    }

    @Module
    interface StoreListActivityModule {
        @Binds Activity activity(final StoreListActivity aboutActivity);
    }

    @Module
    interface StoremapActivityModule {
        @Binds Activity activity(final StoremapActivity aboutActivity);
    }

    @Module
    interface TermsActivityModule {
        @Binds Activity activity(final TermsActivity aboutActivity);
    }

    @Module
    interface TransparentActivityModule {
        @Binds Activity activity(final NotificationBrowserRouteActivty aboutActivity);
    }

    @Module
    interface WebViewActivityModule {
        @Binds Activity activity(final WebViewActivity aboutActivity);
    }

    @Module
    interface DetailViewModule {
        /**
         * The view interfaces work like the activity ones but bind android.view.View. Each one
         * answers requests for View with the binding of a single concrete view type.
         */
        @Binds View view(DetailView detailView);
    }

    @Module
    interface DetailPagerViewModule {
        @Binds View view(DetailPagerView detailPagerView);
    }

    @Module
    interface OfferViewModule {
        @Binds View view(OfferView offerView);
    }

    @Module
    interface OffersGridViewModule {
        @Binds View view(OffersGridView offersGridView);
    }

    @Module
    interface ProductViewModule {
        @Binds View view(ProductView productView);
    }

    @Module
    interface BrochureClickoutButtonModule {
        @Binds View view(BrochureClickoutButton brochureClickoutButton);
    }

    @Module
    interface ProductDetailPagerModule {
        @Binds View view(ProductDetailPager productDetailPager);
    }

    @Module
    interface ProductDetailModule {
        @Binds View view(ProductDetail productDetailView);
    }

    @Module
    interface StackProductViewModule {
        @Binds View view(StackProductView stackProductView);
    }

    @Module
    interface BrochurePageLayoutModule {
        @Binds View view(BrochurePageLayout brochurePageLayout);
    }

    @Module
    interface ProductStackViewModule {
        @Binds View view(ProductStackView productStackView);
    }

    @Module
    interface OnboardingCompaniesViewModule {
        @Binds View view(OnboardingCompaniesView onboardingCompaniesView);
    }

    @Module
    interface HeaderModule {
        @Binds View view(Header header);
    }

    @Module
    interface InfosTabModule {
        @Binds View view(final InfosTab infosTab);
    }

    @Module
    interface PricesTabViewModule {
        @Binds View view(PricesTab pricesTabView);
    }

    @Module
    interface BrochureCoverPageLayoutModule {
        @Binds View view(BrochureCoverPageLayout brochureCoverPageLayout);
    }

    @Module
    interface ShoppingListGroupViewModule {
        @Binds View view(ShoppingListGroupView shoppingListGroupView);
    }

    @Module
    interface ScanHistoryViewModule {
        @Binds View view(ScanHistoryView scanHistoryView);
    }

    @Module
    interface StorecardInfosTabViewModule {
        @Binds View view(StorecardInfosTabView storecardInfosTabView);
    }

    @Module
    interface StorecardOffersTabViewModule {
        @Binds View view(StorecardOffersTabView storecardOffersTabView);
    }

    @Module
    interface StoremapViewModule {
        @Binds View view(StoremapView storemapView);
    }

    @Module
    interface OfferCollectionProductViewModule {
        @Binds View view(OfferCollectionProductView baseProduct);
    }

    @Module
    interface StartscreenToolbarModule {
        @Binds View view(StartscreenToolbar startscreenToolbar);
    }
}
