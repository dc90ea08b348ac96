/*
 * Rewrites outgoing GET requests so the server leaves out every company id that
 * RuntimeToggles.getHiddenCompanies() lists. The list is read again on each call. The URL's
 * existing company_id_exclude values are compared as strings, and only the ids not yet present are
 * appended before the request goes on down the chain.
 */
package com.brivitro.android.http;

import com.brivitro.android.feature.RuntimeToggles;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the companies that the remote settings hide out of main-API results: every GET request
 * gets a company_id_exclude parameter for each hidden company it does not exclude already.
 */
public final class HideCompaniesInterceptor implements Interceptor {
    private static final String PARAM_COMPANY_ID_EXCLUDE = "company_id_exclude";

    private final RuntimeToggles runtimeToggles;

    public HideCompaniesInterceptor(RuntimeToggles runtimeToggles) {
        this.runtimeToggles = runtimeToggles;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final List<Long> hiddenCompanies = runtimeToggles.getHiddenCompanies();
        // Requests other than GET, and every request while the hidden list is empty, go on
        // unchanged.
        if (hiddenCompanies.isEmpty() || !"GET".equals(chain.request().method())) {
            return chain.proceed(chain.request());
        }

        final HttpUrl url = chain.request().url();
        final List<String> excluded = url.queryParameterValues(PARAM_COMPANY_ID_EXCLUDE);
        final HttpUrl.Builder builder = url.newBuilder();
        for (Long companyId : hiddenCompanies) {
            // Example: for a URL with ?company_id_exclude=7 and hidden ids [7, 9], only
            // company_id_exclude=9 is appended.
            if (!excluded.contains(String.valueOf(companyId))) {
                builder.addQueryParameter(PARAM_COMPANY_ID_EXCLUDE, String.valueOf(companyId));
            }
        }
        // The rebuilt request keeps the method, headers and body; only the URL changes.
        return chain.proceed(chain.request().newBuilder().url(builder.build()).build());
    }
}
