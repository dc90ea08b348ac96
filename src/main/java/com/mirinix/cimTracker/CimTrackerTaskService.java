/*
 * Uploads locally stored tracks to a tracking server as a WorkManager job. doWork hands the
 * worker's input Data and the injected OkHttpClient to flushTracks, which reads every track from
 * TracksDatabase and wraps them in a TracksBody. That body streams a gzipped form body with a meta
 * field and a tracks field, and records each database id it writes. After a successful response
 * those ids are deleted from the database. A missing URL or a non-success response yields failure,
 * and I/O or serialization exceptions yield retry.
 */
package com.mirinix.cimTracker;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonWriter;
import com.brivitro.android.dagger.ComponentProvider;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.NoSuchElementException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CimTrackerTaskService extends Worker {

    public static final String TAG = "com.mirinix.cimTracker.TrackService";

    /**
     * Keys read from the input Data in flushTracks, so whoever enqueues this worker must put its
     * values under these exact names.
     */
    public static final String ARG_TRACKING_BASE_URL = "trackingBaseUrl";
    public static final String ARG_BRAND = "brand";
    public static final String ARG_UUID = "uuid";

    /**
     * Package-private so the members injector can assign it from ComponentProvider.injectWorker in
     * the constructor, before doWork reads okHttpClient.
     */
    CimTrackerEventClient cimTrackerEventClient;
    OkHttpClient okHttpClient;

    public CimTrackerTaskService(
            Context applicationContext,
            WorkerParameters workerParams) {
        super(applicationContext, workerParams);
        ComponentProvider.injectWorker(this);
    }

    @Override
    public Result doWork() {
        return flushTracks(getApplicationContext(), getInputData(), okHttpClient);
    }

    /**
     * Static and given the client as a parameter, so it depends only on its arguments and the
     * database.
     */
    static Result flushTracks(Context context, Data arguments, OkHttpClient okHttpClient) {
            if (arguments == null) {
                Timber.w("No Intent extras available, aborting...");
                return Result.failure();
            }

        final String trackingBaseUrl = arguments.getString(ARG_TRACKING_BASE_URL);
        final String brand = arguments.getString(ARG_BRAND);
        final String uuid = arguments.getString(ARG_UUID);

        // A missing or empty base URL gives Result.failure rather than retry, because rerunning
        // with the same input would fail the same way.
        if (TextUtils.isEmpty(trackingBaseUrl)) {
            Timber.w("No track url specified in settings, aborting...");
            return Result.failure();
        }

        final TracksDatabase database = new TracksDatabase(context);
        final TracksDatabase.TrackList tracks = database.readAllTracks();

        // With nothing stored, it reports success without making any network call.
        if (tracks.isEmpty()) {
            Timber.d("Skipping flushTracks : empty tracks database.");
            return Result.success();
        }

        final String metadata = buildMetadataString(brand, uuid);
        final TracksBody body = new TracksBody(trackingBaseUrl, metadata, database, tracks);
        final Request request = body.getRequest();

        Response post = null;
        try {

            // execute is synchronous, and OkHttp calls TracksBody.writeTo during it, so
            // first-attempt timestamps and sentTracks are filled inside this call.
            post = okHttpClient.newCall(request).execute();
            if (!post.isSuccessful()) {
                Timber.w("Unsuccessful response code, aborting...");
                return Result.failure();
            }
        } catch (IOException | JsonIOException | IllegalStateException | NoSuchElementException e) {
            Timber.w(e, "Failure to send tracks to server, rescheduling another go...");
            return Result.retry();
        } finally {
            database.close();
            if (post != null) {
                post.close();
            }
        }
        // Only ids actually serialized are deleted, so tracks stored after readAllTracks stay for
        // the next run.
        database.deleteTracks(body.getSentTracks());

        Timber.d("Successfully sent all tracks.");
        return Result.success();
    }

    /**
     * Produces JSON with the keys model, locale, uuid and brand. putOpt leaves out uuid or brand
     * when they are null.
     */
    private static String buildMetadataString(String brand, String uuid) {
        JSONObject metadata = new JSONObject();

        try {
            metadata.put("model", "android");
            metadata.put("locale", Locale.getDefault().toString());
            metadata.putOpt("uuid", uuid);
            metadata.putOpt("brand", brand);
        } catch (JSONException e) {
            Timber.w(e, "Value not allowed in JSON object");
        }
        return metadata.toString();
    }

    /**
     * URL-encodes each chunk before passing it on, so JSON text becomes form-safe. For example,
     * {"a":1} is passed on as %7B%22a%22%3A1%7D.
     */
    private static class URLEncodingWriter extends FilterWriter {

        private final Writer out;

        public URLEncodingWriter(Writer out) {
            super(out);
            this.out = out;
        }

        @Override
        public void write(int c) throws IOException {
            out.write(URLEncoder.encode(String.valueOf((char) c), "UTF-8"));
        }

        @Override
        public void write(char[] chars, int offset, int length) throws IOException {
            out.write(URLEncoder.encode(String.valueOf(chars, offset, length), "UTF-8"));
        }

        @Override
        public void write(String str, int offset, int length) throws IOException {
            out.write(URLEncoder.encode(str.substring(offset, offset + length), "UTF-8"));
        }
    }

    /**
     * Turns camelCase field names into snake_case: sentAt becomes sent_at and trackUuid becomes
     * track_uuid. The length check keeps a leading capital from producing a leading underscore.
     */
    private static class LowerCaseFieldNamingStrategy implements FieldNamingStrategy {
        @Override
        public String translateName(Field field) {
            final String name = field.getName();
            final StringBuilder translated = new StringBuilder();
            final int length = name.length();
            for (int i = 0; i < length; i++) {
                final char c = name.charAt(i);
                if (Character.isUpperCase(c) && translated.length() != 0) {
                    translated.append('_');
                }
                translated.append(c);
            }
            // Always translate in a locale-independent way, since this function is used
            // for fields that *must* have a fixed format
            return translated.toString().toLowerCase(Locale.GERMAN);
        }
    }

    /**
     * Request body that serializes the tracks only when OkHttp writes it, so its side effects
     * happen during the call.
     */
    private static class TracksBody extends RequestBody {

        private static final FieldNamingStrategy FIELD_NAMING_STRATEGY =
                new LowerCaseFieldNamingStrategy();

        private static final MediaType CONTENT_TYPE =
                MediaType.parse("application/x-www-form-urlencoded");

        private static final String CONTENT_ENCODING = "gzip";

        private static final String TRACK_MULTIPLE_URL = "/tracks/submit";

        /**
         * Database ids of the tracks written so far. flushTracks reads it after execute returns.
         */
        private final Collection<Integer> sentTracks = new HashSet<>();
        private final TracksDatabase database;
        private final TracksDatabase.TrackList tracks;
        private final String trackingBaseUrl;
        private final String metadata;
        private final Gson gson;
        /**
         * A single instant shared by the sent_at query parameter and every first-attempt
         * timestamp, so they agree.
         */
        private final Date now = new Date();

        /**
         * Tells OkHttp the body may be written only once, since writing it updates the database
         * and sentTracks.
         */
        @Override public boolean isOneShot() {
            return true;
        }

        private TracksBody(String trackingBaseUrl, String metadata, TracksDatabase database, TracksDatabase.TrackList tracks) {
            this.trackingBaseUrl = trackingBaseUrl;
            this.metadata = metadata;
            this.database = database;
            this.tracks = tracks;
            // serializeNulls writes null fields as null instead of omitting them.
            this.gson = new GsonBuilder().serializeNulls().setFieldNamingStrategy(FIELD_NAMING_STRATEGY).create();
        }

        public Request getRequest() {
            // The result has the form base + /tracks/submit?sent_at=<epoch millis>.
            String url = trackingBaseUrl + TRACK_MULTIPLE_URL + "?sent_at=" + now.getTime();

            return new Request.Builder()
                    .header("Content-Encoding", CONTENT_ENCODING)
                    .url(url)
                    .post(this)
                    .build();
        }

        public Collection<Integer> getSentTracks() {
            return sentTracks;
        }

        @Override
        public MediaType contentType() {
            return CONTENT_TYPE;
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            // The Content-Encoding header claims gzip, so every byte goes through this GzipSink.
            final BufferedSink out = Okio.buffer(new GzipSink(bufferedSink));

            writeMetadata(out);
            // The '&' separates the two form fields, giving meta=<encoded json>&tracks=<encoded
            // json array>.
            out.writeByte('&');
            writeTracks(out);
        }

        private void writeMetadata(BufferedSink out) throws IOException {
            out.writeUtf8("meta");
            out.writeByte('=');
            out.writeUtf8(URLEncoder.encode(metadata, "UTF-8"));
        }

        private void writeTracks(BufferedSink out) throws IOException {
            out.writeUtf8("tracks");
            out.writeByte('=');

            // The chain is JsonWriter, then URL encoding, then characters to bytes, then the gzip
            // buffer, so JSON text is encoded before it is compressed.
            final JsonWriter writer = new JsonWriter(new URLEncodingWriter(new OutputStreamWriter(out.outputStream())));

            writer.beginArray();

            for (final Track track : tracks) {
                // Runs before serialization so that the sent_at field of this very payload carries
                // the attempt time.
                rememberFirstAttempt(track);

                Timber.d("Track written: %s", track.toString());
                gson.toJson(track, Track.class, writer);

                // Added only after the track serialized without an exception.
                sentTracks.add( track.getDatabaseIdentifier() );
            }

            writer.endArray();
            writer.flush();
            // Closing cascades down to the gzip buffer, which finishes the gzip stream.
            writer.close();
        }

        /**
         * Stores the time of the first send attempt if none is known yet.
         */
        private void rememberFirstAttempt(Track track) {
            // Keeps the earliest attempt, so on a retry a track keeps the time it already has
            // instead of getting the new one.
            if (track.getFirstSendAttempt() == null) {
                database.setTrackSendAttemptTimestamp(track, now.getTime());
                track.setFirstSendAttempt(now);
            }
        }
    }
}
