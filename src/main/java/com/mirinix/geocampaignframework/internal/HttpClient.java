/*
 * Sends GET or JSON POST requests through HttpURLConnection and packs the outcome into a Response
 * holding a success flag and either the body or an error text. get and postJson share execute,
 * which uses POST only when a JSON body is given and sets 30-second connect and read timeouts. Any
 * status outside 200..299 is treated as failure without reading that body, and the connection is
 * always disconnected. Bodies are read fully into memory and decoded as UTF-8.
 */
package com.mirinix.geocampaignframework.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls of the framework over HttpURLConnection (which carries the process' default
 * cookies); failures come back as an unsuccessful Response, never as an exception.
 */
public class HttpClient {

    private static final int TIMEOUT_MILLIS = 30000;

    public Response get(String url) {
        return execute(url, null);
    }

    public Response postJson(String url, String json) {
        return execute(url, json);
    }

    private Response execute(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept", "application/json");
            if (json != null) {
                // The method and headers must be set before getOutputStream, which starts the
                // request.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Sends the request if it has not been sent yet; an invalid response gives -1, which
            // falls into the failure branch.
            int code = connection.getResponseCode();
            // For example, 204 counts as success with an empty body, while 304 or 404 gives "HTTP
            // 304" or "HTTP 404".
            if (code < 200 || code >= 300) {
                return new Response(false, null, "HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return new Response(true, read(in), null);
            }
        } catch (IOException | RuntimeException e) {
            // MalformedURLException is an IOException, and RuntimeException covers cases such as
            // the cast of a non-HTTP connection, so no failure reaches the caller as an exception.
            return new Response(false, null, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Decoded only after all bytes have arrived, so multi-byte characters split across chunks
        // stay intact.
        return out.toString("UTF-8");
    }

    /**
     * Either successful with a body or failed with an error message; the other field is null.
     */
    public static class Response {
        private final boolean successful;
        private final String body;
        private final String errorMessage;

        Response(boolean successful, String body, String errorMessage) {
            this.successful = successful;
            this.body = body;
            this.errorMessage = errorMessage;
        }

        public boolean isSuccessful() {
            return successful;
        }

        public String getBody() {
            return body;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
