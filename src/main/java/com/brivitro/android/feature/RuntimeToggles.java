/*
 * Stores feature switches from a remote settings object in SharedPreferences and answers feature
 * queries by reading them back, with a fallback for each. setFromRemoteSettings writes every
 * remote value under its own key, and the getters later read these as booleans, strings or
 * JSON-encoded lists of longs. When a key is absent, the fallback is false, "disabled", DISABLED
 * or an empty list. String switches are matched in two ways: NewStartScreen and NextBrochure
 * compare their lowercase values exactly, while StoriesType compares enum names ignoring case. The
 * DFP banner check also needs the resource-based flag from Toggles.
 */
package com.brivitro.android.feature;

import android.content.SharedPreferences;

import com.brivitro.android.misc.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RuntimeToggles {

    /**
     * These strings are the stored preference keys, and several of them differ from their constant
     * names. Changing a string makes already-stored values unreachable, so the getters return
     * defaults until setFromRemoteSettings runs again.
     */
    private static final String AB_HAS_DFP_BANNERSLOTS = "AB_HAS_DFP_BANNERSLOTS";
    private static final String AB_HIDDEN_COMPANIES = "AB_HIDDEN_COMPANIES";
    private static final String AB_HAS_DAILY_AUTO_PUSH_LIMIT = "HAS_DAILY_AUTO_PUSH_LIMIT";
    private static final String AB_NEW_STARTSCREEN_TYPE = "NEW_STARTSCREEN_TYPE";
    private static final String AB_NEXT_BROCHURE_TYPE = "NEXT_BROCHURE_TYPE";
    private static final String AB_HAS_PRODUCT_STACK_VIEW = "HAS_PRODUCT_STACK_VIEW";
    private static final String AB_STORIES_TYPE = "AB_STORIES_TYPE";
	private static final String AB_OFFER_COLLECTION = "AB_OFFER_COLLECTION";
	private static final String AB_OFFER_COLLECTION_TABBAR = "AB_OFFER_COLLECTION_TABBAR";
	private static final String AB_HAS_TAGGED_BROCHURES = "HAS_TAGGED_BROCHURES";
	private static final String AB_HAS_FAVORITE_STORE_AND_BOOKMARK = "HAS_FAVORITE_STORE_AND_BOOKMARK";
    private static final String AB_HAS_NEW_PRODUCT_DETAIL = "HAS_NEW_PRODUCT_DETAIL";

    /**
     * The stored string is compared to name() with equalsIgnoreCase, so "stories_and_hero" counts
     * as STORIES_AND_HERO and any unknown text acts like DISABLED.
     */
    public enum StoriesType{
        ONLY_STORIES,
        STORIES_AND_HERO,
        ONLY_HERO,
        DISABLED
    }

    /**
     * The value field is compared with plain equals, so a stored "Button" matches neither BUTTON
     * nor SWIPE.
     */
    public enum NextBrochure{
        DISABLED("disabled"),
        SWIPE("swipe"),
        BUTTON("button");

        private String value;

        public String getValue() {
            return value;
        }

        NextBrochure(String value) {
            this.value = value;
        }
    }

    public enum NewStartScreen{
        DISABLED("disabled"),
        FOR_YOU("for_you"),
        TOP_DEALS("top_deals");

        private String value;

        public String getValue() {
            return value;
        }

        NewStartScreen(String value) {
            this.value = value;
        }
    }

    private final SharedPreferences preferences;
    private final Toggles toggles;


    /**
     * The SharedPreferences instance is fetched once here, and every later read and write goes to
     * that same file.
     */
    public RuntimeToggles(Settings settings, Toggles toggles) {
        this.toggles = toggles;
        this.preferences = settings.getSharedPreferences();
    }

    /**
     * Each setter opens its own editor and calls apply, so a reader running during this method can
     * see some keys already updated and others still old. A null string removes its key, which
     * brings back that getter's default.
     */
    public void setFromRemoteSettings(com.brivitro.android.entity.cim.Settings remote) {
        setBoolean(AB_HAS_DFP_BANNERSLOTS, remote.HAS_DFP_BANNERSLOTS);
        setList(AB_HIDDEN_COMPANIES, remote.HIDDEN_COMPANIES);
        setBoolean(AB_OFFER_COLLECTION, remote.OFFER_COLLECTION_ENABLED);
        setBoolean(AB_OFFER_COLLECTION_TABBAR, remote.OFFER_COLLECTION_HAS_NAVBAR);
        setString(AB_STORIES_TYPE, remote.STORIES_TYPE);
        setString(AB_NEW_STARTSCREEN_TYPE, remote.NEW_STARTSCREEN_TYPE);
        setString(AB_NEXT_BROCHURE_TYPE, remote.NEXT_BROCHURE_TYPE);
        setBoolean(AB_HAS_DAILY_AUTO_PUSH_LIMIT, remote.HAS_DAILY_AUTO_PUSH_LIMIT);
        setBoolean(AB_HAS_PRODUCT_STACK_VIEW, remote.HAS_PRODUCT_STACK_VIEW);
        setBoolean(AB_HAS_TAGGED_BROCHURES, remote.HAS_TAGGED_BROCHURES);
        setBoolean(AB_HAS_FAVORITE_STORE_AND_BOOKMARK, remote.HAS_FAVORITE_STORE_AND_BOOKMARK);
        setBoolean(AB_HAS_NEW_PRODUCT_DETAIL, remote.HAS_NEW_PRODUCT_DETAIL);
    }

    public String getActiveFeaturesHeader() {
        return null;
    }

    /**
     * The switch is on only when the resource flag and the stored remote flag are both true. If
     * nothing has been stored, the result is false.
     */
    public boolean hasDfpBanners() {
        return toggles.hasDfpBanners() && get(AB_HAS_DFP_BANNERSLOTS, false);
    }

    public boolean hasDailyAutoPushLimit(){
        return get(AB_HAS_DAILY_AUTO_PUSH_LIMIT, false);
    }

    public boolean hasTaggedBrochures(){
        return get(AB_HAS_TAGGED_BROCHURES, false);
    }

    public boolean hasFavoriteStoreAndBookmark(){
        return get(AB_HAS_FAVORITE_STORE_AND_BOOKMARK, false);
    }

    /**
     * Returns the raw stored text, or "disabled" if absent. hasForYouSection and hasTopDealSection
     * each match it exactly.
     */
    public String getAbHasNewStartscreen() {
        return get(AB_NEW_STARTSCREEN_TYPE, NewStartScreen.DISABLED.getValue());
    }

    public boolean hasForYouSection(){
        return getAbHasNewStartscreen().equals(NewStartScreen.FOR_YOU.getValue());
    }

    public String getAbHasNextBrochure(){
        return get(AB_NEXT_BROCHURE_TYPE, NextBrochure.DISABLED.getValue());
    }

    public boolean getAbHasNewProductDetail(){
        return get(AB_HAS_NEW_PRODUCT_DETAIL, false);
    }

    public boolean hasNextButton(){
        return getAbHasNextBrochure().equals(NextBrochure.BUTTON.getValue());
    }

    public boolean hasNextSwipe(){
        return getAbHasNextBrochure().equals(NextBrochure.SWIPE.getValue());
    }

    public boolean hasTopDealSection(){
        return getAbHasNewStartscreen().equals(NewStartScreen.TOP_DEALS.getValue());
    }
    /**
     * Hidden companies are returned as ids parsed from the JSON list written by setList. The
     * result is empty if nothing is stored or the text cannot be parsed.
     */
    public List<Long> getHiddenCompanies() {
        return getLongList(AB_HIDDEN_COMPANIES, Collections.emptyList());
    }

    public boolean hasStoriesWithOptimization(){
        return hasStories();
    }

    /**
     * Returns true when the start screen is "for_you" or the stories value is ONLY_STORIES or
     * STORIES_AND_HERO.
     */
    public boolean isTabBarNotRequired(){
        return hasForYouSection() || hasStoriesWithOptimization();
    }

    public boolean hasProductStack() {
        return get(AB_HAS_PRODUCT_STACK_VIEW, false);
    }

    /**
     * Reads the preference twice. For example, a stored "ONLY_STORIES" or "Stories_And_Hero" gives
     * true, and "ONLY_HERO" gives false.
     */
    public boolean hasStories(){
        return getAbTestStoriesValue().equalsIgnoreCase(StoriesType.ONLY_STORIES.name())
                || getAbTestStoriesValue().equalsIgnoreCase(StoriesType.STORIES_AND_HERO.name());
    }

    public String getAbTestStoriesValue(){
        return get(AB_STORIES_TYPE, StoriesType.DISABLED.name());
    }

    /**
     * Reads only the stored stories value, so it is independent of the resource flag of the same
     * name in Toggles.
     */
    public boolean hasStartScreenHeroBanner(){
        return getAbTestStoriesValue().equalsIgnoreCase(StoriesType.ONLY_HERO.name())
                || getAbTestStoriesValue().equalsIgnoreCase(StoriesType.STORIES_AND_HERO.name());
    }

	public boolean hasOfferCollection() {
		return get(AB_OFFER_COLLECTION, false);
	}

	public boolean hasOfferCollectionTabbar(){
		return get(AB_OFFER_COLLECTION_TABBAR, false);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type.
     */
    private boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private String get(String key, String defaultString) {
        return preferences.getString(key, defaultString);
    }

    /**
     * For example, "[12,34]" becomes [12, 34]. If any element is not numeric, the JSONException
     * drops the whole partial list and the default is returned. A non-string value under the key
     * raises the ClassCastException that is caught.
     */
    private List<Long> getLongList(String key, List<Long> defaultList) {
        String jsonString = preferences.getString(key, null);

        if (jsonString == null) {
            return defaultList;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            List<Long> list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // getLong accepts JSON numbers and numeric strings, and throws JSONException for
                // anything else.
                list.add(jsonArray.getLong(i));
            }

            return list;
        } catch (JSONException | ClassCastException e) {
            return defaultList;
        }
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so reads
     * right after this call already see the new value.
     */
    private void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void setString(String key,String value){
        preferences.edit().putString(key,value).apply();
    }

    /**
     * The list is stored as JSON array text. getLongList can read it back only when every element
     * is numeric.
     */
    private<T> void setList(String key, List<T> value) {
        preferences.edit().putString(key, new JSONArray(value).toString()).apply();
    }
}
