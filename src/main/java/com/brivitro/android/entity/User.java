/*
 * Simple XML mapping of a user: uuid comes from a required attribute on the root element, and
 * legacyId from an optional legacy_id child element, which stays null when absent.
 */
package com.brivitro.android.entity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public final class User {
    @Attribute
    private String uuid;

    @Element(name = "legacy_id", required = false)
    private Long legacyId;

    public User() {
    }

    public User(String uuid, Long legacyId) {
        this.uuid = uuid;
        this.legacyId = legacyId;
    }

    public String getUuid() {
        return uuid;
    }
}
