package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

/**
 * The survey and respondent servers of com.talsano.surveys, per workspace key of the data's
 * survey_workspaces: GET workspaces/{key}/mobile_surveys.json (installing stays true until the
 * workspace has received an installed event), POST workspaces/{key}/installed.json,
 * POST workspaces/{key}/surveys/{id}/seen.json and .../answered_v3.json {survey_point_id, answers,
 * finished}. What is posted is kept (GET on the same path lists it); an unknown workspace, survey
 * or point is refused.
 */
final class SurveyApi {
    private final Data data;
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());

    SurveyApi(Data data) {
        this.data = data;
    }

    /** Each received event: workspace, event (installed, seen, answered), survey_id and the posted body. */
    List<JsonObject> receivedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    synchronized Res handle(Req req) {
        List<String> s = req.seg;
        JsonObject workspace = s.size() > 1 ? workspace(s.get(1)) : null;
        if (workspace == null) return Res.notFound(req);
        String key = s.get(1);
        if (s.size() == 3 && s.get(2).equals("mobile_surveys.json") && req.method.equals("GET")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("installing", received(key, "installed", null).isEmpty());
            answer.add("surveys", workspace.getAsJsonArray("surveys").deepCopy());
            return Res.json(200, answer);
        }
        String event;
        JsonObject survey = null;
        if (s.size() == 3 && s.get(2).equals("installed.json")) {
            event = "installed";
        } else if (s.size() == 5 && s.get(2).equals("surveys") && (s.get(4).equals("seen.json") || s.get(4).equals("answered_v3.json"))) {
            event = s.get(4).equals("seen.json") ? "seen" : "answered";
            for (JsonElement e : workspace.getAsJsonArray("surveys")) {
                if (s.get(3).equals(Data.str(e.getAsJsonObject(), "id"))) survey = e.getAsJsonObject();
            }
            if (survey == null) return Res.notFound(req);
        } else {
            return Res.notFound(req);
        }
        String surveyId = survey == null ? null : Data.str(survey, "id");
        if (req.method.equals("GET")) return Res.json(200, toArray(received(key, event, surveyId)));
        if (!req.method.equals("POST")) return Res.notFound(req);
        JsonElement body = req.body.length == 0 ? new JsonObject() : req.json();
        if (!body.isJsonObject()) return Res.json(400, StubServer.error("expected a JSON object"));
        JsonObject answer = new JsonObject();
        if (event.equals("answered")) {
            String problem = checkAnswer(survey, body.getAsJsonObject());
            if (problem != null) return Res.json(400, StubServer.error(problem));
            answer.addProperty("survey_point_id", body.getAsJsonObject().get("survey_point_id").getAsLong());
            answer.addProperty("finished", body.getAsJsonObject().has("finished") && body.getAsJsonObject().get("finished").getAsBoolean());
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("workspace", key);
        kept.addProperty("event", event);
        if (surveyId != null) kept.addProperty("survey_id", surveyId);
        kept.add("body", body);
        events.add(kept);
        if (surveyId != null) answer.addProperty("survey_id", surveyId);
        answer.addProperty(event, received(key, event, surveyId).size());
        return Res.json(200, answer);
    }

    private JsonObject workspace(String key) {
        for (JsonElement e : data.root.getAsJsonArray("survey_workspaces")) {
            if (key.equals(Data.str(e.getAsJsonObject(), "key"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** null when the answer names a point of the survey and only options of that point; else what is wrong. */
    private static String checkAnswer(JsonObject survey, JsonObject body) {
        if (!body.has("survey_point_id") || !body.has("answers") || !body.get("answers").isJsonArray()) return "survey_point_id and answers are required";
        JsonObject point = null;
        for (JsonElement e : survey.getAsJsonArray("points")) {
            if (e.getAsJsonObject().get("id").getAsLong() == body.get("survey_point_id").getAsLong()) point = e.getAsJsonObject();
        }
        if (point == null) return "survey " + Data.str(survey, "id") + " has no point " + body.get("survey_point_id");
        for (JsonElement a : body.getAsJsonArray("answers")) {
            JsonElement option = a.getAsJsonObject().get("question_answer_id");
            if (option == null || option.isJsonNull()) continue;
            boolean found = false;
            for (JsonElement o : point.getAsJsonArray("answers")) {
                found |= o.getAsJsonObject().has("id") && o.getAsJsonObject().get("id").getAsLong() == option.getAsLong();
            }
            if (!found) return "point " + point.get("id") + " has no answer " + option;
        }
        return null;
    }

    private List<JsonObject> received(String key, String event, String surveyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : receivedEvents()) {
            if (key.equals(Data.str(e, "workspace")) && event.equals(Data.str(e, "event"))
                    && (surveyId == null || surveyId.equals(Data.str(e, "survey_id")))) list.add(e);
        }
        return list;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }
}
