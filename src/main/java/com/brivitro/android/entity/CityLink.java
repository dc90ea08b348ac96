/*
 * Reads a city reference, an XML element named city with id and href attributes, into an immutable
 * object that implements ResourceLink for City.
 */
package com.brivitro.android.entity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "city")
public final class CityLink implements ResourceLink<City> {
    @Attribute(name = "id")
    public final long id;

    @Attribute(name = "href")
    public final String href;

    public CityLink(@Attribute(name = "id") final long id,
                    @Attribute(name = "href") final String href) {
        this.id = id;
        this.href = href;
    }
}
