/*
 * Serialized with TalsanoApi.GSON, which leaves out null fields, so unset ids and flags are
 * omitted from the request.
 */
package com.talsano.surveys.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One answer as it is sent to the server.
 */
public class SurveyAnswer {
    public String content;
    @SerializedName("answer_type")
    public String answerType;
    @SerializedName("question_answer_id")
    public Long questionAnswerId;
    @SerializedName("cta_success")
    public Boolean ctaSuccess;
}
