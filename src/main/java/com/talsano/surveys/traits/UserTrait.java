/*
 * Holds a name and value pair. Gson maps the JSON keys name and value onto these fields, and the
 * trait toggle compares both of them exactly.
 */
package com.talsano.surveys.traits;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A named property of the user (for example the app language) that survey conditions can match.
 */
public class UserTrait implements Serializable {
    @SerializedName("name")
    public final String traitName;
    @SerializedName("value")
    public final String traitValue;

    public UserTrait(String traitName, String traitValue) {
        this.traitName = traitName;
        this.traitValue = traitValue;
    }
}
