/*
 * Builds the endpoint URLs the SDK calls by joining a base host with a path template and filling
 * in placeholders. The configuration endpoint uses the survey host; installed, answers, visitors
 * and seen use the respondent host. Each host is resolved once at construction, from a manifest
 * meta-data entry if present, otherwise from a built-in default. The workspace key is fetched from
 * the provider on every URL build, so a key change takes effect on the next call.
 */
package com.talsano.surveys.infrastructure.environment;

import android.content.Context;

import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.helpers.ManifestMetaData;

import java.net.MalformedURLException;
import java.net.URL;

public class ApiUrlsProvider {
    private final String surveyBaseUrl;
    private final String respondentBaseUrl;
    private final Logger logger;
    private final WorkspaceKeyProvider workspaceKeyProvider;

    public ApiUrlsProvider(Context context, WorkspaceKeyProvider workspaceKeyProvider, Logger logger) {
        this.logger = logger;
        this.workspaceKeyProvider = workspaceKeyProvider;
        // Both hosts are fixed for the lifetime of this object; later manifest changes are not
        // picked up.
        this.surveyBaseUrl = obtainSurveyHost(context);
        this.respondentBaseUrl = obtainRespondentHost(context);
    }

    public URL getConfigEndpoint() throws MalformedURLException {
        return new URL(getEndpointStringUrl(
                surveyBaseUrl,
                "workspaces/{workspaceKey}/mobile_surveys.json"));
    }

    public URL getInstalledEndpoint() throws MalformedURLException {
        return new URL(getEndpointStringUrl(
                respondentBaseUrl,
                "workspaces/{workspaceKey}/installed.json"));
    }

    public URL getAnswersEndpoint(String surveyId) throws MalformedURLException {
        return getRespondentUrl(
                "workspaces/{workspaceKey}/surveys/{surveyId}/answered_v3.json",
                surveyId);
    }

    public URL getVisitorsEndpoint() throws MalformedURLException {
        return new URL(getEndpointStringUrl(
                respondentBaseUrl,
                "workspaces/{workspaceKey}/visitors.json"));
    }

    public URL getSeenEndpoint(String surveyId) throws MalformedURLException {
        return getRespondentUrl(
                "workspaces/{workspaceKey}/surveys/{surveyId}/seen.json",
                surveyId);
    }

    private String obtainSurveyHost(Context context) {
        return obtainHost("com.talsano.surveys.surveyBaseUrl", "https://survey.talsano.com/", context);
    }

    private String obtainRespondentHost(Context context) {
        return obtainHost("com.talsano.surveys.respondentBaseUrl", "https://respondent.talsano.com/", context);
    }

    /**
     * A non-null meta-data value replaces the default and is logged along with its key, so
     * overrides are visible in the log.
     */
    private String obtainHost(String metaDataKey, String defaultURL, Context context) {
        String result = ManifestMetaData.obtainOrNull(metaDataKey, context);

        if (result == null) {
            result = defaultURL;
        } else {
            logger.log("Url overridden: " + result + " / " + metaDataKey);
        }

        return result;
    }

    private String getEndpointStringUrl(String host, String url) {
        return (host + url).replace("{workspaceKey}", workspaceKeyProvider.getWorkspaceKey());
    }

    /**
     * The workspace key is substituted before the survey id. The survey id is inserted as given,
     * without URL encoding.
     */
    private URL getRespondentUrl(String endpoint, String surveyId) throws MalformedURLException {
        return new URL(getEndpointStringUrl(respondentBaseUrl, endpoint)
                .replace("{surveyId}", surveyId));
    }
}
