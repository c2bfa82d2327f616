// Home, "我的" and version routes of the backend stand-in: the module grid and the
// banner ads of the agent's company (seed home.json "modules"/"ads", filtered by company and category), module
// badges and the activity counts computed from the dynamics log (State.dynamics, written by the customer,
// note, policy and proposal routes), the agent-wide timeline (dynamicsList/list/v2, newest first, paged), the
// learning and ERP performance figures (seed per agent + the policies of this month), the app versions (seed
// "versions", copied to State.data so a test can publish a new one) with the APK they point at, page-view
// records (Account.data "pageViews") and the small web pages the home hands out (ads, modules, training
// portal, life-insurance wiki, local applications, app share page).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.server.State.Account;
import stub.server.State.Dynamic;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Paging;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class HomeRoutes {
    /** Dynamics activeType codes (app/model/OperationTypes). */
    public static final int NEW_POLICY = 1;
    public static final int SEND_PROPOSAL = 3;
    public static final int VIEW_PROPOSAL = 4;
    public static final int PHONE_CALL = 7;
    /** Counts and "active" customers look back this far (same window as CustomerRoutes' active list). */
    public static final long PERIOD_MS = 30L * 24 * 3600 * 1000;

    private final StubServer server;
    private final State state;

    public HomeRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("GET", "/user/modules/new/get", this::modules);
        server.route("GET", "/user/modules/message/count/get", this::moduleCounts);
        server.route("GET", "/zyCloud/advertisement/get", this::ads);
        server.route("GET", "/customer/dynamicsCount/get", this::dynamicsCount);
        server.route("GET", "/customer/dynamicsList/list/v2", this::dynamicsList);
        server.route("GET", "/zyCloud/personalCenter/personalInfo/get", this::learnData);
        server.route("GET", "/erp/user/newpolicy/count", this::performance);
        server.route("GET", "/user/version/isLatestVersion", this::isLatestVersion);
        server.route("GET", "/user/version/getAppVersionLoglist", this::versionList);
        server.route("GET", "/user/version/getVersionLog", this::versionLog);
        server.route("GET", "/apk/{name}", this::apk);
        server.route("POST", "/innovate/pageViewRecord/create", this::createPageView);
        server.route("GET", "/innovate/pageViewRecord/outTime/update", this::updatePageView);
        server.route("GET", "/pages/ad/{id}", req -> page(req, "ad", seedItem("ads", req.intVar("id"), "title")));
        server.route("GET", "/pages/ad/{id}/cover.png", req -> Reply.bytes(PNG, "image/png"));
        server.route("GET", "/pages/module/{id}", req -> page(req, "module", seedItem("modules", req.intVar("id"), "moduleName")));
        server.route("GET", "/pages/module/{id}/icon.png", req -> Reply.bytes(PNG, "image/png"));
        server.route("GET", "/vue/", req -> page(req, "wiki", "寿险百科"));
        server.route("GET", "/zyCloud/zycIndex", req -> page(req, "training", "培训云"));
        server.route("GET", "/zyCloud/history", req -> page(req, "learn-history", "历史记录"));
        server.route("GET", "/zyCloud/collection", req -> page(req, "learn-collection", "我的收藏"));
        server.route("GET", "/onlineVote/policyList", req -> page(req, "policy-list", "本地投保单"));
        server.route("GET", "/salary/newContract", req -> page(req, "new-contract", "新契约"));
        server.route("GET", "/zyj.html", req -> page(req, "share", req.query("n") == null ? "" : req.query("n")));
    }

    // ------------------------------------------------------------------ kept state (also for tests / other areas)

    /** The app versions, oldest first: {id, versionCode, versionId, releaseDate, mustUpgrade, descriptions[]}. */
    public static List<JsonObject> versions(State state) {
        return state.data("versions", () -> {
            List<JsonObject> list = java.util.Collections.synchronizedList(new ArrayList<JsonObject>());
            JsonElement seed = state.server.seed("home");
            if (seed != null && seed.getAsJsonObject().has("versions")) {
                for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("versions")) list.add(e.getAsJsonObject().deepCopy());
            }
            return list;
        });
    }

    /** The agent's page-view records {id, pageKey, pageType, pageSource, pageExtra, start, end}, in order. */
    public static List<JsonObject> pageViews(Account a) {
        return a.data("pageViews", () -> java.util.Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    // ------------------------------------------------------------------ modules / ads

    private JsonArray seedArray(String name) {
        JsonElement seed = server.seed("home");
        return seed == null || !seed.getAsJsonObject().has(name) ? new JsonArray() : seed.getAsJsonObject().getAsJsonArray(name);
    }

    private String seedItem(String array, int id, String field) {
        for (JsonElement e : seedArray(array)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get(field).getAsString();
        }
        throw new Fail(Reply.error(404, "404", "no such " + array + " " + id));
    }

    /** Empty "companies" = every company. */
    private static boolean forCompany(JsonObject o, int companyId) {
        JsonArray cs = o.has("companies") ? o.getAsJsonArray("companies") : new JsonArray();
        if (cs.size() == 0) return true;
        for (JsonElement c : cs) {
            if (c.getAsInt() == companyId) return true;
        }
        return false;
    }

    private Reply modules(Req req) {
        int companyId = req.auth().companyId;
        Account a = req.account();
        JsonArray arr = new JsonArray();
        for (JsonElement e : seedArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (!forCompany(m, companyId)) continue;
            JsonObject o = new JsonObject();
            int id = m.get("id").getAsInt();
            o.addProperty("id", id);
            o.addProperty("moduleName", m.get("moduleName").getAsString());
            o.addProperty("moduleType", m.get("moduleType").getAsInt());
            o.addProperty("moduleUrl", req.abs("/pages/module/" + id));
            o.addProperty("iconId", m.get("iconId").getAsString());
            o.addProperty("iconUrl", req.abs("/pages/module/" + id + "/icon.png"));
            o.addProperty("status", m.get("status").getAsInt());
            o.addProperty("count", moduleCount(a, m));
            arr.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("modules", arr);
        return Reply.ok(data);
    }

    /** A module's badge: what its seed "countOf" names, computed from the dynamics log. */
    private int moduleCount(Account a, JsonObject m) {
        if (!m.has("countOf")) return 0;
        if ("proposalViewed".equals(m.get("countOf").getAsString())) {
            return count(a, VIEW_PROPOSAL, System.currentTimeMillis() - PERIOD_MS);
        }
        return 0;
    }

    private Reply moduleCounts(Req req) {
        int companyId = req.auth().companyId;
        Account a = req.account();
        JsonArray arr = new JsonArray();
        for (JsonElement e : seedArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (!forCompany(m, companyId) || !m.has("countOf")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("moduleId", m.get("id").getAsInt());
            o.addProperty("count", moduleCount(a, m));
            arr.add(o);
        }
        return Reply.ok(arr);
    }

    /** Advs {data:[{advertisementCover, advertisementLink}]} of the category (2 = home) for the agent's company. */
    private Reply ads(Req req) {
        int companyId = req.auth().companyId;
        int category = req.intParam("category", 2);
        JsonArray arr = new JsonArray();
        for (JsonElement e : seedArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("category").getAsInt() != category || !forCompany(ad, companyId)) continue;
            int id = ad.get("id").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("advertisementCover", req.abs("/pages/ad/" + id + "/cover.png"));
            o.addProperty("advertisementLink", ad.get("link").getAsBoolean() ? req.abs("/pages/ad/" + id) : "");
            arr.add(o);
        }
        return Reply.ok(arr);
    }

    // ------------------------------------------------------------------ dynamics

    private int count(Account a, int type, long since) {
        int n = 0;
        for (Dynamic d : state.dynamics(a.userId, null)) {
            if (d.activeType == type && d.activeTime >= since) n++;
        }
        return n;
    }

    /** DynamicsCountData of the last 30 days: calls, proposals sent, customers with any dynamic, new policies. */
    private Reply dynamicsCount(Req req) {
        Account a = req.account();
        long since = System.currentTimeMillis() - PERIOD_MS;
        Set<String> active = new HashSet<String>();
        for (Dynamic d : state.dynamics(a.userId, null)) {
            if (d.activeTime >= since && d.customerId != null && CustomerRoutes.customer(a, d.customerId) != null) active.add(d.customerId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("phoneTalkCount", count(a, PHONE_CALL, since));
        o.addProperty("sendProposalCount", count(a, SEND_PROPOSAL, since));
        o.addProperty("activeCustomerCount", active.size());
        o.addProperty("policyCount", count(a, NEW_POLICY, since));
        o.addProperty("policyUrl", req.abs("/onlineVote/policyList?agentId=" + a.userId));
        return Reply.ok(o);
    }

    /** CustomerInteractionV2 {category, customerUuid, customerName, description (JSON text), updateTime (s)}, newest first. */
    private Reply dynamicsList(Req req) {
        Account a = req.account();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Dynamic d : state.dynamics(a.userId, null)) {
            JsonObject o = new JsonObject();
            o.addProperty("category", d.activeType);
            if (d.customerId != null) o.addProperty("customerUuid", d.customerId);
            String name = d.customerId == null ? null : CustomerRoutes.customerName(a, d.customerId);
            if (name == null) name = d.customerName;
            if (name != null) o.addProperty("customerName", name);
            JsonObject desc = d.activeJson.deepCopy();
            if (d.activeType == 3 || d.activeType == 4 || d.activeType == 9) desc.addProperty("category", d.activeType);
            o.addProperty("description", desc.toString());
            o.addProperty("updateTime", d.activeTime / 1000);
            rows.add(o);
        }
        Paging paging = new Paging(Math.max(1, req.intParam("page", 1)), Math.max(1, req.intParam("pageSize", 20)), rows.size());
        JsonArray arr = new JsonArray();
        for (JsonObject o : paging.slice(rows)) arr.add(o);
        return Reply.ok(arr, paging);
    }

    // ------------------------------------------------------------------ "我的"

    private JsonObject seedFor(String name, Account a) {
        JsonElement seed = server.seed("home");
        JsonObject all = seed == null || !seed.getAsJsonObject().has(name) ? new JsonObject() : seed.getAsJsonObject().getAsJsonObject(name);
        return all.has(String.valueOf(a.userId)) ? all.getAsJsonObject(String.valueOf(a.userId)) : new JsonObject();
    }

    private static double num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    /** MyLearnData {studyContinuousDays, collectedCount, historyUrl, collectionUrl}. */
    private Reply learnData(Req req) {
        Account a = req.account();
        JsonObject s = seedFor("learn", a);
        JsonObject o = new JsonObject();
        o.addProperty("studyContinuousDays", (int) num(s, "studyContinuousDays"));
        o.addProperty("collectedCount", (int) num(s, "collectedCount"));
        o.addProperty("historyUrl", req.abs("/zyCloud/history?agentId=" + a.userId));
        o.addProperty("collectionUrl", req.abs("/zyCloud/collection?agentId=" + a.userId));
        return Reply.ok(o);
    }

    /** PerformanceAll {count:{fyp, fyc, newContractCount, checkInCount, issueCount, newContractLink}} of this month:
     *  the ERP figures of the seed plus the policies the agent entered this month. */
    private Reply performance(Req req) {
        Account a = req.account();
        JsonObject s = seedFor("performance", a);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        int newPolicies = count(a, NEW_POLICY, month.getTimeInMillis());
        JsonObject c = new JsonObject();
        c.addProperty("fyp", num(s, "fyp"));
        c.addProperty("fyc", num(s, "fyc"));
        c.addProperty("newContractCount", (int) num(s, "newContractCount") + newPolicies);
        c.addProperty("checkInCount", (int) num(s, "checkInCount"));
        c.addProperty("issueCount", (int) num(s, "issueCount"));
        c.addProperty("newContractLink", req.abs("/salary/newContract?agentId=" + a.userId));
        JsonObject o = new JsonObject();
        o.add("count", c);
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ versions

    private static String apkName(JsonObject v) {
        return "jdzyj-" + v.get("versionId").getAsString() + ".apk";
    }

    private static JsonArray logs(JsonObject v) {
        JsonArray out = new JsonArray();
        for (JsonElement d : v.getAsJsonArray("descriptions")) {
            JsonObject l = new JsonObject();
            l.addProperty("versionDescription", d.getAsString());
            out.add(l);
        }
        return out;
    }

    /** ResIsLastVersion: latest or not; else the newest version (forced when any newer one is) and the notes of all newer ones. */
    private Reply isLatestVersion(Req req) {
        int code = req.intParam("versionCode", 0);
        List<JsonObject> newer = new ArrayList<JsonObject>();
        synchronized (versions(state)) {
            for (JsonObject v : versions(state)) {
                if (v.get("versionCode").getAsInt() > code) newer.add(v);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("isLatestVersion", newer.isEmpty());
        if (!newer.isEmpty()) {
            JsonObject newest = newer.get(newer.size() - 1);
            int must = 0;
            JsonArray logList = new JsonArray();
            for (int i = newer.size() - 1; i >= 0; i--) {
                if (newer.get(i).get("mustUpgrade").getAsInt() == 1) must = 1;
                logList.addAll(logs(newer.get(i)));
            }
            JsonObject z = new JsonObject();
            z.addProperty("mustUpgrade", must);
            z.addProperty("versionAddress", req.abs("/apk/" + apkName(newest)));
            z.addProperty("versionId", newest.get("versionId").getAsString());
            o.add("zyjVersion", z);
            o.add("logList", logList);
        }
        return Reply.ok(o);
    }

    /** ResVersionLogList {id, versionId, releaseDate} of the versions up to the caller's, newest first. */
    private Reply versionList(Req req) {
        int code = req.intParam("versionCode", Integer.MAX_VALUE);
        JsonArray arr = new JsonArray();
        synchronized (versions(state)) {
            for (int i = versions(state).size() - 1; i >= 0; i--) {
                JsonObject v = versions(state).get(i);
                if (v.get("versionCode").getAsInt() > code) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", v.get("id").getAsInt());
                o.addProperty("versionId", v.get("versionId").getAsString());
                o.addProperty("releaseDate", v.get("releaseDate").getAsString());
                arr.add(o);
            }
        }
        return Reply.ok(arr);
    }

    private Reply versionLog(Req req) {
        int id = req.intParam("zyjId", -1);
        synchronized (versions(state)) {
            for (JsonObject v : versions(state)) {
                if (v.get("id").getAsInt() == id) return Reply.ok(logs(v));
            }
        }
        return Reply.fail("404", "版本不存在");
    }

    /** The package of a published version (a small zip carrying the version name). */
    private Reply apk(Req req) {
        synchronized (versions(state)) {
            for (JsonObject v : versions(state)) {
                if (apkName(v).equals(req.var("name"))) {
                    try {
                        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
                        zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
                        zip.write(v.get("versionId").getAsString().getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                        zip.close();
                        return Reply.bytes(bytes.toByteArray(), "application/vnd.android.package-archive");
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return Reply.error(404, "404", "no such package");
    }

    // ------------------------------------------------------------------ page views

    private Reply createPageView(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        JsonObject r = new JsonObject();
        r.addProperty("id", state.newId());
        for (String k : new String[]{"pageKey", "pageType", "pageSource", "pageExtra"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) r.addProperty(k, body.get(k).getAsString());
        }
        if (!r.has("pageKey")) return Reply.fail("2001", "pageKey 不能为空");
        r.addProperty("start", System.currentTimeMillis());
        pageViews(a).add(r);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.get("id").getAsInt());
        o.addProperty("isSuccess", true);
        return Reply.ok(o);
    }

    private Reply updatePageView(Req req) {
        Account a = req.account();
        int id = req.intParam("pageViewRecordId", -1);
        synchronized (pageViews(a)) {
            for (JsonObject r : pageViews(a)) {
                if (r.get("id").getAsInt() == id) {
                    r.addProperty("end", System.currentTimeMillis());
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("isSuccess", true);
                    return Reply.ok(o);
                }
            }
        }
        return Reply.fail("404", "浏览记录不存在");
    }

    // ------------------------------------------------------------------ pages

    private static Reply page(Req req, String kind, String title) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head>"
                + "<body data-page=\"" + kind + "\"><h1>" + t + "</h1></body></html>");
    }

    /** A 1x1 transparent PNG (ad covers, module icons). */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
}
