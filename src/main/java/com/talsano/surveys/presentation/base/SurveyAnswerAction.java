/*
 * Carries the result of a submit from a displayer to the display engine: the answers, the point
 * they answer and the next point's id. Both constructors leave answers non-null, so readers can
 * iterate it without a null check.
 */
package com.talsano.surveys.presentation.base;

import com.talsano.surveys.entities.SurveyAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The answers given on a point, the point they belong to and the point to show next (null ends
 * the survey).
 */
public class SurveyAnswerAction {
    public final List<SurveyAnswer> answers;
    public final Long nextSurveyPointId;
    public final long surveyPointId;

    public SurveyAnswerAction(SurveyAnswer answer, Long nextSurveyPointId, long surveyPointId) {
        // A null answer becomes an empty list, and a single answer becomes an immutable
        // one-element list.
        this(answer == null ? new ArrayList<SurveyAnswer>() : Collections.singletonList(answer),
                nextSurveyPointId, surveyPointId);
    }

    public SurveyAnswerAction(List<SurveyAnswer> answers, Long nextSurveyPointId, long surveyPointId) {
        this.answers = answers == null ? new ArrayList<SurveyAnswer>() : answers;
        this.nextSurveyPointId = nextSurveyPointId;
        this.surveyPointId = surveyPointId;
    }
}
