/*
 * Caption texts for the two ends of a scale, read from snake_case JSON keys.
 */
package com.talsano.surveys.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SurveySmileSurveyPointSettings implements Serializable {
    @SerializedName("left_text")
    public String leftText;
    @SerializedName("right_text")
    public String rightText;
}
