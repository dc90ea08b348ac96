/*
 * Runs one loopback HTTP server on a pool of eight threads and routes each request by its first
 * path segment to the main, CIM, story or survey handlers, or to local tracking, bug, portal and
 * image endpoints. Each exchange unzips a gzip body, rebuilds the path when a double slash made it
 * parse as an authority, and wraps method, segments, decoded query and body in a Req. A
 * RuntimeException thrown while handling becomes a 400 JSON error. Posted tracks are kept in
 * synchronized lists that are read back as copies, and images are solid-colour PNGs built in
 * memory, at most 64 pixels a side.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's backend servers, on 127.0.0.1: the main XML API and the user/favourites
 * API (MainApi), the CIM JSON API and the geo server (CimApi), the story server (StoryApi), the
 * survey servers (SurveyApi), the tracking endpoints and placeholder images (here). Answers are computed from each request and data.json.
 *
 * Start in-process with {@link #start(int)} (port 0 picks a free port), or from the command line:
 * {@code java -cp <test-classes>:<gson.jar> stubserver.StubServer [port]}; the port otherwise
 * comes from system property stub.server.port, env STUB_SERVER_PORT, or 8765.
 *
 * Retrofit drops the path of a base URL for the app's absolute service paths ("/offers"), so the
 * main API and the CIM API are served at the root; a leading /api/ (main API) or /cim/ segment is
 * accepted as well.
 */
public final class StubServer {
    private static final Set<String> MAIN = Set.of("offers", "stores", "cities", "companies", "industries",
            "suggestions", "search", "users", "searchagentmigrations");
    private static final Pattern SIZED_IMAGE = Pattern.compile("(\\d+)_(\\d+)x(\\d+)(_fill[^.]*)?\\.\\w+");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Data data;
    private final MainApi main;
    private final CimApi cim;
    private final StoryApi stories;
    private final SurveyApi surveys;
    private final List<JsonObject> trackings = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> cimTracks = Collections.synchronizedList(new ArrayList<>());
    private final List<String> bugHits = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port, Path dataFile) throws IOException {
        data = new Data(dataFile);
        main = new MainApi(data);
        cim = new CimApi(data);
        stories = new StoryApi(data);
        surveys = new SurveyApi(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Data.defaultPath());
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    /** The configured port: system property stub.server.port, env STUB_SERVER_PORT, else 8765. */
    public static int configuredPort() {
        String port = System.getProperty("stub.server.port", System.getenv("STUB_SERVER_PORT"));
        return port != null ? Integer.parseInt(port) : 8765;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** App-analytics tracks received on POST /trackings (also readable with GET /trackings). */
    public List<JsonObject> receivedTrackings() {
        synchronized (trackings) {
            return new ArrayList<>(trackings);
        }
    }

    /** CIM tracks received on POST /tracks/submit, each with its "meta" (also GET /tracks). */
    public List<JsonObject> receivedCimTracks() {
        synchronized (cimTracks) {
            return new ArrayList<>(cimTracks);
        }
    }

    /** Query strings of tracking-bug hits (GET /bug), also GET /bugs. */
    public List<String> receivedBugHits() {
        synchronized (bugHits) {
            return new ArrayList<>(bugHits);
        }
    }

    /** Story analytics events received on POST /storyly/analytics (also GET /storyly/analytics). */
    public List<JsonObject> receivedStoryEvents() {
        return stories.receivedEvents();
    }

    /**
     * Survey events received on POST /workspaces/{key}/installed.json, .../surveys/{id}/seen.json and
     * .../answered_v3.json, each {workspace, event: installed|seen|answered, survey_id, body}.
     */
    public List<JsonObject> receivedSurveyEvents() {
        return surveys.receivedEvents();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        StubServer server = start(port);
        System.out.println("Stub server at " + server.baseUrl() + "/ with data " + Data.defaultPath().toAbsolutePath());
    }

    // --- requests and answers

    static final class Req {
        final String method, path, base;
        final List<String> seg;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> headers;
        final byte[] body;

        Req(String method, String rawPath, String rawQuery, Map<String, List<String>> headers, byte[] body, String host) {
            this.method = method;
            this.headers = headers;
            this.body = body;
            this.base = "http://" + host;
            List<String> parts = new ArrayList<>();
            for (String s : rawPath.split("/")) {
                if (!s.isEmpty()) parts.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            if (parts.size() > 1 && (parts.get(0).equals("cim") || parts.get(0).equals("api") && MAIN.contains(parts.get(1)))) {
                parts.remove(0);
            }
            seg = parts;
            path = "/" + String.join("/", parts);
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
        }

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
        }

        List<String> all(String name) {
            return query.getOrDefault(name, List.of());
        }

        /** Numbers of a repeated parameter (also comma-separated). */
        List<Long> longs(String name) {
            List<Long> list = new ArrayList<>();
            for (String v : all(name)) {
                for (String s : v.split(",")) if (!s.trim().isEmpty()) list.add(Long.parseLong(s.trim()));
            }
            return list;
        }

        boolean flag(String name) {
            return all(name).contains("true");
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        boolean wantsJson() {
            String accept = header("Accept");
            return accept != null && accept.contains("json");
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            return JsonParser.parseString(text());
        }

        /** Offset and count of "limit=offset,count"; no limit: 0 and the data's default_limit. */
        int[] limit(Data data) {
            String limit = q("limit");
            if (limit == null) return new int[]{0, data.settings().get("default_limit").getAsInt()};
            String[] p = limit.split(",");
            return p.length > 1 ? new int[]{Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())}
                    : new int[]{0, Integer.parseInt(p[0].trim())};
        }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res xml(int status, Xml xml) {
            return new Res(status, "application/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Res json(int status, Object json) {
            String text = json instanceof JsonElement ? json.toString() : new Gson().toJson(json);
            return new Res(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res empty(int status) {
            return new Res(status, null, new byte[0]);
        }

        static Res notFound(Req req) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "not found: " + req.method + " " + req.path);
            return json(404, error);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Res res;
        try {
            byte[] body = readAll(ex.getRequestBody());
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            // "//tracks/submit" (a base URL with a trailing slash) parses as authority "tracks": keep it as path
            java.net.URI uri = ex.getRequestURI();
            String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            Req req = new Req(ex.getRequestMethod(), rawPath, uri.getRawQuery(),
                    ex.getRequestHeaders(), body, host);
            res = route(req);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            res = Res.json(400, error);
        }
        if (res.type != null) ex.getResponseHeaders().set("Content-Type", res.type);
        boolean noBody = res.body.length == 0 || res.status == 204;
        ex.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!noBody) out.write(res.body);
        }
    }

    private Res route(Req req) {
        String first = req.seg.isEmpty() ? "" : req.seg.get(0);
        if (MAIN.contains(first)) return main.handle(req);
        switch (first) {
            case "trackings":
                return appTrackings(req);
            case "tracks":
                return cimTracks(req);
            case "bug":
            case "bugs":
                return bug(req);
            case "img":
                return req.seg.size() == 2 ? image(req.seg.get(1)) : Res.notFound(req);
            case "portal":
                return portal(req);
            case "storyly":
                return stories.handle(req);
            case "workspaces":
                return surveys.handle(req);
            default:
                return cim.handle(req);
        }
    }

    // --- tracking endpoints: what arrives is kept and can be read back

    /** POST /trackings and /trackings/collection: a JSON track or array of tracks; GET /trackings lists them. */
    private Res appTrackings(Req req) {
        if (req.method.equals("GET")) return Res.json(200, toArray(receivedTrackings()));
        if (!req.method.equals("POST")) return Res.notFound(req);
        JsonElement body = req.json();
        List<JsonObject> tracks = new ArrayList<>();
        if (body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) {
                if (!e.isJsonObject()) return Res.json(400, error("track is not an object: " + e));
                tracks.add(e.getAsJsonObject());
            }
        } else if (body.isJsonObject()) {
            tracks.add(body.getAsJsonObject());
        } else {
            return Res.json(400, error("expected a track or an array of tracks"));
        }
        trackings.addAll(tracks);
        return Res.empty(204);
    }

    /** POST /tracks/submit?sent_at=: gzip form meta=<json>&tracks=<json array>; GET /tracks lists them. */
    private Res cimTracks(Req req) {
        if (req.method.equals("GET")) return Res.json(200, toArray(receivedCimTracks()));
        if (!req.method.equals("POST") || req.seg.size() != 2 || !req.seg.get(1).equals("submit")) return Res.notFound(req);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : req.text().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (!form.containsKey("tracks")) return Res.json(400, error("no tracks field"));
        JsonElement meta = form.containsKey("meta") ? JsonParser.parseString(form.get("meta")) : new JsonObject();
        JsonArray tracks = JsonParser.parseString(form.get("tracks")).getAsJsonArray();
        for (JsonElement e : tracks) {
            JsonObject track = e.getAsJsonObject();
            track.add("meta", meta);
            if (req.q("sent_at") != null) track.addProperty("request_sent_at", req.q("sent_at"));
            cimTracks.add(track);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("received", tracks.size());
        return Res.json(200, answer);
    }

    private Res bug(Req req) {
        if (req.seg.get(0).equals("bugs")) return Res.json(200, new Gson().toJsonTree(receivedBugHits()));
        bugHits.add(req.query.toString());
        return image("bug.png");
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    // --- clickout targets under /portal/: a plain page naming what the link points at

    /** /portal/p/{productId}, /portal/brochures/{brochureId}, /portal/stores/{companyId}. */
    private Res portal(Req req) {
        Long id = req.seg.size() == 3 && req.seg.get(2).matches("\\d+") ? Long.valueOf(req.seg.get(2)) : null;
        String kind = req.seg.size() == 3 ? req.seg.get(1) : "";
        JsonObject o = id == null ? null : kind.equals("p") ? data.products.get(id) : kind.equals("brochures") ? data.brochures.get(id)
                : kind.equals("stores") ? data.companies.get(id) : null;
        if (o == null) return Res.notFound(req);
        String title = o.has("company_id") ? Data.str(data.companyOf(o), "title") + ": " + Data.str(o, "title") : Data.str(o, "title");
        if (o.has("price")) title += String.format(java.util.Locale.ROOT, " %.2f лв.", o.get("price").getAsDouble());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // --- placeholder images: one solid colour, at most 64 px a side

    /** "{id}_{W}x{H}[_fill..].{type}" (Image.getUrl) or any other name (plain image URLs from the data). */
    private Res image(String name) {
        int w = 32, h = 32;
        int rgb = name.hashCode() & 0xFFFFFF;
        Matcher m = SIZED_IMAGE.matcher(name);
        if (m.matches()) {
            long id = Long.parseLong(m.group(1));
            w = Integer.parseInt(m.group(2));
            h = Integer.parseInt(m.group(3));
            Integer colour = MainApi.imageColour(data, id);
            if (colour != null) rgb = colour;
        }
        double scale = Math.min(1.0, 64.0 / Math.max(w, h));
        return new Res(200, "image/png", png(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), rgb));
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            header[0] = (byte) (w >>> 24); header[1] = (byte) (w >>> 16); header[2] = (byte) (w >>> 8); header[3] = (byte) w;
            header[4] = (byte) (h >>> 24); header[5] = (byte) (h >>> 16); header[6] = (byte) (h >>> 8); header[7] = (byte) h;
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
