/*
 * HTTP client for the survey server built on HttpURLConnection, with one shared Gson that parses
 * responses and that PersistenceManager also uses for the stored survey list. Every call goes
 * through request, which blocks, so callers must run it off the Android main thread; the display
 * engine uses a background executor for the seen and answer posts. Responses are fully buffered
 * and decoded as UTF-8; only loadConfig parses the result, and the posts discard it.
 */
package com.talsano.surveys.infrastructure.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talsano.surveys.entities.ButtonLinkCtaAnswer;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.SurveyCtaParameters;
import com.talsano.surveys.entities.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.SurveyFormSurveyPoint;
import com.talsano.surveys.entities.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.SurveyPoint;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.infrastructure.environment.ApiUrlsProvider;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The survey server: GET the workspace's surveys, POST the installed event, a survey's seen event
 * and each point's answers. Bodies are JSON; a status other than 2xx is an IOException.
 */
public class TalsanoApi {
    /** Reads survey points by their "type" (cta, form, nps, question) and CTA buttons by theirs (link). */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(SurveyPoint.class, (JsonDeserializer<SurveyPoint>) (json, type, context) -> {
                // A missing "type" reads as "", so an untyped point falls to the question case;
                // e.g. {"type":"nps"} becomes SurveyNpsSurveyPoint. Deserializing a concrete
                // subclass through the context does not re-enter this adapter, which is registered
                // for SurveyPoint only.
                JsonElement kind = json.getAsJsonObject().get("type");
                switch (kind == null ? "" : kind.getAsString()) {
                    case "cta":
                        return context.deserialize(json, SurveyCtaSurveyPoint.class);
                    case "form":
                        return context.deserialize(json, SurveyFormSurveyPoint.class);
                    case "nps":
                        return context.deserialize(json, SurveyNpsSurveyPoint.class);
                    default:
                        return context.deserialize(json, SurveyQuestionSurveyPoint.class);
                }
            })
            .registerTypeAdapter(SurveyCtaParameters.class, (JsonDeserializer<SurveyCtaParameters>) (json, type, context) -> {
                JsonElement kind = json.getAsJsonObject().get("type");
                boolean link = kind != null && "link".equals(kind.getAsString());
                // A fresh Gson is used instead of the context, because deserializing
                // SurveyCtaParameters through the context would call this adapter again and
                // recurse without end.
                return new Gson().fromJson(json, link ? ButtonLinkCtaAnswer.class : SurveyCtaParameters.class);
            })
            .create();

    /** The answer to the configuration request. */
    public static class ConfigResponse {
        public List<Survey> surveys;
        /** True when the server wants the installed event sent. */
        public boolean installing;
    }

    private final ApiUrlsProvider urls;
    private final Logger logger;

    public TalsanoApi(ApiUrlsProvider urls, Logger logger) {
        this.urls = urls;
        this.logger = logger;
    }

    public ConfigResponse loadConfig() throws IOException {
        ConfigResponse response = GSON.fromJson(request(urls.getConfigEndpoint(), "GET", null), ConfigResponse.class);
        // A config without a surveys array gets an empty list, so callers can iterate it directly.
        if (response.surveys == null) {
            response.surveys = new java.util.ArrayList<>();
        }
        return response;
    }

    public void sendInstalledEvent() throws IOException {
        request(urls.getInstalledEndpoint(), "POST", "{}");
    }

    public void sendSeenEvent(String surveyId) throws IOException {
        request(urls.getSeenEndpoint(surveyId), "POST", "{}");
    }

    public void sendAnswer(String surveyId, SurveyAnswerAction action, boolean finished) throws IOException {
        JsonObject body = new JsonObject();
        // The body looks like {"survey_point_id":12,"answers":[...],"finished":true}; the answers
        // go through GSON, so their snake_case names apply and null fields are left out.
        body.addProperty("survey_point_id", action.surveyPointId);
        body.add("answers", GSON.toJsonTree(action.answers));
        body.addProperty("finished", finished);
        request(urls.getAnswersEndpoint(surveyId), "POST", body.toString());
    }

    private String request(URL url, String method, String body) throws IOException {
        logger.debug(method + " " + url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            // Ten seconds each for connecting and for waiting on a read, so a stalled server ends
            // in an IOException rather than a hung worker.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // The body must be written before getResponseCode, since reading the status sends
                // the request.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Only 200 through 299 count as success; e.g. 204 passes, while 304 or 500 throws
            // before any body is read.
            if (status < 200 || status >= 300) {
                throw new IOException(method + " " + url + " answered " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which stops the loop; all chunks are
                // joined before decoding, so a multi-byte character split across reads stays
                // intact.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs both on success and on every thrown IOException, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
