package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import javax.xml.parsers.DocumentBuilderFactory;

import stubserver.Data.Geo;
import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

/**
 * The main API (XML as the app's entity classes read it with Simple XML; JSON where the app asks
 * for it with Accept: application/json) and the user/favourites API of rest.UserService:
 * POST /users, GET|POST /users/{uuid}/favorites, DELETE /users/{uuid}/favorites/{id},
 * POST /searchagentmigrations.
 */
final class MainApi {
    private final Data data;
    private final Map<String, String> users = new LinkedHashMap<>(); // uuid -> legacy id (or null)
    private final Map<String, Map<String, JsonObject>> favorites = new LinkedHashMap<>();
    private long nextFavoriteId = 1, nextMigrationId = 1;

    MainApi(Data data) {
        this.data = data;
    }

    Res handle(Req req) {
        List<String> s = req.seg;
        String first = s.get(0);
        if (first.equals("users") || first.equals("searchagentmigrations")) return users(req);
        if (!req.method.equals("GET")) return Res.notFound(req);
        if (first.equals("search")) return s.size() == 2 && s.get(1).equals("suggest") ? spellcheckSuggestions(req) : Res.notFound(req);
        Long id = s.size() > 1 ? parseId(s.get(1)) : null;
        if (s.size() > 1 && id == null && !first.equals("offers")) return Res.notFound(req);
        switch (first) {
            case "offers":
                if (s.size() == 1) return offerList(req, null);
                id = s.size() > 2 ? parseId(s.get(2)) : null;
                if (id == null || !s.get(1).equals("brochures") && !s.get(1).equals("products")) return Res.notFound(req);
                boolean brochure = s.get(1).equals("brochures");
                JsonObject offer = (brochure ? data.brochures : data.products).get(id);
                if (offer == null) return Res.notFound(req);
                if (s.size() == 5 && s.get(3).equals("related") && s.get(4).equals("offers")) return offerList(req, offer);
                if (s.size() != 3) return Res.notFound(req);
                Ctx ctx = new Ctx(req);
                Offer o = new Offer(offer, brochure);
                o.placeAt(ctx.geo, data.storesOf(offer), true);
                ctx.allPages = true;
                if (brochure && req.wantsJson()) {
                    return Res.json(200, brochureJson(o, ctx, req.q("layout_version") != null));
                }
                Xml x = new Xml();
                offerXml(x, o, ctx);
                return Res.xml(200, x);
            case "companies":
                if (s.size() == 1) return companyList(req);
                JsonObject company = data.companies.get(id);
                if (company == null) return Res.notFound(req);
                if (s.size() == 3 && s.get(2).equals("top-offer")) return topOffer(req, id);
                if (s.size() != 2) return Res.notFound(req);
                Xml cx = new Xml();
                companyXml(cx, company, new Ctx(req), true);
                return Res.xml(200, cx);
            case "stores":
                if (s.size() == 1) return storeList(req);
                JsonObject store = data.stores.get(id);
                if (store == null || s.size() != 2) return Res.notFound(req);
                Ctx sctx = new Ctx(req);
                Xml sx = new Xml();
                storeXml(sx, store, sctx, sctx.geo == null ? null : sctx.geo.km(store));
                return Res.xml(200, sx);
            case "cities":
                if (s.size() == 1) return cityList(req);
                JsonObject city = data.cities.get(id);
                if (city == null || s.size() != 2) return Res.notFound(req);
                Xml tx = new Xml();
                cityXml(tx, city, null);
                return Res.xml(200, tx);
            case "industries":
                if (s.size() == 1) return industryList(req);
                JsonObject industry = data.industries.get(id);
                if (industry == null || s.size() != 2) return Res.notFound(req);
                Xml ix = new Xml();
                industryXml(ix, industry, null);
                return Res.xml(200, ix);
            case "suggestions":
                return suggestions(req);
            default:
                return Res.notFound(req);
        }
    }

    private static Long parseId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Per-request values: geo, image host, and the with_store/with_company/page=all switches. */
    private final class Ctx {
        final Req req;
        final Geo geo;
        final String base, imageHost;
        final boolean withStore, withCompany;
        boolean allPages;

        Ctx(Req req) {
            this.req = req;
            geo = data.geo(req.q("geo"));
            base = req.base;
            // Image.getUrl builds "https://<url>/<id>_<W>x<H>.<type>": url holds host and path
            imageHost = req.base.substring("http://".length()) + "/img";
            withStore = req.flag("with_store");
            withCompany = req.flag("with_company");
            allPages = "all".equals(req.q("page"));
        }

        String url(String template) {
            return template == null ? null : template.replace("{base}", base);
        }
    }

    // ------------------------------------------------------------------ offers

    private final class Offer {
        final JsonObject o;
        final boolean brochure;
        JsonObject store;
        Double km;
        int score;

        Offer(JsonObject o, boolean brochure) {
            this.o = o;
            this.brochure = brochure;
        }

        long id() {
            return Data.id(o);
        }

        /** Picks the nearest of the given stores (or the first without geo); false if geo is given and none is in reach. */
        boolean placeAt(Geo geo, List<JsonObject> stores, boolean anyDistance) {
            if (stores.isEmpty()) return false;
            store = stores.get(0);
            if (geo == null) return true;
            for (JsonObject s : stores) {
                double d = geo.km(s);
                if (km == null || d < km) {
                    km = d;
                    store = s;
                }
            }
            return anyDistance || km <= geo.radiusKm;
        }
    }

    /** GET /offers (and the related offers of a product or brochure when relatedTo is given). */
    private Res offerList(Req req, JsonObject relatedTo) {
        Ctx ctx = new Ctx(req);
        String type = req.q("type");
        if (relatedTo == null && req.q("related_product_id") != null) {
            relatedTo = data.products.get(Long.parseLong(req.q("related_product_id")));
            if (relatedTo == null) return Res.notFound(req);
        }
        Set<String> wanted = new HashSet<>();
        for (Long id : req.longs("brochure_id")) wanted.add("brochure," + id);
        for (Long id : req.longs("product_id")) wanted.add("product," + id);
        for (String typeId : req.all("type_id")) wanted.add(typeId.replace(" ", ""));
        boolean byId = !wanted.isEmpty();
        List<Long> companyIds = req.longs("company_id"), excluded = req.longs("company_id_exclude"),
                industryIds = req.longs("industry_id"), storeIds = req.longs("store_id"),
                excludedBrochures = req.longs("brochure_id_exclude");
        String search = lower(req.q("search")), ean = req.q("ean");

        List<Offer> result = new ArrayList<>();
        for (String kind : List.of("brochure", "product")) {
            if (type != null && !type.equals(kind)) continue;
            boolean brochure = kind.equals("brochure");
            for (JsonObject o : (brochure ? data.brochures : data.products).values()) {
                long id = Data.id(o);
                JsonObject company = data.companyOf(o);
                long companyId = Data.id(company);
                if (byId ? !wanted.contains(kind + "," + id) : !data.isCurrent(o)) continue;
                if (o == relatedTo || brochure && excludedBrochures.contains(id)) continue;
                if (!companyIds.isEmpty() && !companyIds.contains(companyId) || excluded.contains(companyId)) continue;
                if (!industryIds.isEmpty() && !industryIds.contains(company.get("industry_id").getAsLong())) continue;
                if (ean != null && !ean.equals(Data.str(o, "ean"))) continue;
                Offer offer = new Offer(o, brochure);
                if (search != null && (offer.score = searchScore(o, company, search)) == 0) continue;
                if (relatedTo != null && (offer.score = relatedScore(relatedTo, o)) < 0) continue;
                List<JsonObject> stores = data.storesOf(o);
                if (!storeIds.isEmpty()) stores.removeIf(s -> !storeIds.contains(Data.id(s)));
                if (!offer.placeAt(ctx.geo, stores, byId)) continue;
                result.add(offer);
            }
        }
        List<Comparator<Offer>> order = new ArrayList<>();
        for (String[] key : sortKeys(req)) {
            boolean asc = key[1] != null ? key[1].equals("asc") : key[0].equals("distance") || key[0].equals("price") || key[0].equals("title");
            switch (key[0]) {
                case "popularity": order.add(by(o -> popularity(o.o), asc)); break;
                case "visible_from": order.add(by(o -> data.visibleFrom(o.o).toEpochSecond(), asc)); break;
                case "relevance": order.add(by(o -> o.score, asc)); break;
                case "distance": if (ctx.geo != null) order.add(by(o -> o.km, asc)); break;
                case "price": order.add(by(o -> o.o.has("price") ? o.o.get("price").getAsDouble() : Double.NaN, asc)); break;
                case "title": order.add(Comparator.comparing(o -> Data.str(o.o, "title"), String.CASE_INSENSITIVE_ORDER)); break;
                default: break;
            }
        }
        if (search != null || relatedTo != null) order.add(by(o -> o.score, false));
        order.add(by(o -> popularity(o.o), false));
        result.sort(chain(order).thenComparing(Offer::id));

        Xml x = new Xml().start("result").start("offers").attr("total", result.size());
        for (Offer offer : page(result, req)) offerXml(x, offer, ctx);
        return Res.xml(200, x);
    }

    /** GET /companies/{id}/top-offer: the company's most popular current offer, as a single brochure or product element. */
    private Res topOffer(Req req, long companyId) {
        Ctx ctx = new Ctx(req);
        Offer best = null;
        for (String kind : List.of("brochure", "product")) {
            for (JsonObject o : (kind.equals("brochure") ? data.brochures : data.products).values()) {
                if (data.companyOf(o).get("id").getAsLong() != companyId || !data.isCurrent(o)) continue;
                Offer offer = new Offer(o, kind.equals("brochure"));
                if (!offer.placeAt(ctx.geo, data.storesOf(o), false)) continue;
                if (best == null || popularity(o) > popularity(best.o)) best = offer;
            }
        }
        if (best == null) return Res.notFound(req);
        Xml x = new Xml();
        offerXml(x, best, ctx);
        return Res.xml(200, x);
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean contains(String text, String search) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(search);
    }

    /** 0 = no match; title counts most, then brands/category/description, then the company. */
    private int searchScore(JsonObject o, JsonObject company, String search) {
        int score = 0;
        if (contains(Data.str(o, "title"), search)) score += 4;
        if (contains(String.valueOf(o.get("brands")), search) || contains(Data.str(o, "category"), search)) score += 2;
        if (contains(Data.str(o, "description"), search)) score += 1;
        if (contains(Data.str(company, "title"), search)) score += 1;
        return score;
    }

    /** Same category 2, same company 1, same industry 1; for a product, unrelated offers (0) are left out. */
    private int relatedScore(JsonObject to, JsonObject o) {
        JsonObject a = data.companyOf(to), b = data.companyOf(o);
        int score = 0;
        if (Data.str(to, "category") != null && Data.str(to, "category").equals(Data.str(o, "category"))) score += 2;
        if (a == b) score += 1;
        if (a.get("industry_id").getAsLong() == b.get("industry_id").getAsLong()) score += 1;
        return score == 0 && data.products.containsValue(to) ? -1 : score;
    }

    private static long popularity(JsonObject o) {
        return Data.lng(o, "popularity", 0);
    }

    /** Each sort value "key[,asc|desc][,key2..]"; repeated sort parameters in order. */
    private static List<String[]> sortKeys(Req req) {
        List<String[]> keys = new ArrayList<>();
        for (String value : req.all("sort")) {
            for (String token : value.split(",")) {
                token = token.trim();
                if (token.equals("asc") || token.equals("desc")) {
                    if (!keys.isEmpty()) keys.get(keys.size() - 1)[1] = token;
                } else if (!token.isEmpty()) {
                    keys.add(new String[]{token, null});
                }
            }
        }
        return keys;
    }

    /** Orders by a number; missing values (null, NaN) last either way. */
    private static <T> Comparator<T> by(java.util.function.Function<T, Number> key, boolean asc) {
        return (p, q) -> {
            Number a = key.apply(p), b = key.apply(q);
            boolean na = a == null || Double.isNaN(a.doubleValue()), nb = b == null || Double.isNaN(b.doubleValue());
            if (na || nb) return Boolean.compare(na, nb);
            return asc ? Double.compare(a.doubleValue(), b.doubleValue()) : Double.compare(b.doubleValue(), a.doubleValue());
        };
    }

    private static <T> Comparator<T> chain(List<Comparator<T>> list) {
        Comparator<T> c = (p, q) -> 0;
        for (Comparator<T> next : list) c = c.thenComparing(next);
        return c;
    }

    private <T> List<T> page(List<T> list, Req req) {
        int[] limit = req.limit(data);
        int from = Math.min(limit[0], list.size());
        return list.subList(from, Math.min(list.size(), from + limit[1]));
    }

    // ------------------------------------------------------------------ XML entities

    private void offerXml(Xml x, Offer offer, Ctx ctx) {
        JsonObject o = offer.o;
        JsonObject company = data.companyOf(o);
        x.start(offer.brochure ? "brochure" : "product").attr("id", offer.id());
        if (o.has("performance")) x.attr("performance", o.get("performance").getAsFloat());
        x.el("number", Data.str(o, "number")).el("title", Data.str(o, "title"))
                .el("valid_from", Data.iso(data.validFrom(o))).el("valid_to", Data.iso(data.validTo(o)));
        trackingBugsXml(x, o, ctx);
        if (hasLogo(company)) imageXml(x, "logo", Data.id(company), 200, 200, ctx);
        companyXml(x, company, ctx, ctx.withCompany);
        if (ctx.withStore && offer.store != null) storeXml(x, offer.store, ctx, offer.km);
        if (offer.brochure) {
            int total = o.getAsJsonArray("pages").size();
            x.start("pages").attr("total", total);
            for (int n = 1; n <= (ctx.allPages ? total : 1); n++) {
                x.start("page").attr("number", n);
                imageXml(x, "image", pageImageId(offer.id(), n), pageWidth(), pageHeight(), ctx);
                JsonArray links = o.getAsJsonArray("pages").get(n - 1).getAsJsonObject().getAsJsonArray("links");
                if (links != null && links.size() > 0) {
                    x.start("links");
                    for (JsonElement e : links) {
                        JsonObject l = e.getAsJsonObject();
                        x.start("link").el("url", ctx.url(Data.str(l, "url"))).el("left", l.get("left")).el("top", l.get("top"))
                                .el("width", l.get("width")).el("height", l.get("height")).end();
                    }
                    x.end();
                }
                x.end();
            }
            x.end();
            if (o.has("layout")) x.el("has_layout", true);
        } else {
            x.el("ean", Data.str(o, "ean")).el("description", Data.str(o, "description")).el("price", o.get("price"))
                    .el("manufacturer_price", o.get("manufacturer_price")).el("variety", "single").el("url", ctx.url(Data.str(o, "url")));
            if (o.has("brands")) {
                x.start("brands");
                for (JsonElement b : o.getAsJsonArray("brands")) x.el("brand", b.getAsString());
                x.end();
            }
            x.start("images");
            for (int i = 0; i < Data.lng(o, "images", 1); i++) imageXml(x, "image", offer.id() * 10 + i, 600, 600, ctx);
            x.end();
            if (o.has("unit_price") || o.has("energy_label")) {
                x.start("additional_properties").el("energyLabel", Data.str(o, "energy_label"));
                if (o.has("unit_price")) {
                    JsonObject u = o.getAsJsonObject("unit_price");
                    x.start("unitPrice").el("value", Data.str(u, "value")).el("unit", Data.str(u, "unit")).end();
                }
                x.end();
            }
        }
        x.end();
    }

    private void trackingBugsXml(Xml x, JsonObject o, Ctx ctx) {
        if (!o.has("tracking_bugs")) return;
        x.start("tracking_bugs");
        for (JsonElement b : o.getAsJsonArray("tracking_bugs")) x.el("tracking_bug", ctx.url(b.getAsString()));
        x.end();
    }

    private void imageXml(Xml x, String tag, long id, int width, int height, Ctx ctx) {
        x.start(tag).el("id", id).el("url", ctx.imageHost).el("width", width).el("height", height).el("type", "png").end();
    }

    private void companyXml(Xml x, JsonObject c, Ctx ctx, boolean full) {
        x.start("company").attr("id", Data.id(c)).attr("href", ctx.base + "/companies/" + Data.id(c));
        if (full) {
            x.attr("has_offers", hasOffers(c));
            long industry = c.get("industry_id").getAsLong();
            x.start("industry").attr("id", industry).attr("href", ctx.base + "/industries/" + industry).end();
            x.el("title", Data.str(c, "title")).el("description", Data.str(c, "description"));
            if (hasLogo(c)) imageXml(x, "logo", Data.id(c), 200, 200, ctx);
        }
        x.end();
    }

    private void storeXml(Xml x, JsonObject s, Ctx ctx, Double km) {
        JsonObject c = data.companyOf(s);
        List<JsonObject> offers = data.currentOffersOf(s);
        x.start("store").attr("id", Data.id(s)).attr("has_products", offers.stream().anyMatch(data.products::containsValue))
                .attr("has_brochures", offers.stream().anyMatch(data.brochures::containsValue)).attr("distance", round(km));
        companyXml(x, c, ctx, ctx.withCompany);
        long industry = c.get("industry_id").getAsLong();
        x.start("industry").attr("id", industry).attr("href", ctx.base + "/industries/" + industry).end();
        x.el("title", Data.str(s, "title"));
        x.start("address").el("city", Data.str(data.cities.get(s.get("city_id").getAsLong()), "title")).el("street", Data.str(s, "street"))
                .el("street_number", Data.str(s, "street_number")).el("zipcode", Data.str(s, "zipcode")).end();
        x.el("latitude", s.get("lat")).el("longitude", s.get("lng")).el("phone", Data.str(s, "phone"));
        if (s.has("homepage")) x.el("homepage", Data.str(s, "homepage"));
        if (s.has("hours")) {
            x.start("hours");
            for (int day = 1; day <= 7; day++) {
                List<String[]> slots = Data.slots(s, day);
                if (slots.isEmpty()) continue;
                x.start("hour").el("weekday", day).start("times");
                for (String[] slot : slots) x.start("time").el("from", slot[0]).el("to", slot[1]).end();
                x.end().end();
            }
            x.end();
        }
        if (hasLogo(c)) imageXml(x, "logo", Data.id(c), 200, 200, ctx);
        x.end();
    }

    private void cityXml(Xml x, JsonObject c, Double km) {
        long hits = data.stores.values().stream().filter(s -> s.get("city_id").getAsLong() == Data.id(c)).count();
        x.start("city").attr("id", Data.id(c)).attr("hits", hits).attr("distance", km == null ? null : String.format(Locale.ROOT, "%.1f", km))
                .el("title", Data.str(c, "title")).el("unique_title", Data.str(c, "unique_title"))
                .el("latitude", c.get("lat")).el("longitude", c.get("lng")).end();
    }

    private void industryXml(Xml x, JsonObject industry, Long hits) {
        x.start("industry").attr("id", Data.id(industry)).attr("hits", hits).el("title", Data.str(industry, "title")).end();
    }

    private boolean hasOffers(JsonObject company) {
        for (Map<Long, JsonObject> offers : List.of(data.brochures, data.products)) {
            for (JsonObject o : offers.values()) if (data.companyOf(o) == company && data.isCurrent(o)) return true;
        }
        return false;
    }

    private static boolean hasLogo(JsonObject company) {
        return !company.has("logo") || company.get("logo").getAsBoolean();
    }

    private static Float round(Double km) {
        return km == null ? null : (float) (Math.round(km * 100) / 100.0);
    }

    private int pageWidth() {
        return data.settings().get("page_width").getAsInt();
    }

    private int pageHeight() {
        return data.settings().get("page_height").getAsInt();
    }

    private static long pageImageId(long brochureId, int page) {
        return brochureId * 1000 + page;
    }

    /** Colour of an image id made here: company logo, brochure page (darker by page) or product image (lighter). */
    static Integer imageColour(Data data, long id) {
        JsonObject company = data.companies.get(id);
        int shade = 0;
        if (company == null && data.brochures.containsKey(id / 1000)) {
            company = data.companyOf(data.brochures.get(id / 1000));
            shade = -(int) (id % 1000) * 12;
        } else if (company == null && data.products.containsKey(id / 10)) {
            company = data.companyOf(data.products.get(id / 10));
            shade = 60 + (int) (id % 10) * 20;
        }
        if (company == null) return null;
        int rgb = Integer.parseInt(Data.str(company, "color"), 16), out = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            out |= Math.max(0, Math.min(255, ((rgb >> shift) & 0xFF) + shade)) << shift;
        }
        return out;
    }

    // ------------------------------------------------------------------ JSON entities (LoganSquare names)

    private JsonObject brochureJson(Offer offer, Ctx ctx, boolean withLayout) {
        JsonObject o = offer.o, company = data.companyOf(o), j = new JsonObject();
        j.addProperty("id", offer.id());
        j.addProperty("title", Data.str(o, "title"));
        j.addProperty("number", Data.str(o, "number"));
        j.addProperty("validFrom", Data.iso(data.validFrom(o)));
        j.addProperty("validTo", Data.iso(data.validTo(o)));
        if (o.has("tracking_bugs")) {
            JsonArray bugs = new JsonArray();
            for (JsonElement b : o.getAsJsonArray("tracking_bugs")) bugs.add(ctx.url(b.getAsString()));
            j.add("trackingBugs", bugs);
        }
        if (hasLogo(company)) j.add("logo", imageJson(Data.id(company), 200, 200, ctx));
        JsonArray pages = new JsonArray();
        int total = o.getAsJsonArray("pages").size();
        for (int n = 1; n <= (ctx.allPages ? total : 1); n++) {
            JsonObject page = new JsonObject(), source = o.getAsJsonArray("pages").get(n - 1).getAsJsonObject();
            page.addProperty("number", n);
            page.add("image", imageJson(pageImageId(offer.id(), n), pageWidth(), pageHeight(), ctx));
            page.add("links", substitute(source.has("links") ? source.get("links") : new JsonArray(), ctx));
            pages.add(page);
        }
        JsonObject pageResult = new JsonObject();
        pageResult.add("pages", pages);
        pageResult.addProperty("total", total);
        j.add("pageResult", pageResult);
        j.add("company", companyJson(company, ctx));
        if (ctx.withStore && offer.store != null) j.add("store", storeJson(offer.store, ctx, offer.km));
        j.addProperty("hasLayout", o.has("layout"));
        if (withLayout && o.has("layout")) j.add("layout", substitute(o.get("layout"), ctx));
        return j;
    }

    /** A copy with "{base}" in every string replaced by the server's base URL. */
    private static JsonElement substitute(JsonElement e, Ctx ctx) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new com.google.gson.JsonPrimitive(ctx.url(e.getAsString()));
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement c : e.getAsJsonArray()) a.add(substitute(c, ctx));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) o.add(c.getKey(), substitute(c.getValue(), ctx));
            return o;
        }
        return e;
    }

    private JsonObject imageJson(long id, int width, int height, Ctx ctx) {
        JsonObject j = new JsonObject();
        j.addProperty("id", id);
        j.addProperty("url", ctx.imageHost);
        j.addProperty("width", width);
        j.addProperty("height", height);
        j.addProperty("type", "png");
        return j;
    }

    private JsonObject companyJson(JsonObject c, Ctx ctx) {
        JsonObject j = new JsonObject(), industry = new JsonObject();
        j.addProperty("id", Data.id(c));
        j.addProperty("href", ctx.base + "/companies/" + Data.id(c));
        j.addProperty("has_offers", hasOffers(c));
        industry.addProperty("id", c.get("industry_id").getAsLong());
        industry.addProperty("href", ctx.base + "/industries/" + c.get("industry_id").getAsLong());
        j.add("industry", industry);
        j.addProperty("title", Data.str(c, "title"));
        j.addProperty("description", Data.str(c, "description"));
        if (hasLogo(c)) j.add("logo", imageJson(Data.id(c), 200, 200, ctx));
        return j;
    }

    private JsonObject storeJson(JsonObject s, Ctx ctx, Double km) {
        JsonObject j = new JsonObject(), address = new JsonObject(), c = data.companyOf(s);
        List<JsonObject> offers = data.currentOffersOf(s);
        j.addProperty("id", Data.id(s));
        if (km != null) j.addProperty("distance", round(km));
        j.addProperty("hasProducts", offers.stream().anyMatch(data.products::containsValue));
        j.addProperty("hasBrochures", offers.stream().anyMatch(data.brochures::containsValue));
        j.add("company", companyJson(c, ctx));
        j.add("industry", companyJson(c, ctx).get("industry"));
        j.addProperty("title", Data.str(s, "title"));
        address.addProperty("city", Data.str(data.cities.get(s.get("city_id").getAsLong()), "title"));
        address.addProperty("street", Data.str(s, "street"));
        address.addProperty("streetNumber", Data.str(s, "street_number"));
        address.addProperty("zipcode", Data.str(s, "zipcode"));
        j.add("address", address);
        j.add("latitude", s.get("lat"));
        j.add("longitude", s.get("lng"));
        if (s.has("phone")) j.addProperty("phone", Data.str(s, "phone"));
        JsonArray hours = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject hour = new JsonObject();
            JsonArray times = new JsonArray();
            for (String[] slot : Data.slots(s, day)) {
                JsonObject time = new JsonObject();
                time.addProperty("from", slot[0]);
                time.addProperty("to", slot[1]);
                times.add(time);
            }
            hour.addProperty("weekday", day);
            hour.add("times", times);
            if (times.size() > 0) hours.add(hour);
        }
        j.add("hours", hours);
        if (hasLogo(c)) j.add("logo", imageJson(Data.id(c), 200, 200, ctx));
        return j;
    }

    /** GET /suggestions?title=&geo=: matching titles, companies and (with_brochures=true) their current brochures, JSON. */
    private Res suggestions(Req req) {
        Ctx ctx = new Ctx(req);
        String title = lower(req.q("title"));
        JsonObject result = new JsonObject();
        JsonArray suggestions = new JsonArray(), companies = new JsonArray(), brochures = new JsonArray();
        if (title != null && !title.isEmpty()) {
            Set<String> texts = new LinkedHashSet<>();
            Set<JsonObject> matchedCompanies = new LinkedHashSet<>();
            for (Map<Long, JsonObject> offers : List.of(data.products, data.brochures)) {
                for (JsonObject o : offers.values()) {
                    if (!data.isCurrent(o) || !new Offer(o, false).placeAt(ctx.geo, data.storesOf(o), false)) continue;
                    if (contains(Data.str(o, "title"), title)) texts.add(Data.str(o, "title"));
                    if (contains(Data.str(o, "category"), title)) texts.add(Data.str(o, "category"));
                }
            }
            for (JsonObject c : data.companies.values()) {
                if (contains(Data.str(c, "title"), title)) {
                    texts.add(Data.str(c, "title"));
                    matchedCompanies.add(c);
                }
            }
            int[] limit = req.limit(data);
            texts.stream().skip(limit[0]).limit(limit[1]).forEach(t -> {
                JsonObject s = new JsonObject();
                s.addProperty("title", t);
                suggestions.add(s);
            });
            for (JsonObject c : matchedCompanies) companies.add(companyJson(c, ctx));
            if (req.flag("with_brochures")) {
                for (JsonObject b : data.brochures.values()) {
                    JsonObject c = data.companyOf(b);
                    Offer offer = new Offer(b, true);
                    if (data.isCurrent(b) && (matchedCompanies.contains(c) || contains(Data.str(b, "title"), title))
                            && offer.placeAt(ctx.geo, data.storesOf(b), false)) {
                        brochures.add(brochureJson(offer, ctx, false));
                    }
                }
            }
        }
        result.add("suggestions", suggestions);
        result.add("companies", companies);
        result.add("brochures", brochures);
        return Res.json(200, result);
    }

    /**
     * GET /search/suggest?spellcheck.q=: the older search's suggestion server. Titles of current
     * products and brochures and of companies that contain the text, at most ten, as
     * {"spellcheck":{"suggestions":["text",{"suggestion":[...]}]}}.
     */
    private Res spellcheckSuggestions(Req req) {
        String text = lower(req.q("spellcheck.q"));
        Set<String> titles = new LinkedHashSet<>();
        if (text != null && !text.isEmpty()) {
            for (Map<Long, JsonObject> kind : List.of(data.products, data.brochures, data.companies)) {
                for (JsonObject o : kind.values()) {
                    if ((kind == data.companies || data.isCurrent(o)) && contains(Data.str(o, "title"), text)) titles.add(Data.str(o, "title"));
                }
            }
        }
        JsonArray list = new JsonArray();
        titles.stream().limit(10).forEach(list::add);
        JsonObject suggestion = new JsonObject();
        suggestion.add("suggestion", list);
        JsonArray suggestions = new JsonArray();
        suggestions.add(req.q("spellcheck.q"));
        suggestions.add(suggestion);
        JsonObject spellcheck = new JsonObject();
        spellcheck.add("suggestions", suggestions);
        JsonObject result = new JsonObject();
        result.add("spellcheck", spellcheck);
        return Res.json(200, result);
    }

    // ------------------------------------------------------------------ stores, cities, companies, industries

    private Res storeList(Req req) {
        Ctx ctx = new Ctx(req);
        List<Long> ids = req.longs("id"), companyIds = req.longs("company_id"), excluded = req.longs("company_id_exclude"),
                industryIds = req.longs("industry_id");
        String brochureId = req.q("brochure_id"), search = lower(req.q("search")), hours = req.q("hours");
        List<JsonObject> brochureStores = null;
        if (brochureId != null) {
            JsonObject brochure = data.brochures.get(Long.parseLong(brochureId));
            if (brochure == null) return Res.notFound(req);
            brochureStores = data.storesOf(brochure);
        }
        Map<JsonObject, Double> km = new LinkedHashMap<>();
        Map<JsonObject, Integer> score = new LinkedHashMap<>();
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject s : data.stores.values()) {
            JsonObject c = data.companyOf(s);
            if (!ids.isEmpty() && !ids.contains(Data.id(s))) continue;
            if (!companyIds.isEmpty() && !companyIds.contains(Data.id(c)) || excluded.contains(Data.id(c))) continue;
            if (!industryIds.isEmpty() && !industryIds.contains(c.get("industry_id").getAsLong())) continue;
            if (brochureStores != null && !brochureStores.contains(s)) continue;
            if (req.flag("has_offers") && data.currentOffersOf(s).isEmpty()) continue;
            if (req.flag("has_logo") && !hasLogo(c)) continue;
            if (hours != null && !Data.openDuring(s, hours)) continue;
            if (search != null) {
                int points = (contains(Data.str(s, "title"), search) ? 2 : 0) + (contains(Data.str(c, "title"), search) ? 2 : 0)
                        + (contains(Data.str(s, "street"), search) ? 1 : 0);
                if (points == 0) continue;
                score.put(s, points);
            }
            if (ctx.geo != null) {
                km.put(s, ctx.geo.km(s));
                if (ids.isEmpty() && km.get(s) > ctx.geo.radiusKm) continue;
            }
            result.add(s);
        }
        List<Comparator<JsonObject>> order = new ArrayList<>();
        for (String[] key : sortKeys(req)) {
            boolean asc = key[1] != null ? key[1].equals("asc") : key[0].equals("distance") || key[0].equals("title");
            switch (key[0]) {
                case "distance": if (ctx.geo != null) order.add(by(km::get, asc)); break;
                case "popularity": order.add(by(s -> popularity(s), asc)); break;
                case "relevance": order.add(by(s -> score.getOrDefault(s, 0), asc)); break;
                case "title": order.add(Comparator.comparing(s -> Data.str(s, "title"), String.CASE_INSENSITIVE_ORDER)); break;
                default: break;
            }
        }
        result.sort(chain(order).thenComparing(Data::id));
        if (req.flag("first_by_company")) {
            Set<Long> seen = new HashSet<>();
            result.removeIf(s -> !seen.add(s.get("company_id").getAsLong()));
        }
        Xml x = new Xml().start("result").start("stores").attr("total", result.size());
        for (JsonObject s : page(result, req)) storeXml(x, s, ctx, km.get(s));
        return Res.xml(200, x);
    }

    private Res cityList(Req req) {
        Geo geo = data.geo(req.q("geo"));
        String unique = req.q("unique_title"), title = lower(req.q("title")), country = req.q("country_code");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject c : data.cities.values()) {
            if (unique != null && !unique.equalsIgnoreCase(Data.str(c, "unique_title"))) continue;
            if (title != null && !contains(Data.str(c, "title"), title) && !contains(Data.str(c, "unique_title"), title)) continue;
            if (country != null && !country.equalsIgnoreCase(Data.str(c, "country_code"))) continue;
            result.add(c);
        }
        ToDoubleFunction<JsonObject> km = c -> geo == null ? 0 : geo.km(c);
        boolean byDistance = geo != null && sortKeys(req).stream().anyMatch(k -> k[0].equals("distance"));
        result.sort(byDistance ? Comparator.comparingDouble(km) : Comparator.comparing(c -> Data.str(c, "title")));
        Xml x = new Xml().start("result").start("cities").attr("total", result.size());
        for (JsonObject c : page(result, req)) cityXml(x, c, geo == null ? null : km.applyAsDouble(c));
        return Res.xml(200, x);
    }

    /** Stores of a company (within reach of geo, if given). */
    private long storeCount(JsonObject company, Geo geo) {
        return data.stores.values().stream()
                .filter(s -> s.get("company_id").getAsLong() == Data.id(company) && (geo == null || geo.reaches(s))).count();
    }

    private Res companyList(Req req) {
        Ctx ctx = new Ctx(req);
        List<Long> industryIds = req.longs("industry_id");
        String title = lower(req.q("title"));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject c : data.companies.values()) {
            if (!industryIds.isEmpty() && !industryIds.contains(c.get("industry_id").getAsLong())) continue;
            if (title != null && !contains(Data.str(c, "title"), title)) continue;
            if (ctx.geo != null && storeCount(c, ctx.geo) == 0) continue;
            result.add(c);
        }
        result.sort(Comparator.comparingLong((JsonObject c) -> -popularity(c)).thenComparing(Data::id));
        Xml x = new Xml().start("result").start("companies").attr("total", result.size());
        for (JsonObject c : page(result, req)) {
            x.start("company").attr("id", Data.id(c)).attr("href", ctx.base + "/companies/" + Data.id(c))
                    .attr("has_offers", hasOffers(c)).attr("hits", storeCount(c, ctx.geo));
            long industry = c.get("industry_id").getAsLong();
            x.start("industry").attr("id", industry).attr("href", ctx.base + "/industries/" + industry).end();
            x.el("title", Data.str(c, "title")).el("description", Data.str(c, "description"));
            if (hasLogo(c)) imageXml(x, "logo", Data.id(c), 200, 200, ctx);
            x.end();
        }
        return Res.xml(200, x);
    }

    /** Industries with hits = companies having stores (in reach of geo); with geo, industries without hits are left out. */
    private Res industryList(Req req) {
        Geo geo = data.geo(req.q("geo"));
        List<JsonObject> result = new ArrayList<>();
        Map<JsonObject, Long> hits = new LinkedHashMap<>();
        for (JsonObject industry : data.industries.values()) {
            long count = data.companies.values().stream()
                    .filter(c -> c.get("industry_id").getAsLong() == Data.id(industry) && storeCount(c, geo) > 0).count();
            if (geo != null && count == 0) continue;
            hits.put(industry, count);
            result.add(industry);
        }
        Xml x = new Xml().start("result").start("industries").attr("total", result.size());
        for (JsonObject industry : page(result, req)) industryXml(x, industry, hits.get(industry));
        return Res.xml(200, x);
    }

    // ------------------------------------------------------------------ users and favourites (XML)

    private synchronized Res users(Req req) {
        List<String> s = req.seg;
        try {
            if (s.get(0).equals("searchagentmigrations") && s.size() == 1 && req.method.equals("POST")) {
                Element m = parse(req);
                String uuid = child(m, "user_uuid"), device = child(m, "wgw_device_id");
                String lat = child(m, "latitude"), lng = child(m, "longitude");
                if (uuid == null || device == null || lat == null || lng == null) return Res.xml(422, error("user_uuid, wgw_device_id, latitude and longitude are required"));
                Xml x = new Xml().start("searchagentmigration").el("id", String.valueOf(nextMigrationId++)).el("user_uuid", uuid)
                        .el("wgw_device_id", device).el("latitude", Double.parseDouble(lat)).el("longitude", Double.parseDouble(lng));
                return Res.xml(201, x);
            }
            if (s.size() == 1 && req.method.equals("POST")) {
                Element u = parse(req);
                String uuid = u.getAttribute("uuid");
                if (uuid.isEmpty()) return Res.xml(422, error("uuid is required"));
                String legacy = child(u, "legacy_id");
                boolean known = users.containsKey(uuid);
                if (!known || legacy != null) users.put(uuid, legacy);
                return Res.xml(known ? 200 : 201, userXml(uuid));
            }
            if (s.size() < 3 || !s.get(2).equals("favorites")) return Res.notFound(req);
            String uuid = s.get(1);
            // The app keeps its registration; a user unknown here (server restarted) is registered on first use.
            users.putIfAbsent(uuid, null);
            Map<String, JsonObject> favs = favorites.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
            if (s.size() == 3 && req.method.equals("GET")) {
                Xml x = new Xml().start("result").start("favorites").attr("total", favs.size());
                for (JsonObject f : page(new ArrayList<>(favs.values()), req)) favoriteXml(x, f);
                return Res.xml(200, x);
            }
            if (s.size() == 3 && req.method.equals("POST")) {
                Element f = parse(req);
                String storeId = child(f, "store_id"), lat = child(f, "latitude"), lng = child(f, "longitude");
                if (storeId == null || lat == null || lng == null) return Res.xml(422, error("store_id, latitude and longitude are required"));
                if (!data.stores.containsKey(Long.parseLong(storeId))) return Res.xml(422, error("unknown store " + storeId));
                for (JsonObject existing : favs.values()) {
                    if (existing.get("store_id").getAsString().equals(storeId)) return Res.xml(200, favoriteXml(new Xml(), existing));
                }
                JsonObject fav = new JsonObject();
                fav.addProperty("id", String.valueOf(nextFavoriteId++));
                fav.addProperty("store_id", Long.parseLong(storeId));
                if (child(f, "brochure_page") != null) fav.addProperty("brochure_page", Integer.parseInt(child(f, "brochure_page")));
                fav.addProperty("latitude", String.format(Locale.ENGLISH, "%.4f", Double.parseDouble(lat)));
                fav.addProperty("longitude", String.format(Locale.ENGLISH, "%.4f", Double.parseDouble(lng)));
                favs.put(fav.get("id").getAsString(), fav);
                return Res.xml(201, favoriteXml(new Xml(), fav));
            }
            if (s.size() == 4 && req.method.equals("DELETE")) {
                return favs.remove(s.get(3)) != null ? Res.empty(204) : Res.notFound(req);
            }
            return Res.notFound(req);
        } catch (Exception e) {
            return Res.xml(400, error("unreadable request: " + e));
        }
    }

    private static Xml userXml(String uuid) {
        return new Xml().start("user").attr("uuid", uuid);
    }

    private static Xml favoriteXml(Xml x, JsonObject f) {
        return x.start("favorite").attr("id", f.get("id").getAsString()).el("store_id", f.get("store_id"))
                .el("brochure_page", f.get("brochure_page")).el("latitude", f.get("latitude").getAsString())
                .el("longitude", f.get("longitude").getAsString()).end();
    }

    private static Xml error(String message) {
        return new Xml().start("errors").el("error", message);
    }

    private static Element parse(Req req) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(req.body));
        return doc.getDocumentElement();
    }

    private static String child(Element e, String name) {
        NodeList list = e.getElementsByTagName(name);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }
}
