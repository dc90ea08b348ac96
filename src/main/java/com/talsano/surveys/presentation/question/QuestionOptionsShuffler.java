/*
 * Returns a question's answer options in display order: the stored list itself when randomizing is
 * off, otherwise a shuffled copy, with the final option optionally pinned at the end.
 */
package com.talsano.surveys.presentation.question;

import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionOptionsShuffler {
    public static List<QuestionPointAnswer> shuffleListIfNecessary(SurveyQuestionSurveyPoint surveyPoint) {
        if (!surveyPoint.randomizeAnswers) {
            return surveyPoint.answers;
        }
        // Shuffling a copy leaves surveyPoint.answers in stored order, which the re-append below
        // relies on to find the real last option.
        List<QuestionPointAnswer> shuffledAnswers = new ArrayList<>(surveyPoint.answers);
        // The last answer is kept out of the shuffle and appended back at the end
        if (surveyPoint.randomizeExceptLast) {
            shuffledAnswers.remove(shuffledAnswers.size() - 1);
        }
        Collections.shuffle(shuffledAnswers);
        if (surveyPoint.randomizeExceptLast) {
            shuffledAnswers.add(surveyPoint.answers.get(surveyPoint.answers.size() - 1));
        }
        return shuffledAnswers;
    }
}
