/*
 * Hosts the settings screen: the activity puts a SettingsFragment into its content area, and the
 * fragment loads the preference XML and wires single entries to toggles, settings and tracking.
 * Any shared preference change asks Android's backup service to run again. Choosing a language
 * saves it and restarts the app. The daily auto-push limit is sent through a view model and also
 * stored locally, and every tenth toolbar click opens a debug screen.
 */
package com.brivitro.android.activity;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.brivitro.android.R;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.preference.DailyAutoPushLimitPreference;
import com.brivitro.android.preference.FavoriteStoresNotificationsCheckBoxPreference;
import com.brivitro.android.preference.LanguageSelectPreference;
import com.brivitro.android.presenter.FavoriteStoresMessagingPresenter;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.view_models.SettingsViewModel;
import com.brivitro.android.widget.LeftPaddingRemovingPreferenceFragment;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

import kotlin.Unit;

public class SettingsActivity extends SimpleActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses SimpleActivity's fragment overload, which replaces whatever the content container
		// holds.
		setContentView(new SettingsFragment());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Reset next screen view referrer.
		tracker.setNextSettingScreenViewReferrer(null);
	}

	public static class SettingsFragment extends LeftPaddingRemovingPreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
		@Inject
		Toggles toggles;
		@Inject
		FavoriteStoresMessagingPresenter favoriteStoresMessagingPresenter;
		@Inject
		Settings settings;
		@Inject
		CimService cimService;
		@Inject
		Tracker tracker;
		@Inject
		ActivityLauncher activityLauncher;
		@Inject
		Toaster toaster;
		@Inject
		RuntimeToggles runtimeToggles;
		@Inject
		String userUuid;

		private SettingsViewModel settingsViewModel;

		private BackupManager backupManager;
		private int toolbarClickCount = 0;
		private Toolbar toolbar;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Injection and view model creation run before super.onCreate, so the injected fields
			// are set before the preference setup uses them.
			AndroidSupportInjection.inject(this);
			// The factory wraps an already built SettingsViewModel; ViewModelProvider keeps one
			// per fragment and returns the stored instance if one exists.
			SettingsViewModel.ViewModelFactory settingsViewModelFactory = new SettingsViewModel.ViewModelFactory(new SettingsViewModel(cimService, userUuid, settings));
			settingsViewModel = new ViewModelProvider(this, settingsViewModelFactory)
					.get(SettingsViewModel.class);
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			addPreferencesFromResource(R.xml.preferences);

			backupManager = new BackupManager(getContext());
			// Looks the toolbar up in the host activity's layout; it may be null, which
			// initDebugScreenHook tolerates.
			toolbar = getActivity().findViewById(R.id.toolbar);

			// Paired with the unregister call in onDestroy, so the preferences stop calling back
			// into a destroyed fragment.
			getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

			initDebugScreenHook();
			initFavoriteStoresMessagingPreference();
			initLanguageSelect();
			initDailyAutoPushLimit();
		}

		@Override
		public void onResume() {
			super.onResume();
			tracker.screenView("settings");
		}

		@Override
		public void onDestroy() {
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Ignores which key changed; every change requests a backup.
			backupManager.dataChanged();
		}

		// hook that reveals the debug activity on every tenth click on the toolbar
		private void initDebugScreenHook() {
			if (toolbar == null) {
				return;
			}

			toolbar.setOnClickListener(v -> {
				// The counter is never reset, so clicks 10, 20 and 30 open the debug screen while
				// click 11 does nothing.
				toolbarClickCount++;

				// trigger Debug screen
				if (toolbarClickCount % 10 == 0) {
					activityLauncher.debugActivity().start();
				}
			});
		}

		private void initFavoriteStoresMessagingPreference() {
			// The key is a literal string, not a resource, and the found preference is cast to the
			// checkbox type the presenter expects.
			favoriteStoresMessagingPresenter.attachView((FavoriteStoresNotificationsCheckBoxPreference) findPreference("de.marktjagd.android.Settings.MESSAGING_FAVORITE_STORES_ENABLED"));
		}

		private void initLanguageSelect() {
			final PreferenceCategory languageCategory = (PreferenceCategory) findPreference(getString(R.string.pref_category_languages_key));

			if (toggles.hasLanguageSwitcher()) {
				// Takes the category's first child as the language picker.
				final LanguageSelectPreference languageSelectPreference = (LanguageSelectPreference) languageCategory
						.getPreference(0);

				if(toggles.hasEnglishSupport()) {
					languageSelectPreference.setLanguageLayout(true);
				} else {
					languageSelectPreference.setLanguageLayout(false);
				}

				// A selection stores the language, tracks it, then restarts the app through
				// Utils.restartApp.
				languageSelectPreference.setLanguageSelectedListener(selectedLanguage -> {
					settings.setPreferredLanguage(selectedLanguage);
					trackLanguageChanges(selectedLanguage);
					Utils.restartApp(getContext(), settings);
				});
			} else {
				// Without the switcher the whole language category is hidden.
				getPreferenceScreen().removePreference(languageCategory);
			}
		}

		private void initDailyAutoPushLimit() {
			PreferenceCategory preferenceCategory = findPreference(getString(R.string.pref_category_daily_limit_key));
			// If the category is absent or its first entry is not the limit preference, the method
			// returns without removing anything.
			if(preferenceCategory == null){
				return;
			}
			Preference preference = preferenceCategory.getPreference(0);

			if (!(preference instanceof DailyAutoPushLimitPreference)) {
				return;
			}

			// The category is removed from the screen only when the runtime toggle is off.
			if (!runtimeToggles.hasDailyAutoPushLimit()) {
				getPreferenceScreen().removePreference(preferenceCategory);
				return;
			}

			DailyAutoPushLimitPreference dailyAutoPushLimitPreference = (DailyAutoPushLimitPreference) preference;

			// The stored limit is read once here and handed both to the preference and to every
			// later save callback.
			String currentLimit = settings.getString("PREFERRED_DAILY_AUTO_PUSH_LIMIT");
			dailyAutoPushLimitPreference.setCurrentLimit(currentLimit);

			dailyAutoPushLimitPreference.setDailyAutoPushLimitSelectedListener(setDailyAutoPushLimit -> onSaveDailyAutoPushLimit(setDailyAutoPushLimit, dailyAutoPushLimitPreference, currentLimit));
		}

		private void onSaveDailyAutoPushLimit(String dailyAutoPushLimit, DailyAutoPushLimitPreference dailyAutoPushLimitPreference, String currentLimit) {
			// The view model sends the change; its callback receives an error message and must
			// return Unit.INSTANCE because it is a Kotlin function type.
			settingsViewModel.updateDailyAutoPushLimit(dailyAutoPushLimit, currentLimit, (errorMessage) -> {
				onError(dailyAutoPushLimitPreference, errorMessage);
				return Unit.INSTANCE;
			});
			// The new limit is stored locally right after the request starts, without waiting for
			// its outcome.
			settings.setPreferredDailyAutoPushLimit(dailyAutoPushLimit);
		}

		private void onError(DailyAutoPushLimitPreference dailyAutoPushLimitPreference, String currentLimit) {
			// The callback can arrive after the screen is gone; with no live activity it skips
			// both the reset and the toast.
			if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
				return;
			}

			dailyAutoPushLimitPreference.reset(currentLimit);
			toaster.showLong(R.string.notification_network_failure);
		}

		private void trackLanguageChanges(String selectedLanguage) {
			// Only English and German, compared case-insensitively, are tracked, and only when
			// English support is on.
			if(toggles.hasEnglishSupport()) {
				if (selectedLanguage.equalsIgnoreCase("en"))
					tracker.userAppEvent("settings.english.toggle", "state=", "selected");
				if (selectedLanguage.equalsIgnoreCase("de"))
					tracker.userAppEvent("settings.german.toggle", "state=", "selected");
			}
		}
	}
}
