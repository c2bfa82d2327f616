// Product, brand, online-insurance and product-search routes of the backend stand-in (and the
// PolicyAPI product calls): the catalog is seed products.json (brands with their partner companies "corpOf" and
// the insurer redirect "insureUrl", products with their list fields, hot / recommended / custom flags, filter
// attributes and tags, the filter definitions), projected, filtered and paged per request. Kept per agent
// (Account.data): "proposals" (saved proposals the online-insurance import lists; the proposal routes may fill
// the same list), "searchHistory" (written when searches run, read and cleared by the history routes) and
// "browses" (product browse records). Small web pages stand for the product, insure and insurer pages.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.server.State.Account;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Paging;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class ProductRoutes {
    /** Search-history sources (the app's "from"): 5 online-insurance search (ActSearch), 2 product library. */
    public static final int FROM_ONLINE = 5;
    public static final int FROM_LIBRARY = 2;
    /** Search-history categories: 1 brand, 2 keyword. */
    public static final int CATEGORY_BRAND = 1;
    public static final int CATEGORY_KEYWORD = 2;
    /** Pseudo brand id of the "recommended products" entry of the library search (client side). */
    public static final int RECOMMENDED = 100000;
    /** Tag window the seed tags get (always current). */
    static final String TAG_START = "2000/01/01 00:00:00";
    static final String TAG_END = "2099/12/31 23:59:59";

    private final StubServer server;
    private final State state;

    public ProductRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("GET", "/erisk/online/policy/brand/list", this::corpBrands);
        server.route("GET", "/erisk/online/policy/brand/listall", this::allBrands);
        server.route("GET", "/erisk/company/brand/list/byAgent/get", this::companyBrands);
        server.route("GET", "/erisk/online/policy/products/viaBrand/v2", this::brandProducts);
        server.route("GET", "/erisk/online/policy/products/viaBrand", this::productsByBrand);
        server.route("GET", "/erisk/online/policy/products", this::policyProducts);
        server.route("GET", "/erisk/company/product/hot/list", this::hotProducts);
        server.route("GET", "/erisk/company/product/recommend/list/v2/get", this::recommendProducts);
        server.route("GET", "/erisk/company/product/custom/proposal/products/get", this::customProducts);
        server.route("GET", "/erisk/company/product/isOpenInsurance", this::isOpenInsurance);
        server.route("GET", "/erisk/online/policy/product/filter/collection", req -> Reply.ok(seed("filters")));
        server.route("GET", "/erisk/online/policy/products/viaProposal", this::viaProposal);
        server.route("GET", "/proposal/convertPolicyOnline/url/get", this::proposalPolicyUrl);
        server.route("GET", "/erisk/online/policy/products/search", this::onlineSearch);
        server.route("POST", "/erisk/product/search/v2", this::librarySearch);
        server.route("GET", "/erisk/product/searchHistory/get", this::historyList);
        server.route("DELETE", "/erisk/product/searchHistory/delete", this::historyDelete);
        server.route("POST", "/erisk/product/browse/create", this::browse);
        server.route("GET", "/pages/product/{id}", req -> page(req, "product", product(req.intVar("id")).get("name").getAsString()));
        server.route("GET", "/pages/insure/{id}", req -> page(req, "insure", "在线投保-" + product(req.intVar("id")).get("name").getAsString()));
        server.route("GET", "/pages/insure/proposal/{pickNum}", req -> page(req, "insure-proposal", "在线投单-" + req.var("pickNum")));
        server.route("GET", "/pages/insurer/{brandId}", req -> page(req, "insurer", brand(req.intVar("brandId")).get("shortName").getAsString()));
        server.route("GET", "/pages/tag/{name}", req -> page(req, "tag", req.var("name")));
        server.route("GET", "/insurer-apk/{brandId}.apk", this::insurerApk);
        server.route("GET", "/erisk/product/{productId}/get", this::wikiProduct);
        server.route("GET", "/erisk/product/rate/get", this::rates);
        server.route("GET", "/product/json/{productId}", this::productJson);
        server.route("GET", "/docs/{productId}/{name}", req -> Reply.html(doc(req.intVar("productId"), req.var("name"))));
        server.route("GET", "/Doc/{productId}/{name}", req -> Reply.html(doc(req.intVar("productId"), req.var("name"))));
        // file download service of the wiki (UpLoadWebService): url = AES(file url) -> Base64 of the file
        server.soap.method("DownloadFileByURLWithLogInfo", (p, call) -> {
            server.soap.requireKey(call);
            String url = aesDecrypt(p.get("url"), FILE_URL_KEY);
            return java.util.Base64.getEncoder().encodeToString(fileAt(url));
        });
    }

    // ------------------------------------------------------------------ kept state (also for tests / other areas)

    /** The agent's saved proposals {pickNum, proposalName, applicantName, productId, coverage, premium, createTime, status}. */
    public static List<JsonObject> proposals(Account a) {
        return a.data("proposals", () -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    /** Adds a saved proposal of the agent for a main product (what the proposal routes keep when one is saved). */
    public static JsonObject addProposal(Account a, String pickNum, String proposalName, String applicantName, int productId,
                                         String coverage, String premium) {
        JsonObject p = new JsonObject();
        p.addProperty("pickNum", pickNum);
        p.addProperty("proposalName", proposalName);
        p.addProperty("applicantName", applicantName);
        p.addProperty("productId", productId);
        p.addProperty("coverage", coverage);
        p.addProperty("premium", premium);
        p.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date()));
        p.addProperty("status", 1);
        proposals(a).add(p);
        return p;
    }

    /** The agent's search history {from, category, keyword, searchId, isOpenInsurance}, newest first. */
    public static List<JsonObject> searchHistory(Account a) {
        return a.data("searchHistory", () -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    /** The agent's product browse records {productBrowseHistoryId, productId, productName, brandID, from}. */
    public static List<JsonObject> browses(Account a) {
        return a.data("browses", () -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    // ------------------------------------------------------------------ catalog

    private JsonArray seed(String name) {
        JsonElement s = server.seed("products");
        return s == null || !s.getAsJsonObject().has(name) ? new JsonArray() : s.getAsJsonObject().getAsJsonArray(name);
    }

    private List<JsonObject> brands() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed("brands")) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> products() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed("products")) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject brand(int brandId) {
        for (JsonObject b : brands()) {
            if (b.get("brandId").getAsInt() == brandId) return b;
        }
        throw Fail.of("404", "品牌不存在");
    }

    JsonObject product(int productId) {
        JsonObject p = findProduct(productId);
        if (p == null) throw Fail.of("404", "产品不存在");
        return p;
    }

    private JsonObject findProduct(int productId) {
        for (JsonObject p : products()) {
            if (p.get("productId").getAsInt() == productId) return p;
        }
        return null;
    }

    private List<JsonObject> productsOf(int brandId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : products()) {
            if (p.get("brandId").getAsInt() == brandId) out.add(p);
        }
        return out;
    }

    private static boolean in(JsonObject o, String array, int value) {
        if (!o.has(array)) return false;
        for (JsonElement e : o.getAsJsonArray(array)) {
            if (e.getAsInt() == value) return true;
        }
        return false;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    /** The brand's insurer redirect (PolicyRedirect JSON text) with its URLs on this server, or "". */
    private String insureUrl(Req req, JsonObject b) {
        if (!b.has("insureUrl")) return "";
        JsonObject r = b.getAsJsonObject("insureUrl").deepCopy();
        for (String part : new String[]{"h5", "androidApp", "wechat"}) {
            if (!r.has(part)) continue;
            JsonObject o = r.getAsJsonObject(part);
            for (String k : new String[]{"url", "downloadUrl", "qrurl"}) {
                if (o.has(k)) o.addProperty(k, req.abs(o.get(k).getAsString()));
            }
        }
        return StubServer.GSON.toJson(r);
    }

    /** Brand (data/bean/Brand) of the "all insurers" list. */
    private JsonObject brandJson(Req req, JsonObject b) {
        JsonObject o = new JsonObject();
        int id = b.get("brandId").getAsInt();
        o.addProperty("brandId", id);
        o.addProperty("name", str(b, "name"));
        o.addProperty("brandName", str(b, "name"));
        o.addProperty("shortName", str(b, "shortName"));
        o.addProperty("brandShortName", str(b, "shortName"));
        o.addProperty("alpha", str(b, "alpha"));
        o.addProperty("logoRes", req.abs("/files/static/logo/" + id + "_mini.png"));
        o.addProperty("longLogo", req.abs("/files/static/logo/" + id + ".png"));
        o.addProperty("createTime", str(b, "createTime"));
        o.addProperty("openState", b.get("openState").getAsInt());
        o.addProperty("isOpenInsurance", b.get("isOpenInsurance").getAsInt());
        o.addProperty("insureUrl", insureUrl(req, b));
        o.addProperty("productCount", productsOf(id).size());
        return o;
    }

    /** PolicyCorpBrand of the partner list. */
    private JsonObject corpBrandJson(Req req, JsonObject b) {
        JsonObject o = new JsonObject();
        int id = b.get("brandId").getAsInt();
        o.addProperty("brandId", id);
        o.addProperty("brandName", str(b, "name"));
        o.addProperty("brandShortName", str(b, "shortName"));
        o.addProperty("logo", req.abs("/files/static/logo/" + id + ".png"));
        o.addProperty("miniLogo", req.abs("/files/static/logo/" + id + "_mini.png"));
        o.addProperty("createTime", str(b, "createTime"));
        o.addProperty("openState", b.get("openState").getAsInt());
        o.addProperty("isOpenInsurance", b.get("isOpenInsurance").getAsInt());
        o.addProperty("insureUrl", insureUrl(req, b));
        o.addProperty("productCount", productsOf(id).size());
        return o;
    }

    private JsonArray tags(JsonObject p, Req req) {
        JsonArray out = new JsonArray();
        if (!p.has("tags")) return out;
        for (JsonElement e : p.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("tagStartTime", TAG_START);
            t.addProperty("tagEndTime", TAG_END);
            if (t.has("tagUrl")) t.addProperty("tagUrl", req.abs(t.get("tagUrl").getAsString()));
            out.add(t);
        }
        return out;
    }

    private String productUrl(Req req, JsonObject p) {
        return req.abs("/pages/product/" + p.get("productId").getAsInt());
    }

    private String insuranceUrl(Req req, JsonObject p) {
        return p.get("isOpenInsurance").getAsInt() == 1 ? req.abs("/pages/insure/" + p.get("productId").getAsInt()) : "";
    }

    /** ProductItemsBean of the online-insurance lists. */
    private JsonObject itemJson(Req req, JsonObject p) {
        JsonObject o = new JsonObject();
        int id = p.get("productId").getAsInt();
        JsonObject b = brand(p.get("brandId").getAsInt());
        o.addProperty("productId", id);
        o.addProperty("name", str(p, "name"));
        o.addProperty("shortName", str(p, "shortName"));
        o.addProperty("brandId", b.get("brandId").getAsInt());
        o.addProperty("brandShortName", str(b, "shortName"));
        o.addProperty("categoryName", str(p, "categoryName"));
        o.addProperty("accMinAgeName", str(p, "accMinAgeName"));
        o.addProperty("accMaxAgeName", str(p, "accMaxAgeName"));
        o.addProperty("thumbnail", req.abs("/files/static/product/" + id + ".png"));
        o.addProperty("productUrl", productUrl(req, p));
        o.addProperty("insuranceUrl", insuranceUrl(req, p));
        o.addProperty("isOpenInsurance", p.get("isOpenInsurance").getAsInt());
        o.addProperty("channel", p.get("channel").getAsInt());
        o.addProperty("isNew", str(p, "isNew"));
        o.add("tagInfo", tags(p, req));
        return o;
    }

    /** NewProductInfo of the product library. */
    private JsonObject infoJson(Req req, JsonObject p) {
        JsonObject o = new JsonObject();
        int id = p.get("productId").getAsInt();
        o.addProperty("productId", id);
        o.addProperty("name", str(p, "name"));
        o.addProperty("shortName", str(p, "shortName"));
        o.addProperty("brandShortName", str(brand(p.get("brandId").getAsInt()), "shortName"));
        o.addProperty("description", str(p, "description"));
        o.addProperty("thumbnail", req.abs("/files/static/product/" + id + ".png"));
        o.addProperty("productUrl", productUrl(req, p));
        o.addProperty("insuranceUrl", insuranceUrl(req, p));
        o.addProperty("isOpenInsurance", p.get("isOpenInsurance").getAsInt());
        o.addProperty("isMain", !p.has("isMain") || p.get("isMain").getAsBoolean());
        o.add("tagInfo", tags(p, req));
        return o;
    }

    /** Products matching the filter keys of the request (seed "filters" paramKeys), wd (name) and onSale. */
    private boolean matches(Req req, JsonObject p) {
        for (JsonElement f : seed("filters")) {
            String key = f.getAsJsonObject().get("paramKey").getAsString();
            String v = req.query(key);
            if (v == null || v.isEmpty()) continue;
            boolean any = false;
            for (String one : v.split(",")) {
                if (one.trim().equals(str(p, key))) any = true;
            }
            if (!any) return false;
        }
        String wd = req.query("wd");
        if (wd != null && !wd.trim().isEmpty() && !nameMatches(p, wd)) return false;
        String onSale = req.query("onSale");
        return onSale == null || onSale.isEmpty() || onSale.equals(str(p, "onSale"));
    }

    private boolean nameMatches(JsonObject p, String wd) {
        String w = wd.trim();
        return str(p, "name").contains(w) || str(p, "shortName").contains(w)
                || str(brand(p.get("brandId").getAsInt()), "shortName").contains(w);
    }

    private static Paging paging(Req req, int total) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = req.intParam("pageSize", 20);
        return new Paging(page, size <= 0 ? 20 : size, total);
    }

    private static <T> JsonArray array(List<T> items) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add((JsonElement) t);
        return a;
    }

    // ------------------------------------------------------------------ brands

    private Reply corpBrands(Req req) {
        int companyId = req.auth().companyId;
        JsonArray out = new JsonArray();
        for (JsonObject b : brands()) {
            if (in(b, "corpOf", companyId)) out.add(corpBrandJson(req, b));
        }
        return Reply.ok(out);
    }

    private Reply allBrands(Req req) {
        req.auth();
        JsonArray out = new JsonArray();
        for (JsonObject b : brands()) out.add(brandJson(req, b));
        return Reply.ok(out);
    }

    /** The brands of the agent's company that have products (library search falls back to the first). */
    private Reply companyBrands(Req req) {
        req.auth();
        int companyId = req.intParam("companyId", req.auth().companyId);
        JsonArray out = new JsonArray();
        for (JsonObject b : brands()) {
            if (in(b, "corpOf", companyId) && productsOf(b.get("brandId").getAsInt()).size() > 0) out.add(brandJson(req, b));
        }
        return Reply.ok(out);
    }

    /** ApiPolicyProducts of one brand, with its products paged. */
    private Reply brandProducts(Req req) {
        req.auth();
        JsonObject b = brand(req.intParam("brandId", -1));
        List<JsonObject> ps = new ArrayList<JsonObject>();
        for (JsonObject p : productsOf(b.get("brandId").getAsInt())) {
            if (matches(req, p)) ps.add(itemJson(req, p));
        }
        Paging pg = paging(req, ps.size());
        JsonArray out = new JsonArray();
        out.add(brandProductsJson(req, b, pg.slice(ps), ps.size()));
        return Reply.ok(out, pg);
    }

    private JsonObject brandProductsJson(Req req, JsonObject b, List<JsonObject> items, int count) {
        JsonObject o = new JsonObject();
        int id = b.get("brandId").getAsInt();
        o.addProperty("brandId", id);
        o.addProperty("name", str(b, "name"));
        o.addProperty("shortName", str(b, "shortName"));
        o.addProperty("minLogo", req.abs("/files/static/logo/" + id + "_mini.png"));
        o.addProperty("productCount", count);
        o.addProperty("insureUrl", insureUrl(req, b));
        o.addProperty("isOpenInsurance", b.get("isOpenInsurance").getAsInt());
        o.add("productItems", array(items));
        return o;
    }

    /** The brands having matching products, each with them (legacy chooser), paged by brand. */
    private Reply productsByBrand(Req req) {
        req.auth();
        List<JsonObject> groups = new ArrayList<JsonObject>();
        for (JsonObject b : brands()) {
            List<JsonObject> ps = new ArrayList<JsonObject>();
            for (JsonObject p : productsOf(b.get("brandId").getAsInt())) {
                if (matches(req, p)) ps.add(itemJson(req, p));
            }
            if (!ps.isEmpty()) groups.add(brandProductsJson(req, b, ps, ps.size()));
        }
        Paging pg = paging(req, groups.size());
        return Reply.ok(array(pg.slice(groups)), pg);
    }

    // ------------------------------------------------------------------ product lists

    private Reply policyProducts(Req req) {
        req.auth();
        List<JsonObject> ps = new ArrayList<JsonObject>();
        for (JsonObject p : products()) {
            if (matches(req, p)) ps.add(itemJson(req, p));
        }
        Paging pg = paging(req, ps.size());
        return Reply.ok(array(pg.slice(ps)), pg);
    }

    private Reply hotProducts(Req req) {
        req.auth();
        JsonArray out = new JsonArray();
        for (JsonObject p : products()) {
            if (flag(p, "hot")) out.add(itemJson(req, p));
        }
        return Reply.ok(out);
    }

    private Reply recommendProducts(Req req) {
        int companyId = req.auth().companyId;
        List<JsonObject> ps = new ArrayList<JsonObject>();
        for (JsonObject p : products()) {
            if (in(p, "recommendOf", companyId)) ps.add(infoJson(req, p));
        }
        Paging pg = paging(req, ps.size());
        return Reply.ok(array(pg.slice(ps)), pg);
    }

    private Reply customProducts(Req req) {
        int companyId = req.auth().companyId;
        JsonArray out = new JsonArray();
        for (JsonObject p : products()) {
            if (in(p, "customOf", companyId)) out.add(infoJson(req, p));
        }
        return Reply.ok(out);
    }

    private Reply isOpenInsurance(Req req) {
        req.auth();
        JsonObject p = product(req.intParam("productId", -1));
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.get("productId").getAsInt());
        o.addProperty("isOpenInsurance", p.get("isOpenInsurance").getAsInt());
        o.addProperty("insuranceUrl", insuranceUrl(req, p));
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ proposals for online insurance

    /** PolicyProposal groups (one per applicant, newest proposal first) of the agent's proposals matching the request. */
    private List<JsonObject> proposalGroups(Req req, Account a) {
        String wd = req.query("wd");
        String applicant = req.query("applicantName");
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        List<JsonObject> all;
        synchronized (proposals(a)) {
            all = new ArrayList<JsonObject>(proposals(a));
        }
        Collections.reverse(all);
        for (JsonObject pr : all) {
            JsonObject p = findProduct(pr.has("productId") ? pr.get("productId").getAsInt() : 0);
            if (p == null || !matchesFilters(req, p)) continue; // drafts without a catalog main product are not importable
            String name = str(pr, "applicantName");
            if (applicant != null && !applicant.isEmpty() && !applicant.equals(name)) continue;
            if (wd != null && !wd.trim().isEmpty() && !str(pr, "proposalName").contains(wd.trim())
                    && !name.contains(wd.trim()) && !nameMatches(p, wd)) continue;
            groups.computeIfAbsent(name, k -> new JsonArray()).add(proposalItem(req, pr, p));
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", g.getKey());
            o.add("proposalItems", g.getValue());
            out.add(o);
        }
        return out;
    }

    private boolean matchesFilters(Req req, JsonObject p) {
        for (JsonElement f : seed("filters")) {
            String key = f.getAsJsonObject().get("paramKey").getAsString();
            String v = req.query(key);
            if (v != null && !v.isEmpty() && !java.util.Arrays.asList(v.split(",")).contains(str(p, key))) return false;
        }
        return true;
    }

    private JsonObject proposalItem(Req req, JsonObject pr, JsonObject p) {
        JsonObject o = new JsonObject();
        String pick = str(pr, "pickNum");
        o.addProperty("pickNum", pick);
        o.addProperty("name", str(pr, "proposalName"));
        o.addProperty("proposalStatus", pr.has("status") ? pr.get("status").getAsInt() : 1);
        o.addProperty("previewUrl", pr.has("previewUrl") ? str(pr, "previewUrl") : req.abs("/pages/proposal/" + pick + "/preview"));
        o.addProperty("viewUrl", pr.has("viewUrl") ? str(pr, "viewUrl") : req.abs("/pages/proposal/" + pick + "/view"));
        o.addProperty("createTime", str(pr, "createTime"));
        o.addProperty("coverage", str(pr, "coverage"));
        o.addProperty("premium", str(pr, "premium"));
        o.addProperty("thumbnail", req.abs("/files/static/product/" + p.get("productId").getAsInt() + ".png"));
        return o;
    }

    private Reply viaProposal(Req req) {
        Account a = req.account();
        List<JsonObject> groups = proposalGroups(req, a);
        Paging pg = paging(req, groups.size());
        return Reply.ok(array(pg.slice(groups)), pg);
    }

    /** The insurer's online form for a saved proposal; refused (HTTP 400) when its main product is not open to online insurance. */
    private Reply proposalPolicyUrl(Req req) {
        Account a = req.account();
        String pick = req.query("pickNum");
        synchronized (proposals(a)) {
            for (JsonObject pr : proposals(a)) {
                if (!str(pr, "pickNum").equals(pick)) continue;
                JsonObject p = findProduct(pr.has("productId") ? pr.get("productId").getAsInt() : 0);
                if (p == null || p.get("isOpenInsurance").getAsInt() != 1) {
                    // refused with a non-2xx status: the callers read only data, the error reaches them as onError
                    return Reply.error(400, "4001", "该产品暂不支持在线投保");
                }
                JsonObject o = new JsonObject();
                o.addProperty("url", req.abs("/pages/insure/proposal/" + pick));
                return Reply.ok(o);
            }
        }
        return Reply.error(404, "404", "计划书不存在");
    }

    // ------------------------------------------------------------------ search

    private void remember(Account a, int from, int category, String keyword, String searchId, int isOpen) {
        List<JsonObject> h = searchHistory(a);
        synchronized (h) {
            h.removeIf(o -> o.get("from").getAsInt() == from && o.get("category").getAsInt() == category
                    && str(o, "searchId").equals(searchId) && str(o, "keyword").equals(keyword));
            JsonObject o = new JsonObject();
            o.addProperty("from", from);
            o.addProperty("category", category);
            o.addProperty("keyword", keyword);
            o.addProperty("searchId", searchId);
            o.addProperty("isOpenInsurance", isOpen);
            h.add(0, o);
        }
    }

    /** Products (name or brand matching wd, onSale when given) and the agent's proposals matching wd; the keyword is remembered. */
    private Reply onlineSearch(Req req) {
        Account a = req.account();
        String wd = req.query("wd");
        if (wd == null || wd.trim().isEmpty()) throw Fail.of("400", "请输入搜索关键字");
        remember(a, FROM_ONLINE, CATEGORY_KEYWORD, wd.trim(), "", 0);
        JsonArray products = new JsonArray();
        for (JsonObject p : products()) {
            if (matches(req, p)) products.add(itemJson(req, p));
        }
        JsonObject o = new JsonObject();
        o.add("products", products);
        o.add("proposals", array(proposalGroups(req, a)));
        return Reply.ok(o);
    }

    /**
     * ProductSearchBean {keyword, companyId, requestFrom, category{brandList}}: products of the chosen brand
     * (one brand, remembered as a brand search) or of any brand whose name or brand matches the keyword
     * (remembered as a keyword search, and as a brand search when the keyword names a brand).
     */
    private Reply librarySearch(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        String keyword = body.has("keyword") && !body.get("keyword").isJsonNull() ? body.get("keyword").getAsString().trim() : "";
        int from = body.has("requestFrom") ? body.get("requestFrom").getAsInt() : FROM_LIBRARY;
        Integer brandId = null;
        if (body.has("category") && body.getAsJsonObject("category").has("brandList")) {
            JsonArray bl = body.getAsJsonObject("category").getAsJsonArray("brandList");
            if (bl.size() > 0) brandId = bl.get(0).getAsJsonObject().get("brandId").getAsInt();
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (brandId != null && brandId != RECOMMENDED) {
            JsonObject b = brand(brandId);
            remember(a, from, CATEGORY_BRAND, str(b, "shortName"), String.valueOf(brandId), b.get("isOpenInsurance").getAsInt());
            for (JsonObject p : productsOf(brandId)) {
                if (keyword.isEmpty() || nameMatches(p, keyword)) found.add(infoJson(req, p));
            }
        } else {
            if (!keyword.isEmpty()) {
                remember(a, from, CATEGORY_KEYWORD, keyword, "", 0);
                for (JsonObject b : brands()) {
                    if (str(b, "shortName").contains(keyword) || keyword.contains(str(b, "shortName"))) {
                        remember(a, from, CATEGORY_BRAND, str(b, "shortName"), str(b, "brandId"), b.get("isOpenInsurance").getAsInt());
                    }
                }
            }
            for (JsonObject p : products()) {
                if (keyword.isEmpty() || nameMatches(p, keyword)) found.add(infoJson(req, p));
            }
        }
        Paging pg = paging(req, found.size());
        JsonObject o = new JsonObject();
        o.add("items", array(pg.slice(found)));
        return Reply.ok(o, pg);
    }

    private Reply historyList(Req req) {
        Account a = req.account();
        int from = req.intParam("from", -1);
        int category = req.intParam("category", -1);
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (searchHistory(a)) {
            for (JsonObject o : searchHistory(a)) {
                if (o.get("from").getAsInt() == from && o.get("category").getAsInt() == category) {
                    JsonObject h = new JsonObject();
                    h.addProperty("category", category);
                    h.addProperty("searchId", str(o, "searchId"));
                    h.addProperty("keyword", str(o, "keyword"));
                    h.addProperty("isOpenInsurance", o.get("isOpenInsurance").getAsInt());
                    out.add(h);
                }
            }
        }
        Paging pg = paging(req, out.size());
        return Reply.ok(array(pg.slice(out)), pg);
    }

    /** Clears one source's history of one category; answers DeleteResult {deleteNum} without envelope. */
    private Reply historyDelete(Req req) {
        Account a = req.account();
        int from = req.intParam("from", -1);
        int category = req.intParam("category", -1);
        int n = 0;
        synchronized (searchHistory(a)) {
            java.util.Iterator<JsonObject> it = searchHistory(a).iterator();
            while (it.hasNext()) {
                JsonObject o = it.next();
                if (o.get("from").getAsInt() == from && o.get("category").getAsInt() == category) {
                    it.remove();
                    n++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("deleteNum", n);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ browse records

    private Reply browse(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        JsonObject p = product(body.has("productId") ? body.get("productId").getAsInt() : -1);
        JsonObject o = new JsonObject();
        String id = String.valueOf(state.newId());
        o.addProperty("productBrowseHistoryId", id);
        o.addProperty("productId", p.get("productId").getAsInt());
        o.addProperty("productName", body.has("productName") && !body.get("productName").isJsonNull() ? body.get("productName").getAsString() : str(p, "name"));
        o.addProperty("brandID", body.has("brandID") ? body.get("brandID").getAsInt() : p.get("brandId").getAsInt());
        o.addProperty("from", body.has("from") ? body.get("from").getAsInt() : 0);
        browses(a).add(o);
        JsonObject r = new JsonObject();
        r.addProperty("productBrowseHistoryId", id);
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ product wiki (detail, rates, definition, files)

    /** Key texts of the app's AES (data.middle.Security): product JSON, file URLs of the download service. */
    static final String PRODUCT_JSON_KEY = "REPLACE_WITH_KEY";
    static final String FILE_URL_KEY = "AES_KEY_PLACEHOLDER";

    private JsonObject wiki(int productId) {
        JsonElement s = server.seed("products");
        JsonObject w = s == null || !s.getAsJsonObject().has("wiki") ? null : s.getAsJsonObject().getAsJsonObject("wiki");
        if (w == null || !w.has(String.valueOf(productId))) throw Fail.of("404", "产品资料不存在");
        return w.getAsJsonObject(String.valueOf(productId));
    }

    /** productObj nodes {fieldName, valueType, valueJsonStr}; URLs of documents on this server. */
    private JsonArray nodes(Req req, JsonObject w) {
        JsonArray out = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("fieldName", n.get("fieldName").getAsString());
            o.addProperty("valueType", n.get("valueType").getAsString());
            JsonElement v = n.get("value");
            if (n.get("fieldName").getAsString().endsWith("URL")) v = StubServer.str(req.abs(v.getAsString()));
            o.addProperty("valueJsonStr", v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? StubServer.GSON.toJson(v) : v.toString());
            out.add(o);
        }
        return out;
    }

    /** ApiProduct: list fields, the default insured (PIAge/PISex) and the rate table kind ("object" = ask getRate). */
    private Reply wikiProduct(Req req) {
        req.auth();
        int id = req.intVar("productId");
        JsonObject p = product(id);
        JsonObject w = wiki(id);
        JsonObject o = new JsonObject();
        o.addProperty("productId", id);
        o.addProperty("companyId", w.get("companyId").getAsInt());
        o.addProperty("companyName", str(w, "companyName"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("shortName", str(p, "shortName"));
        o.addProperty("thumbnail", req.abs("/files/static/product/" + id + ".png"));
        o.addProperty("categoryName", str(p, "categoryName"));
        o.addProperty("minAge", str(w, "minAge"));
        o.addProperty("maxAge", str(w, "maxAge"));
        o.addProperty("accSex", w.get("accSex").getAsInt());
        o.addProperty("accOccupation", w.get("accOccupation").getAsInt());
        o.addProperty("productVersion", w.get("productVersion").getAsInt());
        o.addProperty("resourceVersion", w.get("resourceVersion").getAsInt());
        o.addProperty("autoExplanUrl", req.abs("/Doc/" + id + "/autoexplain.xml"));
        if (w.has("modelMap")) o.add("modelMap", w.get("modelMap"));
        JsonArray obj = nodes(req, w);
        JsonObject rt = new JsonObject();
        rt.addProperty("fieldName", "RateTable");
        rt.addProperty("valueJsonStr", "{\"valueType\":\"object\"}");
        obj.add(rt);
        addDefaultInsured(obj, w);
        o.add("productObj", obj);
        return Reply.ok(o);
    }

    /** The product's default insured: PIAge / PISex nodes {"value": n} (sex 1 male / 0 female). */
    private static void addDefaultInsured(JsonArray obj, JsonObject w) {
        JsonObject def = w.getAsJsonObject("default");
        for (String k : new String[]{"age", "sex"}) {
            JsonObject n = new JsonObject();
            n.addProperty("fieldName", "age".equals(k) ? "PIAge" : "PISex");
            n.addProperty("valueJsonStr", "{\"value\":" + def.get(k).getAsInt() + "}");
            obj.add(n);
        }
    }

    /** Rates per 1000 of coverage for one insured (sex 1 male / 0 female, age), keyed "sex_age_opt1_opt2" over the controllers. */
    private Reply rates(Req req) {
        req.auth();
        int id = req.intParam("productId", -1);
        int age = req.intParam("age", -1);
        int sex = req.intParam("sex", -1);
        JsonObject w = wiki(id);
        if (age < Integer.parseInt(str(w, "minAge")) || age > Integer.parseInt(str(w, "maxAge")) || (sex != 0 && sex != 1)) {
            throw Fail.of("400", "被保人不符合投保条件");
        }
        JsonObject r = w.getAsJsonObject("rate");
        double base = (r.get("base").getAsDouble() + r.get("perYear").getAsDouble() * age) * (sex == 1 ? r.get("male").getAsDouble() : 1.0);
        List<String[]> combos = new ArrayList<String[]>();
        combos.add(new String[]{"", "1"});
        for (JsonElement e : w.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            if (!"EController".equals(n.get("valueType").getAsString())) continue;
            JsonObject factors = r.getAsJsonObject("options").has(n.get("fieldName").getAsString())
                    ? r.getAsJsonObject("options").getAsJsonObject(n.get("fieldName").getAsString()) : new JsonObject();
            List<String[]> next = new ArrayList<String[]>();
            for (String[] c : combos) {
                for (JsonElement item : n.getAsJsonObject("value").getAsJsonArray("items")) {
                    String v = item.getAsString();
                    double f = factors.has(v) ? factors.get(v).getAsDouble() : 1.0;
                    next.add(new String[]{c[0] + "_" + v, String.valueOf(Double.parseDouble(c[1]) * f)});
                }
            }
            combos = next;
        }
        JsonObject out = new JsonObject();
        for (String[] c : combos) {
            out.addProperty(sex + "_" + age + c[0], Math.round(base * Double.parseDouble(c[1]) * 100) / 100.0);
        }
        return Reply.ok(out);
    }

    /** The product definition {productVersion, resourceVersion, json: AES({"productObj":[nodes, PIAge, PISex]})}, raw (no envelope). */
    private Reply productJson(Req req) {
        int id = req.intVar("productId");
        JsonObject w = wiki(id);
        JsonObject def = new JsonObject();
        JsonArray obj = nodes(req, w);
        addDefaultInsured(obj, w);
        def.add("productObj", obj);
        JsonObject o = new JsonObject();
        o.addProperty("productVersion", String.valueOf(w.get("productVersion").getAsInt()));
        o.addProperty("resourceVersion", String.valueOf(w.get("resourceVersion").getAsInt()));
        o.addProperty("json", aesEncrypt(def.toString(), PRODUCT_JSON_KEY));
        return Reply.json(o);
    }

    private String doc(int productId, String name) {
        JsonObject docs = wiki(productId).getAsJsonObject("docs");
        if (!docs.has(name)) throw new Fail(Reply.error(404, "404", "no document " + name));
        return docs.get(name).getAsString();
    }

    /** Bytes of a file URL the wiki downloads: product documents, else a picture. */
    private byte[] fileAt(String url) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/(?:docs|Doc)/(\\d+)/([^/?]+)").matcher(url);
        if (m.find()) return doc(Integer.parseInt(m.group(1)), m.group(2)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return PNG;
    }

    private static javax.crypto.Cipher cipher(int mode, String keyText) throws Exception {
        byte[] key = java.security.MessageDigest.getInstance("MD5").digest(keyText.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        byte[] iv = new byte[key.length];
        for (int i = 0; i < key.length; i++) iv[i] = key[key.length - 1 - i];
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(iv));
        return c;
    }

    static String aesEncrypt(String text, String keyText) {
        try {
            return java.util.Base64.getEncoder().encodeToString(
                    cipher(javax.crypto.Cipher.ENCRYPT_MODE, keyText).doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aesDecrypt(String base64, String keyText) {
        try {
            return new String(cipher(javax.crypto.Cipher.DECRYPT_MODE, keyText).doFinal(java.util.Base64.getDecoder().decode(base64.trim())),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Soap.SoapFault("soap:Client", "bad url: " + e.getMessage());
        }
    }

    /** A 1x1 transparent PNG (thumbnails). */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    // ------------------------------------------------------------------ pages / files

    private Reply insurerApk(Req req) {
        JsonObject b = brand(req.intVar("brandId"));
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + b.getAsJsonObject("insureUrl").getAsJsonObject("androidApp").get("packageName").getAsString()
                    + "\"/>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return Reply.bytes(bytes.toByteArray(), "application/vnd.android.package-archive");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply page(Req req, String kind, String title) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head>"
                + "<body data-page=\"" + kind + "\"><h1>" + t + "</h1></body></html>");
    }
}
