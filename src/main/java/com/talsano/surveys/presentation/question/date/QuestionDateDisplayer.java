/*
 * Connects a date question to the survey display engine: it supplies a fixed display
 * configuration, builds a QuestionDateFragment for the point, and turns submitted answers into an
 * action that continues to the point's nextSurveyPointId.
 */
package com.talsano.surveys.presentation.question.date;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public class QuestionDateDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {

    public QuestionDateDisplayer(SurveyQuestionSurveyPoint surveyPoint, DisplayEngine engine) {
        super(surveyPoint, engine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        return new DisplayConfiguration(
                false,
                true,
                true,
                true
        );
    }

    @Override
    public ContentFragment prepareContentFragment() {
        return QuestionDateFragment.newInstance(surveyPoint);
    }

    @Override
    protected SurveyAnswerAction resolveAnswerAction(SurveyAnswer surveyAnswer, List<SurveyAnswer> surveyAnswers) {
        // The next point is the same whatever date was picked; the single surveyAnswer argument is
        // not consulted, and the whole list is passed on with this point's id.
        return new SurveyAnswerAction(
                surveyAnswers,
                ((SurveyQuestionSurveyPoint) surveyPoint).nextSurveyPointId,
                ((SurveyQuestionSurveyPoint) surveyPoint).id
        );
    }
}
