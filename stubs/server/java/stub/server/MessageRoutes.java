// Message centre routes of the backend stand-in: the agent's messages kept in
// Account.data "messages" (first filled from seed messages.json, later ones added by add(), e.g. by a test
// standing in for the push service), each {id, type, title, content, time, url, jumpMode (2 = open url),
// status (1 unread, 0 read), sendFlag}. The type list holds the seed types the agent has messages of;
// content/list filters by type (-1 = all), pages, and answers flat (version=2) or grouped by date (old
// centre); read / allread set status 0 and answer {num}. Business opportunities (Account.data
// "opportunities", added by addOpportunity) are listed paged and marked read. Pages /pages/msg/{id}.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.State.Account;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Paging;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class MessageRoutes {
    private final StubServer server;
    private final State state;

    public MessageRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("GET", "/proposal/message/center/type/list", this::types);
        server.route("GET", "/proposal/message/center/content/list", this::list);
        server.route("PUT", "/proposal/message/center/content/read", this::read);
        server.route("PUT", "/proposal/message/center/content/allread", this::readAll);
        server.route("GET", "/proposal/bsnsOprtnty/list", this::opportunities);
        server.route("PUT", "/proposal/bsnsOprtnty/{id}/read", this::readOpportunity);
        server.route("GET", "/pages/msg/{id}", this::page);
    }

    // ------------------------------------------------------------------ kept state

    /** The agent's messages, oldest first. */
    public static List<JsonObject> messages(State state, Account a) {
        return a.data("messages", () -> {
            List<JsonObject> list = Collections.synchronizedList(new ArrayList<JsonObject>());
            JsonElement seed = state.server.seed("messages");
            if (seed != null && seed.getAsJsonObject().has("messages")) {
                for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    if (m.remove("agent").getAsInt() == a.userId) list.add(number(state, m));
                }
            }
            return list;
        });
    }

    /** Adds an unread message (as the push service's sender would) and returns it with its id. */
    public static JsonObject add(State state, Account a, int type, String title, String content, int jumpMode) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        m.addProperty("jumpMode", jumpMode);
        m.addProperty("status", 1);
        messages(state, a).add(number(state, m));
        return m;
    }

    private static JsonObject number(State state, JsonObject m) {
        int id = state.newId();
        m.addProperty("id", id);
        m.addProperty("sendFlag", "MSG" + id);
        if (m.get("jumpMode").getAsInt() == 2 && !m.has("url")) m.addProperty("url", "/pages/msg/" + id);
        return m;
    }

    /** Business opportunities {id, type, status (0 unread), createTime, caseObj (JSON text)}, newest last. */
    public static List<JsonObject> opportunities(Account a) {
        return a.data("opportunities", () -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    public static JsonObject addOpportunity(State state, Account a, int type, JsonObject caseObj) {
        JsonObject o = new JsonObject();
        o.addProperty("id", state.newId());
        o.addProperty("type", type);
        o.addProperty("status", 0);
        o.addProperty("createTime", System.currentTimeMillis());
        o.addProperty("caseObj", caseObj.toString());
        opportunities(a).add(o);
        return o;
    }

    // ------------------------------------------------------------------ routes

    private Account account(Req req) {
        Account a = state.account(req.auth().userId);
        if (a == null) throw new Fail(Reply.error(401, "401", "账号不存在"));
        return a;
    }

    private JsonObject out(Req req, JsonObject m) {
        JsonObject o = m.deepCopy();
        if (o.has("url")) o.addProperty("url", req.abs(o.get("url").getAsString()));
        return o;
    }

    private Reply types(Req req) {
        List<JsonObject> mine = messages(state, account(req));
        JsonArray arr = new JsonArray();
        JsonElement seed = server.seed("messages");
        if (seed == null) return Reply.ok(arr);
        for (JsonElement t : seed.getAsJsonObject().getAsJsonArray("types")) {
            int type = t.getAsJsonObject().get("type").getAsInt();
            synchronized (mine) {
                for (JsonObject m : mine) {
                    if (m.get("type").getAsInt() == type) {
                        arr.add(t.deepCopy());
                        break;
                    }
                }
            }
        }
        return Reply.ok(arr);
    }

    private Reply list(Req req) {
        int type = StubServer.toInt(req.query("type"), -1);
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        List<JsonObject> mine = messages(state, account(req));
        synchronized (mine) {
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (type <= 0 || mine.get(i).get("type").getAsInt() == type) chosen.add(mine.get(i));
            }
        }
        Paging paging = new Paging(StubServer.toInt(req.query("page"), 1), StubServer.toInt(req.query("pageSize"), 10), chosen.size());
        List<JsonObject> page = paging.slice(chosen);
        JsonArray arr = new JsonArray();
        if ("2".equals(req.query("version"))) {
            for (JsonObject m : page) arr.add(out(req, m));
        } else {
            Map<String, JsonArray> byDate = new LinkedHashMap<String, JsonArray>();
            for (JsonObject m : page) {
                String time = m.get("time").getAsString();
                byDate.computeIfAbsent(time.length() >= 10 ? time.substring(0, 10) : time, k -> new JsonArray()).add(out(req, m));
            }
            for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("date", e.getKey());
                g.add("items", e.getValue());
                arr.add(g);
            }
        }
        return Reply.ok(arr, paging);
    }

    private static Reply num(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("num", n);
        return Reply.ok(o);
    }

    private Reply read(Req req) {
        int id = StubServer.toInt(req.query("id"), 0);
        List<JsonObject> mine = messages(state, account(req));
        synchronized (mine) {
            for (JsonObject m : mine) {
                if (m.get("id").getAsInt() == id) {
                    int n = m.get("status").getAsInt() == 1 ? 1 : 0;
                    m.addProperty("status", 0);
                    return num(n);
                }
            }
        }
        return Reply.fail("4001", "消息不存在");
    }

    private Reply readAll(Req req) {
        int n = 0;
        List<JsonObject> mine = messages(state, account(req));
        synchronized (mine) {
            for (JsonObject m : mine) {
                if (m.get("status").getAsInt() == 1) {
                    m.addProperty("status", 0);
                    n++;
                }
            }
        }
        return num(n);
    }

    private Reply opportunities(Req req) {
        List<JsonObject> all = new ArrayList<JsonObject>(opportunities(account(req)));
        Collections.reverse(all);
        Paging paging = new Paging(StubServer.toInt(req.query("page"), 1), StubServer.toInt(req.query("pageSize"), 10), all.size());
        JsonArray arr = new JsonArray();
        for (JsonObject o : paging.slice(all)) arr.add(o.deepCopy());
        return Reply.ok(arr, paging);
    }

    private Reply readOpportunity(Req req) {
        int id = req.intVar("id");
        for (JsonObject o : opportunities(account(req))) {
            if (o.get("id").getAsInt() == id) {
                o.addProperty("status", 1);
                return num(1);
            }
        }
        return Reply.fail("4002", "商机不存在");
    }

    private Reply page(Req req) {
        int id = req.intVar("id");
        for (Account a : state.accounts.values()) {
            Object kept = a.data.get("messages");
            if (!(kept instanceof List)) continue;
            for (Object o : new ArrayList<Object>((List<?>) kept)) {
                JsonObject m = (JsonObject) o;
                if (m.get("id").getAsInt() == id) {
                    return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + m.get("title").getAsString()
                            + "</title></head><body><h3>" + m.get("title").getAsString() + "</h3><p>"
                            + m.get("content").getAsString() + "</p></body></html>");
                }
            }
        }
        return Reply.error(404, "404", "no message " + id);
    }
}
