/*
 * Decides whether a recurring survey is due to be shown again.
 */
package com.talsano.surveys.utils

import com.talsano.surveys.entities.Survey
import java.util.Date

/**
 * A recurring survey applies again once its period (in seconds) has passed since it was last
 * shown; a survey never shown has no recurrence to wait for.
 */
fun ifRecurringApplies(survey: Survey, lastPresentation: Date?): Boolean {
    if (!survey.recurring || lastPresentation == null) return false
    // Seconds are multiplied by 1000 and compared with elapsed milliseconds. For example, a period
    // of 86400 shown 90000 s ago gives 90000000 >= 86400000, so the survey applies.
    return System.currentTimeMillis() - lastPresentation.time >= survey.recurringPeriod * 1000
}
