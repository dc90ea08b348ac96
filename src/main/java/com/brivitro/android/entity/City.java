/*
 * Holds one city read from XML by Simple XML, built through the annotated constructor so that
 * every field can stay final. Each constructor parameter repeats its field's annotation, which is
 * how the framework pairs XML attributes and elements with arguments.
 */
package com.brivitro.android.entity;

import com.brivitro.android.misc.Preconditions;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public final class City {
    @Attribute(name = "id")
    public final long id;
    /**
     * hits and distance are optional attributes and stay null when absent, unlike the required id,
     * which is a primitive.
     */
    @Attribute(name = "hits", required = false)
    public final Long hits;
    @Attribute(name = "distance", required = false)
    public final String distance;
    @Element(name = "title")
    public final String title;
    @Element(name = "unique_title")
    public final String uniqueTitle;
    @Element(name = "latitude")
    public final double latitude;
    @Element(name = "longitude")
    public final double longitude;

    public City(@Attribute(name = "id") final long id,
                @Attribute(name = "hits", required = false) final Long hits,
                @Attribute(name = "distance", required = false) final String distance,
                @Element(name = "title") final String title,
                @Element(name = "unique_title") final String uniqueTitle,
                @Element(name = "latitude") final double latitude,
                @Element(name = "longitude") final double longitude) {
        this.id = id;
        this.hits = hits;
        this.distance = distance;
        // Only the two title elements go through Preconditions.checkNotNull; the coordinates are
        // primitives and cannot be null.
        this.title = Preconditions.checkNotNull(title);
        this.uniqueTitle = Preconditions.checkNotNull(uniqueTitle);
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
