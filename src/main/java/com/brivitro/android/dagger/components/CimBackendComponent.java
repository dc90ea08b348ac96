/*
 * Child graph of the application component that owns the CimBackendScope objects, one of each per
 * instance of this component. Because it is an AndroidInjector of App, it can fill the App's
 * injected members. It also exposes the DispatchingAndroidInjector used to inject objects the
 * framework creates, and per-activity graphs are opened from here.
 */
package com.brivitro.android.dagger.components;

import com.brivitro.android.App;
import com.brivitro.android.cim_geo.CampaignEventHandler;
import com.brivitro.android.fcm.FcmManager;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.RemoteSettings;
import com.brivitro.android.notifications.NotificationsManager;
import com.brivitro.android.notifications.SystemNotificationsManager;
import com.brivitro.android.preference.ContactPreference;
import com.brivitro.android.preference.ExclusiveOffersNotificationsCheckBoxPreference;
import com.brivitro.android.preference.RateAppPreference;
import com.brivitro.android.preference.ShareAppPreference;
import com.brivitro.android.rest.CimService;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

@CimBackendScope
@Subcomponent
public interface CimBackendComponent extends AndroidInjector<App> {
	@CimBackendScope
	NotificationsManager getNotificationsManager();

	@CimBackendScope
	FcmManager getFcmManager();

	@CimBackendScope
	SystemNotificationsManager getSystemNotificationsManager();

	@CimBackendScope
	RuntimeToggles getRuntimeToggles();

	@CimBackendScope
	RemoteSettings getRemoteSettings();

	@CimBackendScope
	CimService getCimService();

	@CimBackendScope
	CampaignEventHandler getCampaignEventHandler();

	/**
	 * Returns a fresh builder each time; the activity must be set before build, and every build
	 * yields an independent activity graph under this one.
	 */
	PerActivityComponent.Builder perActivityComponent();

	DispatchingAndroidInjector<Object> getAndroidInjector();

	/**
	 * Each inject method fills the injected members of a preference object that already exists;
	 * calling it again re-injects the same object.
	 */
	void inject(ExclusiveOffersNotificationsCheckBoxPreference exclusiveOffersNotificationsCheckBoxPreference);
	void inject(ContactPreference contactPreference);
	void inject(RateAppPreference rateAppPreference);
	void inject(ShareAppPreference shareAppPreference);
}
