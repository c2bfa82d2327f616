// Course videos of the training cloud for the stand-in: each course of seed courses.json
// {id, title, file, size} is kept as an object of bucket "zycloud" (size bytes of a repeating pattern
// standing in for the video), so FileRoutes serves it at /zycloud/<file> with Range support, which the
// app's cache downloader uses to resume. url(req or base, id) gives a course's address for a page or test.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CloudRoutes {
    public static final String BUCKET = "zycloud";

    private final StubServer server;

    public CloudRoutes(StubServer server) {
        this.server = server;
    }

    public void install() {
        JsonElement seed = server.seed("courses");
        if (seed == null) return;
        for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("id").getAsInt();
            byte[] video = new byte[c.get("size").getAsInt()];
            for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31 + id);
            server.state.putObject(BUCKET, c.get("file").getAsString(), video, "video/mp4");
        }
    }

    /** The course as seeded, or null. */
    public static JsonObject course(StubServer server, int id) {
        JsonElement seed = server.seed("courses");
        if (seed == null) return null;
        for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Where the course video is served on the stand-in at base (e.g. http://127.0.0.1:8089). */
    public static String url(StubServer server, int id) {
        return server.baseUrl() + "/" + BUCKET + "/" + course(server, id).get("file").getAsString();
    }
}
