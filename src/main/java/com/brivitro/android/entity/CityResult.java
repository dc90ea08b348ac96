/*
 * Wraps the required cities element of a city response and stores it after
 * Preconditions.checkNotNull.
 */
package com.brivitro.android.entity;

import com.brivitro.android.misc.Preconditions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public final class CityResult {
    @Element(name = "cities")
    public final CityList cities;

    public CityResult(@Element(name = "cities") final CityList cities) {
        this.cities = Preconditions.checkNotNull(cities);
    }
}
