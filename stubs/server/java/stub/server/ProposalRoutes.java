// Proposal (计划书) routes of the backend stand-in. Each agent's proposals are kept in the list
// ProductRoutes.proposals(a) (shared with the online-insurance import), one JsonObject per pickNum:
// {pickNum, proposalName, applicantName, productId, coverage, premium, createTime (text), createdMs, status
// (1 draft, 2 made, 3 sent, 4 viewed), customerId, previewUrl, viewUrl, body (the DraftParam / ProposalParam as
// posted), messages (voice explanations)}. Draft save / make / send / view move a proposal through its states;
// make, send and view write the dynamics log (9 made, 3 sent, 4 viewed). The product side (main product
// defaults, riders, common products, company product search, learning material, calculator page) comes from
// seed proposal.json (options, person limits, per-1000 rates) joined with seed products.json (names, brands);
// premiums are computed from those rates. Small pages stand for the proposal preview, the customer's view and
// its trace, and the calculator page the editor loads (it calls EbtJsBridge.jsLoadSuccess() and defines
// getCalculatorData(), the result the page fetches from /calculator/data).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stub.server.State.Account;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Paging;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class ProposalRoutes {
    public static final int DRAFT = 1;
    public static final int MADE = 2;
    public static final int SENT = 3;
    public static final int VIEWED = 4;
    /** Dynamics activeType codes (app.model.OperationTypes). */
    public static final int DYN_SENT = 3;
    public static final int DYN_VIEWED = 4;
    public static final int DYN_MADE = 9;

    private final StubServer server;
    private final State state;

    public ProposalRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("GET", "/proposal/list/get", this::list);
        server.route("DELETE", "/proposal/{pickNum}/delete", this::delete);
        server.route("POST", "/proposal/check", this::check);
        server.route("POST", "/proposal/save", this::make);
        server.route("POST", "/proposal/draft/save", this::saveDraft);
        server.route("GET", "/proposal/{pickNum}/get", this::get);
        server.route("GET", "/proposal/{pickNum}/send", this::send);
        server.route("POST", "/proposal/leaveMessage/save", this::saveMessages);
        server.route("GET", "/proposal/leaveMessage/list", this::listMessages);
        server.route("GET", "/proposal/product/newly/get", this::commonProducts);
        server.route("GET", "/erisk/company/{companyId}/productList/get", this::searchProducts);
        server.route("GET", "/erisk/company/products/byAgent/get", this::brandProducts);
        server.route("POST", "/erisk/product/addRisk/list/v2", this::riders);
        server.route("GET", "/erisk/product/{productId}/default/get", this::mainDetail);
        server.route("GET", "/erisk/product/learn/list", this::learnList);
        server.route("GET", "/policy/brand/{brandId}/insuranceStatement", this::statement);
        server.route("GET", "/calculator/normal", this::calculatorPage);
        server.route("GET", "/calculator/data", req -> Reply.ok(calculate(req)));
        server.route("GET", "/pages/proposal/{pickNum}/preview", req -> proposalPage(req, false));
        server.route("GET", "/pages/proposal/{pickNum}/view", req -> proposalPage(req, true));
        server.route("GET", "/pages/proposal/{pickNum}/trace", req -> ProductRoutes.page(req, "proposal-trace", "轨迹回放-" + req.var("pickNum")));
    }

    // ------------------------------------------------------------------ kept state

    /** The agent's proposal with this pickNum, or null. */
    public static JsonObject proposal(Account a, String pickNum) {
        List<JsonObject> all = ProductRoutes.proposals(a);
        synchronized (all) {
            for (JsonObject p : all) {
                if (str(p, "pickNum").equals(pickNum)) return p;
            }
        }
        return null;
    }

    private static JsonObject proposalOr404(Account a, String pickNum) {
        JsonObject p = proposal(a, pickNum);
        if (p == null) throw Fail.of("404", "计划书不存在");
        return p;
    }

    /** The account owning pickNum (pages are opened without a login). */
    private Account owner(String pickNum) {
        for (Account a : state.accounts.values()) {
            if (proposal(a, pickNum) != null) return a;
        }
        throw Fail.of("404", "计划书不存在");
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int intValue(JsonObject o, String k, int dflt) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : dflt;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static double amount(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.replace(",", "").replace("元", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return Math.abs(v - Math.rint(v)) < 0.005 ? String.valueOf((long) Math.rint(v)) : String.format(Locale.US, "%.2f", v);
    }

    // ------------------------------------------------------------------ catalog

    private JsonArray seedArray(String file, String name) {
        JsonElement s = server.seed(file);
        return s == null || !s.getAsJsonObject().has(name) ? new JsonArray() : s.getAsJsonObject().getAsJsonArray(name);
    }

    /** Proposal seed of a product (options, limits, rates), or null when it cannot go into a proposal. */
    JsonObject config(int productId) {
        for (JsonElement e : seedArray("proposal", "products")) {
            if (e.getAsJsonObject().get("productId").getAsInt() == productId) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject configOr404(int productId) {
        JsonObject c = config(productId);
        if (c == null) throw Fail.of("404", "产品不存在");
        return c;
    }

    /** products.json entry of a product, or null (riders sold only with a main product are not there). */
    private JsonObject listed(int productId) {
        for (JsonElement e : seedArray("products", "products")) {
            if (e.getAsJsonObject().get("productId").getAsInt() == productId) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject brand(int brandId) {
        for (JsonElement e : seedArray("products", "brands")) {
            if (e.getAsJsonObject().get("brandId").getAsInt() == brandId) return e.getAsJsonObject();
        }
        return null;
    }

    private String name(int productId) {
        JsonObject l = listed(productId);
        return l != null ? str(l, "name") : str(config(productId), "name");
    }

    private int brandId(int productId) {
        JsonObject l = listed(productId);
        return l != null ? intValue(l, "brandId", 0) : intValue(config(productId), "brandId", 0);
    }

    private String thumbnail(Req req, int productId) {
        return req.abs("/files/static/product/" + productId + ".png");
    }

    /** The person a price or rule is for. */
    static final class Person {
        int age = 30;
        int sex = 1;
        int profession = 1;

        static Person of(String age, String sex, String profession) {
            Person p = new Person();
            if (age != null && !age.isEmpty()) p.age = (int) Math.floor(amount(age));
            if (sex != null && !sex.isEmpty()) p.sex = (int) amount(sex);
            if (profession != null && !profession.isEmpty() && amount(profession) > 0) p.profession = (int) amount(profession);
            return p;
        }

        static Person of(JsonObject o) {
            return o == null ? new Person() : of(str(o, "age"), str(o, "sex"), str(o, "profession"));
        }
    }

    /** Why the person may not take the product, or null when they may. */
    static String refusal(JsonObject c, Person p, String who) {
        if (p.age < intValue(c, "accMinAge", 0) || p.age > intValue(c, "accMaxAge", 200)) {
            return who + "年龄范围为 " + str(c, "accMinAge") + " — " + str(c, "accMaxAge") + " 岁";
        }
        String sex = str(c, "accSex");
        if ("1".equals(sex) && p.sex != 0) return who + "性别须为女性";
        if ("2".equals(sex) && p.sex != 1) return who + "性别须为男性";
        if (p.profession > intValue(c, "accOccupation", 6)) return who + "职业类别范围为 1 — " + str(c, "accOccupation");
        return null;
    }

    /** Per-1000 rate for the person and payment period, or null when the seed has none. */
    static Double rate(JsonObject c, Person p, String paymentPeriod) {
        JsonObject rates = c.getAsJsonObject("rates");
        if (rates == null || !rates.has(paymentPeriod)) return null;
        JsonObject bySex = rates.getAsJsonObject(paymentPeriod);
        if (!bySex.has(String.valueOf(p.sex))) return null;
        for (JsonElement band : bySex.getAsJsonArray(String.valueOf(p.sex))) {
            JsonArray b = band.getAsJsonArray();
            if (p.age <= b.get(0).getAsInt()) return b.get(1).getAsDouble();
        }
        return null;
    }

    private static String displayOf(JsonObject c, String list, String value) {
        if (c.has(list)) {
            for (JsonElement e : c.getAsJsonArray(list)) {
                if (str(e.getAsJsonObject(), "value").equals(value)) return str(e.getAsJsonObject(), "displayName");
            }
        }
        return value;
    }

    private static boolean allowed(JsonObject c, String list, String value) {
        if (!c.has(list) || c.getAsJsonArray(list).size() == 0) return true;
        for (JsonElement e : c.getAsJsonArray(list)) {
            String v = e.isJsonObject() ? str(e.getAsJsonObject(), "value") : e.getAsString();
            if (amount(v) == amount(value)) return true;
        }
        return false;
    }

    private static JsonObject option(String field, String display, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("fieldName", field);
        o.addProperty("displayName", display);
        o.addProperty("value", value);
        return o;
    }

    /**
     * The product's options for the person: chosen values (fieldName -> value) where given and allowed, the
     * seed defaults otherwise, and the premium computed from the rates (coverage / 1000 * rate).
     */
    JsonArray options(JsonObject c, Person p, Map<String, String> chosen) {
        JsonObject defaults = c.getAsJsonObject("defaults");
        String coverage = pick(chosen, "Coverage", str(defaults, "Coverage"));
        if (!allowed(c, "coverages", coverage) && !"2".equals(str(c, "riskType"))) {
            throw Fail.of("4002", "保额不在可选范围内");
        }
        String cp = pick(chosen, "CoveragePeriod", str(defaults, "CoveragePeriod"));
        if (!allowed(c, "coveragePeriods", cp)) cp = str(defaults, "CoveragePeriod");
        String pp = pick(chosen, "PaymentPeriod", str(defaults, "PaymentPeriod"));
        if (!allowed(c, "paymentPeriods", pp)) pp = str(defaults, "PaymentPeriod");
        Double rate = rate(c, p, pp);
        String premium = rate == null ? "0" : money(Math.round(amount(coverage) / 1000 * rate * 100) / 100.0);
        JsonArray out = new JsonArray();
        String cov = money(amount(coverage));
        out.add(option("Coverage", cov, cov));
        out.add(option("Premium", premium, premium));
        out.add(option("CoveragePeriod", displayOf(c, "coveragePeriods", cp), cp));
        out.add(option("PaymentPeriod", displayOf(c, "paymentPeriods", pp), pp));
        return out;
    }

    private static String pick(Map<String, String> chosen, String k, String dflt) {
        String v = chosen == null ? null : chosen.get(k);
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** fieldName -> value of an options JSON array text (ArgProductOption.createOptionsJson). */
    private static Map<String, String> chosen(String optionsJson) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (optionsJson == null || optionsJson.trim().isEmpty()) return m;
        try {
            for (JsonElement e : JsonParser.parseString(optionsJson).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                m.put(str(o, "fieldName"), str(o, "value"));
            }
        } catch (RuntimeException ignored) {
            // not an options array: defaults stand
        }
        return m;
    }

    // ------------------------------------------------------------------ products for proposals

    private JsonArray tagInfo(int productId) {
        JsonObject l = listed(productId);
        return l != null && l.has("tags") ? l.getAsJsonArray("tags").deepCopy() : new JsonArray();
    }

    /** ResponseMain / ResponseBrandProduct row (both names given) with isEnable for the person. */
    private JsonObject mainRow(Req req, int productId, Person p) {
        JsonObject l = listed(productId);
        JsonObject c = config(productId);
        JsonObject b = brand(intValue(l, "brandId", 0));
        JsonObject o = new JsonObject();
        o.addProperty("productId", productId);
        o.addProperty("name", str(l, "name"));
        o.addProperty("productName", str(l, "name"));
        o.addProperty("shortName", str(l, "shortName"));
        o.addProperty("brandId", intValue(l, "brandId", 0));
        o.addProperty("brandName", str(b, "name"));
        o.addProperty("brandShortName", str(b, "shortName"));
        int open = intValue(l, "isOpenInsurance", 0);
        o.addProperty("isOpenInsurance", open);
        o.addProperty("insuranceUrl", open == 1 ? req.abs("/pages/insure/" + productId) : "");
        String why = refusal(c, p, "被保人");
        o.addProperty("isEnable", why == null ? 1 : 0);
        if (why != null) o.addProperty("warnMsg", why);
        o.add("tagInfo", tagInfo(productId));
        return o;
    }

    private static boolean mainProduct(JsonObject c) {
        return c != null && intValue(c, "riskType", 0) == 0;
    }

    /** 常用: main products of the agent's latest proposals, then the company's proposal products. */
    private Reply commonProducts(Req req) {
        Account a = req.account();
        int companyId = req.auth().companyId;
        Person p = Person.of(req.query("age"), req.query("sex"), req.query("profession"));
        List<Integer> ids = new ArrayList<Integer>();
        List<JsonObject> mine = new ArrayList<JsonObject>(ProductRoutes.proposals(a));
        Collections.reverse(mine);
        for (JsonObject pr : mine) {
            int id = intValue(pr, "productId", 0);
            if (!ids.contains(id) && mainProduct(config(id)) && listed(id) != null) ids.add(id);
        }
        for (JsonElement e : seedArray("products", "products")) {
            JsonObject l = e.getAsJsonObject();
            int id = l.get("productId").getAsInt();
            if (!ids.contains(id) && mainProduct(config(id)) && in(l, "customOf", companyId)) ids.add(id);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int id : ids) rows.add(mainRow(req, id, p));
        return paged(req, rows);
    }

    private static boolean in(JsonObject o, String array, int value) {
        if (o == null || !o.has(array)) return false;
        for (JsonElement e : o.getAsJsonArray(array)) {
            if (e.getAsInt() == value) return true;
        }
        return false;
    }

    private Reply paged(Req req, List<JsonObject> rows) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = req.intParam("pageSize", 20);
        Paging pg = new Paging(page, size <= 0 ? 20 : size, rows.size());
        JsonArray arr = new JsonArray();
        for (JsonObject o : pg.slice(rows)) arr.add(o);
        return Reply.ok(arr, pg);
    }

    /** Main products of the company's partner brands whose name or brand contains the keyword. */
    private Reply searchProducts(Req req) {
        req.auth();
        int companyId = req.intVar("companyId");
        String kw = req.query("keyword") == null ? "" : req.query("keyword").trim();
        Person p = Person.of(req.query("age"), req.query("sex"), req.query("profession"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : seedArray("products", "products")) {
            JsonObject l = e.getAsJsonObject();
            int id = l.get("productId").getAsInt();
            JsonObject b = brand(l.get("brandId").getAsInt());
            if (!mainProduct(config(id)) || !in(b, "corpOf", companyId)) continue;
            if (!kw.isEmpty() && !str(l, "name").contains(kw) && !str(l, "shortName").contains(kw) && !str(b, "shortName").contains(kw)) continue;
            rows.add(mainRow(req, id, p));
        }
        return paged(req, rows);
    }

    /** Search-history source of the proposal brand filter (FragmentBrandMenu, SpecProductFilterView "4"). */
    public static final int FROM_BRAND_FILTER = 4;

    /** A brand's main products for the person (online-insurable only when isOpenInsurance=1); the brand is remembered
     *  in the agent's brand search history of the brand filter. */
    private Reply brandProducts(Req req) {
        Account a = req.account();
        int brandId = req.intParam("brandId", -1);
        JsonObject b = brand(brandId);
        if (b == null) throw Fail.of("404", "品牌不存在");
        boolean onlyOpen = "1".equals(req.query("isOpenInsurance"));
        Person p = Person.of(req.query("age"), req.query("sex"), req.query("profession"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : seedArray("products", "products")) {
            JsonObject l = e.getAsJsonObject();
            int id = l.get("productId").getAsInt();
            if (l.get("brandId").getAsInt() != brandId || !mainProduct(config(id))) continue;
            if (onlyOpen && intValue(l, "isOpenInsurance", 0) != 1) continue;
            rows.add(mainRow(req, id, p));
        }
        List<JsonObject> history = ProductRoutes.searchHistory(a);
        synchronized (history) {
            history.removeIf(o -> intValue(o, "from", 0) == FROM_BRAND_FILTER && intValue(o, "category", 0) == ProductRoutes.CATEGORY_BRAND
                    && str(o, "searchId").equals(String.valueOf(brandId)));
            JsonObject h = new JsonObject();
            h.addProperty("from", FROM_BRAND_FILTER);
            h.addProperty("category", ProductRoutes.CATEGORY_BRAND);
            h.addProperty("keyword", str(b, "shortName"));
            h.addProperty("searchId", String.valueOf(brandId));
            h.addProperty("isOpenInsurance", intValue(b, "isOpenInsurance", 0));
            history.add(0, h);
        }
        return paged(req, rows);
    }

    /** ResponseAttach of a rider for the applicant / insured of the proposal. */
    private JsonObject riderRow(Req req, int id, Person applicant, Person insured, boolean mandatory) {
        JsonObject c = configOr404(id);
        boolean applicantExempt = intValue(c, "riskType", 0) == 2 && "Applicant".equals(str(c, "exemptPerson"));
        Person who = applicantExempt ? applicant : insured;
        JsonObject o = new JsonObject();
        o.addProperty("productId", id);
        o.addProperty("productName", name(id));
        o.addProperty("planCode", str(c, "productCode"));
        o.addProperty("riskType", intValue(c, "riskType", 1));
        o.addProperty("thumbnail", thumbnail(req, id));
        o.add("options", options(c, who, null));
        String why = refusal(c, who, applicantExempt ? "投保人" : "被保人");
        o.addProperty("isEnable", why == null ? 1 : 0);
        if (why != null) o.addProperty("warnMsg", why);
        o.addProperty("isChecked", mandatory);
        for (String k : new String[]{"exemptCategory", "exemptType", "exemptPerson", "accMaxAge", "accMinAge", "accOccupation", "accSex"}) {
            if (c.has(k)) o.addProperty(k, str(c, k));
        }
        if (c.has("exemptProduct")) o.add("exemptProduct", c.get("exemptProduct").deepCopy());
        return o;
    }

    private Reply riders(Req req) {
        req.auth();
        JsonObject body = req.obj();
        JsonObject main = configOr404(intValue(body, "mainProductId", -1));
        Person applicant = Person.of(body.has("applicant") ? body.getAsJsonObject("applicant") : null);
        Person insured = Person.of(body.has("insured") ? body.getAsJsonObject("insured") : null);
        JsonArray out = new JsonArray();
        if (main.has("riders")) {
            for (JsonElement e : main.getAsJsonArray("riders")) out.add(riderRow(req, e.getAsInt(), applicant, insured, false));
        }
        return Reply.ok(out);
    }

    /** ResponseMainDetail: the main product's options for the person (defaults: 30 years, male, class 1). */
    private Reply mainDetail(Req req) {
        req.auth();
        int id = req.intVar("productId");
        JsonObject c = configOr404(id);
        if (!mainProduct(c) || listed(id) == null) throw Fail.of("4003", "该产品不能作为主险");
        JsonObject l = listed(id);
        Person p = Person.of(req.query("age"), req.query("sex"), req.query("profession"));
        JsonObject o = new JsonObject();
        o.addProperty("productId", id);
        o.addProperty("productCode", str(c, "productCode"));
        o.addProperty("name", str(l, "name"));
        o.addProperty("brandId", intValue(l, "brandId", 0));
        o.addProperty("thumbnail", thumbnail(req, id));
        o.addProperty("description", str(l, "description"));
        o.add("options", options(c, p, null));
        for (String k : new String[]{"accMaxAge", "accMinAge", "accOccupation", "accSex"}) o.addProperty(k, str(c, k));
        if (c.has("businessConfig")) o.add("businessConfig", c.get("businessConfig").deepCopy());
        JsonArray necessary = new JsonArray();
        if (c.has("necessaryAddRisk")) {
            for (JsonElement e : c.getAsJsonArray("necessaryAddRisk")) necessary.add(riderRow(req, e.getAsInt(), p, p, true));
        }
        o.add("necessaryAddRisk", necessary);
        o.add("autoSelectRisk", new JsonArray());
        JsonObject di = new JsonObject();
        di.addProperty("age", p.age);
        di.addProperty("sex", p.sex);
        di.addProperty("profession", p.profession);
        o.add("defaultInsured", di);
        return Reply.ok(o);
    }

    /** ResponseChanShuoItem list: the learning material listed for the product (isMain 1 = the product itself). */
    private Reply learnList(Req req) {
        req.auth();
        int id = req.intParam("productId", -1);
        JsonObject c = configOr404(id);
        JsonArray out = new JsonArray();
        if (c.has("learn")) {
            for (JsonElement e : c.getAsJsonArray("learn")) {
                JsonObject o = new JsonObject();
                o.addProperty("productId", e.getAsInt());
                o.addProperty("productName", name(e.getAsInt()));
                o.addProperty("isMain", e.getAsInt() == id ? 1 : 0);
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    private Reply statement(Req req) {
        req.auth();
        JsonObject b = brand(req.intVar("brandId"));
        if (b == null || str(b, "statement").isEmpty()) return Reply.fail("404", "暂无投保须知");
        JsonObject o = new JsonObject();
        o.addProperty("insuranceStatement", "<p>" + str(b, "statement") + "</p>");
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ calculator page

    /** {options:[Coverage, Premium, CoveragePeriod, PaymentPeriod]} for proId/age/sex/profession/options. */
    private JsonObject calculate(Req req) {
        JsonObject c = configOr404(StubServer.toInt(req.query("proId"), -1));
        Person p = Person.of(req.query("age"), req.query("sex"), req.query("profession"));
        JsonObject o = new JsonObject();
        o.add("options", options(c, p, chosen(req.query("options"))));
        return o;
    }

    private Reply calculatorPage(Req req) {
        JsonObject c = configOr404(StubServer.toInt(req.query("proId"), -1));
        String query = req.exchange.getRequestURI().getRawQuery();
        JsonObject data = calculate(req);
        StringBuilder selects = new StringBuilder();
        selects.append(select("Coverage", "保额", c.getAsJsonArray("coverages")));
        selects.append(select("CoveragePeriod", "保障期间", c.getAsJsonArray("coveragePeriods")));
        selects.append(select("PaymentPeriod", "缴费期间", c.getAsJsonArray("paymentPeriods")));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name(c.get("productId").getAsInt())
                + "</title></head><body data-page=\"calculator\">" + selects
                + "<p>保费：<span id=\"premium\"></span> 元</p><script>\n"
                + "var query = '" + (query == null ? "" : query.replace("'", "%27")) + "';\n"
                + "var calc = " + data + ";\n"
                + "function getCalculatorData() { return calc; }\n"
                + "function value(f) { for (var i = 0; i < calc.options.length; i++) if (calc.options[i].fieldName == f) return calc.options[i].value; }\n"
                + "function show() { document.getElementById('premium').textContent = value('Premium');\n"
                + "  ['Coverage','CoveragePeriod','PaymentPeriod'].forEach(function (f) { var s = document.getElementById(f); if (s) s.value = value(f); }); }\n"
                + "function recalc() { var opts = ['Coverage','CoveragePeriod','PaymentPeriod'].map(function (f) { var s = document.getElementById(f);\n"
                + "    return {fieldName: f, displayName: '', value: s ? s.value : value(f)}; });\n"
                + "  var q = query.replace(/(^|&)options=[^&]*/, '') + '&options=' + encodeURIComponent(JSON.stringify(opts));\n"
                + "  fetch('/calculator/data?' + q).then(function (r) { return r.json(); }).then(function (r) { if (r.data) { calc = r.data; show(); } }); }\n"
                + "show();\n"
                + "if (window.EbtJsBridge) EbtJsBridge.jsLoadSuccess();\n"
                + "</script></body></html>";
        return Reply.html(html);
    }

    private static String select(String field, String label, JsonArray values) {
        if (values == null || values.size() == 0) return "";
        StringBuilder sb = new StringBuilder("<p>" + label + "：<select id=\"" + field + "\" onchange=\"recalc()\">");
        for (JsonElement e : values) {
            String v = e.isJsonObject() ? str(e.getAsJsonObject(), "value") : money(e.getAsDouble());
            String t = e.isJsonObject() ? str(e.getAsJsonObject(), "displayName") : v;
            sb.append("<option value=\"").append(v).append("\">").append(t).append("</option>");
        }
        return sb.append("</select></p>").toString();
    }

    // ------------------------------------------------------------------ proposals

    private static final ThreadLocal<SimpleDateFormat> TIME = ThreadLocal.withInitial(
            () -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));

    private static JsonObject firstInsured(JsonObject body) {
        JsonArray ins = body.has("insured") && body.get("insured").isJsonArray() ? body.getAsJsonArray("insured") : new JsonArray();
        return ins.size() == 0 || !ins.get(0).isJsonObject() ? null : ins.get(0).getAsJsonObject();
    }

    private static JsonObject mainRisk(JsonObject body) {
        JsonObject first = firstInsured(body);
        if (first == null || !first.has("risk") || !first.get("risk").isJsonArray()) return null;
        for (JsonElement e : first.getAsJsonArray("risk")) {
            if (intValue(e.getAsJsonObject(), "isMain", 0) == 1) return e.getAsJsonObject();
        }
        return null;
    }

    private static String feature(JsonObject risk, String field) {
        if (risk == null || !risk.has("featureData") || !risk.get("featureData").isJsonArray()) return "";
        for (JsonElement e : risk.getAsJsonArray("featureData")) {
            if (field.equals(str(e.getAsJsonObject(), "fieldName"))) return str(e.getAsJsonObject(), "value");
        }
        return "";
    }

    /** Sum of the premiums of every risk of every insured. */
    private static double totalPremium(JsonObject body) {
        double total = 0;
        if (body.has("insured") && body.get("insured").isJsonArray()) {
            for (JsonElement ins : body.getAsJsonArray("insured")) {
                JsonObject io = ins.getAsJsonObject();
                if (!io.has("risk") || !io.get("risk").isJsonArray()) continue;
                for (JsonElement r : io.getAsJsonArray("risk")) total += amount(feature(r.getAsJsonObject(), "Premium"));
            }
        }
        return total;
    }

    /** Keeps a posted draft or proposal under its pickNum (replacing an earlier draft of it) with the status. */
    private JsonObject keep(Req req, Account a, JsonObject body, int status) {
        String pick = str(body, "pickNum");
        if (pick.isEmpty()) pick = UUID.randomUUID().toString();
        body.addProperty("pickNum", pick);
        JsonObject p = proposal(a, pick);
        if (p != null && intValue(p, "status", DRAFT) > DRAFT) throw Fail.of("4005", "计划书已生成，不能修改");
        if (p == null) {
            JsonObject main = mainRisk(body);
            p = ProductRoutes.addProposal(a, pick, "", "", main == null ? 0 : intValue(main, "productId", 0), "", "");
        }
        JsonObject main = mainRisk(body);
        JsonObject applicant = body.has("applicant") && body.get("applicant").isJsonObject() ? body.getAsJsonObject("applicant") : new JsonObject();
        String name = str(body, "proposalName").isEmpty() && main != null ? str(main, "productName") : str(body, "proposalName");
        long now = System.currentTimeMillis();
        p.addProperty("proposalName", name);
        p.addProperty("applicantName", str(applicant, "name"));
        p.addProperty("productId", main == null ? 0 : intValue(main, "productId", 0));
        p.addProperty("coverage", money(amount(feature(main, "Coverage"))));
        p.addProperty("premium", money(totalPremium(body)));
        p.addProperty("createTime", TIME.get().format(new Date(now)));
        p.addProperty("createdMs", now);
        p.addProperty("status", status);
        p.addProperty("customerId", str(applicant, "clientAccountId"));
        p.addProperty("previewUrl", req.abs("/pages/proposal/" + pick + "/preview"));
        p.addProperty("viewUrl", req.abs("/pages/proposal/" + pick + "/view"));
        p.add("body", body);
        return p;
    }

    private static JsonObject pickReply(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("pickNum", str(p, "pickNum"));
        o.addProperty("previewUrl", str(p, "previewUrl"));
        o.addProperty("viewUrl", str(p, "viewUrl"));
        return o;
    }

    private Reply saveDraft(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        if (mainRisk(body) == null) throw Fail.of("4001", "请添加主险");
        return Reply.ok(pickReply(keep(req, a, body, DRAFT)));
    }

    /** The rules of a proposal: applicant, insured persons and relations, a main risk, each risk's person limits. */
    private String violation(JsonObject body) {
        JsonObject applicant = body.has("applicant") && body.get("applicant").isJsonObject() ? body.getAsJsonObject("applicant") : null;
        if (applicant == null || str(applicant, "name").trim().isEmpty()) return "请填写投保人姓名";
        JsonObject main = mainRisk(body);
        if (main == null) return "请添加主险";
        JsonObject mc = config(intValue(main, "productId", -1));
        if (!mainProduct(mc)) return "主险产品不存在";
        Person ap = Person.of(applicant);
        for (JsonElement ins : body.getAsJsonArray("insured")) {
            JsonObject io = ins.getAsJsonObject();
            if (intValue(io, "relation", -1) < 0) return "还有投被保人关系未设置";
            Person ip = Person.of(io);
            if (!io.has("risk") || !io.get("risk").isJsonArray()) continue;
            for (JsonElement r : io.getAsJsonArray("risk")) {
                JsonObject ro = r.getAsJsonObject();
                int id = intValue(ro, "productId", -1);
                JsonObject c = config(id);
                if (c == null) return "产品不存在：" + str(ro, "productName");
                if (intValue(ro, "isMain", 0) != 1 && !in(mc, "riders", id) && !in(mc, "necessaryAddRisk", id)) {
                    return str(ro, "productName") + "不能附加在" + name(mc.get("productId").getAsInt()) + "上";
                }
                boolean applicantExempt = intValue(c, "riskType", 0) == 2 && "Applicant".equals(str(c, "exemptPerson"));
                String why = refusal(c, applicantExempt ? ap : ip, applicantExempt ? "投保人" : "被保人");
                if (why != null) return name(id) + "：" + why;
            }
        }
        return null;
    }

    /** /proposal/check: [] when the proposal keeps the rules, else HTTP 400 {"code","message"} (shown by the editor). */
    private Reply check(Req req) {
        req.account();
        String why = violation(req.obj());
        if (why != null) {
            JsonObject e = new JsonObject();
            e.addProperty("code", "4001");
            e.addProperty("message", why);
            return Reply.json(e).status(400);
        }
        return Reply.ok(new JsonArray());
    }

    private Reply make(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        String why = violation(body);
        if (why != null) throw Fail.of("4001", why);
        JsonObject p = keep(req, a, body, MADE);
        state.addDynamic(a.userId, emptyToNull(str(p, "customerId")), str(p, "applicantName"), DYN_MADE, dynamicJson(p));
        return Reply.ok(pickReply(p));
    }

    private static String emptyToNull(String v) {
        return v == null || v.isEmpty() ? null : v;
    }

    private static JsonObject dynamicJson(JsonObject p) {
        JsonObject j = new JsonObject();
        j.addProperty("proposalId", str(p, "pickNum"));
        j.addProperty("proposalName", str(p, "proposalName"));
        j.addProperty("proposalUrl", str(p, "previewUrl"));
        return j;
    }

    private Reply get(Req req) {
        Account a = req.account();
        JsonObject p = proposalOr404(a, req.var("pickNum"));
        JsonObject o = p.getAsJsonObject("body").deepCopy();
        o.addProperty("previewUrl", str(p, "previewUrl"));
        o.addProperty("viewUrl", str(p, "viewUrl"));
        return Reply.ok(o);
    }

    private Reply send(Req req) {
        Account a = req.account();
        JsonObject p = proposalOr404(a, req.var("pickNum"));
        if (intValue(p, "status", DRAFT) == DRAFT) throw Fail.of("4004", "草稿不能发送");
        if (intValue(p, "status", DRAFT) < SENT) p.addProperty("status", SENT);
        state.addDynamic(a.userId, emptyToNull(str(p, "customerId")), str(p, "applicantName"), DYN_SENT, dynamicJson(p));
        JsonObject o = new JsonObject();
        o.addProperty("num", 1);
        return Reply.ok(o);
    }

    private Reply delete(Req req) {
        Account a = req.account();
        JsonObject p = proposalOr404(a, req.var("pickNum"));
        ProductRoutes.proposals(a).remove(p);
        JsonObject o = new JsonObject();
        o.addProperty("num", 1);
        return Reply.ok(o);
    }

    /** ProposalListItem rows, newest first, of one status (-1 all) and optionally one customer (the applicant). */
    private Reply list(Req req) {
        Account a = req.account();
        int status = req.intParam("status", -1);
        String customerId = req.query("customerId");
        List<JsonObject> all = new ArrayList<JsonObject>(ProductRoutes.proposals(a));
        Collections.reverse(all);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : all) {
            if (!p.has("body")) continue;
            if (status != -1 && intValue(p, "status", DRAFT) != status) continue;
            if (customerId != null && !customerId.isEmpty() && !customerId.equals(str(p, "customerId"))) continue;
            JsonObject body = p.getAsJsonObject("body");
            JsonObject applicant = body.has("applicant") ? body.getAsJsonObject("applicant") : new JsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("pickNum", str(p, "pickNum"));
            o.addProperty("proposalName", str(p, "proposalName"));
            o.addProperty("applicantName", str(p, "applicantName"));
            o.addProperty("age", str(applicant, "age"));
            o.addProperty("sex", intValue(applicant, "sex", 1));
            o.addProperty("mainRiskName", name(intValue(p, "productId", 0)));
            o.addProperty("thumbnail", thumbnail(req, intValue(p, "productId", 0)));
            o.addProperty("totalCoverage", str(p, "coverage"));
            o.addProperty("totalPremium", str(p, "premium"));
            o.addProperty("status", intValue(p, "status", DRAFT));
            o.addProperty("createTime", String.valueOf(p.get("createdMs").getAsLong()));
            o.addProperty("previewUrl", str(p, "previewUrl"));
            o.addProperty("viewUrl", str(p, "viewUrl"));
            rows.add(o);
        }
        return paged(req, rows);
    }

    // ------------------------------------------------------------------ voice explanations

    private Reply saveMessages(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        JsonObject p = proposalOr404(a, str(body, "pickNum"));
        JsonArray msgs = body.has("message") && body.get("message").isJsonArray() ? body.getAsJsonArray("message") : new JsonArray();
        p.add("messages", msgs);
        JsonObject o = new JsonObject();
        o.addProperty("num", msgs.size());
        return Reply.ok(o);
    }

    private Reply listMessages(Req req) {
        Account a = req.account();
        JsonObject p = proposalOr404(a, req.query("pickNum"));
        return Reply.ok(p.has("messages") ? p.getAsJsonArray("messages") : new JsonArray());
    }

    // ------------------------------------------------------------------ pages

    /** The proposal as a page: the agent's preview, or the customer's view (marks a sent proposal viewed). */
    private Reply proposalPage(Req req, boolean customer) {
        String pick = req.var("pickNum");
        Account a = owner(pick);
        JsonObject p = proposal(a, pick);
        if (customer && intValue(p, "status", DRAFT) >= SENT) {
            p.addProperty("status", VIEWED);
            JsonObject j = dynamicJson(p);
            j.addProperty("traceUrl", req.abs("/pages/proposal/" + pick + "/trace"));
            j.addProperty("traceTime", StubServer.toInt(req.query("stay"), 0));
            state.addDynamic(a.userId, emptyToNull(str(p, "customerId")), str(p, "applicantName"), DYN_VIEWED, j);
        }
        JsonObject body = p.getAsJsonObject("body");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(str(p, "proposalName"))).append("</title></head><body data-page=\"proposal-")
                .append(customer ? "view" : "preview").append("\"><h1>").append(esc(str(p, "proposalName"))).append("</h1>")
                .append("<p>投保人：").append(esc(str(p, "applicantName"))).append("</p>");
        for (JsonElement ins : body.getAsJsonArray("insured")) {
            JsonObject io = ins.getAsJsonObject();
            sb.append("<h2>被保人：").append(esc(str(io, "name"))).append(" ").append(esc(str(io, "age"))).append("岁</h2><table>");
            if (io.has("risk") && io.get("risk").isJsonArray()) {
                for (JsonElement r : io.getAsJsonArray("risk")) {
                    JsonObject ro = r.getAsJsonObject();
                    sb.append("<tr><td>").append(esc(str(ro, "productName"))).append("</td><td>保额 ").append(feature(ro, "Coverage"))
                            .append("</td><td>保费 ").append(feature(ro, "Premium")).append("</td></tr>");
                }
            }
            sb.append("</table>");
        }
        sb.append("<p>总保费：").append(str(p, "premium")).append(" 元</p>");
        if (p.has("messages") && p.getAsJsonArray("messages").size() > 0) {
            sb.append("<audio controls src=\"").append(str(p.getAsJsonArray("messages").get(0).getAsJsonObject(), "content")).append("\"></audio>");
        }
        return Reply.html(sb.append("</body></html>").toString());
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;");
    }
}
