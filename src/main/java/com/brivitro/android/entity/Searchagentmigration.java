/*
 * Immutable XML message for Simple XML. It carries a user uuid, a device id and a
 * latitude/longitude pair, plus an optional id. Every field is final, so deserialization fills
 * them through the constructor whose parameters carry matching @Element names.
 */
package com.brivitro.android.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Searchagentmigration {

    @Element(required = false)
    public final String id;

    @Element(name = "user_uuid")
    public final String uuid;

    @Element(name = "wgw_device_id")
    public final String wgwDeviceId;

    @Element(name = "latitude")
    public final double latitude;

    @Element(name = "longitude")
    public final double longitude;

    // Default constructor: all values empty.
    public Searchagentmigration() {
        this.id = null;
        this.uuid = null;
        this.wgwDeviceId = null;
        this.latitude = 0;
        this.longitude = 0;
    }

    /**
     * Constructor without id.
     */
    public Searchagentmigration(String uuid, String wgwDeviceId, double latitude, double longitude) {
        // id stays null here; the field is declared with required = false so the element may be
        // absent.
        this.id = null;
        this.uuid = uuid;
        this.wgwDeviceId = wgwDeviceId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Constructor with id, used for XML deserialization.
     */
    public Searchagentmigration (
            @Element(name = "id") String id,
            @Element(name = "user_uuid") String uuid,
            @Element(name = "wgw_device_id") String wgwDeviceId,
            @Element(name = "latitude") double latitude,
            @Element(name = "longitude") double longitude)
    {
        this.id = id;
        this.uuid = uuid;
        this.wgwDeviceId = wgwDeviceId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
