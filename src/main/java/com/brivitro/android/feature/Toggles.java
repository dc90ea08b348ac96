/*
 * Answers fixed feature questions by reading boolean resources, so the values come from the build
 * and resource qualifiers rather than from runtime storage. Each method reads its resource on
 * every call without caching. RuntimeToggles uses hasDfpBanners as a gate on its remote switch.
 */
package com.brivitro.android.feature;

import android.content.res.Resources;

import com.brivitro.android.R;
import com.brivitro.android.misc.Settings;

public class Toggles {

    private final Resources resources;
    private final Settings settings;

    public Toggles(Resources resources, Settings settings) {
        this.resources = resources;
        this.settings = settings;
    }

    public boolean hasScanner() {
        return resources.getBoolean(R.bool.has_scanner);
    }

    public boolean hasMarktjagdSearch() {
        return resources.getBoolean(R.bool.has_marktjagd_search);
    }

    public boolean hasSourcesMenuItem() {
        return resources.getBoolean(R.bool.has_sources_menu_item);
    }

    public boolean hasOnboarding() {
        return resources.getBoolean(R.bool.has_onboarding);
    }

    public boolean hasMarktjagdSearchAutocomplete() {
        return resources.getBoolean(R.bool.has_marktjagd_search_autocomplete);
    }

    public boolean hasLanguageSwitcher() {
        return resources.getBoolean(R.bool.has_language_switcher);
    }

    public boolean hasVoiceSearch() {
        return resources.getBoolean(R.bool.has_voice_search);
    }

    public boolean hasStorefilterStartscreen() {
        return resources.getBoolean(R.bool.has_storefilter_startscreen);
    }

    /**
     * The resource name lacks the has_ prefix used by most of the others in this class.
     */
    public boolean hasAppCenterCrashReporting() {
        return resources.getBoolean(R.bool.appcenter_crash_reporting);
    }

    /**
     * This reads only the resource value, while RuntimeToggles decides hero banners from the
     * stored stories switch.
     */
    public boolean hasStartScreenHeroBanner() {
        return resources.getBoolean(R.bool.has_startscreen_hero_banner);
    }

    /**
     * This is only half of the DFP decision. RuntimeToggles.hasDfpBanners also needs the remote
     * flag to be true.
     */
    public boolean hasDfpBanners() {
        return resources.getBoolean(R.bool.has_dfp_banners);
    }

    public boolean hasBrochurestream() {
        return resources.getBoolean(R.bool.has_brochurestream);
    }

    public boolean hasCompanyClickTrack() {
        return resources.getBoolean(R.bool.has_company_click_track);
    }

    public boolean hasNearbyStartscreen() {
        return resources.getBoolean(R.bool.has_nearby_startscreen);
    }

    public boolean hasSharing() {
        return resources.getBoolean(R.bool.has_sharing);
    }

    /**
     * Unlike the has-methods, this names an action, but it still returns only a resource boolean.
     */
    public boolean sendAdvertisingId(){
        return resources.getBoolean(R.bool.send_advertising_id);
    }

    public boolean hasGdprNotice() {
        return resources.getBoolean(R.bool.has_gdpr_notice);
    }

    public boolean hasTileoutButton() {
        return resources.getBoolean(R.bool.has_tileout_button);
    }

    public boolean hasBiggerClickableZone() {
        return resources.getBoolean(R.bool.has_bigger_clickable_zone);
    }


    public boolean hasRatingReminderWording() {
        return resources.getBoolean(R.bool.has_rating_reminder_wording);
    }

    /**
     * The method name and the resource name differ: this reads has_de_store_list.
     */
    public boolean hasDeStoreSortingEnabled() {
        return  resources.getBoolean(R.bool.has_de_store_list);
    }

    public boolean hasEnglishSupport() {
        return  resources.getBoolean(R.bool.has_english_language_support);
    }

    public boolean hasBrochureAutoplay() {
        return resources.getBoolean(R.bool.has_brochure_autoplay);
    }

    public boolean hasPnReminderPopup() {
        return resources.getBoolean(R.bool.has_pn_reminder_popup);
    }

    public boolean hasCategoryClickTrackType1() {
		return resources.getBoolean(R.bool.has_category_click_track_type1);
	}
}
