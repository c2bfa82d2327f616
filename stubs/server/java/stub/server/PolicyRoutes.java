// Customer policies of the backend stand-in: the agent's self-built policies (Account.data
// "policies", keyed by the generated uuid, with their image attachments), the company (ERP) policies of the
// seed (seed risk_brands.json "erpPolicies", matched to the customer by agent and holder name), and the brand /
// main-risk lists the policy form picks from (seed "brands", paged). Replies are the raw JSON the app parses by
// hand: {"data": ...} on success, {"error": {...}} (no data) on failure. Create / edit write dynamics 1 / 2.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.State.Account;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Paging;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class PolicyRoutes {
    public static final int DYNAMIC_NEW_POLICY = 1;
    public static final int DYNAMIC_EDIT_POLICY = 2;
    private static final String[] FIELDS = {"brandId", "brandName", "insuranceCode", "insuranceName", "effectDateTime",
            "premium", "applicationNo", "policyNumber", "payPeriod"};

    private final StubServer server;
    private final State state;

    public PolicyRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("POST", "/customer/policy/create", this::create);
        server.route("PUT", "/customer/policy/update", this::update);
        server.route("DELETE", "/customer/policy/{policyId}/delete", this::delete);
        server.route("POST", "/customer/policy/{policyId}/attachment/create", this::addAttachments);
        server.route("DELETE", "/customer/policy/{policyId}/attachment/delete", this::deleteAttachments);
        server.route("GET", "/customer/{customerId}/policyList/get", this::list);
        server.route("GET", "/risk/brand/list", this::brands);
        server.route("GET", "/risk/brand/{brandId}/products", this::products);
    }

    /** The agent's self-built policies, uuid -> policy JSON. */
    public static Map<String, JsonObject> policies(Account a) {
        return a.data("policies", LinkedHashMap::new);
    }

    /** Drops a deleted customer's self-built policies. */
    public static void forget(Account a, String customerId) {
        synchronized (a) {
            policies(a).values().removeIf(p -> customerId.equals(NoteRoutes.str(p, "customerUUId")));
        }
    }

    // ------------------------------------------------------------------ policies

    private Reply create(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        String customerId = NoteRoutes.str(body, "customerUUId");
        if (CustomerRoutes.customer(a, customerId) == null) return Reply.fail("4001", "客户不存在");
        check(body);
        JsonObject p = new JsonObject();
        String id = state.newToken();
        p.addProperty("uuid", id);
        p.addProperty("customerUUId", customerId);
        copyFields(body, p);
        p.addProperty("policyErpFlag", 0);
        p.addProperty("policyStatus", 0);
        JsonObject brand = brand(NoteRoutes.str(p, "brandId"));
        p.addProperty("logoUrl", brand == null ? "" : req.abs(NoteRoutes.str(brand, "minLogo")));
        p.add("listPolicyAttachment", new JsonArray());
        appendAttachments(p, body.get("listPolicyAttachment"));
        synchronized (a) {
            policies(a).put(id, p);
        }
        dynamic(a, p, DYNAMIC_NEW_POLICY);
        return Reply.ok(policyId(p));
    }

    private Reply update(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        JsonObject p = policy(a, NoteRoutes.str(body, "uuid"));
        check(body);
        synchronized (a) {
            copyFields(body, p);
            JsonObject brand = brand(NoteRoutes.str(p, "brandId"));
            p.addProperty("logoUrl", brand == null ? "" : req.abs(NoteRoutes.str(brand, "minLogo")));
        }
        dynamic(a, p, DYNAMIC_EDIT_POLICY);
        return Reply.ok(policyId(p));
    }

    private Reply delete(Req req) {
        Account a = req.account();
        JsonObject p;
        synchronized (a) {
            p = policy(a, req.var("policyId"));
            policies(a).remove(NoteRoutes.str(p, "uuid"));
            for (JsonElement e : p.getAsJsonArray("listPolicyAttachment")) {
                NoteRoutes.deleteObjectAt(state, NoteRoutes.str(e.getAsJsonObject(), "attachmentPath"));
            }
        }
        return Reply.ok(policyId(p));
    }

    private Reply addAttachments(Req req) {
        Account a = req.account();
        JsonObject p;
        synchronized (a) {
            p = policy(a, req.var("policyId"));
            appendAttachments(p, req.obj().get("listPolicyAttachment"));
        }
        return Reply.ok(withAttachments(p));
    }

    private Reply deleteAttachments(Req req) {
        Account a = req.account();
        JsonObject p;
        synchronized (a) {
            p = policy(a, req.var("policyId"));
            JsonElement list = req.obj().get("listPolicyAttachment");
            JsonArray kept = new JsonArray();
            List<String> ids = new ArrayList<String>();
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) ids.add(NoteRoutes.str(e.getAsJsonObject(), "id"));
            }
            for (JsonElement e : p.getAsJsonArray("listPolicyAttachment")) {
                JsonObject at = e.getAsJsonObject();
                if (ids.contains(NoteRoutes.str(at, "id"))) {
                    NoteRoutes.deleteObjectAt(state, NoteRoutes.str(at, "attachmentPath"));
                } else {
                    kept.add(at);
                }
            }
            p.add("listPolicyAttachment", kept);
        }
        return Reply.ok(withAttachments(p));
    }

    /** The customer's self-built policies (newest first) followed by the company policies the seed holds for them. */
    private Reply list(Req req) {
        Account a = req.account();
        String customerId = req.var("customerId");
        JsonObject customer = CustomerRoutes.customer(a, customerId);
        if (customer == null) return Reply.fail("4001", "客户不存在");
        List<JsonObject> own = new ArrayList<JsonObject>();
        synchronized (a) {
            for (JsonObject p : policies(a).values()) {
                if (customerId.equals(NoteRoutes.str(p, "customerUUId"))) own.add(0, p.deepCopy());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : own) out.add(p);
        String name = NoteRoutes.str(customer, "name");
        for (JsonElement e : seedArray("erpPolicies")) {
            JsonObject erp = e.getAsJsonObject();
            if (erp.get("agentId").getAsInt() != a.userId || name == null || !name.equals(NoteRoutes.str(erp, "holderName"))) continue;
            JsonObject p = erp.deepCopy();
            p.remove("agentId");
            p.remove("holderName");
            p.addProperty("customerUUId", customerId);
            p.addProperty("policyErpFlag", 1);
            JsonObject brand = brand(NoteRoutes.str(p, "brandId"));
            p.addProperty("logoUrl", brand == null ? "" : req.abs(NoteRoutes.str(brand, "minLogo")));
            if (!p.has("listPolicyAttachment")) p.add("listPolicyAttachment", new JsonArray());
            out.add(p);
        }
        return Reply.ok(out);
    }

    private static JsonObject policy(Account a, String id) {
        JsonObject p = id == null ? null : policies(a).get(id);
        if (p == null) throw Fail.of("4003", "保单不存在");
        return p;
    }

    /** Brand and main risk (picked, or typed as a name) are required, the premium must be a number. */
    private void check(JsonObject body) {
        if (NoteRoutes.empty(NoteRoutes.str(body, "brandId")) && NoteRoutes.empty(NoteRoutes.str(body, "brandName"))) {
            throw Fail.of("4002", "请选择保险公司");
        }
        if (NoteRoutes.empty(NoteRoutes.str(body, "insuranceCode")) && NoteRoutes.empty(NoteRoutes.str(body, "insuranceName"))) {
            throw Fail.of("4002", "请选择主险");
        }
        String premium = NoteRoutes.str(body, "premium");
        if (!NoteRoutes.empty(premium)) {
            try {
                Double.parseDouble(premium);
            } catch (NumberFormatException e) {
                throw Fail.of("4002", "保费格式不正确");
            }
        }
    }

    private static void copyFields(JsonObject from, JsonObject to) {
        for (String k : FIELDS) {
            String v = NoteRoutes.str(from, k);
            if (v != null) to.addProperty(k, v);
        }
    }

    private void appendAttachments(JsonObject p, JsonElement list) {
        JsonArray kept = p.getAsJsonArray("listPolicyAttachment");
        if (list == null || !list.isJsonArray()) return;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            if (NoteRoutes.empty(NoteRoutes.str(in, "attachmentPath"))) continue;
            JsonObject at = new JsonObject();
            at.addProperty("id", String.valueOf(state.newId()));
            at.addProperty("attachmentName", NoteRoutes.str(in, "attachmentName"));
            at.addProperty("attachmentPath", NoteRoutes.str(in, "attachmentPath"));
            kept.add(at);
        }
    }

    private static JsonObject policyId(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("policyId", NoteRoutes.str(p, "uuid"));
        return o;
    }

    private static JsonObject withAttachments(JsonObject p) {
        JsonObject o = policyId(p);
        o.add("listPolicyAttachment", p.getAsJsonArray("listPolicyAttachment").deepCopy());
        return o;
    }

    private void dynamic(Account a, JsonObject p, int type) {
        String customerId = NoteRoutes.str(p, "customerUUId");
        JsonObject j = new JsonObject();
        j.addProperty("policyId", NoteRoutes.str(p, "uuid"));
        j.addProperty("policyName", NoteRoutes.str(p, "insuranceName"));
        state.addDynamic(a.userId, customerId, CustomerRoutes.customerName(a, customerId), type, j);
    }

    // ------------------------------------------------------------------ brands (seed)

    private JsonArray seedArray(String name) {
        JsonElement s = server.seed("risk_brands");
        return s != null && s.getAsJsonObject().has(name) ? s.getAsJsonObject().getAsJsonArray(name) : new JsonArray();
    }

    private JsonObject brand(String brandId) {
        for (JsonElement e : seedArray("brands")) {
            if (e.getAsJsonObject().get("brandId").getAsString().equals(brandId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** {brandId, name, shortName, minLogo} of the seed brands, paged. */
    private Reply brands(Req req) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : seedArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("brandId", NoteRoutes.str(b, "brandId"));
            o.addProperty("name", NoteRoutes.str(b, "name"));
            o.addProperty("shortName", NoteRoutes.str(b, "shortName"));
            o.addProperty("minLogo", req.abs(NoteRoutes.str(b, "minLogo")));
            all.add(o);
        }
        return page(req, all);
    }

    /** {productId, name, shortName} of one brand's main risks, paged. */
    private Reply products(Req req) {
        JsonObject b = brand(req.var("brandId"));
        if (b == null) return Reply.fail("4004", "保险公司不存在");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : b.getAsJsonArray("products")) all.add(e.getAsJsonObject());
        return page(req, all);
    }

    private static Reply page(Req req, List<JsonObject> all) {
        Paging paging = new Paging(Math.max(1, req.intParam("page", 1)), Math.max(1, req.intParam("pageSize", 20)), all.size());
        JsonArray out = new JsonArray();
        for (JsonObject o : paging.slice(all)) out.add(o);
        return Reply.ok(out, paging);
    }
}
