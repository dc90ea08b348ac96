/*
 * Reads resource lists from XML through a Simple XML Persister set up with ApiMatcher, and checks
 * how the lists behave when empty and when pages are joined.
 */
package com.brivitro.android.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.android.rest.ApiMatcher;

import java.util.Arrays;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

public class ResourceListTest {
    private final Persister persister = new Persister(new ApiMatcher());

    @Test
    public void aListWithoutEntriesReadsAsEmpty() throws Exception {
        // The last argument turns strict parsing off; an empty industries element still yields a
        // list that reports zero entries and an exhausted iterator.
        IndustryList industries = persister.read(IndustryResult.class, "<r><industries/></r>", false).getIndustries();
        assertTrue(industries.isEmpty());
        assertEquals(0, industries.size());
        assertFalse(industries.iterator().hasNext());

        // Built with a null total and a null list, a CityList still reports empty instead of
        // failing.
        CityList cities = new CityList(null, null);
        assertTrue(cities.isEmpty());
        // size counts list slots, including null ones, so two null cities give 2.
        assertEquals(2, new CityList(2L, Arrays.asList(new City[2])).size());
    }

    @Test
    public void favouritePagesAddUpToTheTotal() throws Exception {
        String page = "<r><favorites total=\"2\"><favorite id=\"%s\"><store_id>%s</store_id>"
                + "<latitude>42.7</latitude><longitude>23.3</longitude></favorite></favorites></r>";
        FavoriteList first = persister.read(FavoriteResult.class, String.format(page, "a", 11), false).getFavorites();
        FavoriteList second = persister.read(FavoriteResult.class, String.format(page, "b", 12), false).getFavorites();
        // Each page declares a total of 2 but holds one favourite, so one page alone is
        // incomplete; after addAll, 1 + 1 = 2 and hasAll turns true.
        assertFalse(first.hasAll());

        first.addAll(second);
        assertTrue(first.hasAll());
        // The second page's entry lands at index 1, so order is kept when pages are added.
        assertEquals(Long.valueOf(12), first.get(1).getStoreId());
    }
}
