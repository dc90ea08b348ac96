/*
 * Wires a call-to-action survey point into the generic displayer. It supplies the CTA content and
 * submit fragments, both built from the same point, and resolves any answer to the point's single
 * next point.
 */
package com.talsano.surveys.presentation.cta;

import android.content.Context;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyCtaSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public class CtaDisplayer extends SurveyPointDisplayer<SurveyCtaSurveyPoint> {

  public CtaDisplayer(final SurveyCtaSurveyPoint surveyPoint, final DisplayEngine displayEngine) {
    super(surveyPoint, displayEngine);
  }

  @Override
  protected ContentFragment prepareContentFragment() {
    return CtaContentFragment.newInstance(surveyPoint);
  }

  @Override
  protected SubmitFragment prepareSubmitFragment(Context context) {
    return CtaSubmitFragment.newInstance(surveyPoint);
  }

  @Override
  protected SurveyAnswerAction resolveAnswerAction(final SurveyAnswer answer, List<SurveyAnswer> allAnswers) {
    // The next point id comes only from the survey point, so neither the answer content nor
    // allAnswers changes where the survey goes next.
    return new SurveyAnswerAction(answer, surveyPoint.getNextSurveyPointIdDependentFromAnswerType(), surveyPoint.id);
  }

  @Override
  public DisplayConfiguration getDisplayConfiguration() {
    // The four flags are fixed for every CTA point and are interpreted by DisplayConfiguration.
    return new DisplayConfiguration(true, true, false, true);
  }
}
