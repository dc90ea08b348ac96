/*
 * Supplies the activity-level bindings and the per-fragment injectors of the activity graph. The
 * Activity bound into that graph is the common input: the FragmentManager, the Context and the
 * ActivityLauncher are all derived from it, and ActivityScope keeps one of each per graph
 * instance. Each ContributesAndroidInjector method declares a FragmentScope child injector for one
 * fragment class, held by the matching ActivityModule_ class, which puts the injector's factory
 * into a map keyed by that class. The nested modules add a plain Fragment binding to only those
 * injectors that list them.
 */
package com.brivitro.android.dagger.modules;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivitro.android.activity.AboutActivity;
import com.brivitro.android.activity.DebugActivity;
import com.brivitro.android.activity.SettingsActivity;
import com.brivitro.android.activity.StoreListActivity;
import com.brivitro.android.activity.startscreen.BrochurestreamFragment;
import com.brivitro.android.activity.startscreen.BrochurestreamTabFragment;
import com.brivitro.android.activity.startscreen.NearbyFragment;
import com.brivitro.android.activity.startscreen.StorefilterFragment;
import com.brivitro.android.brochure.BrochureFragment;
import com.brivitro.android.brochure.BrochureOverview;
import com.brivitro.android.brochure.BrochurePager;
import com.brivitro.android.brochure.BrochureStoremap;
import com.brivitro.android.brochure.BrochureViewSegmentPager;
import com.brivitro.android.brochure.BrochuresVerticalPagerFragment;
import com.brivitro.android.brochure.RelatedBrochures;
import com.brivitro.android.dagger.components.ActivityScope;
import com.brivitro.android.dagger.components.FragmentScope;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.preference.ChangeBackendEndpointPreference;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.webview.VideoWebViewFragment;
import com.brivitro.android.webview.WebViewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ActivityModule {
	/**
	 * Kept once per activity graph, so every consumer in one activity shares this manager. The
	 * cast requires the bound Activity to be an AppCompatActivity; any other Activity throws
	 * ClassCastException the first time this binding is requested.
	 */
	@ActivityScope
	@Provides
	static FragmentManager fragmentManager(Activity activity) {
		return ((AppCompatActivity) activity).getSupportFragmentManager();
	}

	/**
	 * Binds Context to the activity itself rather than the application, so every Context request
	 * inside this graph and its fragment injectors receives this Activity.
	 */
	@ActivityScope
	@Provides
	static Context context(Activity activity) {
		return activity;
	}

	/**
	 * One launcher per activity graph. Activity comes from this graph's builder; the other six
	 * arguments must be bindable here or in a parent graph, or the dependency graph fails to
	 * build.
	 */
	@ActivityScope
	@Provides
	static ActivityLauncher activityLauncher(Activity activity, OfferService offerService, LocationManager locationManager, AppSettings appSettings, Tracker tracker,
											 RuntimeToggles runtimeToggles, Toggles toggles) {
		return new ActivityLauncher(activity, offerService, locationManager, appSettings, tracker, runtimeToggles, toggles);
	}

	/*
	 * Fragments that get their own injector.
	 */

	@FragmentScope
	@ContributesAndroidInjector
	abstract AboutActivity.AboutFragment aboutFragment();

	/**
	 * Listing BrochureFragmentModule lets code inside this injector request Fragment and receive
	 * the BrochureFragment being injected.
	 */
	@FragmentScope
	@ContributesAndroidInjector(modules = BrochureFragmentModule.class)
	abstract BrochureFragment brochureFragment();

	/**
	 * An injector without modules offers only its fragment plus parent bindings; a request for a
	 * plain Fragment there has no binding.
	 */
	@FragmentScope
	@ContributesAndroidInjector
	abstract BrochureOverview brochureOverview();

	@FragmentScope
	@ContributesAndroidInjector
	abstract BrochurePager brochurePager();

	@FragmentScope
	@ContributesAndroidInjector(modules = BrochureStoremapModule.class)
	abstract BrochureStoremap brochureStoremap();

	@FragmentScope
	@ContributesAndroidInjector
	abstract BrochureViewSegmentPager brochureViewSegmentPager();

	@FragmentScope
	@ContributesAndroidInjector
	abstract BrochuresVerticalPagerFragment brochuresVerticalPagerFragment();

	@FragmentScope
	@ContributesAndroidInjector
	abstract BrochurestreamFragment brochurestreamFragment();

	@FragmentScope
	@ContributesAndroidInjector(modules = BrochurestreamTabFragmentModule.class)
	abstract BrochurestreamTabFragment brochurestreamTabFragment();

	@FragmentScope
	@ContributesAndroidInjector
	abstract ChangeBackendEndpointPreference.ChangeBackendEndpointPreferenceFragment changeBackendEndpointPreferenceFragment();

	/**
	 * DebugSettingsFragment here is the nested module interface below, not a fragment; it binds
	 * the debug SettingsFragment as Fragment.
	 */
	@FragmentScope
	@ContributesAndroidInjector(modules = DebugSettingsFragment.class)
	abstract DebugActivity.SettingsFragment debugSettingsFragment();

	@FragmentScope
	@ContributesAndroidInjector(modules = NearbyFragmentModule.class)
	abstract NearbyFragment nearbyFragment();

	@FragmentScope
	@ContributesAndroidInjector
	abstract RelatedBrochures relatedBrochures();

	/**
	 * SettingsActivity and DebugActivity each nest a class named SettingsFragment; they are
	 * distinct classes and so get separate injectors and map keys.
	 */
	@FragmentScope
	@ContributesAndroidInjector(modules = SettingsFragmentModule.class)
	abstract SettingsActivity.SettingsFragment settingsFragment();

	@FragmentScope
	@ContributesAndroidInjector
	abstract StoreListActivity.StoreListFragment storeListFragment();

	@FragmentScope
	@ContributesAndroidInjector(modules = StoreListTabModule.class)
	abstract StoreListActivity.StoreListTab storeListTab();

	@FragmentScope
	@ContributesAndroidInjector(modules = StorefilterFragmentModule.class)
	abstract StorefilterFragment storefilterFragment();

	@FragmentScope
	@ContributesAndroidInjector
	abstract VideoWebViewFragment videoWebViewFragment();

	@FragmentScope
	@ContributesAndroidInjector
	abstract WebViewFragment webViewFragment();

	/*
	 * Expose the concrete fragment as Fragment inside its injector.
	 */

	@Module
	interface BrochureFragmentModule {
		/**
		 * AndroidInjector binds the injected instance into its subcomponent, so this Binds simply
		 * returns that same object when Fragment is requested.
		 */
		@Binds
		Fragment fragment(BrochureFragment fragment);
	}

	@Module
	interface BrochureStoremapModule {
		@Binds
		Fragment fragment(BrochureStoremap fragment);
	}

	@Module
	interface BrochurestreamTabFragmentModule {
		@Binds
		Fragment fragment(BrochurestreamTabFragment fragment);
	}

	@Module
	interface SettingsFragmentModule {
		@Binds
		Fragment fragment(SettingsActivity.SettingsFragment fragment);
	}

	@Module
	interface StorefilterFragmentModule {
		@Binds
		Fragment fragment(StorefilterFragment fragment);
	}

	@Module
	interface NearbyFragmentModule {
		@Binds
		Fragment fragment(NearbyFragment fragment);
	}

	/**
	 * Same shape as the other Fragment modules, but named like the fragment it binds; the
	 * subcomponent for the debug SettingsFragment includes it.
	 */
	@Module
	interface DebugSettingsFragment {
		@Binds
		Fragment fragment(com.brivitro.android.activity.DebugActivity.SettingsFragment fragment);
	}

	@Module
	interface StoreListTabModule {
		@Binds
		Fragment fragment(StoreListActivity.StoreListTab fragment);
	}
}
