// Customer notes (with voice tapes) and customer attachments of the backend stand-in.
// Per agent (Account.data "notes" / "attachments", keyed by noteId / attachmentId) it keeps what the app posts:
// create assigns ids and times, update replaces (a note's whole tape list: tapes left out are dropped together with
// their OSS objects), delete removes (with the note's tape objects / the attachment's object), list and get answer
// from what is kept. Every change writes the customer's dynamics entry (5 new note, 6 edited note, 8 attachment {attaName, attaId}).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.State.Account;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class NoteRoutes {
    /** Dynamics activeType codes (app/model/OperationTypes). */
    public static final int DYNAMIC_NEW_NOTE = 5;
    public static final int DYNAMIC_EDIT_NOTE = 6;
    public static final int DYNAMIC_ATTACHMENT = 8;

    private final StubServer server;
    private final State state;

    public NoteRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("POST", "/customer/note/create", this::createNote);
        server.route("PUT", "/customer/note/update", this::updateNote);
        server.route("DELETE", "/customer/note/{noteId}/delete", this::deleteNote);
        server.route("GET", "/customer/note/{noteId}/get", this::getNote);
        server.route("GET", "/customer/{customerId}/noteList/get", this::listNotes);
        server.route("GET", "/customer/{customerId}/attachmentList/get", this::listAttachments);
        server.route("POST", "/customer/attachment/create", this::createAttachment);
        server.route("PUT", "/customer/attachment/{attachmentId}/update", this::renameAttachment);
        server.route("DELETE", "/customer/attachment/{attachmentId}/delete", this::deleteAttachment);
    }

    /** The agent's notes, noteId -> note JSON (CustomerNoteJson shape). */
    public static Map<String, JsonObject> notes(Account a) {
        return a.data("notes", LinkedHashMap::new);
    }

    /** The agent's attachments, attachmentId -> attachment JSON (CustomerAtta shape). */
    public static Map<String, JsonObject> attachments(Account a) {
        return a.data("attachments", LinkedHashMap::new);
    }

    /** Drops what the agent keeps for a customer (notes with their tapes, attachments) when it is deleted. */
    public static void forget(State state, Account a, String customerId) {
        synchronized (a) {
            notes(a).values().removeIf(n -> {
                boolean of = customerId.equals(str(n, "customerId"));
                if (of) deleteTapeObjects(state, n, null);
                return of;
            });
            attachments(a).values().removeIf(t -> {
                boolean of = customerId.equals(str(t, "customerId"));
                if (of) deleteObjectAt(state, str(t, "path"));
                return of;
            });
        }
    }

    // ------------------------------------------------------------------ notes

    private Reply createNote(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        String customerId = str(body, "customerId");
        if (CustomerRoutes.customer(a, customerId) == null) return Reply.fail("3001", "客户不存在");
        String description = str(body, "description");
        JsonArray tapes = tapes(body);
        if (empty(description) && tapes.size() == 0) return Reply.fail("3002", "笔记内容为空");
        long now = System.currentTimeMillis();
        JsonObject note = new JsonObject();
        String noteId = state.newToken();
        note.addProperty("noteId", noteId);
        note.addProperty("customerId", customerId);
        note.addProperty("description", description == null ? "" : description);
        note.addProperty("createTime", now);
        note.addProperty("lastActiveTime2", now);
        note.add("listCustomerNoteTape", keepTapes(noteId, tapes, now));
        synchronized (a) {
            notes(a).put(noteId, note);
        }
        dynamic(a, customerId, DYNAMIC_NEW_NOTE, noteActive(note));
        return Reply.ok(note);
    }

    private Reply updateNote(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        JsonObject note = note(a, str(body, "noteId"));
        String description = str(body, "description");
        JsonArray tapes = tapes(body);
        long now = System.currentTimeMillis();
        JsonArray kept = keepTapes(str(note, "noteId"), tapes, now);
        synchronized (a) {
            Set<String> paths = new HashSet<String>();
            for (JsonElement t : kept) paths.add(str(t.getAsJsonObject(), "filePath"));
            deleteTapeObjects(state, note, paths);
            note.addProperty("description", description == null ? "" : description);
            note.add("listCustomerNoteTape", kept);
            note.addProperty("lastActiveTime2", now);
        }
        dynamic(a, str(note, "customerId"), DYNAMIC_EDIT_NOTE, noteActive(note));
        return Reply.ok(note);
    }

    private Reply deleteNote(Req req) {
        Account a = req.account();
        JsonObject note = note(a, req.var("noteId"));
        synchronized (a) {
            notes(a).remove(str(note, "noteId"));
            deleteTapeObjects(state, note, null);
        }
        return Reply.ok(note);
    }

    private Reply getNote(Req req) {
        return Reply.ok(note(req.account(), req.var("noteId")));
    }

    /** The customer's notes, newest first. */
    private Reply listNotes(Req req) {
        Account a = req.account();
        String customerId = req.var("customerId");
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (a) {
            for (JsonObject n : notes(a).values()) {
                if (customerId.equals(str(n, "customerId"))) list.add(n);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject n) -> n.get("createTime").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject n : list) out.add(n);
        return Reply.ok(out);
    }

    private static JsonObject note(Account a, String noteId) {
        JsonObject n = noteId == null ? null : notes(a).get(noteId);
        if (n == null) throw Fail.of("3003", "笔记不存在");
        return n;
    }

    private static JsonArray tapes(JsonObject body) {
        JsonElement t = body.get("listCustomerNoteTape");
        return t != null && t.isJsonArray() ? t.getAsJsonArray() : new JsonArray();
    }

    /** The tapes as kept: each with uuid/serverId, the note's id, a duration and a time. */
    private JsonArray keepTapes(String noteId, JsonArray tapes, long now) {
        JsonArray out = new JsonArray();
        for (JsonElement e : tapes) {
            if (!e.isJsonObject()) continue;
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (empty(str(t, "filePath"))) throw Fail.of("3004", "录音地址为空");
            if (empty(str(t, "uuid"))) t.addProperty("uuid", state.newToken());
            if (empty(str(t, "serverId"))) t.addProperty("serverId", str(t, "uuid"));
            t.addProperty("noteId", noteId);
            if (!t.has("createTime") || t.get("createTime").isJsonNull()) t.addProperty("createTime", now);
            if (!t.has("tapeDuration") || t.get("tapeDuration").isJsonNull()) t.addProperty("tapeDuration", 0);
            out.add(t);
        }
        return out;
    }

    /** Deletes the stored audio of the note's tapes whose filePath is not in keep (all when keep is null). */
    static void deleteTapeObjects(State state, JsonObject note, Set<String> keep) {
        for (JsonElement e : tapes(note)) {
            String path = str(e.getAsJsonObject(), "filePath");
            if (keep == null || !keep.contains(path)) deleteObjectAt(state, path);
        }
    }

    private static JsonObject noteActive(JsonObject note) {
        JsonObject j = new JsonObject();
        j.addProperty("noteId", str(note, "noteId"));
        j.addProperty("noteContent", str(note, "description"));
        return j;
    }

    // ------------------------------------------------------------------ attachments

    private Reply listAttachments(Req req) {
        Account a = req.account();
        String customerId = req.var("customerId");
        JsonArray list = new JsonArray();
        synchronized (a) {
            for (JsonObject t : attachments(a).values()) {
                if (customerId.equals(str(t, "customerId"))) list.add(t);
            }
        }
        JsonObject data = new JsonObject();
        data.add("listCustomerAttachment", list);
        return Reply.ok(data);
    }

    private Reply createAttachment(Req req) {
        Account a = req.account();
        JsonObject body = req.obj();
        String customerId = str(body, "customerId");
        if (CustomerRoutes.customer(a, customerId) == null) return Reply.fail("3101", "客户不存在");
        if (empty(str(body, "fileName"))) return Reply.fail("3102", "文件名为空");
        if (empty(str(body, "path"))) return Reply.fail("3103", "文件地址为空");
        JsonObject t = new JsonObject();
        String id = state.newToken();
        t.addProperty("attachmentId", id);
        for (String k : new String[]{"customerId", "fileName", "fileType", "path", "content", "remark", "hashKey", "servUrl"}) {
            String v = str(body, k);
            if (v != null) t.addProperty(k, v);
        }
        t.addProperty("lastUpdateTime", System.currentTimeMillis());
        synchronized (a) {
            attachments(a).put(id, t);
        }
        dynamic(a, customerId, DYNAMIC_ATTACHMENT, attachmentActive(t));
        return Reply.ok(attachmentId(id));
    }

    /** Renames; a name another attachment of the same customer already has is refused. */
    private Reply renameAttachment(Req req) {
        Account a = req.account();
        String name = str(req.obj(), "fileName");
        if (empty(name)) return Reply.fail("3102", "文件名为空");
        JsonObject t;
        synchronized (a) {
            t = attachment(a, req.var("attachmentId"));
            for (JsonObject o : attachments(a).values()) {
                if (o != t && str(o, "customerId").equals(str(t, "customerId")) && name.trim().equalsIgnoreCase(str(o, "fileName"))) {
                    return Reply.fail("3105", "已有同名附件");
                }
            }
            t.addProperty("fileName", name.trim());
            t.addProperty("lastUpdateTime", System.currentTimeMillis());
        }
        dynamic(a, str(t, "customerId"), DYNAMIC_ATTACHMENT, attachmentActive(t));
        return Reply.ok(attachmentId(str(t, "attachmentId")));
    }

    private Reply deleteAttachment(Req req) {
        Account a = req.account();
        JsonObject t;
        synchronized (a) {
            t = attachment(a, req.var("attachmentId"));
            attachments(a).remove(str(t, "attachmentId"));
            deleteObjectAt(state, str(t, "path"));
        }
        dynamic(a, str(t, "customerId"), DYNAMIC_ATTACHMENT, attachmentActive(t));
        return Reply.ok(attachmentId(str(t, "attachmentId")));
    }

    private static JsonObject attachment(Account a, String id) {
        JsonObject t = id == null ? null : attachments(a).get(id);
        if (t == null) throw Fail.of("3104", "附件不存在");
        return t;
    }

    /** activeJson of an attachment dynamic: {attaName, attaId} (the home timeline shows the name). */
    private static JsonObject attachmentActive(JsonObject t) {
        JsonObject j = new JsonObject();
        j.addProperty("attaName", str(t, "fileName"));
        j.addProperty("attaId", str(t, "attachmentId"));
        return j;
    }

    private static JsonObject attachmentId(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("attachmentId", id);
        return o;
    }

    // ------------------------------------------------------------------ helpers

    /** Removes the stored object a public URL <server>/<bucket>/<key> names (nothing for other URLs). */
    static void deleteObjectAt(State state, String url) {
        if (empty(url)) return;
        try {
            String path = new URI(url).getPath();
            if (path == null) return;
            path = path.startsWith("/") ? path.substring(1) : path;
            if (path.startsWith("files/")) path = path.substring(6);
            int slash = path.indexOf('/');
            if (slash > 0) state.deleteObject(path.substring(0, slash), path.substring(slash + 1));
        } catch (Exception e) {
            // not an object URL of this server
        }
    }

    /** Appends the customer's dynamics entry (helper "jobs-home" keeps the log in State). */
    void dynamic(Account a, String customerId, int activeType, JsonObject activeJson) {
        state.addDynamic(a.userId, customerId, CustomerRoutes.customerName(a, customerId), activeType, activeJson);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
