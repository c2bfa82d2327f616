// Stored files of the backend stand-in: the object store the Aliyun OSS SDK talks to (PUT/GET/HEAD/DELETE
// /<bucket>/<key> path-style, or Host "<bucket>.<host>" virtual-host style; any signature accepted), the
// app server's multipart upload POST /file/upload?floderId=&ossBucketName=&ossDiskPath= (reply
// {data:{id, downLoadUrl}}), POST /file/{fileId}/delete, and GET /files/<bucket>/<key> for the URLs it hands out.
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.State.StoredObject;
import stub.server.StubServer.Part;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

/**
 * Stores uploads and OSS-style object requests in State's object store: upload() saves a multipart
 * file under bucket/dir/token.ext and records the token in uploads so deleteUpload can find it.
 * oss() takes the bucket from a dotted non-IP Host or from the path, then dispatches by HTTP
 * method. get() serves one byte range with ETag, CRC-64 and Last-Modified headers.
 */
public class FileRoutes {
    /** Buckets the app names (OssManager.agentName, card and proposal uploads) plus the default upload bucket. */
    public static final Set<String> KNOWN_BUCKETS = new HashSet<String>(Arrays.asList("ebt-agent", "casres", "proposalres", "files"));
    private static final Pattern IP_HOST = Pattern.compile("^(\\d+\\.){3}\\d+(:\\d+)?$|^localhost(:\\d+)?$|^\\[.*\\](:\\d+)?$");

    private final StubServer server;
    private final State state;
    /** fileId of /file/upload -> "bucket/key" */
    public final Map<String, String> uploads = new ConcurrentHashMap<String, String>();

    public FileRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("POST", "/file/upload", this::upload);
        server.route("POST", "/file/{fileId}/delete", this::deleteUpload);
        server.route("GET", "/files/{bucket}/{key...}", req -> get(req, req.var("bucket"), req.var("key")));
        server.route("*", "/{bucket}/{key...}", this::oss);
        server.route("*", "/{key}", this::oss); // virtual-host style with a one-segment key
    }

    /** Public URL of a stored object on the server the request reached. */
    public static String url(Req req, String bucket, String key) {
        return req.base() + "/" + bucket + "/" + key;
    }

    private Reply upload(Req req) throws Exception {
        Part file = req.part("file");
        if (file == null) {
            for (Part p : req.parts()) {
                if (p.filename != null) {
                    file = p;
                    break;
                }
            }
        }
        if (file == null) return Reply.fail("2001", "没有上传文件");
        String bucket = empty(req.query("ossBucketName")) ? "files" : req.query("ossBucketName").trim();
        String dir = req.query("ossDiskPath") == null ? "" : req.query("ossDiskPath").trim();
        if (!dir.isEmpty() && !dir.endsWith("/")) dir += "/";
        if (dir.startsWith("/")) dir = dir.substring(1);
        String folder = req.query("floderId");
        if (!empty(folder)) dir = dir + folder.trim() + "/";
        String ext = "";
        if (file.filename != null && file.filename.lastIndexOf('.') > 0) ext = file.filename.substring(file.filename.lastIndexOf('.'));
        String id = state.newToken();
        String key = dir + id + ext;
        state.putObject(bucket, key, file.data, file.contentType);
        uploads.put(id, bucket + "/" + key);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("downLoadUrl", url(req, bucket, key));
        return Reply.ok(o);
    }

    private Reply deleteUpload(Req req) {
        String where = uploads.remove(req.var("fileId"));
        if (where == null) return Reply.fail("2002", "文件不存在");
        int slash = where.indexOf('/');
        boolean removed = state.deleteObject(where.substring(0, slash), where.substring(slash + 1));
        JsonObject o = new JsonObject();
        o.addProperty("num", removed ? 1 : 0);
        return Reply.ok(o);
    }

    /** OSS object API, path-style /bucket/key or virtual-host style (bucket in the Host name). */
    private Reply oss(Req req) throws Exception {
        String bucket;
        String key;
        String host = req.header("Host");
        String hostBucket = host == null || IP_HOST.matcher(host).matches() || !host.contains(".") ? null : host.substring(0, host.indexOf('.'));
        if (hostBucket != null) {
            bucket = hostBucket;
            key = StubServer.urlDecode(req.path.substring(1));
        } else if (req.var("bucket") != null) {
            bucket = req.var("bucket");
            key = req.var("key");
        } else {
            return Reply.error(404, "404", "no route: " + req.method + " " + req.path);
        }
        switch (req.method) {
            case "PUT": {
                // A copy request is refused with 400 here, whereas OSS copies the object named by
                // x-oss-copy-source.
                if (req.header("x-oss-copy-source") != null) return Reply.error(400, "400", "copy is not supported");
                StoredObject o = state.putObject(bucket, key, req.body, req.header("Content-Type"));
                return Reply.bytes(new byte[0], "application/xml").header("ETag", etag(o))
                        .header("x-oss-hash-crc64ecma", crc64(o.bytes)).header("x-oss-request-id", state.newToken());
            }
            case "GET":
            case "HEAD":
                // A missing key in a bucket that is neither known nor holding any object gets the
                // generic 404 error reply here, rather than the NoSuchBucket error OSS gives.
                if (state.getObject(bucket, key) == null && !KNOWN_BUCKETS.contains(bucket) && !hasBucket(bucket)) {
                    return Reply.error(404, "404", "no route: " + req.method + " " + req.path);
                }
                return get(req, bucket, key);
            case "DELETE":
                state.deleteObject(bucket, key);
                return Reply.bytes(new byte[0], "application/xml").status(204).header("x-oss-request-id", state.newToken());
            // POST and other methods get 405 here, whereas OSS uses POST for multipart and append
            // uploads.
            default:
                return Reply.error(405, "405", "method not allowed: " + req.method);
        }
    }

    private boolean hasBucket(String bucket) {
        for (StoredObject o : state.objects.values()) {
            if (o.bucket.equals(bucket)) return true;
        }
        return false;
    }

    /** Serves a stored object (with single-range support for audio players). */
    private Reply get(Req req, String bucket, String key) throws Exception {
        StoredObject o = state.getObject(bucket, key);
        if (o == null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message>"
                    + "<BucketName>" + Soap.xmlEscape(bucket) + "</BucketName><Key>" + Soap.xmlEscape(key) + "</Key></Error>";
            return Reply.bytes(xml.getBytes(StandardCharsets.UTF_8), "application/xml").status(404);
        }
        String ct = o.contentType == null || o.contentType.isEmpty() ? guessType(key) : o.contentType;
        byte[] data = o.bytes;
        Reply r;
        String range = req.header("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && data.length > 0 && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            long start, end;
            if (m.group(1).isEmpty()) {
                start = Math.max(0, data.length - Long.parseLong(m.group(2)));
                end = data.length - 1;
            } else {
                start = Long.parseLong(m.group(1));
                end = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Long.parseLong(m.group(2)));
            }
            if (start >= data.length || start > end) {
                return Reply.bytes(new byte[0], ct).status(416).header("Content-Range", "bytes */" + data.length);
            }
            byte[] part = Arrays.copyOfRange(data, (int) start, (int) end + 1);
            r = Reply.bytes(part, ct).status(206).header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        } else {
            r = Reply.bytes(data, ct);
        }
        if (r.status == 200) r.header("x-oss-hash-crc64ecma", crc64(data));
        return r.header("ETag", etag(o)).header("Accept-Ranges", "bytes").header("Last-Modified", httpDate(o.lastModified))
                .header("x-oss-request-id", state.newToken());
    }

    static String etag(StoredObject o) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(o.bytes);
        StringBuilder sb = new StringBuilder("\"");
        for (byte b : d) sb.append(String.format("%02X", b));
        return sb.append('"').toString();
    }

    private static final long[] CRC64_TABLE = new long[256];

    static {
        for (int n = 0; n < 256; n++) {
            long c = n;
            for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            CRC64_TABLE[n] = c;
        }
    }

    /** CRC-64/ECMA-182 (XZ form) as OSS reports it in x-oss-hash-crc64ecma: unsigned decimal. */
    static String crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) crc = CRC64_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        return Long.toUnsignedString(~crc);
    }

    private static String httpDate(long t) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(t));
    }

    static String guessType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".mp3")) return "audio/mpeg";
        if (k.endsWith(".amr")) return "audio/amr";
        if (k.endsWith(".pdf")) return "application/pdf";
        if (k.endsWith(".html") || k.endsWith(".htm")) return "text/html; charset=utf-8";
        if (k.endsWith(".json")) return "application/json; charset=utf-8";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
