/*
 * Simple XML root that carries an offer list together with optional company and industry lists.
 * The offers element is required; companies and industries may be absent and then stay null.
 */
package com.brivitro.android.entity;

import com.brivitro.android.misc.Preconditions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public final class OfferResult {
    @Element
    private OfferList offers;
    @Element(required = false)
    private CompanyList companies;
    @Element(required = false)
    private IndustryList industries;

    /**
     * Leaves all three fields null until they are filled.
     */
    public OfferResult() {
    }

    public OfferResult(OfferList offers, CompanyList companies, IndustryList industries) {
        this.offers = Preconditions.checkNotNull(offers);
        this.companies = companies;
        this.industries = industries;
    }

    public OfferList getOffers() {
        return offers;
    }

    public CompanyList getCompanies() {
        return companies;
    }

    public IndustryList getIndustries() {
        return industries;
    }
}
