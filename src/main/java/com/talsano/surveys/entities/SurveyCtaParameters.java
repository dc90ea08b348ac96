/*
 * Plain button data shared by every call-to-action kind; its type also decides which class Gson
 * builds.
 */
package com.talsano.surveys.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The button of a call-to-action point; its JSON "type" "link" makes it a ButtonLinkCtaAnswer.
 */
public class SurveyCtaParameters implements Serializable {
    public String type;
    @SerializedName("button_text")
    public String buttonText;

    public String getButtonText() {
        return buttonText;
    }
}
