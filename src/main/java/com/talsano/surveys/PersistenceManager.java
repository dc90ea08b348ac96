/*
 * Stores the server's survey list and per-survey presentation times in private SharedPreferences,
 * and publishes workspace, trait and seen changes through Observables. Surveys are kept as one
 * Gson JSON array beside a save timestamp; each shown survey gets its own millisecond time under a
 * "seen_" key. Traits exist only in memory, so every new instance starts with an empty list.
 */
package com.talsano.surveys;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.Workspace;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.infrastructure.network.TalsanoApi;
import com.talsano.surveys.traits.UserTrait;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the loaded surveys and, per survey, when it was last shown (SharedPreferences
 * "talsano_surveys"); the user traits are kept in memory.
 */
public class PersistenceManager {
    private static final String KEY_SURVEYS = "surveys";
    private static final String KEY_SAVED_AT = "surveys_saved_at";
    private static final String SEEN_PREFIX = "seen_";

    private final SharedPreferences preferences;
    private final Observable<Workspace> workspace = new Observable<>();
    private final Observable<List<UserTrait>> traits = new Observable<>();
    private final Observable<SeenObservationTuple> seenSurveys = new Observable<>();

    public PersistenceManager(Context context) {
        preferences = context.getSharedPreferences("talsano_surveys", Context.MODE_PRIVATE);
        // Seeding an empty list means an observer added before setUserTraits is still called at
        // once, with no traits rather than nothing.
        traits.notifyObservers(new ArrayList<UserTrait>());
    }

    public void saveWorkspace(Workspace newWorkspace) {
        preferences.edit()
                .putString(KEY_SURVEYS, TalsanoApi.GSON.toJson(newWorkspace.getSurveys()))
                .putLong(KEY_SAVED_AT, System.currentTimeMillis())
                .apply();
        // Only the surveys and the current time are written; the passed workspace's own date is
        // not, so a later load reports when the save happened here.
        workspace.notifyObservers(newWorkspace);
    }

    /** The saved surveys, or none before the first load. */
    public Workspace loadWorkspace() {
        String json = preferences.getString(KEY_SURVEYS, null);
        List<Survey> surveys = json == null ? new ArrayList<Survey>()
                : TalsanoApi.GSON.<List<Survey>>fromJson(json, new TypeToken<List<Survey>>() { }.getType());
        return new Workspace(new Date(preferences.getLong(KEY_SAVED_AT, 0)), surveys);
    }

    public Observable<Workspace> observeWorkspace() {
        return workspace;
    }

    public void setUserTraits(List<UserTrait> userTraits) {
        // The list is copied, so later changes to the caller's list do not reach observers.
        traits.notifyObservers(new ArrayList<>(userTraits));
    }

    public Observable<List<UserTrait>> observeTraits() {
        return traits;
    }

    public Observable<SeenObservationTuple> observeSeenSurveys() {
        return seenSurveys;
    }

    public void markSurveySeen(String surveyId) {
        Date now = new Date();
        preferences.edit().putLong(SEEN_PREFIX + surveyId, now.getTime()).apply();
        seenSurveys.notifyObservers(new SeenObservationTuple(surveyId, now));
    }

    /** When the survey was last shown, or null if never. */
    public Date lastPresentationTime(String surveyId) {
        long time = preferences.getLong(SEEN_PREFIX + surveyId, 0);
        return time == 0 ? null : new Date(time);
    }

    public Set<String> loadSeenSurveyIds() {
        Set<String> ids = new HashSet<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(SEEN_PREFIX)) {
                // A key "seen_abc" yields "abc"; the surveys and saved-at keys lack the prefix and
                // are skipped.
                ids.add(entry.getKey().substring(SEEN_PREFIX.length()));
            }
        }
        return ids;
    }
}
