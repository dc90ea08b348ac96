/*
 * Connects a multiple-choice question to the survey display engine: it provides the display
 * configuration, builds QuestionMultipleFragment for the point, and maps submitted answers to an
 * action that continues to nextSurveyPointId.
 */
package com.talsano.surveys.presentation.question.multiple;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public class QuestionMultipleDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {

    public QuestionMultipleDisplayer(SurveyQuestionSurveyPoint surveyPoint, DisplayEngine engine) {
        super(surveyPoint, engine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        // Uses the same four flag values as the date displayer.
        return new DisplayConfiguration(
                false,
                true,
                true,
                true
        );
    }

    @Override
    public ContentFragment prepareContentFragment() {
        return QuestionMultipleFragment.newInstance(surveyPoint);
    }

    @Override
    protected SurveyAnswerAction resolveAnswerAction(SurveyAnswer surveyAnswer, List<SurveyAnswer> surveyAnswers) {
        // Every selected option travels in surveyAnswers with this point's id, and the flow goes
        // on to the same next point whichever options were chosen.
        return new SurveyAnswerAction(
                surveyAnswers,
                ((SurveyQuestionSurveyPoint) surveyPoint).nextSurveyPointId,
                ((SurveyQuestionSurveyPoint) surveyPoint).id
        );
    }
}
