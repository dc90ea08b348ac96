/*
 * Pairs a response's required companies element with an optional industries element. Simple XML
 * fills both through the no-argument constructor, and getIndustries returns null when industries
 * is absent.
 */
package com.brivitro.android.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public final class CompanyResult {
    @Element
    private CompanyList companies;

    @Element(required = false)
    private IndustryList industries;

    public CompanyResult() {}

    public CompanyResult(CompanyList companies, IndustryList industries) {
        this.companies = companies;
        this.industries = industries;
    }

    public CompanyList getCompanies() {
        return companies;
    }

    public IndustryList getIndustries() {
        return industries;
    }
}
