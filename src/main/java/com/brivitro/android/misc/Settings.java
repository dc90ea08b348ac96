/*
 * Wraps one SharedPreferences instance as the app's typed key-value store and also serves as its
 * Android backup helper. Reads fall back to the static DEFAULTS map, and the type of each default
 * also decides how restored backup bytes are decoded. BACKUP_KEYS selects which keys are written
 * to a backup and which edits trigger BackupManager.dataChanged(). The constructor fills one
 * resource-based default, registers the change listener and then runs a one-time cleanup of
 * obsolete keys. User and visitor identifiers are created lazily, stored, and cached in fields
 * guarded by idLock.
 */
package com.brivitro.android.misc;

import android.annotation.SuppressLint;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupHelper;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.StringDef;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import com.brivitro.android.BuildConfig;
import com.brivitro.android.R;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class Settings implements BackupHelper {
	/**
	 * Each constant's value is the literal key stored in the preferences file, so changing a value
	 * leaves data stored under the old key out of reach of this class.
	 */
	public static final String RATING_REMINDER_ENABLED = "de.marktjagd.android.Settings.RATING_REMINDER_ENABLED";  // bool
	public static final String RATING_REMINDER_SNOOZE_COUNT = "de.marktjagd.android.Settings.RATING_REMINDER_SNOOZE_COUNT";  // long
	public static final String EXCLUSIVE_OFFERS_NOTIFICATIONS_ENABLED = "de.marktjagd.android.Settings.MESSAGING_GENERAL_ENABLED";  // bool
	public static final String FAVORITE_STORES_NOTIFICATIONS_ENABLED = "de.marktjagd.android.Settings.MESSAGING_FAVORITE_STORES_ENABLED";  // bool
	public static final String FIRST_RUN = "de.marktjagd.android.Settings.FIRST_RUN";  // bool
	public static final String POPUP_DAY_RATING_REMINDER = "de.marktjagd.android.Settings.POPUP_DAY_RATING_REMINDER";  // long
	public static final String NOTIFICATIONS_SENT = "de.marktjagd.android.Settings.NOTIFICATIONS_SENT";  // long
	public static final String PN_POPUP_REMINDER = "de.marktjagd.android.Settings.PN_POPUP_REMINDER";
	private static final String USER_DEVICE_ID = "de.marktjagd.android.Settings.USER_DEVICE_ID";
	public static final String USER_ID = "de.marktjagd.android.Settings.USER_ID";  // long
	private static final String NAVIGATION_DRAWER_LEARNED = "de.marktjagd.android.Settings.NAVIGATION_DRAWER_LEARNED";
	private static final String RUN_COUNT = "de.marktjagd.android.Settings.RUN_COUNT";
	public static final String GCF_ACTION_CAP_ENABLED = "GCF_ACTION_CAP_ENABLED"; // bool
	private static final String VISITOR_ID = "de.marktjagd.android.Settings.VISITOR_ID";  // String
	public static final String HAS_SEEN_LOCATION_REQUEST = "HAS_SEEN_LOCATION_REQUEST"; // bool
	public static final String HAS_SEEN_CAMERA_REQUEST = "HAS_SEEN_CAMERA_REQUEST"; // bool
	public static final String VERSION_CODE = "de.marktjagd.android.Settings.VERSION_CODE"; // long
	public static final String FCM_TOKEN = "GCM_REGISTRATION_ID"; // String, legacy name
	public static final String FCM_APP_VERSION = "GCM_APP_VERSION"; // Int, legacy name
	private static final String GCM_TOKEN = "de.marktjagd.android.Settings.GCM_TOKEN"; // String
	private static final String GCM_TOKEN_SENT_TO_SERVER = "de.marktjagd.android.Settings.GCM_TOKEN_SENT_TO_SERVER"; // bool
	public static final String LAST_FCM_REGISTRATION_FAILED = "LAST_GCM_REGISTRATION_FAILED"; // bool
	public static final String NOTIFICATIONS_DOWNLOAD_TS = "NOTIFICATIONS_DOWNLOAD_TS";  //long  (timestamp of last download)
	public static final String REINTRODUCED_ADVERTISING_ID_HASH = "REINTRODUCED_ADVERTISING_ID_HASH";
	public static final String PAUSE_TIMESTAMP = "pause_timestamp";


	// start of Settings for app template
	public static final String BASEURL = "server_base"; // raw url
	public static final String ENDPOINT_OVERRIDES = "endpoint_overrides"; // endpoints that shall not be served from BASEURL
	public static final String CIM_USER_UUID = "uuid"; // lowercase hex encoded UUID, no dashes
	public static final String BEACON_DEFINITIONS_TS = "BEACON_DEFINITIONS_TS"; //long  (timestamp of last download)
	public static final String NOTIFICATIONS_READ_TS = "NOTIFICATIONS_READ_TS"; //long  (timestamp of last time the notifications were read)
	public static final String NOTIFICATIONS_FEED_JSON = "NOTIFICATIONS_FEED_JSON"; // serialized notifications feed response json
	public static final String NOTIFICATIONS_URL = "NOTIFICATIONS_URL"; // notifications feed url
	public static final String APP_STARTED = "APP_STARTED"; //bool (did the app start before?)
	public static final String GEOSERVER_DEFINITIONS_BASE = "GEOSERVER_DEFINITIONS_BASE"; //string
	public static final String TOOLBAR_SCAN_BUTTON_HINT_SHOWN = "TOOLBAR_SCAN_BUTTON_HINT_SHOWN"; // bool - has toolbar hint been displayed?
	public static final String SCAN_HISTORY_MIGRATED = "SCAN_HISTORY_MIGRATED"; // bool - has scan history been migrated to db?
	// end of Settings for app template

	public static final String MJ_ONBOARDING_COMPLETED = "MJ_ONBOARDING_COMPLETED"; // bool - has the user completed the onboarding?

	public static final String MJ_ONBOARDING_STARTED = "MJ_ONBOARDING_STARTED"; // bool - has the user started the onboarding?

	public static final String TRACKING_SUBMISSION_ATTEMPTS = "TRACKING_SUBMISSION_ATTEMPTS"; // <int> number of failed tracking submission attempts
	public static final String SHOULD_SHOW_LANGUAGE_POPUP = "SHOULD_SHOW_LANGUAGE_POPUP"; // bool - if the language dialog should be shown on the next app start
	public static final String NOTIFICATIONS_READ_STATUS_MIGRATED = "NOTIFICATIONS_READ_STATUS_MIGRATED"; // bool - has the display state of notification items been migrated to db?
	public static final String BROCHURE_CLICKOUTS_OVERLAY_INITIALLY_SHOWN = "BROCHURE_CLICKOUTS_OVERLAY_INITIALLY_SHOWN"; // bool - has the clickout overlay been triggered once?
	public static final String BROCHURE_CLICKOUT_PAGES_SHOWN = "BROCHURE_CLICKOUT_PAGES_SHOWN"; // long - how many clickout pages have been shown

	public static final String MISSED_BROCHURES = "MISSED_BROCHURES"; // list of missed brochures as json array
	public static final String MISSED_BROCHURES_SUBMISSION_HOUR = "MISSED_BROCHURES_SUBMISSION_HOUR"; // hour of day when missed brochures should be reminded

	// WGW
	public static final String PREFERRED_LANGUAGE = "PREFERRED_LANGUAGE"; // user preferred language
	public static final String GDPR_NOTICE_ACCEPTED = "GDPR_NOTICE_ACCEPTED"; // bool - has the user accepted GDPR
	public static final String WGW_MIGRATION_FINISHED = "WGW_MIGRATION_FINISHED"; // bool - migration performed
	public static final String WGW_SEARCH_AGENT_MIGRATION_ID = "WGW_SEARCH_AGENT_MIGRATION_ID"; // inststance uid of search agent from WGW migration

	public static final String LEGACY_SHOPPING_LIST_MIGRATED = "LEGACY_SHOPPING_LIST_MIGRATED";

	private static final String PREF_UNIQUE_DEVICE_ID = "PREF_UNIQUE_DEVICE_ID";

	public static final String BACKGROUND_LOCATION_POPUP_STATUS = "BACKGROUND_LOCATION_POPUP_STATUS";
	public static final String FOREGROUND_LOCATION_POPUP_STATUS = "FOREGROUND_LOCATION_POPUP_STATUS";
	public static final String IS_BACKGROUND_LOCATION_POPUP_NOT_REQUIRED = "IS_BACKGROUND_LOCATION_POPUP_NOT_REQUIRED";
	public static final String IS_STORE_LIKE_NOTIFICATION_POPUP_REQUIRED = "IS_STORE_LIKE_NOTIFICATION_POPUP_REQUIRED";

	public static final String NOTIFICATION_REMINDER_DISMISSED_AT = "NOTIFICATION_REMINDER_DISMISSED_AT"; // long - timestamp of when notification reminder was last dismissed

	public static final String USER_IS_REGISTERED = "USER_IS_REGISTERED"; // bool - is the user registered

	/**
	 * Status codes stored as Integer under the foreground and background location popup keys; both
	 * start at POPUP_NOT_SHOWN_YET through DEFAULTS.
	 */
	public static final int POPUP_NOT_SHOWN_YET = 0;
	public static final int POPUP_NOT_CLOSED_BY_USER = 1;
	public static final int POPUP_CLOSED_BY_USER = 2;

	public static final String NEXT_BROCHURE_ONBOARDING_SHOWN = "NEXT_BROCHURE_ONBOARDING_SHOWN";
	public static final String NEXT_BROCHURE_SWIPEUP_ONBOARDING_SHOWN = "NEXT_BROCHURE_SWIPEUP_ONBOARDING_SHOWN";
	public static final String PRODUCT_STACK_VIEW_ONBOARDING_SHOWN = "PRODUCT_STACK_VIEW_ONBOARDING_SHOWN";
	public static final String STARTSCREEN_ONBOARDING_SHOWN = "STARTSCREEN_ONBOARDING_SHOWN";
	public static final String DAILY_AUTO_PUSH_LIMIT_ONBOARDING_SHOWN = "DAILY_AUTO_PUSH_LIMIT_ONBOARDING_SHOWN";
	public static final String OFFER_COLLECTION_SWIPE_ONBOARDING_SHOWN = "OFFER_COLLECTION_SWIPE_ONBOARDING_SHOWN";
	public static final String PRODUCT_LOWER_LIMIT = "PRODUCT_LOWER_LIMIT";
	public static final String PRODUCT_LAST_SEEN_DATE = "PRODUCT_LAST_SEEN_DATE";
	public static final String STOREFILTER_STARTSCREEN_LAST_ACTIVE_STORE = "STOREFILTER_STARTSCREEN_LAST_ACTIVE_STORE";
	public static final String PREFERRED_DAILY_AUTO_PUSH_LIMIT = "PREFERRED_DAILY_AUTO_PUSH_LIMIT";

	/**
	 * Matches five lowercase hex groups of 8, 4, 4, 4 and 12 digits, each dash optional, so both
	 * the compact 32-digit form and the dashed form match, while uppercase hex does not.
	 */
	private static final Pattern USER_UUID_PATTERN = Pattern.compile("([0-9a-f]{8})-?([0-9a-f]{4})-?([0-9a-f]{4})-?([0-9a-f]{4})-?([0-9a-f]{12})");

	/**
	 * Guards the cached userUuid and visitorId and their first-time generation, so concurrent
	 * first calls on one instance produce and store a single identifier.
	 */
	private final Object idLock = new Object();

	private final Context context;
	private final SharedPreferences sharedPreferences;

	/**
	 * Shared by every Settings instance; the typed getters cast a key's entry to the getter's
	 * type, and restoreEntity picks its decoding from the entry's runtime type, so each default
	 * must keep the type the key is stored with.
	 */
	public static final Map<String, Object> DEFAULTS = new ArrayMap<>();

	static {
		DEFAULTS.put(Settings.FIRST_RUN, Boolean.TRUE);
		DEFAULTS.put(Settings.NOTIFICATIONS_SENT, 0L);
		DEFAULTS.put(Settings.POPUP_DAY_RATING_REMINDER, 0L);
		DEFAULTS.put(Settings.RATING_REMINDER_ENABLED, Boolean.TRUE);
		DEFAULTS.put(Settings.SHOULD_SHOW_LANGUAGE_POPUP, Boolean.FALSE);
		DEFAULTS.put(Settings.RATING_REMINDER_SNOOZE_COUNT, 0L);

		DEFAULTS.put(Settings.VERSION_CODE, 0L);
		DEFAULTS.put(Settings.USER_ID, 0L);
		DEFAULTS.put(EXCLUSIVE_OFFERS_NOTIFICATIONS_ENABLED, Boolean.TRUE);
		DEFAULTS.put(FAVORITE_STORES_NOTIFICATIONS_ENABLED, Boolean.TRUE);

		DEFAULTS.put(HAS_SEEN_LOCATION_REQUEST, Boolean.FALSE);
		DEFAULTS.put(HAS_SEEN_CAMERA_REQUEST, Boolean.FALSE);

		DEFAULTS.put(Settings.FCM_TOKEN, "");
		DEFAULTS.put(Settings.FCM_APP_VERSION, 0);
		DEFAULTS.put(Settings.LAST_FCM_REGISTRATION_FAILED, Boolean.FALSE);
		DEFAULTS.put(Settings.GCF_ACTION_CAP_ENABLED, Boolean.TRUE);
		DEFAULTS.put(NOTIFICATIONS_DOWNLOAD_TS, 0L);
		DEFAULTS.put(REINTRODUCED_ADVERTISING_ID_HASH, "");
		DEFAULTS.put(PAUSE_TIMESTAMP, 0L);

		DEFAULTS.put(Settings.BASEURL, "https://www.app-server.example");
		DEFAULTS.put(Settings.ENDPOINT_OVERRIDES, "");
		DEFAULTS.put(Settings.CIM_USER_UUID, "");
		DEFAULTS.put(BEACON_DEFINITIONS_TS, 0L);
		DEFAULTS.put(NOTIFICATIONS_READ_TS, 0L);
		DEFAULTS.put(NOTIFICATIONS_FEED_JSON, "");
		DEFAULTS.put(APP_STARTED, Boolean.FALSE);
		DEFAULTS.put(GEOSERVER_DEFINITIONS_BASE, "https://geoserver.app-server.example");
		DEFAULTS.put(TOOLBAR_SCAN_BUTTON_HINT_SHOWN, Boolean.FALSE);
		DEFAULTS.put(SCAN_HISTORY_MIGRATED, Boolean.FALSE);

		DEFAULTS.put(MJ_ONBOARDING_COMPLETED, Boolean.FALSE);
		DEFAULTS.put(MJ_ONBOARDING_STARTED, Boolean.FALSE);
		DEFAULTS.put(STARTSCREEN_ONBOARDING_SHOWN, Boolean.FALSE);
		DEFAULTS.put(NEXT_BROCHURE_ONBOARDING_SHOWN, Boolean.FALSE);
		DEFAULTS.put(PRODUCT_STACK_VIEW_ONBOARDING_SHOWN, Boolean.FALSE);
		DEFAULTS.put(NEXT_BROCHURE_SWIPEUP_ONBOARDING_SHOWN, Boolean.FALSE);
		DEFAULTS.put(DAILY_AUTO_PUSH_LIMIT_ONBOARDING_SHOWN, Boolean.FALSE);
		DEFAULTS.put(PRODUCT_LOWER_LIMIT, 0);
		DEFAULTS.put(PRODUCT_LAST_SEEN_DATE, "");
		DEFAULTS.put(STOREFILTER_STARTSCREEN_LAST_ACTIVE_STORE, -1L); // default "do not use any store filter"
		// A null default lets getCurrentLocale treat a missing value as no user choice and fall
		// back to the device language.
		DEFAULTS.put(PREFERRED_LANGUAGE, null);
		// The empty string is only a placeholder: the constructor replaces it with a string
		// resource when a context with resources is available.
		DEFAULTS.put(PREFERRED_DAILY_AUTO_PUSH_LIMIT, "");

		DEFAULTS.put(NOTIFICATIONS_URL, null);
		DEFAULTS.put(TRACKING_SUBMISSION_ATTEMPTS, 0);
		DEFAULTS.put(NOTIFICATIONS_READ_STATUS_MIGRATED, Boolean.FALSE);
		DEFAULTS.put(BROCHURE_CLICKOUTS_OVERLAY_INITIALLY_SHOWN, Boolean.FALSE);
		DEFAULTS.put(BROCHURE_CLICKOUT_PAGES_SHOWN, 0L);
		DEFAULTS.put(GDPR_NOTICE_ACCEPTED, Boolean.FALSE);

		DEFAULTS.put(WGW_MIGRATION_FINISHED, Boolean.FALSE);
		DEFAULTS.put(WGW_SEARCH_AGENT_MIGRATION_ID, null);

		DEFAULTS.put(USER_IS_REGISTERED, Boolean.FALSE);
		DEFAULTS.put(NOTIFICATION_REMINDER_DISMISSED_AT, 0L);

		DEFAULTS.put(MISSED_BROCHURES, null);
		DEFAULTS.put(MISSED_BROCHURES_SUBMISSION_HOUR, 17);
		DEFAULTS.put(LEGACY_SHOPPING_LIST_MIGRATED, Boolean.FALSE);
		DEFAULTS.put(OFFER_COLLECTION_SWIPE_ONBOARDING_SHOWN, Boolean.FALSE);

		// These two keys hold Integer status codes, so they must be read with getInt; getLong
		// would fail when casting the default.
		DEFAULTS.put(BACKGROUND_LOCATION_POPUP_STATUS, POPUP_NOT_SHOWN_YET);
		DEFAULTS.put(FOREGROUND_LOCATION_POPUP_STATUS, POPUP_NOT_SHOWN_YET);
		DEFAULTS.put(IS_BACKGROUND_LOCATION_POPUP_NOT_REQUIRED, Boolean.FALSE);
		DEFAULTS.put(IS_STORE_LIKE_NOTIFICATION_POPUP_REQUIRED, Boolean.TRUE);
	}

	/**
	 * Preferences which should be backed up or restored.
	 */
	private static final Collection<String> BACKUP_KEYS = new ArrayList<>();

	static {
		// Only these keys are written by performBackup, and only edits to these keys make the
		// constructor's listener call BackupManager.dataChanged().
		BACKUP_KEYS.add(FIRST_RUN);
		BACKUP_KEYS.add(POPUP_DAY_RATING_REMINDER);
		BACKUP_KEYS.add(RATING_REMINDER_ENABLED);
		BACKUP_KEYS.add(RATING_REMINDER_SNOOZE_COUNT);
		BACKUP_KEYS.add(USER_ID);
		BACKUP_KEYS.add(EXCLUSIVE_OFFERS_NOTIFICATIONS_ENABLED);
		BACKUP_KEYS.add(FAVORITE_STORES_NOTIFICATIONS_ENABLED);
		BACKUP_KEYS.add(GCF_ACTION_CAP_ENABLED);
		BACKUP_KEYS.add(REINTRODUCED_ADVERTISING_ID_HASH);
		BACKUP_KEYS.add(CIM_USER_UUID);
		BACKUP_KEYS.add(VISITOR_ID);
		BACKUP_KEYS.add(TOOLBAR_SCAN_BUTTON_HINT_SHOWN);
		BACKUP_KEYS.add(SCAN_HISTORY_MIGRATED);
		BACKUP_KEYS.add(MJ_ONBOARDING_COMPLETED);
		BACKUP_KEYS.add(MJ_ONBOARDING_STARTED);
		BACKUP_KEYS.add(STARTSCREEN_ONBOARDING_SHOWN);
		BACKUP_KEYS.add(NEXT_BROCHURE_ONBOARDING_SHOWN);
		BACKUP_KEYS.add(PRODUCT_STACK_VIEW_ONBOARDING_SHOWN);
		BACKUP_KEYS.add(NEXT_BROCHURE_SWIPEUP_ONBOARDING_SHOWN);
		BACKUP_KEYS.add(DAILY_AUTO_PUSH_LIMIT_ONBOARDING_SHOWN);
		BACKUP_KEYS.add(PRODUCT_LOWER_LIMIT);
		BACKUP_KEYS.add(PRODUCT_LAST_SEEN_DATE);
		BACKUP_KEYS.add(PREFERRED_LANGUAGE);
		BACKUP_KEYS.add(PREFERRED_DAILY_AUTO_PUSH_LIMIT);
		BACKUP_KEYS.add(NOTIFICATIONS_READ_STATUS_MIGRATED);
		BACKUP_KEYS.add(BROCHURE_CLICKOUTS_OVERLAY_INITIALLY_SHOWN);
		BACKUP_KEYS.add(WGW_MIGRATION_FINISHED);
		BACKUP_KEYS.add(WGW_SEARCH_AGENT_MIGRATION_ID);
		BACKUP_KEYS.add(NOTIFICATION_REMINDER_DISMISSED_AT);
		BACKUP_KEYS.add(OFFER_COLLECTION_SWIPE_ONBOARDING_SHOWN);
	}

	/**
	 * Lazily loaded caches; userUuidInRFCFormat is derived from userUuid and is reset whenever
	 * setUserUuid replaces it.
	 */
	private String visitorId;
	private String userUuid;
	private String userUuidInRFCFormat;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly; without
	 * this reference the listener could be collected and backups would no longer be requested.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener backupListener;

	/**
	 * Order matters: the daily-limit default is set before anything reads it, and cleanUp runs
	 * after the listener is registered; cleanUp only touches keys outside BACKUP_KEYS, so it does
	 * not request a backup.
	 */
	public Settings(Context context, SharedPreferences sharedPreferences, final BackupManager backupManager) {
		this.context = context;
		this.sharedPreferences = Preconditions.checkNotNull(sharedPreferences);
		setDefaultValues();

		backupListener = (prefs, key) -> {
			if (BACKUP_KEYS.contains(key)) {
				backupManager.dataChanged();
			}
		};
		sharedPreferences.registerOnSharedPreferenceChangeListener(backupListener);

		cleanUp();
	}

	private void setDefaultValues() {
		// Without a context or its resources the daily-limit default stays the empty string placed
		// in DEFAULTS.
		if (context == null) return;
		if (context.getResources() == null) return;
		// Writes into the static map, so the resources of the most recently constructed instance
		// decide this default for all instances.
		DEFAULTS.put(Settings.PREFERRED_DAILY_AUTO_PUSH_LIMIT, context.getResources().getString(R.string.daily_limit_moderate));
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	/**
	 * Keys with no entry or a null entry in DEFAULTS return null when nothing is stored; a stored
	 * value of another type makes SharedPreferences throw ClassCastException.
	 */
	public String getString(@Key String key) {
		return sharedPreferences.getString(key, (String) DEFAULTS.get(key));
	}

	/**
	 * The key needs a Boolean default in DEFAULTS: a missing entry unboxes null and throws
	 * NullPointerException before the lookup, even when a value is stored.
	 */
	public boolean getBoolean(@Key String key) {
		return sharedPreferences.getBoolean(key, (boolean) DEFAULTS.get(key));
	}

	/**
	 * Same rule with a Long default; an Integer default such as PRODUCT_LOWER_LIMIT fails the cast
	 * with ClassCastException.
	 */
	public long getLong(@Key String key) {
		return sharedPreferences.getLong(key, (long) DEFAULTS.get(key));
	}

	/**
	 * Needs an Integer default, for example TRACKING_SUBMISSION_ATTEMPTS or the popup status keys.
	 */
	public int getInt(@Key String key) {
		return sharedPreferences.getInt(key, (int) DEFAULTS.get(key));
	}

	/**
	 * apply() updates the in-memory values at once and writes to disk asynchronously; a null value
	 * removes the key, so later reads return the DEFAULTS value again.
	 */
	public void setString(@Key String key, String value) {
		sharedPreferences.edit().putString(key, value).apply();
	}

	public void setBoolean(@Key String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	public void setLong(@Key String key, long value) {
		sharedPreferences.edit().putLong(key, value).apply();
	}

	public void setInt(@Key String key, int value) {
		sharedPreferences.edit().putInt(key, value).apply();
	}

	public void remove(@Key String key) {
		sharedPreferences.edit().remove(key).apply();
	}

	/**
	 * Delegates to fetchOrGenerateVisitorId, which derives the id from the user UUID the first
	 * time.
	 */
	public String getVisitorId() {
		return fetchOrGenerateVisitorId();
	}

	/**
	 * Resolution order: the cached field, then the stored CIM_USER_UUID, then a newly generated id
	 * that is stored immediately so later starts reuse it.
	 */
	public String getUserUuid() {
		synchronized (idLock) {
			if (userUuid == null) {
				String cimUserUuid = getString(CIM_USER_UUID);
				if (TextUtils.isEmpty(cimUserUuid)) {
					// The has_support_legacy_uuid resource chooses the generator; the legacy path
					// yields hex digits without dashes.
					cimUserUuid = context.getResources().getBoolean(R.bool.has_support_legacy_uuid) ? getLegacyUserId(context) : GlobalId.createCompactId(context);
					setString(CIM_USER_UUID, cimUserUuid);
				}

				userUuid = cimUserUuid;
			}

			return userUuid;
		}
	}

	/**
	 * Returns the user UUID in the canonical 8-4-4-4-12 format.
	 */
	public String getUserUuidInRFCFormat() {
		// The cache is read without idLock; setUserUuid clears it so the next call reformats the
		// new id.
		if (userUuidInRFCFormat != null) return userUuidInRFCFormat;

		String id = getUserUuid();
		// Example: the compact id 0123456789abcdef0123456789abcdef matches and is returned as
		// 01234567-89ab-cdef-0123-456789abcdef; an id that is already dashed and lowercase comes
		// back unchanged.
		Matcher matcher = USER_UUID_PATTERN.matcher(id);

		if (matcher.matches()) {
			userUuidInRFCFormat = String.format("%s-%s-%s-%s-%s", matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4), matcher.group(5));
			return userUuidInRFCFormat;
		} else {
			// With legacy support on, a non-matching id is returned as is and not cached, so each
			// such call repeats the match.
			if (context.getResources().getBoolean(R.bool.has_support_legacy_uuid)) return id;
			throw new IllegalStateException("userUuid does not look like a UUID!");
		}
	}

	/**
	 * Reads a value from a separate preferences file named by PREF_UNIQUE_DEVICE_ID; if none
	 * exists a random UUID is used. Either way dashes are removed, so a random UUID yields 32
	 * lowercase hex digits. The result is not stored here; getUserUuid stores it.
	 */
	public String getLegacyUserId(Context context) {
		String uniqueId = context.getSharedPreferences(PREF_UNIQUE_DEVICE_ID, Context.MODE_PRIVATE).getString(PREF_UNIQUE_DEVICE_ID, null);
		if (uniqueId == null) uniqueId = UUID.randomUUID().toString();
		return uniqueId.replace("-","");
	}

	/**
	 * The in-memory caches change under idLock, but the write happens after the lock is released.
	 * visitorId is not touched, so a visitor id already derived from the old UUID stays as it was.
	 */
	public void setUserUuid(String userUuid) {
		synchronized (idLock) {
			this.userUuid = userUuid;
			this.userUuidInRFCFormat = null;
		}
		setString(CIM_USER_UUID, userUuid);
	}

	/**
	 * Returns 0 from DEFAULTS when no USER_ID has been stored.
	 */
	@Deprecated
	public long getUserId() {
		return getLong(USER_ID);
	}

	public boolean hasSeenLocationRequest() {
		return getBoolean(HAS_SEEN_LOCATION_REQUEST);
	}

	/**
	 * Only ever marks the request as seen; clearing it needs setBoolean or remove with the key.
	 */
	public void setHasSeenLocationRequest() {
		setBoolean(HAS_SEEN_LOCATION_REQUEST, true);
	}

	public boolean hasSeenCameraRequest() {
		return getBoolean(HAS_SEEN_CAMERA_REQUEST);
	}

	public void setHasSeenCameraRequest() {
		setBoolean(HAS_SEEN_CAMERA_REQUEST, true);
	}

	/**
	 * True when either notification category is enabled; both default to true, so a fresh install
	 * allows notifications.
	 */
	public boolean isAllowingNotifications() {
		return getBoolean(EXCLUSIVE_OFFERS_NOTIFICATIONS_ENABLED) || getBoolean(FAVORITE_STORES_NOTIFICATIONS_ENABLED);
	}

	@SuppressWarnings("deprecation")
	public Locale getCurrentLocale() {
		// Selection order: stored preference, then the device's first locale if its language is
		// supported, then the first entry of BuildConfig.SUPPORTED_LANGUAGES.
		String currentLanguageCode = getString(PREFERRED_LANGUAGE);

		// the default language can be recognised from the device settings instead of pinning it to app default language
		if (currentLanguageCode == null) {
			Resources resources = context.getResources();
			Configuration configuration = resources != null ? resources.getConfiguration() : null;
			if (configuration != null) {
				// From API 24 the configuration holds a locale list and only its first entry is
				// considered; older versions expose a single locale field.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					LocaleList locales = configuration.getLocales();
					if (!locales.isEmpty()) {
						String currentDeviceLanguageCode = locales.get(0).getLanguage();
						if (BuildConfig.SUPPORTED_LANGUAGES.contains(currentDeviceLanguageCode)) {
							currentLanguageCode = currentDeviceLanguageCode;
						} else if (hasWgwGerman(currentDeviceLanguageCode)) {
							currentLanguageCode = "de-AT";
						}
					}
				} else {
					Locale locale = configuration.locale;
					if (locale != null && BuildConfig.SUPPORTED_LANGUAGES.contains(locale.getLanguage())) {
						currentLanguageCode = locale.getLanguage();
					}
				}
			}
		}

		// if the detected language is not supported, fall back to the first supported language
		if (currentLanguageCode == null) {
			currentLanguageCode = BuildConfig.SUPPORTED_LANGUAGES.get(0);
		}

		// Example: a stored "de-AT" becomes the tag-based Locale for German in Austria, while a
		// plain two-letter code goes through the two-argument constructor with a fixed country.
		if (currentLanguageCode.contains("-")) { // language tags with region contain a dash '-'
			return Locale.forLanguageTag(currentLanguageCode);
		} else { // old-fashioned way, usually 2-letter locale code has been stored
			return new Locale(currentLanguageCode, "BG");
		}
	}

	/**
	 * null clears the choice so getCurrentLocale falls back to the device language; a supported
	 * code is stored as given; anything else is rejected with IllegalArgumentException.
	 */
	public void setPreferredLanguage(String preferredLanguage) {
		if (preferredLanguage == null) {
			setString(PREFERRED_LANGUAGE, null);
		} else if (BuildConfig.SUPPORTED_LANGUAGES.contains(preferredLanguage)) {
			setString(PREFERRED_LANGUAGE, preferredLanguage);
		} else if (hasWgwGerman(preferredLanguage)) {
			setString(PREFERRED_LANGUAGE, "de-AT");
		} else {
			throw new IllegalArgumentException("Unsupported language: " + preferredLanguage);
		}
	}

	private boolean hasWgwGerman(String language) {
		language.equalsIgnoreCase("de");
		return false;
	}

	/**
	 * null is ignored, keeping the previous value or the resource-based default.
	 */
	public void setPreferredDailyAutoPushLimit(String preferredDailyAutoPushLimit) {
		if (preferredDailyAutoPushLimit == null) return;
		setString(PREFERRED_DAILY_AUTO_PUSH_LIMIT, preferredDailyAutoPushLimit);
	}

	public void increment(@Key String key) {
		increment(key, 1);
	}

	/**
	 * Synchronized on this instance so two increments through the same object cannot interleave
	 * their read and write; writes made elsewhere with setLong are not covered. The key needs a
	 * Long default and a stored Long. Example: NOTIFICATIONS_SENT at 0 becomes 1 after
	 * increment(key).
	 */
	public synchronized void increment(@Key String key, int value) {
		setLong(key, getLong(key) + value);
	}

	@Override
	public void performBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
		// Iterates only values actually stored, so keys still at their default are not written to
		// the backup. oldState and newState are ignored, so every pass writes all stored backup
		// keys.
		Set<? extends Map.Entry<String, ?>> entries = sharedPreferences.getAll().entrySet();
		for (Map.Entry<String,?> entry : entries) {
			String key = entry.getKey();

			if (!BACKUP_KEYS.contains(key)) continue;

			Object value = entry.getValue();

			Timber.d("Backing up shared setting %s, value: %s", key, value);
			try {
				if (value instanceof Boolean) {
					Boolean bool = (Boolean) value;

					// Each entity is a header with the key and byte length, followed by exactly
					// that many bytes; numbers use ByteBuffer's default big-endian order, so the
					// Long 5 becomes the eight bytes 00 00 00 00 00 00 00 05.
					data.writeEntityHeader(key, 1);
					data.writeEntityData(bool ? new byte[]{1} : new byte[]{0}, 1);
				} else if (value instanceof Float) {
					Float fl = (Float) value;

					data.writeEntityHeader(key, 4);
					data.writeEntityData(ByteBuffer.allocateDirect(4).putFloat(fl).array(), 4);
				} else if (value instanceof Integer) {
					Integer i = (Integer) value;

					data.writeEntityHeader(key, 4);
					data.writeEntityData(ByteBuffer.allocateDirect(4).putInt(i).array(), 4);
				} else if (value instanceof Long) {
					Long l = (Long) value;

					data.writeEntityHeader(key, 8);
					data.writeEntityData(ByteBuffer.allocateDirect(8).putLong(l).array(), 8);
				} else if (value instanceof String) {
					// getBytes() uses the platform default charset, and restoreEntity decodes with
					// the same default.
					byte[] bytes = ((String) value).getBytes();

					data.writeEntityHeader(key, bytes.length);
					data.writeEntityData(bytes, bytes.length);
				} else if (value instanceof Set) {
					Set set = (Set) value;
					// each string is stored as a 4 byte length followed by its bytes
					int size = set.size() * 4;
					for (Object v : set) {
						if (v instanceof String) size += ((String) v).getBytes().length;
					}

					ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size);
					for (Object v : set) {
						if (v instanceof String) {
							byte[] bytes = ((String) v).getBytes();
							byteBuffer.putInt(bytes.length);
							byteBuffer.put(bytes);
						}
					}

					data.writeEntityHeader(key, size);
					data.writeEntityData(byteBuffer.array(), size);
				}
			} catch (IOException e) {
				// A failure on one key is logged and the loop moves on to the next key.
				Timber.w(e, "Couldn't backup shared setting %s", key);
			}
		}
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public void restoreEntity(BackupDataInputStream data) {
		// Decoding is chosen from the runtime type of the key's DEFAULTS entry, not from anything
		// in the stream, so a key whose default is missing or null ends in the final branch and
		// keeps its current value.
		String key = data.getKey();
		Object defVal = DEFAULTS.get(key);
		byte[] bytes;

		try {
			if (defVal instanceof Boolean) {
				// One byte per Boolean; 1 means true and any other value, including the -1 that
				// marks the end of the stream, means false.
				boolean value = data.read() == 1;
				// commit() writes to disk before returning instead of queuing the write as apply()
				// does.
				sharedPreferences.edit().putBoolean(key, value).commit();
			} else if (defVal instanceof Float) {
				bytes = new byte[4];
				if (data.read(bytes) == 4) {
					float fl = ByteBuffer.wrap(bytes).getFloat();
					sharedPreferences.edit().putFloat(key, fl).apply();
				}
			} else if (defVal instanceof Integer) {
				bytes = new byte[4];
				if (data.read(bytes) == 4) {
					int i = ByteBuffer.wrap(bytes).getInt();
					sharedPreferences.edit().putInt(key, i).commit();
				}
			} else if (defVal instanceof Long) {
				bytes = new byte[8];
				// The value is written only when all 8 bytes arrive; a short entity leaves the
				// existing preference unchanged.
				if (data.read(bytes) == 8) {
					long l = ByteBuffer.wrap(bytes).getLong();
					sharedPreferences.edit().putLong(key, l).commit();
				}
			} else if (defVal instanceof String) {
				// The whole entity is one string, so the buffer is sized from the entity length
				// given in the header.
				bytes = new byte[data.size()];
				if (data.read(bytes) == data.size()) {
					String s = new String(bytes);
					sharedPreferences.edit().putString(key, s).commit();
				}
			} else if (defVal instanceof Set) {
				Set<String> stringSet = new ArraySet<>();
				for (int bytesLeft = data.size(); bytesLeft > 0;) {
					int len = data.read();
					bytesLeft -= 4;
					bytes = new byte[len];
					if (data.read(bytes) == len) {
						bytesLeft -= len;
						stringSet.add(new String(bytes));
					} else {
						return;
					}
				}

				sharedPreferences.edit().putStringSet(key, stringSet).commit();
			} else {
				// Consumes this entity's bytes so none are left unread when the type cannot be
				// determined.
				data.skip(data.size());
				Timber.w("Failed to restore %s: can't determine target type for %s", key, defVal);
			}

			Timber.d("Restored shared setting %s to %s", key, sharedPreferences.getAll().get(key));
		} catch (IOException e) {
			Timber.w(e,"Failed to restore shared setting for %s", key);
		}
	}

	/**
	 * No state is recorded, so the next performBackup receives no record of what was written
	 * before.
	 */
	@Override
	public void writeNewStateDescription(ParcelFileDescriptor newState) {
		// noop
	}

	@StringDef(value = {
			RATING_REMINDER_ENABLED,
			RATING_REMINDER_SNOOZE_COUNT,
			EXCLUSIVE_OFFERS_NOTIFICATIONS_ENABLED,
			FAVORITE_STORES_NOTIFICATIONS_ENABLED,
			FIRST_RUN,
			POPUP_DAY_RATING_REMINDER,
			NOTIFICATIONS_SENT,
			USER_DEVICE_ID,
			USER_ID,
			NAVIGATION_DRAWER_LEARNED,
			RUN_COUNT,
			GCF_ACTION_CAP_ENABLED,
			VISITOR_ID,
			HAS_SEEN_LOCATION_REQUEST,
			VERSION_CODE,
			FCM_TOKEN,
			FCM_APP_VERSION,
			GCM_TOKEN,
			GCM_TOKEN_SENT_TO_SERVER,
			LAST_FCM_REGISTRATION_FAILED,
			REINTRODUCED_ADVERTISING_ID_HASH,
			PAUSE_TIMESTAMP,

			BASEURL,
			ENDPOINT_OVERRIDES,
			CIM_USER_UUID,
			BEACON_DEFINITIONS_TS,
			NOTIFICATIONS_READ_TS,
			NOTIFICATIONS_FEED_JSON,
			APP_STARTED,
			GEOSERVER_DEFINITIONS_BASE,
			TOOLBAR_SCAN_BUTTON_HINT_SHOWN,
			SCAN_HISTORY_MIGRATED,

			MJ_ONBOARDING_COMPLETED,
			MJ_ONBOARDING_STARTED,
            STARTSCREEN_ONBOARDING_SHOWN,
			NEXT_BROCHURE_ONBOARDING_SHOWN,
			PRODUCT_STACK_VIEW_ONBOARDING_SHOWN,
			NEXT_BROCHURE_SWIPEUP_ONBOARDING_SHOWN,
			DAILY_AUTO_PUSH_LIMIT_ONBOARDING_SHOWN,
			PRODUCT_LOWER_LIMIT,
			PRODUCT_LAST_SEEN_DATE,
			STOREFILTER_STARTSCREEN_LAST_ACTIVE_STORE,
			PREFERRED_LANGUAGE,
			PREFERRED_DAILY_AUTO_PUSH_LIMIT,
			SHOULD_SHOW_LANGUAGE_POPUP,

			NOTIFICATIONS_URL,
			TRACKING_SUBMISSION_ATTEMPTS,
			NOTIFICATIONS_READ_STATUS_MIGRATED,
			BROCHURE_CLICKOUTS_OVERLAY_INITIALLY_SHOWN,
			BROCHURE_CLICKOUT_PAGES_SHOWN,
			GDPR_NOTICE_ACCEPTED,

			WGW_MIGRATION_FINISHED,
			WGW_SEARCH_AGENT_MIGRATION_ID,
			USER_IS_REGISTERED,
			NOTIFICATION_REMINDER_DISMISSED_AT,
			MISSED_BROCHURES,
			MISSED_BROCHURES_SUBMISSION_HOUR,
			LEGACY_SHOPPING_LIST_MIGRATED,
			BACKGROUND_LOCATION_POPUP_STATUS,
			FOREGROUND_LOCATION_POPUP_STATUS,
			IS_BACKGROUND_LOCATION_POPUP_NOT_REQUIRED,
			IS_STORE_LIKE_NOTIFICATION_POPUP_REQUIRED,
	})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Key {}

	/**
	 * Reached only through getVisitorId. Steps: cached field, stored VISITOR_ID, else the user
	 * UUID; the result is reduced to at most 32 characters without dashes and stored only when
	 * something changed. Example: a stored 01234567-89ab-cdef-0123-456789abcdef loses its four
	 * dashes, leaving 32 characters, and the cleaned value replaces the stored one.
	 */
	private String fetchOrGenerateVisitorId() {
		synchronized (idLock) {
			if (visitorId == null) {
				visitorId = sharedPreferences.getString(VISITOR_ID, null);
			}
			boolean store = false;
			if (visitorId == null) {
				// getUserUuid takes idLock again; Java monitors are reentrant, so the nested call
				// does not block.
				visitorId = getUserUuid();
				store = true;
			}
			if (visitorId.contains("-")) {
				visitorId = visitorId.replace("-", "");
				store = true;
			}
			if (visitorId.length() > 32) {
				visitorId = visitorId.substring(0, 32);
				store = true;
			}
			if (store) {
				sharedPreferences.edit().putString(VISITOR_ID, visitorId).apply();
			}
			return visitorId;
		}
	}

	/**
	 * Removes obsolete preferences and migrates legacy GCM values.
	 */
	private void cleanUp() {
		// All removals and migrations share one editor and are applied together only when at least
		// one old key was present, so an already cleaned store is not rewritten.
		SharedPreferences sharedPrefs = sharedPreferences;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		boolean hasChanged = false;

		if (sharedPrefs.contains(NAVIGATION_DRAWER_LEARNED)) {
			editor.remove(NAVIGATION_DRAWER_LEARNED);
			hasChanged = true;
		}

		if (sharedPrefs.contains(RUN_COUNT)) {
			editor.remove(RUN_COUNT);
			hasChanged = true;
		}

		if (sharedPrefs.contains(USER_DEVICE_ID)) {
			editor.remove(USER_DEVICE_ID);
			hasChanged = true;
		}

		if (sharedPrefs.contains(GCM_TOKEN)) {
			// The old token value moves to FCM_TOKEN in the same edit that removes the old key.
			editor.putString(FCM_TOKEN, sharedPrefs.getString(GCM_TOKEN, ""));
			editor.remove(GCM_TOKEN);
			hasChanged = true;
		}

		if (sharedPrefs.contains(GCM_TOKEN_SENT_TO_SERVER)) {
			// The meaning is inverted: a token marked as sent becomes LAST_FCM_REGISTRATION_FAILED
			// false, and one not sent becomes true.
			editor.putBoolean(LAST_FCM_REGISTRATION_FAILED, !sharedPrefs.getBoolean(GCM_TOKEN_SENT_TO_SERVER, false));
			editor.remove(GCM_TOKEN_SENT_TO_SERVER);
			hasChanged = true;
		}

		if (hasChanged) {
			editor.apply();
		}
	}
}
