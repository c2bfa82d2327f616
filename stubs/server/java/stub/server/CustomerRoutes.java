// Customer routes of the backend stand-in: each agent's customers (kept in
// Account.data "customers" as the CustomerDetail JSON the app posted, keyed by the generated
// customerId), create / update / get / list (all or by tag) / search by name / delete / batch
// create / batch delete, active customers (latest dynamic in the last 30 days) and phone-call
// events; the dynamics log entries those changes make go to State.dynamics.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stub.server.State.Account;
import stub.server.State.Dynamic;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class CustomerRoutes {
    /** activeType codes (app.model.OperationTypes). */
    public static final int NEW_CUSTOMER = 0;
    public static final int PHONE_CALL = 7;
    /** Customer type 保单客户 (app.model.CustomerTypes). */
    public static final int POLICY_CUSTOMER = 2;
    static final long ACTIVE_DAYS_MS = 30L * 24 * 3600 * 1000;

    private final StubServer server;
    private final State state;

    public CustomerRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("GET", "/customer/customerList/get", this::list);
        server.route("GET", "/customer/active/customerList/get", this::activeList);
        server.route("GET", "/customer/name/{name}/get", this::search);
        server.route("POST", "/customer/baseinfo/create", this::create);
        server.route("POST", "/customer/baseinfo/batch/create", this::batchCreate);
        server.route("DELETE", "/customer/baseinfo/batch/delete", this::batchDelete);
        server.route("DELETE", "/customer/baseinfo/{id}/delete", this::delete);
        server.route("GET", "/customer/{id}/baseinfo/get", this::get);
        server.route("PUT", "/customer/{id}/baseinfo/update", this::update);
        server.route("POST", "/customer/{id}/phoneCall/create", this::phoneCall);
        server.route("GET", "/customer/{id}/dynamicsList/get/v2", this::dynamics);
    }

    // ------------------------------------------------------------------ kept state (also for other areas)

    /** The customers of an agent by customerId, in creation order. Synchronize on it when iterating. */
    public static Map<String, JsonObject> customers(Account a) {
        return a.data("customers", () -> Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>()));
    }

    /** The stored customer, or null. */
    public static JsonObject customer(Account a, String customerId) {
        return customerId == null ? null : customers(a).get(customerId);
    }

    /** The stored customer's name, or null. */
    public static String customerName(Account a, String customerId) {
        JsonObject c = customer(a, customerId);
        return c == null ? null : str(c, "name");
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private JsonObject customerOr404(Account a, String id) {
        JsonObject c = customer(a, id);
        if (c == null) throw StubServer.Fail.of("2001", "客户不存在");
        return c;
    }

    /** The list row (CustomerSimple) of a stored customer, with its latest dynamic. */
    private JsonObject simple(Account a, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"customerId", "name", "namePrefix", "portraitPath", "sex"}) {
            if (c.has(k) && !c.get(k).isJsonNull()) o.add(k, c.get(k));
        }
        Integer tag = effectiveTag(a, c);
        if (tag != null) o.addProperty("tag", tag);
        List<Dynamic> ds = state.dynamics(a.userId, str(c, "customerId"));
        if (!ds.isEmpty()) {
            o.addProperty("activeTime", ds.get(0).activeTime);
            o.addProperty("activeType", ds.get(0).activeType);
        }
        return o;
    }

    private List<JsonObject> all(Account a) {
        Map<String, JsonObject> m = customers(a);
        synchronized (m) {
            return new ArrayList<JsonObject>(m.values());
        }
    }

    /** Checks the posted CustomerDetail and gives its contacts / addresses their ids. */
    private static JsonObject normalize(JsonObject c, String customerId) {
        if (empty(str(c, "name"))) throw StubServer.Fail.of("2002", "客户姓名不能为空");
        c.addProperty("name", str(c, "name").trim());
        c.addProperty("customerId", customerId);
        for (String listKey : new String[]{"listCustomerContact", "listCustomerAddress"}) {
            if (!c.has(listKey) || !c.get(listKey).isJsonArray()) {
                c.add(listKey, new JsonArray());
                continue;
            }
            for (JsonElement e : c.getAsJsonArray(listKey)) {
                JsonObject item = e.getAsJsonObject();
                if (empty(str(item, "uuid"))) item.addProperty("uuid", UUID.randomUUID().toString());
                item.addProperty("customerId", customerId);
            }
        }
        // the app's converter reads birthday as a non-null long
        if (!c.has("birthday") || c.get("birthday").isJsonNull()) c.addProperty("birthday", 0L);
        // column default: a birthday is authoritative (isConfirm 1) only when the app says so
        if (!c.has("isConfirm") || c.get("isConfirm").isJsonNull()) c.addProperty("isConfirm", 0);
        return c;
    }

    private String add(Account a, JsonObject body) {
        return addCustomer(state, a, body);
    }

    /** Keeps a new customer (CustomerDetail JSON) of agent a, logs it in the dynamics and returns its id. */
    public static String addCustomer(State state, Account a, JsonObject body) {
        String id = UUID.randomUUID().toString().replace("-", "");
        normalize(body, id);
        customers(a).put(id, body);
        state.addDynamic(a.userId, id, str(body, "name"), NEW_CUSTOMER, new JsonObject());
        return id;
    }

    private void remove(Account a, String id) {
        customers(a).remove(id);
        state.removeDynamics(a.userId, id);
        NoteRoutes.forget(state, a, id);
        PolicyRoutes.forget(a, id);
    }

    /** The customer type (app.model.CustomerTypes: 0 普通, 1 准客户, 2 保单客户): 2 while the customer holds a policy. */
    static Integer effectiveTag(Account a, JsonObject c) {
        String id = str(c, "customerId");
        synchronized (a) {
            for (JsonObject p : PolicyRoutes.policies(a).values()) {
                if (id != null && id.equals(str(p, "customerUUId"))) return POLICY_CUSTOMER;
            }
        }
        return c.has("tag") && !c.get("tag").isJsonNull() ? c.get("tag").getAsInt() : null;
    }

    private static JsonObject idReply(String customerId) {
        JsonObject o = new JsonObject();
        o.addProperty("customerId", customerId);
        return o;
    }

    // ------------------------------------------------------------------ routes

    /** ?all=1: every customer; ?tag=3: the policy customers (type 2, see effectiveTag); ?tag=N: those of type N. */
    private Reply list(Req req) {
        Account a = req.account();
        String tag = req.query("tag");
        boolean everyone = "1".equals(req.query("all")) || empty(tag);
        int wanted = "3".equals(tag) ? POLICY_CUSTOMER : StubServer.toInt(tag, -1);
        JsonArray arr = new JsonArray();
        for (JsonObject c : all(a)) {
            Integer t = everyone ? null : effectiveTag(a, c);
            if (everyone || (t != null && t == wanted)) arr.add(simple(a, c));
        }
        return Reply.ok(arr);
    }

    /** Customers with a dynamic in the last 30 days, the latest activity first. */
    private Reply activeList(Req req) {
        Account a = req.account();
        long since = System.currentTimeMillis() - ACTIVE_DAYS_MS;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : all(a)) {
            JsonObject s = simple(a, c);
            if (s.has("activeTime") && s.get("activeTime").getAsLong() >= since) rows.add(s);
        }
        rows.sort((x, y) -> Long.compare(y.get("activeTime").getAsLong(), x.get("activeTime").getAsLong()));
        JsonArray arr = new JsonArray();
        for (JsonObject s : rows) arr.add(s);
        return Reply.ok(arr);
    }

    private Reply search(Req req) {
        Account a = req.account();
        String name = req.var("name") == null ? "" : req.var("name").trim();
        JsonArray arr = new JsonArray();
        for (JsonObject c : all(a)) {
            String n = str(c, "name");
            if (!name.isEmpty() && n != null && n.contains(name)) arr.add(simple(a, c));
        }
        return Reply.ok(arr);
    }

    private Reply create(Req req) {
        Account a = req.account();
        return Reply.ok(idReply(add(a, req.obj())));
    }

    /** A list of CustomerDetail (importContact = the contact's key); answers the id made for each key. */
    private Reply batchCreate(Req req) {
        Account a = req.account();
        JsonElement body = req.json();
        if (body == null || !body.isJsonArray()) return Reply.fail("2003", "请选择要导入的联系人");
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.isJsonObject() || empty(str(e.getAsJsonObject(), "name"))) return Reply.fail("2002", "客户姓名不能为空");
        }
        JsonArray batch = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String key = str(c, "importContact");
            JsonObject one = new JsonObject();
            one.addProperty("customerId", add(a, c));
            if (key != null) one.addProperty("importContact", key);
            batch.add(one);
        }
        JsonObject o = new JsonObject();
        o.add("customerBatch", batch);
        return Reply.ok(o);
    }

    private Reply delete(Req req) {
        Account a = req.account();
        String id = req.var("id");
        customerOr404(a, id);
        remove(a, id);
        return Reply.ok(idReply(id));
    }

    /** {"customerBatchDelete": "[{\"uuid\":..}, ..]"} (a JSON string), or the list itself. */
    private Reply batchDelete(Req req) {
        Account a = req.account();
        JsonElement list = null;
        JsonElement body = req.json();
        if (body != null && body.isJsonArray()) {
            list = body;
        } else if (body != null && body.getAsJsonObject().has("customerBatchDelete")) {
            JsonElement v = body.getAsJsonObject().get("customerBatchDelete");
            list = v.isJsonPrimitive() ? JsonParser.parseString(v.getAsString()) : v;
        }
        if (list == null || !list.isJsonArray()) return Reply.fail("2003", "请选择要删除的客户");
        JsonArray deleted = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "uuid") : e.getAsString();
            if (customer(a, id) != null) {
                remove(a, id);
                deleted.add(id);
            }
        }
        JsonObject o = new JsonObject();
        o.add("customerBatchDelete", deleted);
        return Reply.ok(o);
    }

    private Reply get(Req req) {
        Account a = req.account();
        JsonObject c = customerOr404(a, req.var("id")).deepCopy();
        Integer tag = effectiveTag(a, c);
        if (tag != null) c.addProperty("tag", tag);
        return Reply.ok(c);
    }

    /** Replaces the stored fields with the posted ones (the app always posts the whole record). */
    private Reply update(Req req) {
        Account a = req.account();
        String id = req.var("id");
        JsonObject old = customerOr404(a, id);
        JsonObject c = normalize(req.obj(), id);
        // the type is the server's (the form does not edit it; 保单客户 is derived from the policies)
        c.remove("tag");
        if (old.has("tag")) c.add("tag", old.get("tag"));
        customers(a).put(id, c);
        if (!str(c, "name").equals(str(old, "name"))) {
            synchronized (state.dynamics) {
                for (Dynamic d : state.dynamics) {
                    if (d.userId == a.userId && id.equals(d.customerId)) d.customerName = str(c, "name");
                }
            }
        }
        return Reply.ok(idReply(id));
    }

    /** PhoneEventAddParam{phoneNo, talkTime}: logs the call in the dynamics. */
    private Reply phoneCall(Req req) {
        Account a = req.account();
        String id = req.var("id");
        JsonObject c = customerOr404(a, id);
        JsonObject j = new JsonObject();
        String talkTime = req.param("talkTime");
        j.addProperty("talkTime", talkTime == null ? "0" : talkTime);
        String phone = req.param("phoneNo");
        if (phone != null) j.addProperty("phoneNo", phone);
        state.addDynamic(a.userId, id, str(c, "name"), PHONE_CALL, j);
        return Reply.ok(idReply(id));
    }

    /** CustomerDynamicJson{activeType, activeTime, activeJson (a JSON string)}, newest first. */
    private Reply dynamics(Req req) {
        Account a = req.account();
        String id = req.var("id");
        customerOr404(a, id);
        JsonArray arr = new JsonArray();
        for (Dynamic d : state.dynamics(a.userId, id)) {
            JsonObject o = new JsonObject();
            o.addProperty("activeType", d.activeType);
            o.addProperty("activeTime", d.activeTime);
            o.addProperty("activeJson", d.activeJson.toString());
            arr.add(o);
        }
        return Reply.ok(arr);
    }
}
