/*
 * One score band of an NPS point, read by Gson under snake_case names and carried inside the
 * serialized point.
 */
package com.talsano.surveys.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Captions of the NPS scale and, optionally, the point that follows a score in
 * scoreFrom..scoreTo.
 */
public class NpsSurveyAnswer implements Serializable {
    @SerializedName("left_text")
    public String leftText;
    @SerializedName("right_text")
    public String rightText;
    /**
     * Both bounds are inclusive; a null bound means the band never matches.
     */
    @SerializedName("score_from")
    public Integer scoreFrom;
    @SerializedName("score_to")
    public Integer scoreTo;
    @SerializedName("next_survey_point_id")
    public Long nextSurveyPointId;
}
