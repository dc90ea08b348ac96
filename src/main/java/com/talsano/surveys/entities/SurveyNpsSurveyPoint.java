/*
 * An NPS point whose answers map score bands to follow-up points.
 */
package com.talsano.surveys.entities;

import java.util.ArrayList;
import java.util.List;

public class SurveyNpsSurveyPoint extends SurveyPoint {
    public List<NpsSurveyAnswer> answers = new ArrayList<>();

    /**
     * The next point of the first answer whose score range holds the score, or null.
     */
    public Long findNextQuestionIdFromAnswer(int score) {
        // Bands are checked in list order, so overlapping ranges resolve to the earliest; a score
        // in no band, e.g. 5 when the bands are 0..3 and 7..10, gives null.
        for (NpsSurveyAnswer answer : answers) {
            if (answer.scoreFrom != null && answer.scoreTo != null
                    && score >= answer.scoreFrom && score <= answer.scoreTo) {
                return answer.nextSurveyPointId;
            }
        }
        return null;
    }
}
