/*
 * Holds the toggles for one survey, starts them at construction, and checks them whenever one
 * changes or an event is forwarded. Once all toggles are on, it tells the targeting engine the
 * survey is ready and never reports it again. clear() stops the observers and blocks any later
 * report.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.TargetingEngine;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.helpers.Logger;

import java.util.List;

/**
 * Watches the conditions of one survey and reports it ready to show, once, when all are met.
 */
public class SurveyConditionsContainer {
    private final TargetingEngine targetingEngine;
    private final Survey survey;
    private final Logger logger;
    private final List<ConditionToggleFactory.ConditionToggle> toggles;
    private boolean started;
    private boolean reported;

    public SurveyConditionsContainer(TargetingEngine targetingEngine, Survey survey, ConditionToggleFactory conditionToggleFactory, Logger logger) {
        this.targetingEngine = targetingEngine;
        this.survey = survey;
        this.logger = logger;
        this.toggles = conditionToggleFactory.create(survey);
        for (ConditionToggleFactory.ConditionToggle toggle : toggles) {
            toggle.start(targetingEngine, this::check);
        }
        // Set only after every toggle has started, so callbacks fired during start() are ignored
        // until the check that follows.
        started = true;
        check();
    }

    public void invokeEvent(String eventName) {
        for (ConditionToggleFactory.ConditionToggle toggle : toggles) {
            toggle.invokeEvent(eventName);
        }
        check();
    }

    public void clear() {
        for (ConditionToggleFactory.ConditionToggle toggle : toggles) {
            toggle.clear();
        }
        // Marking the survey as reported makes every later check return at once, so a cleared
        // survey is never reported from here.
        reported = true;
    }

    private void check() {
        if (!started || reported) {
            return;
        }
        for (ConditionToggleFactory.ConditionToggle toggle : toggles) {
            if (!toggle.on) {
                return;
            }
        }
        // Set before the engine call, so a check re-entered from within that call cannot report a
        // second time.
        reported = true;
        logger.debug("Conditions met: " + survey);
        targetingEngine.surveyReadyToShow(survey);
    }
}
