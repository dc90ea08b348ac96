/*
 * Root wrapper that binds a required industries element into an IndustryList; getIndustries
 * returns null until Simple XML fills it.
 */
package com.brivitro.android.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@SuppressWarnings({"unused", "CanBeFinal"}) // used by Simple XML
@Root
public final class IndustryResult {
    @Element
    private IndustryList industries;

    public IndustryList getIndustries() {
        return industries;
    }
}
