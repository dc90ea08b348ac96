/*
 * Connects an NPS survey point to its score-picking fragment and decides where the survey goes
 * once a score is submitted. The submitted text is parsed as an int and looked up on the point for
 * a branch target. When that gives nothing, the point's default next id is used.
 */
package com.talsano.surveys.presentation.nps;

import android.content.Context;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyNpsSurveyPoint;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public class NpsDisplayer extends SurveyPointDisplayer<SurveyNpsSurveyPoint> {

    public NpsDisplayer(SurveyNpsSurveyPoint surveyPoint, DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        return new DisplayConfiguration(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Boolean.FALSE);
    }

    @Override
    protected SubmitFragment prepareSubmitFragment(Context context) {
        return NpsFragment.newInstance(this.surveyPoint);
    }

    @Override
    protected SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> allAnswers) {
        return new SurveyAnswerAction(answer, resolveNextQuestionId(answer), Long.valueOf(surveyPoint.id));
    }

    /**
     * Example: content "9" parses to 9, and the point's lookup decides the target. Content "abc"
     * throws, the exception is swallowed and the default nextSurveyPointId is returned, just as
     * when the lookup yields null.
     */
    private Long resolveNextQuestionId(SurveyAnswer answer) {
        Long nextSurveyPointId = null;

        try {
            int content = Integer.parseInt(answer.content);
            nextSurveyPointId = this.surveyPoint.findNextQuestionIdFromAnswer(content);
        } catch (Exception ignored) {
        }

        return nextSurveyPointId != null ? nextSurveyPointId : surveyPoint.nextSurveyPointId;
    }
}
