package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

/**
 * The CIM JSON API (rest.CimService, CimNotificationsService, the geo framework's fence_enter) and
 * the geo server's lbs/beacon_definitions. What a user registers (subscriptions, push token,
 * advertising id, daily push limit, missed brochures) is kept per uuid, taken from the uuid
 * cookie or query parameter.
 */
final class CimApi {
    private static final DateTimeFormatter NOTIFICATION_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);

    private final Data data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Feed dates count back from the server's start hour, so a notification keeps its date (and the app's id for it) during a run. */
    private final ZonedDateTime feedAnchor;

    CimApi(Data data) {
        this.data = data;
        feedAnchor = data.now().truncatedTo(java.time.temporal.ChronoUnit.HOURS);
    }

    synchronized Res handle(Req req) {
        String path = req.path;
        String uuid = req.q("uuid") != null ? req.q("uuid") : cookie(req, "uuid");
        JsonObject user = uuid == null ? new JsonObject() : users.computeIfAbsent(uuid, k -> new JsonObject());
        switch (req.method + " " + path) {
            case "GET /api/manual_notifications":
            case "GET /api/store_notifications":
                if (uuid == null || req.q("subscribed") == null) return Res.json(400, StubServer.error("subscribed and uuid are required"));
                String key = path.endsWith("manual_notifications") ? "SUBSCRIBED_TO_MANUAL_NOTIFICATIONS" : "SUBSCRIBED_TO_STORE_NOTIFICATIONS";
                user.addProperty(key, Boolean.parseBoolean(req.q("subscribed")));
                return Res.json(200, user);
            case "POST /daily_auto_push_limit":
                if (uuid == null || !req.json().isJsonArray()) return Res.json(400, StubServer.error("uuid and a JSON array are required"));
                user.add("daily_auto_push_limit", req.json());
                return Res.empty(204);
            case "GET /mobile/andr_settings":
                return Res.json(200, settings(user));
            case "POST /postman/endpoints":
                if (req.q("token") == null) return Res.json(400, StubServer.error("token is required"));
                user.addProperty("push_service", req.q("service"));
                user.addProperty("push_token", req.q("token"));
                return Res.empty(204);
            case "GET /mobile/set_asid":
                if (req.q("asid") == null) return Res.json(400, StubServer.error("asid is required"));
                user.addProperty("asid", req.q("asid"));
                user.addProperty("asid_disabled", req.q("disabled"));
                return Res.empty(204);
            case "POST /similar_offers":
                JsonArray shown = user.has("missed_brochures") ? user.getAsJsonArray("missed_brochures") : new JsonArray();
                for (JsonElement id : req.json().getAsJsonArray()) shown.add(id.getAsLong());
                user.add("missed_brochures", shown);
                return Res.empty(204);
            case "POST /geo/api/v1/fence_enter":
                return fenceEnter(req.json().getAsJsonObject());
            case "GET /geo/lbs/beacon_definitions":
                return beaconDefinitions(req);
            default:
                break;
        }
        List<String> s = req.seg;
        if (req.method.equals("GET") && s.size() == 4 && s.get(0).equals("product_api")) return product(req, s.get(3));
        if (req.method.equals("GET") && s.size() == 2 && s.get(0).equals("notifications")) return notifications(req, s.get(1));
        return Res.notFound(req);
    }

    private static String cookie(Req req, String name) {
        for (Map.Entry<String, List<String>> e : req.headers.entrySet()) {
            if (!e.getKey().equalsIgnoreCase("Cookie")) continue;
            for (String header : e.getValue()) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) return kv[1];
                }
            }
        }
        return null;
    }

    /** The data's remote settings, with the user's own notification subscriptions. */
    private JsonObject settings(JsonObject user) {
        JsonObject settings = data.root.getAsJsonObject("remote_settings").deepCopy();
        for (String key : List.of("SUBSCRIBED_TO_MANUAL_NOTIFICATIONS", "SUBSCRIBED_TO_STORE_NOTIFICATIONS")) {
            if (user.has(key)) settings.add(key, user.get(key));
        }
        return settings;
    }

    private boolean subscribed(String uuid, String key) {
        JsonObject user = users.get(uuid);
        return user != null && user.has(key) ? user.get(key).getAsBoolean() : data.root.getAsJsonObject("remote_settings").get(key).getAsBoolean();
    }

    /** GET /notifications/{uuid}: the feed, newest first; store notifications only to users subscribed to them, the others only to users subscribed to manual ones. */
    private Res notifications(Req req, String uuid) {
        List<JsonObject> notifications = new ArrayList<>();
        for (JsonElement e : data.root.getAsJsonArray("notifications")) notifications.add(e.getAsJsonObject());
        notifications.sort(Comparator.comparingLong(n -> n.get("hours_ago").getAsLong()));
        JsonArray feed = new JsonArray();
        for (JsonObject n : notifications) {
            boolean store = "store".equals(Data.str(n, "trigger"));
            if (!subscribed(uuid, store ? "SUBSCRIBED_TO_STORE_NOTIFICATIONS" : "SUBSCRIBED_TO_MANUAL_NOTIFICATIONS")) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", n.get("id").getAsLong());
            item.addProperty("date", feedAnchor.minusHours(n.get("hours_ago").getAsLong()).format(NOTIFICATION_DATE));
            for (String key : List.of("text", "description", "url", "term", "trigger", "tracking_key", "additional1", "additional2")) {
                if (n.has(key)) item.addProperty(key, Data.str(n, key));
            }
            for (String key : List.of("company_id", "booking_id", "condition_id")) {
                if (n.has(key)) item.addProperty(key, n.get(key).getAsLong());
            }
            if (n.has("image")) item.addProperty("image_url", req.base + "/img/" + Data.str(n, "image"));
            feed.add(item);
        }
        return Res.json(200, feed);
    }

    /** GET /product_api/{country}/{pins}/{pi}: product data for the EAN pi, with every current offer of it as an online offer. */
    private Res product(Req req, String ean) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : data.products.values()) if (ean.equals(Data.str(p, "ean"))) found.add(p);
        if (found.isEmpty()) return Res.notFound(req);
        JsonObject first = found.get(0), info = data.root.getAsJsonObject("product_info").getAsJsonObject(ean);
        JsonObject product = new JsonObject(), metadata = new JsonObject();
        product.addProperty("title", Data.str(first, "title"));
        product.addProperty("fallback_title", Data.str(first, "title"));
        if (first.has("description")) product.addProperty("description", Data.str(first, "description"));
        product.addProperty("category_name", Data.str(first, "category"));
        product.addProperty("non_unique", false);
        Set<Long> industries = new LinkedHashSet<>();
        JsonArray gallery = new JsonArray(), offers = new JsonArray();
        for (JsonObject p : found) {
            JsonObject company = data.companyOf(p);
            industries.add(company.get("industry_id").getAsLong());
            long imageId = Data.id(p) * 10;
            JsonObject image = new JsonObject();
            image.addProperty("thumbnail_url", req.base + "/img/" + imageId + "_150x150.png");
            image.addProperty("url", req.base + "/img/" + imageId + "_600x600.png");
            gallery.add(image);
            if (!data.isCurrent(p)) continue;
            JsonObject offer = new JsonObject();
            offer.addProperty("link", Data.str(p, "url") != null ? Data.str(p, "url").replace("{base}", req.base) : req.base + "/portal/p/" + Data.id(p));
            offer.addProperty("vendor", Data.str(company, "title"));
            offer.addProperty("price", Math.round(p.get("price").getAsDouble() * 100));
            offer.addProperty("shop_image", req.base + "/img/" + Data.id(company) + "_200x200.png");
            offers.add(offer);
        }
        JsonArray whitelist = new JsonArray();
        industries.forEach(whitelist::add);
        product.add("mj_industry_whitelist", whitelist);
        product.add("gallery_images", gallery);
        product.add("ooffers", offers);
        if (info != null && info.has("rating")) product.add("rating", info.get("rating"));
        metadata.addProperty("INFOS", info != null && info.has("infos") ? Data.str(info, "infos") : Data.str(first, "category"));
        metadata.addProperty("IMAGE", gallery.get(0).getAsJsonObject().get("url").getAsString());
        JsonObject entity = new JsonObject();
        entity.add("metadata", metadata);
        entity.add("product", product);
        return Res.json(200, entity);
    }

    /** GET lbs/beacon_definitions?latitude=&longitude=: a fence around each store within reach, nearest first. */
    private Res beaconDefinitions(Req req) {
        JsonObject geo = data.root.getAsJsonObject("geo");
        List<JsonObject> stores = new ArrayList<>(data.stores.values());
        if (req.q("latitude") != null && req.q("longitude") != null) {
            Data.Geo at = new Data.Geo(Double.parseDouble(req.q("latitude")), Double.parseDouble(req.q("longitude")),
                    geo.get("definitions_radius_km").getAsDouble());
            stores.removeIf(s -> !at.reaches(s));
            stores.sort(Comparator.comparingDouble(at::km));
        }
        JsonArray conditions = new JsonArray();
        for (JsonObject s : stores.subList(0, Math.min(stores.size(), geo.get("max_conditions").getAsInt()))) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(Data.id(s)));
            c.addProperty("uuid", "");
            c.add("latitude", s.get("lat"));
            c.add("longitude", s.get("lng"));
            c.add("distance", geo.get("fence_radius_m"));
            c.addProperty("store_id", Data.id(s));
            conditions.add(c);
        }
        JsonObject result = new JsonObject();
        result.add("geo_conditions", conditions);
        result.add("throttle_hours", geo.get("throttle_hours"));
        return Res.json(200, result);
    }

    /**
     * POST geo/api/v1/fence_enter {uuid, condition_id, respect_global_cap, ...}: the geo actions of
     * the store's company whose brochure is current; with respect_global_cap, at most
     * daily_action_cap actions per user and day.
     */
    private Res fenceEnter(JsonObject body) {
        if (!body.has("uuid") || !body.has("condition_id")) return Res.json(400, StubServer.error("uuid and condition_id are required"));
        JsonObject geo = data.root.getAsJsonObject("geo");
        JsonObject store = data.stores.get(Long.parseLong(body.get("condition_id").getAsString()));
        JsonArray actions = new JsonArray();
        if (store == null) return Res.json(200, actions);
        JsonObject user = users.computeIfAbsent(body.get("uuid").getAsString(), k -> new JsonObject());
        String today = LocalDate.now(data.zone).toString();
        int sent = today.equals(Data.str(user, "geo_actions_day")) ? user.get("geo_actions_sent").getAsInt() : 0;
        boolean capped = body.has("respect_global_cap") && body.get("respect_global_cap").getAsBoolean();
        for (JsonElement e : geo.getAsJsonArray("actions")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("company_id").getAsLong() != store.get("company_id").getAsLong()) continue;
            JsonObject brochure = data.brochures.get(a.get("brochure_id").getAsLong());
            if (!data.isCurrent(brochure) || capped && sent >= geo.get("daily_action_cap").getAsInt()) continue;
            JsonObject action = new JsonObject();
            action.addProperty("id", a.get("id").getAsString());
            action.addProperty("title", Data.str(a, "title"));
            action.addProperty("message", Data.str(a, "message"));
            action.addProperty("action_url", "cim://brochures?brochure_id=" + Data.id(brochure) + "&company_id=" + a.get("company_id").getAsLong());
            action.addProperty("notification_id", String.valueOf(a.get("id").getAsLong() * 100000 + Data.id(store)));
            action.addProperty("booking_id", a.get("id").getAsLong());
            action.addProperty("company_id", a.get("company_id").getAsLong());
            action.addProperty("condition_id", Data.id(store));
            action.addProperty("push_date", Data.iso(data.now().withNano(0)));
            actions.add(action);
            sent++;
        }
        user.addProperty("geo_actions_day", today);
        user.addProperty("geo_actions_sent", sent);
        return Res.json(200, actions);
    }
}
