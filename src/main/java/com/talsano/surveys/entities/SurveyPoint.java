/*
 * Abstract base holding the id, kind, title and successor shared by every point kind. Because the
 * parcel holds the Java-serialized object, reading it back yields the concrete subclass with all
 * its nested answers. Every type a point refers to must therefore itself be Serializable.
 */
package com.talsano.surveys.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One screen of a survey. The JSON "type" picks the kind (cta, form, nps, question); a point
 * travels in fragment arguments as a Parcelable that carries its serialized form.
 */
public abstract class SurveyPoint implements Parcelable, Serializable {
    public long id;
    public String type;
    /** The question or heading shown above the point's content. */
    public String title;
    /** The point that follows; null ends the survey. */
    @SerializedName("next_survey_point_id")
    public Long nextSurveyPointId;

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<SurveyPoint> CREATOR = new Creator<SurveyPoint>() {
        @Override
        public SurveyPoint createFromParcel(Parcel source) {
            // The cast holds because writeToParcel only ever writes SurveyPoint objects.
            return (SurveyPoint) source.readSerializable();
        }

        @Override
        public SurveyPoint[] newArray(int size) {
            return new SurveyPoint[size];
        }
    };
}
