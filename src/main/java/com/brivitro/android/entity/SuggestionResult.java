/*
 * JSON model for a suggestion response with three lists. A key missing from the input leaves its
 * list as the shared immutable empty list.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class SuggestionResult {
    @JsonField
    public List<Suggestion> suggestions = Collections.emptyList();

    @JsonField
    public List<Company> companies = Collections.emptyList();

    @JsonField
    public List<Brochure> brochures = Collections.emptyList();
}
