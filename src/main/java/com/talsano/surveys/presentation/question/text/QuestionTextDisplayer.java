/*
 * Shows a free-text question as a content fragment. On submission, it builds a SurveyAnswerAction
 * from the whole list of answers. The next survey point is always the point's fixed
 * nextSurveyPointId, whatever was typed.
 */
package com.talsano.surveys.presentation.question.text;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public class QuestionTextDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {

    public QuestionTextDisplayer(SurveyQuestionSurveyPoint surveyPoint, DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        return new DisplayConfiguration(false, true, true, true);
    }

    @Override
    protected ContentFragment prepareContentFragment() {
        // The survey point is handed to the fragment, which reads the character limit from it.
        return QuestionTextFragment.newInstance(surveyPoint);
    }

    @Override
    protected SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> answers) {
        // The list of answers is passed rather than the single answer, unlike the smiley
        // displayer, and the next point never depends on the content.
        return new SurveyAnswerAction(
                answers,
                surveyPoint.nextSurveyPointId,
                surveyPoint.id
        );
    }
}
