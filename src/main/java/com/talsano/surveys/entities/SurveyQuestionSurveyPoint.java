/*
 * A question point whose options may each lead to a different next point.
 */
package com.talsano.surveys.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A question; answerType picks its screen: single, multiple, date, text or smiley_scale.
 */
public class SurveyQuestionSurveyPoint extends SurveyPoint {
    @SerializedName("answer_type")
    public String answerType;
    public List<QuestionPointAnswer> answers = new ArrayList<>();
    @SerializedName("randomize_answers")
    public boolean randomizeAnswers;
    @SerializedName("randomize_except_last")
    public boolean randomizeExceptLast;
    public SurveySmileSurveyPointSettings settings;

    /**
     * The next point the chosen option leads to, or null when it names none.
     */
    public Long findNextQuestionIdFromAnswer(Long answerId) {
        // A null id gives null at once, before the unboxing comparison below could fail.
        if (answerId == null) {
            return null;
        }
        for (QuestionPointAnswer answer : answers) {
            // Options are matched by id and the first match wins; an unknown id gives null, just
            // like an option with no successor.
            if (answer.id == answerId) {
                return answer.nextSurveyPointId;
            }
        }
        return null;
    }
}
