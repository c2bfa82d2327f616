// Third-party profile APIs the app reaches on the server setting's host: WeChat OAuth
// (GET /sns/oauth2/access_token, GET /sns/userinfo) and Weibo (GET /2/users/show.json). WeChat sign-in codes
// and Weibo users come from seed thirdparty.json {"wechat":[{code, openid, unionid, nickname, sex, headimgurl}],
// "weibo":[{id, name, gender, avatar_large, access_token?}]} or are registered by a test (public maps, or
// POST /_stub/wechat/code and POST /_stub/weibo/user with the same JSON). A WeChat code works once.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

/**
 * Serves seeded or test-registered profiles from in-memory maps: the WeChat token call consumes a
 * code and maps a fresh token to its profile, and the userinfo call reads that token; Weibo
 * lookups go by uid.
 */
public class ThirdPartyRoutes {
    private final StubServer server;
    /** WeChat sign-in code -> profile {openid, unionid, nickname, sex, headimgurl}. */
    public final Map<String, JsonObject> wechatCodes = new ConcurrentHashMap<String, JsonObject>();
    /** WeChat access_token issued for a code -> profile. */
    public final Map<String, JsonObject> wechatTokens = new ConcurrentHashMap<String, JsonObject>();
    /** Weibo uid -> profile {id, name, gender, avatar_large[, access_token]}. */
    public final Map<String, JsonObject> weiboUsers = new ConcurrentHashMap<String, JsonObject>();

    public ThirdPartyRoutes(StubServer server) {
        this.server = server;
        JsonElement seed = server.seed("thirdparty");
        if (seed != null && seed.isJsonObject()) {
            JsonObject o = seed.getAsJsonObject();
            if (o.has("wechat")) {
                for (JsonElement e : o.getAsJsonArray("wechat")) addWechat(e.getAsJsonObject());
            }
            if (o.has("weibo")) {
                for (JsonElement e : o.getAsJsonArray("weibo")) addWeibo(e.getAsJsonObject());
            }
        }
    }

    public void addWechat(JsonObject p) {
        wechatCodes.put(p.get("code").getAsString(), p.deepCopy());
    }

    public void addWeibo(JsonObject p) {
        weiboUsers.put(p.get("id").getAsString(), p.deepCopy());
    }

    public void install() {
        server.route("GET", "/sns/oauth2/access_token", this::wechatToken);
        server.route("GET", "/sns/userinfo", this::wechatUser);
        server.route("GET", "/2/users/show.json", this::weiboUser);
        server.route("POST", "/_stub/wechat/code", req -> {
            addWechat(req.obj());
            return Reply.json(new JsonObject());
        });
        server.route("POST", "/_stub/weibo/user", req -> {
            addWeibo(req.obj());
            return Reply.json(new JsonObject());
        });
    }

    private static Reply wechatError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return Reply.json(o);
    }

    /** ?appid&secret&code&grant_type=authorization_code -> {access_token, expires_in, refresh_token, openid, scope, unionid} */
    private Reply wechatToken(Req req) {
        String appid = req.query("appid");
        String secret = req.query("secret");
        // Only checks that appid and secret are present, not that they match, unlike the WeChat
        // service, which rejects a wrong secret.
        if (appid == null || appid.isEmpty() || secret == null || secret.isEmpty()) return wechatError(40013, "invalid appid");
        if (!"authorization_code".equals(req.query("grant_type"))) return wechatError(40002, "invalid grant_type");
        String code = req.query("code");
        JsonObject p = code == null ? null : wechatCodes.remove(code);
        if (p == null) return wechatError(40029, "invalid code");
        String token = server.state.newToken();
        wechatTokens.put(token, p);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        // expires_in is reported but never enforced; a token stays in wechatTokens and keeps
        // working, unlike WeChat, where it stops working after that time.
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", server.state.newToken());
        o.addProperty("openid", str(p, "openid"));
        o.addProperty("scope", "snsapi_userinfo");
        if (p.has("unionid")) o.addProperty("unionid", str(p, "unionid"));
        return Reply.json(o);
    }

    /** ?access_token&openid -> {openid, nickname, sex, headimgurl, unionid} */
    private Reply wechatUser(Req req) {
        JsonObject p = req.query("access_token") == null ? null : wechatTokens.get(req.query("access_token"));
        if (p == null) return wechatError(40001, "invalid credential, access_token is invalid or not latest");
        if (!str(p, "openid").equals(req.query("openid"))) return wechatError(40003, "invalid openid");
        JsonObject o = new JsonObject();
        o.addProperty("openid", str(p, "openid"));
        o.addProperty("nickname", str(p, "nickname"));
        o.addProperty("sex", p.has("sex") ? p.get("sex").getAsInt() : 0);
        o.addProperty("headimgurl", req.abs(str(p, "headimgurl")));
        if (p.has("unionid")) o.addProperty("unionid", str(p, "unionid"));
        return Reply.json(o);
    }

    /** ?uid&source&access_token -> {id, idstr, name, gender, avatar_large} */
    private Reply weiboUser(Req req) {
        String uid = req.query("uid");
        JsonObject p = uid == null ? null : weiboUsers.get(uid);
        String token = req.query("access_token");
        if (token == null || token.isEmpty()) return weiboError(21301, "auth faild!");
        if (p == null) return weiboError(20003, "User does not exists!");
        // A user seeded without access_token accepts any non-empty token, unlike Weibo, which
        // validates every token.
        if (p.has("access_token") && !str(p, "access_token").equals(token)) return weiboError(21332, "invalid_access_token");
        JsonObject o = new JsonObject();
        if (uid.matches("\\d{1,18}")) o.addProperty("id", Long.parseLong(uid));
        else o.addProperty("id", uid);
        o.addProperty("idstr", uid);
        o.addProperty("name", str(p, "name"));
        o.addProperty("gender", str(p, "gender"));
        o.addProperty("avatar_large", req.abs(str(p, "avatar_large")));
        return Reply.json(o);
    }

    private static Reply weiboError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        o.addProperty("error_code", code);
        o.addProperty("request", "/2/users/show.json");
        return Reply.json(o).status(code == 20003 ? 400 : 403);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
