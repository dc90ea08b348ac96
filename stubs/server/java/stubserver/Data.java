package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's data file (stubs/server/data.json) with lookups by id and the rules every
 * answer shares: validity dates relative to today, the stores an offer is found in, geo distances,
 * opening hours.
 */
final class Data {
    final JsonObject root;
    final ZoneId zone;
    final Map<Long, JsonObject> industries, companies, cities, stores, brochures, products;

    Data(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        zone = ZoneId.of(str(settings(), "zone"));
        industries = index("industries");
        companies = index("companies");
        cities = index("cities");
        stores = index("stores");
        brochures = index("brochures");
        products = index("products");
    }

    /** The data file: system property stub.server.data, env STUB_SERVER_DATA, else stubs/server/data.json of the project. */
    static Path defaultPath() {
        String configured = System.getProperty("stub.server.data", System.getenv("STUB_SERVER_DATA"));
        if (configured != null) return Paths.get(configured);
        Path local = Paths.get("stubs", "server", "data.json");
        if (Files.exists(local)) return local;
        try {
            // classes in target/test-classes: the project is two levels up
            Path classes = Paths.get(Data.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return classes.getParent().getParent().resolve(local);
        } catch (URISyntaxException e) {
            return local;
        }
    }

    private Map<Long, JsonObject> index(String key) {
        Map<Long, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : root.getAsJsonArray(key)) map.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        return map;
    }

    JsonObject settings() {
        return root.getAsJsonObject("settings");
    }

    // --- plain accessors

    static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsDouble();
    }

    static long lng(JsonObject o, String key, long fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsLong();
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> list = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) list.add(e.getAsLong());
        return list;
    }

    JsonObject companyOf(JsonObject o) {
        return companies.get(o.get("company_id").getAsLong());
    }

    // --- dates: days relative to today in the data's zone

    ZonedDateTime now() {
        return ZonedDateTime.now(zone);
    }

    private ZonedDateTime day(JsonObject offer, String key, boolean end) {
        JsonElement e = offer.get(key);
        if (e == null && offer.has("brochure_id")) return day(brochures.get(offer.get("brochure_id").getAsLong()), key, end);
        if (e == null) return null;
        ZonedDateTime start = now().toLocalDate().plusDays(e.getAsInt()).atStartOfDay(zone);
        return end ? start.plusDays(1).minusSeconds(1) : start;
    }

    ZonedDateTime validFrom(JsonObject offer) {
        return day(offer, "valid_from_days", false);
    }

    ZonedDateTime validTo(JsonObject offer) {
        return day(offer, "valid_to_days", true);
    }

    ZonedDateTime visibleFrom(JsonObject offer) {
        ZonedDateTime visible = day(offer, "visible_from_days", false);
        return visible != null ? visible : validFrom(offer);
    }

    /** Visible now and not yet expired. */
    boolean isCurrent(JsonObject offer) {
        ZonedDateTime now = now(), visible = visibleFrom(offer), to = validTo(offer);
        return (visible == null || !visible.isAfter(now)) && (to == null || !to.isBefore(now));
    }

    static String iso(ZonedDateTime t) {
        return t == null ? null : t.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    // --- where an offer is found: its own store_ids, else its brochure's, else all its company's stores

    List<JsonObject> storesOf(JsonObject offer) {
        List<Long> ids = ids(offer, "store_ids");
        if (ids.isEmpty() && offer.has("brochure_id")) return storesOf(brochures.get(offer.get("brochure_id").getAsLong()));
        List<JsonObject> list = new ArrayList<>();
        long company = offer.get("company_id").getAsLong();
        for (JsonObject s : stores.values()) {
            if (ids.isEmpty() ? s.get("company_id").getAsLong() == company : ids.contains(id(s))) list.add(s);
        }
        return list;
    }

    List<JsonObject> currentOffersOf(JsonObject store) {
        List<JsonObject> list = new ArrayList<>();
        for (Map<Long, JsonObject> offers : List.of(brochures, products)) {
            for (JsonObject o : offers.values()) {
                if (isCurrent(o) && storesOf(o).contains(store)) list.add(o);
            }
        }
        return list;
    }

    // --- geo: "lat,lng[,radius|*]" or "ip[,radius|*]"; radius in km, * = unlimited

    static final class Geo {
        final double lat, lng, radiusKm;

        Geo(double lat, double lng, double radiusKm) {
            this.lat = lat;
            this.lng = lng;
            this.radiusKm = radiusKm;
        }

        double km(JsonObject place) {
            return Data.km(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
        }

        boolean reaches(JsonObject place) {
            return km(place) <= radiusKm;
        }
    }

    /** null for no or unreadable geo; an IP address stands for the data's ip_location. */
    Geo geo(String value) {
        if (value == null || value.isEmpty()) return null;
        String[] parts = value.split(",");
        boolean ip = parts[0].matches("\\d+\\.\\d+\\.\\d+\\.\\d+") || parts[0].contains(":");
        boolean coordinates = !ip && parts.length > 1 && parts[0].matches("-?\\d+(\\.\\d+)?") && parts[1].matches("-?\\d+(\\.\\d+)?");
        if (!coordinates && !ip) return null;
        String radiusPart = parts.length > (coordinates ? 2 : 1) ? parts[coordinates ? 2 : 1] : null;
        double radius;
        try {
            radius = radiusPart == null ? settings().get("default_radius_km").getAsDouble()
                    : radiusPart.equals("*") ? Double.POSITIVE_INFINITY : Double.parseDouble(radiusPart);
        } catch (NumberFormatException e) {
            return null;
        }
        if (coordinates) return new Geo(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), radius);
        JsonObject at = settings().getAsJsonObject("ip_location");
        return new Geo(at.get("lat").getAsDouble(), at.get("lng").getAsDouble(), radius);
    }

    /** Haversine distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // --- opening hours: "hours" holds Monday..Sunday, each "HH:mm-HH:mm[,HH:mm-HH:mm]" or "" (closed)

    /** Slots of one weekday (1 = Monday .. 7 = Sunday) as {from, to} texts. */
    static List<String[]> slots(JsonObject store, int weekday) {
        List<String[]> list = new ArrayList<>();
        JsonArray hours = store.getAsJsonArray("hours");
        if (hours == null) return list;
        for (String slot : hours.get(weekday - 1).getAsString().split(",")) {
            if (!slot.isEmpty()) list.add(slot.split("-"));
        }
        return list;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Open for the whole period "d,HH:mm,HH:mm" (d: 0 = Sunday .. 6 = Saturday); an end before the start runs to midnight. */
    static boolean openDuring(JsonObject store, String period) {
        String[] p = period.split(",");
        int day = Integer.parseInt(p[0].trim());
        int from = minutes(p[1].trim()), to = minutes(p[2].trim());
        if (to < from) to = 24 * 60;
        for (String[] slot : slots(store, day == 0 ? 7 : day)) {
            if (minutes(slot[0]) <= from && to <= minutes(slot[1])) return true;
        }
        return false;
    }
}
