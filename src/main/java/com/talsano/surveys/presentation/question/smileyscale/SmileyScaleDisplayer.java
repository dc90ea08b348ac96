/*
 * Shows a smiley-scale question through SmileyScaleFragment as its submit fragment, then turns the
 * answer that fragment submits into a SurveyAnswerAction. The next survey point depends on the
 * answer. The point's own mapping from the chosen answer id is tried first, and the point's
 * default nextSurveyPointId is used when that mapping gives null.
 */
package com.talsano.surveys.presentation.question.smileyscale;

import android.content.Context;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public class SmileyScaleDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {
    public SmileyScaleDisplayer(SurveyQuestionSurveyPoint surveyPoint, DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        return new DisplayConfiguration(false, false, true, false);
    }

    @Override
    protected SubmitFragment prepareSubmitFragment(Context context) {
        // The Context is not used here; the fragment is built only from the survey point.
        return SmileyScaleFragment.newInstance(surveyPoint);
    }

    @Override
    protected SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> answers) {
        // Only the single submitted answer is passed on, and the answers list is ignored for this
        // question type.
        return new SurveyAnswerAction(answer, resolveNextQuestionId(answer), surveyPoint.id);
    }

    private Long resolveNextQuestionId(SurveyAnswer answer) {
        Long nextQuestionId = surveyPoint.findNextQuestionIdFromAnswer(answer.questionAnswerId);

        // Example: if the tapped answer has no mapped next question, the lookup yields null and
        // nextSurveyPointId is returned instead.
        if (nextQuestionId == null) {
            nextQuestionId = surveyPoint.nextSurveyPointId;
        }
        return nextQuestionId;
    }
}
