/*
 * Serves story groups from the data file: a POST with a segments list returns the groups whose
 * company id is among the numeric segments, and a GET of story_groups.json returns every group.
 * Posted analytics events are kept in memory and listed back on GET. Each story becomes four fixed
 * layers (background colour, image, text, button), and its action link points at the brochure in
 * the app, the product's url from the data, or the local portal page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

/**
 * The story server of com.fentavio.storyly: POST storyly/{token}/story_groups {"segments":[company
 * ids],...} answers the story groups of those companies, GET storyly/{token}/story_groups.json (the
 * CDN backup) all groups; POST storyly/analytics keeps the event (GET lists them). A story shows a
 * brochure (its first page, its title, valid until the brochure ends, opening it in the app) or a
 * product (its image, opening its clickout page); groups are titled "Company#companyId", as the
 * app splits them.
 */
final class StoryApi {
    private final Data data;
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());

    StoryApi(Data data) {
        this.data = data;
    }

    List<JsonObject> receivedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    Res handle(Req req) {
        List<String> s = req.seg;
        if (s.size() == 2 && s.get(1).equals("analytics")) {
            if (req.method.equals("GET")) {
                JsonArray list = new JsonArray();
                receivedEvents().forEach(list::add);
                return Res.json(200, list);
            }
            if (!req.method.equals("POST")) return Res.notFound(req);
            JsonElement body = req.json();
            if (!body.isJsonObject() || !body.getAsJsonObject().has("event")) return Res.json(400, StubServer.error("expected an object with an event"));
            events.add(body.getAsJsonObject());
            return Res.empty(204);
        }
        if (s.size() != 3) return Res.notFound(req);
        if (req.method.equals("POST") && s.get(2).equals("story_groups")) {
            JsonElement body = req.json();
            if (!body.isJsonObject() || !body.getAsJsonObject().has("segments")) return Res.json(400, StubServer.error("segments are required"));
            Set<Long> companies = new HashSet<>();
            for (JsonElement e : body.getAsJsonObject().getAsJsonArray("segments")) {
                if (e.getAsString().matches("\\d+")) companies.add(Long.parseLong(e.getAsString()));
            }
            return Res.json(200, groups(req, companies));
        }
        if (req.method.equals("GET") && s.get(2).equals("story_groups.json")) return Res.json(200, groups(req, null));
        return Res.notFound(req);
    }

    /** The groups of the given companies (null: all), in the data's order; the app sorts by priority. */
    private JsonObject groups(Req req, Set<Long> companies) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.root.getAsJsonArray("story_groups")) {
            JsonObject g = e.getAsJsonObject();
            long companyId = g.get("company_id").getAsLong();
            JsonObject company = data.companies.get(companyId);
            if (companies != null && !companies.contains(companyId)) continue;
            JsonObject group = new JsonObject();
            group.addProperty("id", Data.id(g));
            group.addProperty("title", Data.str(company, "title") + "#" + companyId);
            group.addProperty("icon_url", req.base + "/img/" + companyId + "_200x200.png");
            group.addProperty("priority", Data.lng(g, "priority", 0));
            group.addProperty("end_time", g.has("end_days") ? millis(data.now().toLocalDate().plusDays(g.get("end_days").getAsInt())
                    .plusDays(1).atStartOfDay(data.zone).minusSeconds(1)) : null);
            JsonArray stories = new JsonArray();
            for (JsonElement se : g.getAsJsonArray("stories")) stories.add(story(req, se.getAsJsonObject(), company));
            group.add("stories", stories);
            groups.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("story_groups", groups);
        return answer;
    }

    private JsonObject story(Req req, JsonObject st, JsonObject company) {
        boolean brochure = st.has("brochure_id");
        long offerId = st.get(brochure ? "brochure_id" : "product_id").getAsLong();
        JsonObject offer = (brochure ? data.brochures : data.products).get(offerId);
        String image = req.base + "/img/" + (brochure ? offerId * 1000 + 1 + "_600x848" : offerId * 10 + "_600x600") + ".png";
        String action = brochure ? "cim://brochures?brochure_id=" + offerId + "&company_id=" + Data.id(company)
                : Data.str(offer, "url") != null ? Data.str(offer, "url").replace("{base}", req.base) : req.base + "/portal/p/" + offerId;
        JsonArray layers = new JsonArray();
        layers.add(layer("bg", "shape", 0, 0, 100, 100, "color", "#" + Data.str(company, "color")));
        layers.add(layer("img", "image", 10, 8, 80, 62, "url", image));
        layers.add(layer("txt", "text", 5, 73, 90, 12, "text", st.has("text") ? Data.str(st, "text") : Data.str(offer, "title")));
        JsonObject button = layer("btn", "button", 20, 88, 60, 8, "text", Data.str(st, "button"));
        button.getAsJsonObject("layer").addProperty("url", action);
        layers.add(button);
        JsonObject media = new JsonObject();
        media.addProperty("action_url", action);
        media.addProperty("preview_url", image);
        media.add("layers", layers);
        JsonObject story = new JsonObject();
        story.addProperty("id", Data.id(st));
        story.addProperty("title", st.has("title") ? Data.str(st, "title") : Data.str(offer, "title"));
        ZonedDateTime end = data.validTo(offer);
        story.addProperty("expiration", end == null ? null : millis(end));
        story.add("media", media);
        return story;
    }

    private static JsonObject layer(String id, String type, int x, int y, int w, int h, String key, String value) {
        JsonObject layer = new JsonObject();
        layer.addProperty("type", type);
        layer.addProperty("x", x);
        layer.addProperty("y", y);
        layer.addProperty("w", w);
        layer.addProperty("h", h);
        layer.addProperty(key, value);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("layer", layer);
        return item;
    }

    private static long millis(ZonedDateTime t) {
        return t.toInstant().toEpochMilli();
    }
}
