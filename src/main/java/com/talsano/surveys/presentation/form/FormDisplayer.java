/*
 * Binds a form survey point to the fragment that renders it and to the step that follows it. The
 * fragment is built from the point itself. Once the form is answered, the survey moves to the
 * point's fixed next id and carries the whole list of answers with it.
 */
package com.talsano.surveys.presentation.form;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyFormSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public class FormDisplayer extends SurveyPointDisplayer<SurveyFormSurveyPoint> {

    public FormDisplayer(SurveyFormSurveyPoint form, DisplayEngine displayEngine) {
        super(form, displayEngine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        return new DisplayConfiguration(Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
    }

    @Override
    protected ContentFragment prepareContentFragment() {
        return FormFragment.newInstance(this.surveyPoint);
    }

    @Override
    protected SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> allAnswers) {
        // The single answer argument is not used: every field answer is forwarded together, so no
        // typed content can change which point comes next.
        return new SurveyAnswerAction(allAnswers, surveyPoint.nextSurveyPointId, surveyPoint.getId());
    }
}
