/*
 * Lets Simple XML convert Date values with a new DateTransform each time; any other type gets
 * null, leaving Simple's default conversion in place.
 */
package com.brivitro.android.rest;

import java.util.Date;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class ApiMatcher implements Matcher {
    public ApiMatcher() {
    }

    @Override
    public Transform<?> match(Class type) {
        if(type.equals(Date.class)) {
            return new DateTransform();
        }
        return null;
    }
}
