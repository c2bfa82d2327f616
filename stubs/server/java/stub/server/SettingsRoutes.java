// Settings routes of the backend stand-in: the feedback service reached by full URL
// (common/syscode = the question types of seed feedback.json, a bare array [{id:{key}, value}];
// common/feedback = form field "data" with the feedback JSON, kept in State.data "feedback",
// answered {"result":1} or {"result":0,"message":..} when the JSON lacks what the service needs);
// the service agreement and privacy pages (statistics/{serviceAgreement,privacyGuidelines}) rendered
// from seed agreements.json.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class SettingsRoutes {
    private final StubServer server;
    private final State state;

    public SettingsRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("POST", "/common/syscode", this::feedbackTypes);
        server.route("POST", "/common/feedback", this::feedback);
        server.route("GET", "/statistics/{page}", this::agreement);
    }

    /** Every feedback posted, oldest first. */
    public static List<JsonObject> feedbacks(State state) {
        return state.data("feedback", () -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    private JsonArray types() {
        JsonElement seed = server.seed("feedback");
        JsonArray out = new JsonArray();
        if (seed == null || !seed.isJsonObject() || !seed.getAsJsonObject().has("types")) return out;
        for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("sysCode") || "Question".equals(t.get("sysCode").getAsString())) {
                JsonObject o = new JsonObject();
                o.add("id", t.get("id"));
                o.add("value", t.get("value"));
                out.add(o);
            }
        }
        return out;
    }

    private Reply feedbackTypes(Req req) {
        return Reply.json(types());
    }

    private Reply feedback(Req req) {
        String data = req.param("data");
        JsonObject fb;
        try {
            fb = JsonParser.parseString(data == null ? "" : data).getAsJsonObject();
        } catch (Exception e) {
            return result(0, "反馈内容格式错误");
        }
        Set<String> known = new HashSet<String>();
        for (JsonElement t : types()) known.add(t.getAsJsonObject().getAsJsonObject("id").get("key").getAsString());
        JsonArray kinds = fb.has("questionType") && fb.get("questionType").isJsonArray() ? fb.getAsJsonArray("questionType") : new JsonArray();
        if (kinds.size() == 0) return result(0, "请选择问题类型");
        for (JsonElement k : kinds) {
            if (!known.contains(k.getAsString())) return result(0, "未知的问题类型 " + k.getAsString());
        }
        if (!fb.has("description") || fb.get("description").getAsString().trim().isEmpty()) return result(0, "请填写问题描述");
        if (!fb.has("connectTel") || !fb.get("connectTel").getAsString().matches("^1\\d{10}$")) return result(0, "联系方式不正确");
        fb.addProperty("createTime", System.currentTimeMillis());
        feedbacks(state).add(fb);
        return result(1, null);
    }

    private static Reply result(int result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        if (message != null) o.addProperty("message", message);
        return Reply.json(o);
    }

    /** An agreement page of seed agreements.json as HTML; 404 for an unknown page. */
    private Reply agreement(Req req) {
        JsonElement seed = server.seed("agreements");
        String page = req.var("page");
        if (seed == null || !(seed.getAsJsonObject().get(page) instanceof JsonObject)) return Reply.error(404, "404", "no page " + page);
        JsonObject doc = seed.getAsJsonObject().getAsJsonObject(page);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(doc.get("title").getAsString()).append("</title></head><body><h3>")
                .append(doc.get("title").getAsString()).append("</h3>");
        for (JsonElement p : doc.getAsJsonArray("paragraphs")) html.append("<p>").append(p.getAsString()).append("</p>");
        return Reply.html(html.append("</body></html>").toString());
    }
}
