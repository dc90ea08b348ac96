/*
 * One input of a form point, deserialized from the server's field list.
 */
package com.talsano.surveys.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A form field: its type (email, first_name, last_name, phone, website, security_info,
 * confirmation or plain text), label and whether it must be filled.
 */
public class SurveyFormField implements Serializable {
    @SerializedName("field_type")
    public String fieldType;
    public String label;
    public boolean required;

    public String getFieldType() {
        // A missing type becomes "", so callers can switch on it without a null check.
        return fieldType == null ? "" : fieldType;
    }
}
