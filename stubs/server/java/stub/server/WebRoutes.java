// Routes of the web container's pages: the e-signing share record POST
// /policy/shareSignStatus/to/shareSigning (form policyId; kept per agent in Account.data "shareSigning", policyId ->
// share count) and the ID-card OCR a page names as its upload URL, POST /ocr/idcard?side=front|back (multipart
// "file"). The stand-in "reads" the card by finding the printed 18-digit number in the uploaded bytes and looks the
// card up in seed idcards.json; birthday and sex come from the number itself (digits 7-14, 17th odd = 男).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.State.Account;
import stub.server.StubServer.Part;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class WebRoutes {
    private static final Pattern ID_NUMBER = Pattern.compile("(?<!\\d)\\d{17}[\\dXx](?![\\dXx])");

    private final StubServer server;

    public WebRoutes(StubServer server) {
        this.server = server;
    }

    public void install() {
        server.route("POST", "/policy/shareSignStatus/to/shareSigning", this::shareSigning);
        server.route("POST", "/ocr/idcard", this::ocr);
    }

    /** The agent's e-signing shares: policyId -> how often its signing link was shared. */
    public static Map<Integer, Integer> signingShares(Account a) {
        return a.data("shareSigning", LinkedHashMap::new);
    }

    private Reply shareSigning(Req req) {
        Account a = req.account();
        int policyId = req.intParam("policyId", -1);
        if (policyId <= 0) return Reply.fail("3001", "保单不存在");
        synchronized (a) {
            signingShares(a).merge(policyId, 1, Integer::sum);
        }
        JsonObject o = new JsonObject();
        o.addProperty("num", 1);
        return Reply.ok(o);
    }

    private Reply ocr(Req req) {
        Part file = req.part("file");
        if (file == null || file.data == null || file.data.length == 0) return Reply.fail("4001", "没有上传图片");
        Matcher m = ID_NUMBER.matcher(new String(file.data, StandardCharsets.UTF_8));
        JsonObject card = m.find() ? find(m.group().toUpperCase()) : null;
        if (card == null) return Reply.fail("4002", "未识别到身份证,请重新拍摄");
        String id = card.get("idCard").getAsString();
        JsonObject o = new JsonObject();
        if ("back".equalsIgnoreCase(req.query("side"))) {
            o.add("issueAuthority", card.get("issueAuthority"));
            o.add("validPeriod", card.get("validPeriod"));
        } else {
            o.addProperty("idCard", id);
            o.add("name", card.get("name"));
            o.add("nation", card.get("nation"));
            o.add("address", card.get("address"));
            o.addProperty("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            o.addProperty("sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        }
        return Reply.ok(o);
    }

    private JsonObject find(String idCard) {
        JsonElement seed = server.seed("idcards");
        if (seed == null) return null;
        for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("cards")) {
            if (idCard.equals(e.getAsJsonObject().get("idCard").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
