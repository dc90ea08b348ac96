/*
 * Reacts to geofence transitions for region ids built by GeofenceBuilder. An enter on a stored
 * condition stamps its enter time and saves it, then notifies the GeoActionHandler. It then posts
 * the condition id with app settings to the fence-enter endpoint and passes each returned
 * GeoAction to the handler along with a tracking event. An exit clears that timestamp, reports how
 * long the device stayed and notifies the handler. GEO_ENTER_TS in GeoConditionsRepository carries
 * state from enter to exit, and the two refresh fence ids are never treated as conditions on exit.
 */
package com.mirinix.geocampaignframework.internal;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirinix.geocampaignframework.GeoAction;
import com.mirinix.geocampaignframework.GeoActionHandler;
import com.mirinix.geocampaignframework.GeoCondition;
import com.mirinix.geocampaignframework.GeoSettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceTransitionHandler {

    private final static String TAG = GeofenceTransitionHandler.class.getCanonicalName();

    /**
     * Appended to the configured API base URL as an already encoded path.
     */
    private static final String PATH_GEO_API_FENCE_ENTER = "geo/api/v1/fence_enter";

    @NonNull
    private final Tracker tracker;
    @NonNull
    private final GeoSettingsProvider settingsProvider;
    @NonNull
    private final HttpClient httpClient;
    @NonNull
    private final GeoActionHandler actionHandler;
    @NonNull
    private final GeoConditionsRepository geoConditionsRepository;


    GeofenceTransitionHandler(@NonNull Tracker tracker, @NonNull GeoSettingsProvider settingsProvider,
            @NonNull HttpClient httpClient, @NonNull GeoActionHandler actionHandler,
            @NonNull GeoConditionsRepository geoConditionsRepository) {
        this.tracker = tracker;
        this.settingsProvider = settingsProvider;
        this.httpClient = httpClient;
        this.actionHandler = actionHandler;
        this.geoConditionsRepository = geoConditionsRepository;
    }

    @NonNull
    public static GeofenceTransitionHandler getInstance(@NonNull Context context,
            @NonNull Tracker tracker, @NonNull GeoSettingsProvider settingsProvider,
            @NonNull GeoActionHandler geoActionHandler) {
        Context applicationContext = context.getApplicationContext();
        HttpClient httpClient = new HttpClient();
        GeoConditionsRepository geoConditionsRepository =
                GeoConditionsRepository.getInstance(applicationContext);
        return new GeofenceTransitionHandler(tracker, settingsProvider, httpClient,
                geoActionHandler, geoConditionsRepository);
    }

    /**
     * Returns true only for the two refresh fence ids, without touching the database; every other
     * id returns false, whether or not a condition was found.
     */
    public boolean handleExitRegion(@NonNull String regionId, @Nullable Location triggerLocation) {
        Logger.d("GCFTransitionIntentSvc", "got transition exit from Region " + regionId);
        if (regionId.equals("REFRESH_DEFINITIONS_GEOFENCE")
                || regionId.equals("REFRESH_DEFINITIONS_FALLBACK_GEOFENCE")) {
            return true;
        }

        GeoCondition geoCondition = geoConditionsRepository.findByExternId(regionId);
        if (geoCondition != null) {
            Date geoEnterTs = geoCondition.getGeoEnterTs();
            // Whole seconds plus one, by integer division: entered 4,500 ms ago gives
            // (4500+1000)/1000 = 5, and 0 ms gives 1; the result is "na" when no enter time is
            // stored.
            String duration = geoEnterTs != null
                    ? String.valueOf((new Date().getTime() - geoEnterTs.getTime() + 1000) / 1000)
                    : "na";
            // Cleared and saved before the handler runs, so the next enter starts a new duration.
            geoCondition.setGeoEnterTs(null);
            geoConditionsRepository.update(geoCondition);
            actionHandler.handleGeoConditionExit(geoCondition);
            tracker.trackEvent("GCF_GEO", "EXIT", null, null,
                    appendTriggerLocation(String.format("condition_id:%s,duration:%s", regionId, duration),
                                    triggerLocation));
        }
        return false;
    }

    public void handleEnterRegion(@NonNull String regionId, @Nullable Location triggerLocation) {
        Logger.i(TAG, "Entering region " + regionId);

        // Ids with this prefix are dropped before any tracking or lookup.
        if (regionId.startsWith("BEACON_WAKEUP_")) {
            return;
        }

        // Refresh fences are not tracked as ENTER events but still go through the lookup below.
        if (!regionId.equals("REFRESH_DEFINITIONS_GEOFENCE")
                && !regionId.equals("REFRESH_DEFINITIONS_FALLBACK_GEOFENCE")){
            tracker.trackEvent("GCF_GEO", "ENTER", null, null,
                    appendTriggerLocation(String.format("condition_id:%s", regionId), triggerLocation));
        }

        // get the geo condition that matches the entered region id
        GeoCondition targetGeoCondition = geoConditionsRepository.findByExternId(regionId);

        if (targetGeoCondition != null) {
            // The enter time is saved before actions are fetched, so a failed fetch still leaves
            // the condition marked as entered for the exit duration.
            targetGeoCondition.setGeoEnterTs(new Date());
            geoConditionsRepository.update(targetGeoCondition);
            handleCondition(targetGeoCondition);
        } else {
            if(settingsProvider.displayInfoLog()) {
                Logger.d("TransistionHandler", String.format("Enter region: %s - Condition not found in local DB !!", regionId));
            }
        }
    }

    private void handleCondition(GeoCondition targetCondition){
        if (targetCondition != null) {
            actionHandler.handleGeoConditionEnter(targetCondition);
            // fetch geo actions for geo condition
            List<GeoAction> geoActions = fetchActions(targetCondition.getIdExtern());

            if(settingsProvider.displayInfoLog()) {
                Logger.d("TransistionHandler", String.format(Locale.ENGLISH, "Enter region: %s, %d actions triggered",
                        targetCondition.getIdExtern(), geoActions.size()));
            }

            processGeoActionsForCondition(geoActions, targetCondition);
        }
    }

    private void processGeoActionsForCondition(@Nullable List<GeoAction> geoActions,
            @NonNull GeoCondition targetCondition) {
        if (geoActions == null) {
            return;
        }

        for (GeoAction geoAction : geoActions) {
            if (geoAction != null) {
                processSingleAction(geoAction, targetCondition);
            }
        }
    }

    private void processSingleAction(@NonNull GeoAction geoAction,
            @NonNull GeoCondition targetCondition) {
        actionHandler.handleGeoCampaignEvent(geoAction, targetCondition);
        tracker.trackEvent("GCF_TARGET", "MATCH", null, null,
                String.format("condition_id:%s,action_id:%s",
                        targetCondition.getIdExtern(), geoAction.getId()));
    }

    @NonNull
    private List<GeoAction> fetchActions(@NonNull String conditionId) {
        Uri uri = Uri.parse(settingsProvider.getApiBaseUrl())
                .buildUpon()
                .appendEncodedPath(PATH_GEO_API_FENCE_ENTER)
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", settingsProvider.getUuid());
            jsonObject.put("platform", "android");
            jsonObject.put("app_key", settingsProvider.getApplicationKey());
            jsonObject.put("revision", settingsProvider.getAppVersion());
            jsonObject.put("build_type", settingsProvider.getBuildType());
            jsonObject.put("condition_id", conditionId);
            // A JSONException while building the body is rethrown unchecked rather than reported
            // as a fetch error.
            jsonObject.put("respect_global_cap", settingsProvider.isActionCapEnabled());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // An unsuccessful response and a body that is not a JSON array are both tracked as
        // GCF_ACTION_FETCH_ERROR and end in an empty list.
        HttpClient.Response response = httpClient.postJson(uri.toString(), jsonObject.toString());
        if (response.isSuccessful()) {
            JSONArray responseData;
            try {
                responseData = new JSONArray(response.getBody());
                return getActionsFromJson(responseData);
            } catch (JSONException e) {
                Logger.d(TAG, "Error parsing fence enter response", e);
                tracker.trackEvent("GCF_ACTION_FETCH_ERROR", "", null, null,
                        String.format("message:%s", e.getMessage()));
            }
        } else {
            Logger.d(TAG, "Error fetching actions: " + response.getErrorMessage());
            tracker.trackEvent("GCF_ACTION_FETCH_ERROR", "", null, null,
                    String.format("message:%s", response.getErrorMessage()));
        }

        return Collections.emptyList();
    }

    @NonNull
    private List<GeoAction> getActionsFromJson(@Nullable JSONArray actionsData) {
        List<GeoAction> geoActions = new ArrayList<>();
        if (actionsData != null) {
            for (int i = 0; i < actionsData.length(); i++) {
                // optJSONObject gives null for entries that are not objects; every entry for which
                // fromJson returns null is skipped, and the rest keep their order.
                GeoAction action = GeoAction.fromJson(actionsData.optJSONObject(i));
                if (action != null) {
                    geoActions.add(action);
                }
            }
        }
        return geoActions;
    }

    @Nullable
    private static String appendTriggerLocation(@NonNull String text, @Nullable Location triggerLocation) {
        // Locale.ENGLISH keeps a dot as the decimal separator, so comma-decimal locales add no
        // extra commas to the field list; %f writes six decimals, for example
        // trigger_lat:52.500000.
        return (triggerLocation != null)
                ? String.format(Locale.ENGLISH, "%s,trigger_lat:%f,trigger_lon:%f",
                    text, triggerLocation.getLatitude(), triggerLocation.getLongitude())
                :  text;
    }
}
