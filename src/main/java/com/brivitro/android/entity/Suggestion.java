/*
 * JSON model for one suggestion, holding only its title text.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Suggestion {
    @JsonField
    public String title;
}
