/*
 * Connects a single-choice question to the survey flow. It supplies the display settings and the
 * fragment that shows the options, and turns the submitted answers into an action naming the next
 * survey point. The next point comes from the chosen option when the question maps one to it, and
 * otherwise from the question's default.
 */
package com.talsano.surveys.presentation.question.single;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public class QuestionSingleDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {
    public QuestionSingleDisplayer(SurveyQuestionSurveyPoint surveyPoint, DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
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
        return QuestionSingleFragment.newInstance(surveyPoint);
    }

    @Override
    protected SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> answerList) {
        return new SurveyAnswerAction(answerList, resolveNextQuestionId(answerList), surveyPoint.id);
    }

    /**
     * Only the first answer is read, since a single choice yields one. A null or empty list, or an
     * option with no mapped target, falls back to nextSurveyPointId.
     */
    private Long resolveNextQuestionId(List<SurveyAnswer> answerList) {
        Long nextQuestionId = null;
        if (answerList != null && !answerList.isEmpty()) {
            Long answerId = answerList.get(0).questionAnswerId;
            nextQuestionId = surveyPoint.findNextQuestionIdFromAnswer(answerId);
        }

        return nextQuestionId != null ? nextQuestionId : surveyPoint.nextSurveyPointId;
    }
}
