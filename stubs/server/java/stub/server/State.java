// In-memory state of the backend stand-in: companies (seed companies.json), accounts with passwords,
// company memberships and third-party bindings (seed accounts.json + what the app creates), login
// sessions by token, the SMS codes it issued (public map smsCodes, readable by a test), push tokens,
// stored objects (OSS / uploads). Every area keeps its per-agent data in Account.data.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public class State {

    /** An SMS code stays usable this long after it was sent. */
    public static final long CODE_TTL_MS = 10 * 60 * 1000L;

    public static final class Company {
        public int companyID;
        public String companyName;
        public String logoUrl;
        public String miniLogoUrl;
        public int category;
        public String nameForZyj;
    }

    /** An agent's standing in one company. validateInfo / erpCard hold the JSON objects the app reads. */
    public static final class Membership {
        public int companyId;
        public int validateStatus;
        public JsonObject validateInfo;
        public JsonObject erpCard;
    }

    public static final class Account {
        public int userId;
        public String userName;
        public String password;
        public String phone;
        public String email;
        public String bindName;
        public String portrait;
        /** bindType -> openId of third-party sign-ins (QQ, Weibo, WeChat). */
        public final Map<String, String> thirdParty = new LinkedHashMap<String, String>();
        public final Map<Integer, Membership> memberships = new LinkedHashMap<Integer, Membership>();
        /** Free slots for the other areas' per-agent data (customers, cards, ...). */
        public final Map<String, Object> data = new ConcurrentHashMap<String, Object>();

        @SuppressWarnings("unchecked")
        public <T> T data(String key, Supplier<T> create) {
            return (T) data.computeIfAbsent(key, k -> create.get());
        }
    }

    public static final class Session {
        public final String token;
        public final int userId;
        public volatile int companyId;
        public final String bindType;
        public final long created = System.currentTimeMillis();

        Session(String token, int userId, int companyId, String bindType) {
            this.token = token;
            this.userId = userId;
            this.companyId = companyId;
            this.bindType = bindType;
        }
    }

    public static final class SmsCode {
        public final String validateId;
        public final String phone;
        public final String code;
        public final long sentAt = System.currentTimeMillis();
        public volatile boolean verified;
        public volatile long verifiedAt;

        SmsCode(String validateId, String phone, String code) {
            this.validateId = validateId;
            this.phone = phone;
            this.code = code;
        }

        public boolean expired() {
            return System.currentTimeMillis() - sentAt > CODE_TTL_MS;
        }
    }

    /** One dynamics log entry: activeType as app.model.OperationTypes (0 new customer, 1 new policy, 2 edit policy,
     *  3 proposal sent, 4 proposal viewed, 5 new note, 6 edit note, 7 phone call, 8 attachment, 9 proposal made);
     *  activeJson {noteId, noteContent, talkTime, proposalId, proposalName, proposalUrl, traceUrl, traceTime, policyId, policyName}. */
    public static final class Dynamic {
        public final int userId;
        public final String customerId;
        public volatile String customerName;
        public final int activeType;
        public final long activeTime = System.currentTimeMillis();
        public final JsonObject activeJson;

        Dynamic(int userId, String customerId, String customerName, int activeType, JsonObject activeJson) {
            this.userId = userId;
            this.customerId = customerId;
            this.customerName = customerName;
            this.activeType = activeType;
            this.activeJson = activeJson == null ? new JsonObject() : activeJson;
        }
    }

    public static final class StoredObject {
        public final String bucket;
        public final String key;
        public final byte[] bytes;
        public final String contentType;
        public final long lastModified = System.currentTimeMillis();

        StoredObject(String bucket, String key, byte[] bytes, String contentType) {
            this.bucket = bucket;
            this.key = key;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUserId = new AtomicInteger(10000);
    private final AtomicInteger nextId = new AtomicInteger(1);

    public final Map<Integer, Company> companies = new ConcurrentHashMap<Integer, Company>();
    public final Map<Integer, Account> accounts = new ConcurrentHashMap<Integer, Account>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    /** validateId -> code; every code the server issued (tests read the code from here). */
    public final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<String, SmsCode>();
    /** agentId -> last push registration {pushPlatform, deviceId, pushToken, ...}. */
    public final Map<Integer, JsonObject> pushTokens = new ConcurrentHashMap<Integer, JsonObject>();
    /** "bucket/key" -> object. */
    public final Map<String, StoredObject> objects = new ConcurrentHashMap<String, StoredObject>();
    /** SOAP header keys handed out by GetUserKey. */
    public final Map<String, Long> soapKeys = new ConcurrentHashMap<String, Long>();
    /** Free slots for the areas' server-wide data (e.g. HomeRoutes' app versions). */
    public final Map<String, Object> data = new ConcurrentHashMap<String, Object>();
    /** The dynamics log of all agents, oldest first (customer 动态 tab, home timeline, counts); see addDynamic. */
    public final List<Dynamic> dynamics = Collections.synchronizedList(new ArrayList<Dynamic>());

    State(StubServer server) {
        this.server = server;
        loadSeed();
    }

    private void loadSeed() {
        JsonElement cs = server.seed("companies");
        if (cs != null) {
            for (JsonElement e : cs.getAsJsonObject().getAsJsonArray("companies")) {
                Company c = StubServer.GSON.fromJson(e, Company.class);
                companies.put(c.companyID, c);
            }
        }
        JsonElement as = server.seed("accounts");
        if (as != null) {
            for (JsonElement e : as.getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject o = e.getAsJsonObject();
                Account a = new Account();
                a.userId = o.get("userId").getAsInt();
                a.userName = str(o, "userName");
                a.password = str(o, "password");
                a.phone = str(o, "phone");
                a.email = str(o, "email");
                a.bindName = str(o, "bindName");
                a.portrait = str(o, "portrait");
                if (o.has("thirdParty")) {
                    for (Map.Entry<String, JsonElement> t : o.getAsJsonObject("thirdParty").entrySet()) {
                        a.thirdParty.put(t.getKey(), t.getValue().getAsString());
                    }
                }
                JsonArray ms = o.has("memberships") ? o.getAsJsonArray("memberships") : new JsonArray();
                for (JsonElement me : ms) {
                    JsonObject mo = me.getAsJsonObject();
                    Membership m = new Membership();
                    m.companyId = mo.get("companyId").getAsInt();
                    m.validateStatus = mo.has("validateStatus") ? mo.get("validateStatus").getAsInt() : 0;
                    m.validateInfo = mo.has("validateInfo") ? mo.getAsJsonObject("validateInfo") : null;
                    m.erpCard = mo.has("erpCard") ? mo.getAsJsonObject("erpCard") : null;
                    a.memberships.put(m.companyId, m);
                }
                accounts.put(a.userId, a);
                if (a.userId >= nextUserId.get()) nextUserId.set(a.userId + 1);
            }
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    @SuppressWarnings("unchecked")
    public <T> T data(String key, Supplier<T> create) {
        return (T) data.computeIfAbsent(key, k -> create.get());
    }

    // ------------------------------------------------------------------ ids

    public int newId() {
        return nextId.getAndIncrement();
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ------------------------------------------------------------------ accounts

    public Account account(int userId) {
        return accounts.get(userId);
    }

    /** The account whose userName or phone is name. */
    public Account findAccount(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (name.equals(a.userName) || name.equals(a.phone)) return a;
        }
        return null;
    }

    public Account findByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    public Account findByThirdParty(String bindType, String openId) {
        for (Account a : accounts.values()) {
            if (openId != null && openId.equals(a.thirdParty.get(bindType))) return a;
        }
        return null;
    }

    public synchronized Account createAccount(String userName) {
        Account a = new Account();
        a.userId = nextUserId.getAndIncrement();
        a.userName = userName;
        accounts.put(a.userId, a);
        return a;
    }

    public synchronized Membership membership(Account a, int companyId, boolean create) {
        Membership m = a.memberships.get(companyId);
        if (m == null && create && companies.containsKey(companyId)) {
            m = new Membership();
            m.companyId = companyId;
            a.memberships.put(companyId, m);
        }
        return m;
    }

    // ------------------------------------------------------------------ sessions

    public Session login(Account a, int companyId, String bindType) {
        Session s = new Session(newToken(), a.userId, companyId, bindType);
        sessions.put(s.token, s);
        return s;
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The session of token now belongs to userId (after a phone bind merged two accounts). */
    public void moveSession(String token, int userId) {
        Session old = sessions.get(token);
        if (old != null) sessions.put(token, new Session(token, userId, old.companyId, old.bindType));
    }

    public void logout(String token) {
        if (token != null) sessions.remove(token);
    }

    // ------------------------------------------------------------------ SMS codes

    public SmsCode issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        SmsCode c = new SmsCode(newToken(), phone, code);
        smsCodes.put(c.validateId, c);
        return c;
    }

    /** True when validateId names an unexpired code sent to phone whose digits are code. */
    public boolean codeMatches(String validateId, String phone, String code) {
        SmsCode c = validateId == null ? null : smsCodes.get(validateId);
        return c != null && !c.expired() && c.phone.equals(phone) && c.code.equals(code);
    }

    /** True when a code sent to phone was checked within the code lifetime. */
    public boolean recentlyVerified(String phone) {
        long now = System.currentTimeMillis();
        for (SmsCode c : smsCodes.values()) {
            if (c.verified && c.phone.equals(phone) && now - c.verifiedAt <= CODE_TTL_MS) return true;
        }
        return false;
    }

    /** Uses up the verified codes of phone (after a password reset). */
    public void consumeCodes(String phone) {
        smsCodes.values().removeIf(c -> c.phone.equals(phone) && c.verified);
    }

    /** The codes sent to phone (all when null), newest first, as the SMS outbox a test reads. */
    public List<Map<String, Object>> smsOutbox(String phone) {
        List<SmsCode> list = new ArrayList<SmsCode>();
        for (SmsCode c : smsCodes.values()) {
            if (phone == null || phone.equals(c.phone)) list.add(c);
        }
        Collections.sort(list, (x, y) -> Long.compare(y.sentAt, x.sentAt));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (SmsCode c : list) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("phone", c.phone);
            m.put("code", c.code);
            m.put("validateId", c.validateId);
            m.put("sentAt", c.sentAt);
            m.put("verified", c.verified);
            out.add(m);
        }
        return out;
    }

    /** Newest code sent to phone, or null. */
    public String lastCode(String phone) {
        List<Map<String, Object>> l = smsOutbox(phone);
        return l.isEmpty() ? null : (String) l.get(0).get("code");
    }

    // ------------------------------------------------------------------ dynamics log

    public Dynamic addDynamic(int userId, String customerId, String customerName, int activeType, JsonObject activeJson) {
        Dynamic d = new Dynamic(userId, customerId, customerName, activeType, activeJson);
        dynamics.add(d);
        return d;
    }

    /** The entries of userId (of one customer when customerId is not null), newest first. */
    public List<Dynamic> dynamics(int userId, String customerId) {
        List<Dynamic> out = new ArrayList<Dynamic>();
        synchronized (dynamics) {
            for (Dynamic d : dynamics) {
                if (d.userId == userId && (customerId == null || customerId.equals(d.customerId))) out.add(d);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Drops the entries of a deleted customer. */
    public void removeDynamics(int userId, String customerId) {
        dynamics.removeIf(d -> d.userId == userId && customerId.equals(d.customerId));
    }

    // ------------------------------------------------------------------ objects

    public StoredObject putObject(String bucket, String key, byte[] bytes, String contentType) {
        StoredObject o = new StoredObject(bucket, key, bytes, contentType);
        objects.put(bucket + "/" + key, o);
        return o;
    }

    public StoredObject getObject(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    public boolean deleteObject(String bucket, String key) {
        return objects.remove(bucket + "/" + key) != null;
    }
}
