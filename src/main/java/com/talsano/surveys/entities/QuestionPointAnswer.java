/*
 * One selectable option as received from the server, plus the comment the user fills in on the
 * client.
 */
package com.talsano.surveys.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a question; comment holds what the user typed into the option's comment input.
 */
public class QuestionPointAnswer implements Serializable {
    public long id;
    @SerializedName("possible_answer")
    public String possibleAnswer;
    @SerializedName("adding_comment_available")
    public boolean addingCommentAvailable;
    /**
     * Boxed, so a missing limit stays null rather than becoming 0.
     */
    @SerializedName("char_limit")
    public Integer charLimit;
    @SerializedName("next_survey_point_id")
    public Long nextSurveyPointId;
    public String comment;
}
