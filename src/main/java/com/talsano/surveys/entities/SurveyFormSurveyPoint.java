/*
 * A form point; answers lists its input fields, not answers the user has given.
 */
package com.talsano.surveys.entities;

import java.util.ArrayList;
import java.util.List;

public class SurveyFormSurveyPoint extends SurveyPoint {
    public List<SurveyFormField> answers = new ArrayList<>();
}
