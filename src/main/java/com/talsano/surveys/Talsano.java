/*
 * Static entry point that builds the component's object graph on each init and forwards host calls
 * into it. init wires one logger, API client and persistence manager into the display and
 * targeting engines, then starts the configuration load. Screen and event calls go to the
 * targeting engine, and traits go straight to the persistence manager's observable.
 */
package com.talsano.surveys;

import android.content.Context;

import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.infrastructure.environment.ApiUrlsProvider;
import com.talsano.surveys.infrastructure.environment.WorkspaceKeyProvider;
import com.talsano.surveys.infrastructure.network.TalsanoApi;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.targeting.ConditionToggleFactory;
import com.talsano.surveys.targeting.CurrentScreensStore;
import com.talsano.surveys.traits.UserTrait;

import java.util.List;

/**
 * The surveys component: init loads the workspace's surveys from the server; screen changes,
 * events and user traits then decide when a survey is shown. Calls before init are ignored.
 */
public final class Talsano {
    private static PersistenceManager persistenceManager;
    private static TargetingEngine targetingEngine;
    /**
     * Package-private so SurveyActivity can reach the engine that started it.
     */
    static DisplayEngine displayEngine;

    private Talsano() {
    }

    /**
     * Synchronized so concurrent inits do not interleave; a repeated init replaces every
     * component, and only the application context is kept.
     */
    public static synchronized void init(Context context, boolean enableLogging) {
        Context app = context.getApplicationContext();
        Logger logger = new Logger(enableLogging);
        TalsanoApi api = new TalsanoApi(new ApiUrlsProvider(app, new WorkspaceKeyProvider(app), logger), logger);
        persistenceManager = new PersistenceManager(app);
        displayEngine = new DisplayEngine(app, persistenceManager, api, logger);
        targetingEngine = new TargetingEngine(persistenceManager, displayEngine, logger,
                new ConditionToggleFactory(), new CurrentScreensStore());
        new ConfigLoader(api, persistenceManager, logger).loadConfig();
    }

    public static void enterScreen(String screenName) {
        if (targetingEngine != null) {
            targetingEngine.userEntersScreen(screenName);
        }
    }

    public static void leaveScreen(String screenName) {
        if (targetingEngine != null) {
            targetingEngine.userLeavesScreen(screenName);
        }
    }

    public static void invokeEvent(String eventName) {
        if (targetingEngine != null) {
            targetingEngine.invokeEvent(eventName);
        }
    }

    /**
     * Before init the traits are dropped, not stored for later.
     */
    public static void setUserTraits(List<UserTrait> traits) {
        if (persistenceManager != null) {
            persistenceManager.setUserTraits(traits);
        }
    }
}
