/*
 * Gson-deserialized survey definition whose list fields default to empty, so a JSON object missing
 * them still yields usable lists.
 */
package com.talsano.surveys.entities;

import com.google.gson.annotations.SerializedName;
import com.talsano.surveys.traits.UserTrait;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A survey with its points and the conditions that show it: every listed screen must be the
 * current one, every listed event must have been invoked and every listed trait must match.
 */
public class Survey implements Serializable {
    public String id;
    public String name;
    /**
     * Points are looked up by id; SurveyActivity starts at the first one.
     */
    public List<SurveyPoint> points = new ArrayList<>();
    public List<String> screens = new ArrayList<>();
    public List<String> events = new ArrayList<>();
    public List<UserTrait> traits = new ArrayList<>();
    /** A seen survey is shown again once recurringPeriod seconds have passed since it was last shown. */
    public boolean recurring;
    @SerializedName("recurring_period")
    public long recurringPeriod;

    @Override
    public String toString() {
        // Only id and name, so logging a survey does not dump its points.
        return "Survey(" + id + ", " + name + ")";
    }
}
