/*
 * XML result that holds one required store list plus optional company and industry lists. All
 * three fields are read only through the getters.
 */
package com.brivitro.android.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public final class StoreResult {
    @Element
    private StoreList stores;

    @Element(required = false)
    private CompanyList companies;

    @Element(required = false)
    private IndustryList industries;

    @SuppressWarnings("unused")
    public StoreResult() {
        // The no-argument constructor starts with an empty store list and null companies and
        // industries. Those values remain whenever the optional elements are absent.
        stores = new StoreList();
        companies = null;
        industries = null;
    }

    public StoreResult(StoreList stores, CompanyList companies, IndustryList industries) {
        this.stores = stores;
        this.companies = companies;
        this.industries = industries;
    }

    public StoreList getStores() {
        return stores;
    }

    public CompanyList getCompanies() {
        return companies;
    }

    public IndustryList getIndustries() {
        return industries;
    }
}
