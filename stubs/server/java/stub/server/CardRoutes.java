// Business card routes of the backend stand-in: one card per agent kept in
// Account.data "card" {userName, post, phone, companyName, portraitAddress, qrUrl, introduction, honour[],
// service[]}, first filled from the account and its company; base / wechat-QR / introduction saves change
// only the fields sent; honour and service saves append an item with a new attachmentId or replace the one
// whose attachmentId is sent (answer {"data":{"num":1,"attachmentId":id}}); attachment/delete removes one. Other saves
// and deletes answer the raw {"data":{"num":N}} the app reads (N = rows changed). myCard/get adds shareUrl = the card page
// /pages/card/{userId} served here (and its web editor /pages/card/{userId}/edit). Images arrive through FileRoutes' POST /file/upload.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import stub.server.State.Account;
import stub.server.State.Company;
import stub.server.State.Session;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class CardRoutes {
    private final StubServer server;
    private final State state;

    public CardRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("GET", "/user/myCard/get", this::get);
        server.route("POST", "/user/myCard/base/save", req -> save(req, "userName", "post", "phone", "portraitAddress"));
        server.route("POST", "/user/myCard/wechatqr/save", req -> save(req, "qrUrl"));
        server.route("POST", "/user/myCard/introduction/save", req -> save(req, "introduction"));
        server.route("POST", "/user/myCard/attachment/honour/save", req -> saveItem(req, "honour"));
        server.route("POST", "/user/myCard/attachment/service/save", req -> saveItem(req, "service"));
        server.route("DELETE", "/user/myCard/attachment/delete", this::deleteItem);
        server.route("GET", "/pages/card/{userId}", this::page);
        server.route("GET", "/pages/card/{userId}/edit", this::editPage);
    }

    /** The agent's card as kept (honour and service lists included), created from the account on first use. */
    public static JsonObject card(State state, Account a, int companyId) {
        return a.data("card", () -> {
            JsonObject c = new JsonObject();
            c.addProperty("userName", a.userName == null ? "" : a.userName);
            c.addProperty("post", "");
            c.addProperty("phone", a.phone == null ? "" : a.phone);
            Company company = state.companies.get(companyId);
            if (company != null) c.addProperty("companyName", company.companyName);
            if (a.portrait != null) c.addProperty("portraitAddress", a.portrait);
            c.add("honour", new JsonArray());
            c.add("service", new JsonArray());
            return c;
        });
    }

    private JsonObject card(Req req) {
        Session s = req.auth();
        Account a = state.account(s.userId);
        if (a == null) throw new Fail(Reply.error(401, "401", "账号不存在"));
        return card(state, a, s.companyId);
    }

    private static Reply num(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("num", n);
        return Reply.ok(o);
    }

    private Reply get(Req req) {
        JsonObject c;
        synchronized (this) {
            c = card(req).deepCopy();
        }
        c.addProperty("shareUrl", req.base() + "/pages/card/" + req.auth().userId);
        return Reply.ok(c);
    }

    /** Copies the named fields the body carries (absent or null ones stay as they were). */
    private synchronized Reply save(Req req, String... fields) {
        JsonObject body = req.obj();
        JsonObject c = card(req);
        int changed = 0;
        for (String f : fields) {
            if (body.has(f) && !body.get(f).isJsonNull()) {
                c.add(f, body.get(f));
                changed = 1;
            }
        }
        if (changed == 0) return Reply.fail("3001", "名片内容为空");
        return num(changed);
    }

    private synchronized Reply saveItem(Req req, String list) {
        JsonObject body = req.obj();
        for (String f : new String[]{"title", "date", "description", "imgAddress"}) {
            if (!body.has(f) || body.get(f).isJsonNull() || body.get(f).getAsString().trim().isEmpty()) {
                return Reply.fail("3002", "缺少 " + f);
            }
        }
        JsonArray items = card(req).getAsJsonArray(list);
        int id = body.has("attachmentId") && !body.get("attachmentId").isJsonNull() ? body.get("attachmentId").getAsInt() : 0;
        JsonObject item = new JsonObject();
        item.addProperty("attachmentId", id > 0 ? id : state.newId());
        for (String f : new String[]{"title", "date", "description", "imgAddress"}) item.add(f, body.get(f));
        if (id > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getAsJsonObject().get("attachmentId").getAsInt() == id) {
                    items.set(i, item);
                    return saved(item);
                }
            }
            return num(0);
        }
        items.add(item);
        return saved(item);
    }

    /** The app reads data.attachmentId (non-zero = saved). */
    private static Reply saved(JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("num", 1);
        o.add("attachmentId", item.get("attachmentId"));
        return Reply.ok(o);
    }

    private synchronized Reply deleteItem(Req req) {
        int id = StubServer.toInt(req.query("attachmentId"), 0);
        JsonObject c = card(req);
        int removed = 0;
        for (String list : new String[]{"honour", "service"}) {
            for (Iterator<JsonElement> it = c.getAsJsonArray(list).iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("attachmentId").getAsInt() == id) {
                    it.remove();
                    removed++;
                }
            }
        }
        return num(removed);
    }

    /** The shared card as a small web page. */
    private Reply page(Req req) {
        Account a = state.account(req.intVar("userId"));
        if (a == null) return Reply.error(404, "404", "no card " + req.var("userId"));
        JsonObject c = card(state, a, a.memberships.isEmpty() ? 0 : a.memberships.keySet().iterator().next());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(text(c, "userName")).append("的个人名片</title></head><body><h3>").append(text(c, "userName"))
                .append("</h3><p>").append(text(c, "post")).append(" ").append(text(c, "companyName")).append("</p><p>")
                .append(text(c, "phone")).append("</p><p>").append(text(c, "introduction")).append("</p>");
        for (String list : new String[]{"honour", "service"}) {
            for (JsonElement e : c.getAsJsonArray(list)) {
                html.append("<div><img src=\"").append(text(e.getAsJsonObject(), "imgAddress")).append("\"><b>")
                        .append(text(e.getAsJsonObject(), "title")).append("</b> ").append(text(e.getAsJsonObject(), "date"))
                        .append("<p>").append(text(e.getAsJsonObject(), "description")).append("</p></div>");
            }
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    /** The web card editor the old card page (CompanyFragment) opens: a form posting to user/myCard/base/save. */
    private Reply editPage(Req req) {
        Account a = state.account(req.intVar("userId"));
        if (a == null) return Reply.error(404, "404", "no card " + req.var("userId"));
        JsonObject c = card(state, a, a.memberships.isEmpty() ? 0 : a.memberships.keySet().iterator().next());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>名片编辑</title></head><body>")
                .append("<form data-action=\"/user/myCard/base/save\">");
        for (String f : new String[]{"userName", "post", "phone"}) {
            html.append("<input name=\"").append(f).append("\" value=\"").append(text(c, f)).append("\">");
        }
        return Reply.html(html.append("<button>保存</button></form></body></html>").toString());
    }

    private static String text(JsonObject o, String f) {
        if (!o.has(f) || o.get(f).isJsonNull()) return "";
        return o.get(f).getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
