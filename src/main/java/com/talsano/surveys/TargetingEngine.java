/*
 * Decides which surveys are still eligible to show and hands a ready survey to the display engine.
 * For each eligible survey of the current workspace it keeps one SurveyConditionsContainer, and it
 * rebuilds that set from scratch whenever the persisted workspace emits a change or a screen or
 * event call arrives. Screen enter and leave calls are forwarded to the current screens store.
 * Event calls are fanned out to every container. A survey is eligible if its id is not in the seen
 * set, or if it was seen and its recurrence rule applies given its last presentation time. The
 * synchronized entry points and the workspace observer share the lock on this instance, so
 * rebuilds and event dispatch never interleave.
 */
package com.talsano.surveys;

import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.Workspace;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.targeting.ConditionToggleFactory;
import com.talsano.surveys.targeting.CurrentScreensStore;
import com.talsano.surveys.targeting.SurveyConditionsContainer;
import com.talsano.surveys.traits.UserTrait;
import com.talsano.surveys.utils.MiscUtilsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TargetingEngine {
    private final PersistenceManager persistenceManager;
    private final DisplayEngine displayEngine;
    private final Logger logger;
    /**
     * Rebuilt on every workspace update. It is only iterated while holding this instance's lock,
     * which keeps iteration from racing a rebuild.
     */
    private final List<SurveyConditionsContainer> conditionsContainers = Collections.synchronizedList(new ArrayList<SurveyConditionsContainer>());
    private final ConditionToggleFactory conditionToggleFactory;
    private final CurrentScreensStore currentScreensStore;

    public TargetingEngine(PersistenceManager persistenceManager, DisplayEngine displayEngine, Logger logger, ConditionToggleFactory conditionToggleFactory, CurrentScreensStore currentScreensStore) {
        this.persistenceManager = persistenceManager;
        this.displayEngine = displayEngine;
        this.logger = logger;
        this.conditionToggleFactory = conditionToggleFactory;
        this.currentScreensStore = currentScreensStore;
        // Registers the workspace observer, so the containers are first built when the observable
        // emits rather than inside the constructor.
        init();
    }

    /**
     * Reloads the workspace and rebuilds all containers before recording the screen, so targeting
     * reflects the latest persisted seen state.
     */
    synchronized void userEntersScreen(String activityName) {
        updateTargetingEngine(persistenceManager.loadWorkspace());
        currentScreensStore.userEntersScreen(activityName);
    }

    /**
     * Reloads the workspace and rebuilds first. The event then reaches only containers for surveys
     * that are eligible right now.
     */
    synchronized void invokeEvent(String eventName) {
        updateTargetingEngine(persistenceManager.loadWorkspace());
        Iterator<SurveyConditionsContainer> iterator = conditionsContainers.listIterator();
        while (iterator.hasNext()) {
            iterator.next().invokeEvent(eventName);
        }
    }

    synchronized void userLeavesScreen(String activityName) {
        updateTargetingEngine(persistenceManager.loadWorkspace());
        currentScreensStore.userLeavesScreen(activityName);
    }

    /**
     * Shows the survey only if nothing is on screen. A survey that becomes ready while another is
     * displayed is logged nowhere and is not queued.
     */
    public void surveyReadyToShow(Survey survey) {
        if (!displayEngine.isShowingSurvey()) {
            logger.log("Survey ready to show: " + survey);
            displayEngine.showSurvey(survey);
        }
    }

    public Observable<Set<String>> observeCurrentScreens() {
        return currentScreensStore.observeCurrentScreens();
    }

    public Observable<List<UserTrait>> observeTraits() {
        return persistenceManager.observeTraits();
    }

    public Observable<SeenObservationTuple> observeSeenSurveys() {
        return persistenceManager.observeSeenSurveys();
    }

    public Date surveyLastPresenationTime(String surveyId) {
        return persistenceManager.lastPresentationTime(surveyId);
    }

    private void init() {
        Observable<Workspace> workspaceObservable = persistenceManager.observeWorkspace();

        workspaceObservable.addObserver(workspace -> {
                    // Takes the same lock as the synchronized entry points, so an observer-driven
                    // rebuild cannot overlap an event dispatch or another rebuild.
                    synchronized (this) {
                        updateTargetingEngine(workspace);
                    }
                }
        );
    }


    /**
     * Called only while holding this instance's lock. It discards every existing container and
     * creates fresh ones. For example, with seen ids {a} and surveys a and b, b is always added,
     * while a is added only if its recurrence applies.
     */
    private void updateTargetingEngine(Workspace workspace) {
        //undo logic
        Iterator<SurveyConditionsContainer> iterator = conditionsContainers.listIterator();
        while (iterator.hasNext()) {
            // Each old container is cleared before the list drops it.
            iterator.next().clear();
        }
        conditionsContainers.clear();

        //redo logic
        Set<String> seenSurveyIds = persistenceManager.loadSeenSurveyIds();

        for (Survey survey : workspace.getSurveys()) {
            boolean alreadySeen = seenSurveyIds.contains(survey.id);
            // The short-circuit means the last presentation time is read only for surveys that
            // were already seen.
            boolean recurringApplies = alreadySeen && MiscUtilsKt.ifRecurringApplies(survey, persistenceManager.lastPresentationTime(survey.id));

            if (!alreadySeen || recurringApplies) {
                // The container receives this engine, giving it access to surveyReadyToShow and
                // the observe methods.
                conditionsContainers.add(new SurveyConditionsContainer(this, survey, conditionToggleFactory, logger));
            }
        }
    }
}
