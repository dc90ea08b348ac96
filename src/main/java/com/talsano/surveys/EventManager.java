/*
 * Receives survey lifecycle callbacks (survey seen, survey closed, question answered), each keyed
 * by survey id, and keeps the Handler given at construction.
 */
package com.talsano.surveys;

import android.os.Handler;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyPoint;

import java.util.List;

public class EventManager {
  private final Handler handler;

  public EventManager(Handler handler) {
    this.handler = handler;
  }

  public void surveySeen(String surveyId) {
  }

  public void surveyClosed(String surveyId) {
  }

  public void questionAnswered(
    String surveyId,
    SurveyPoint surveyPoint,
    List<SurveyAnswer> answer
  ) {
  }
}
