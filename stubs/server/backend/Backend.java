// Stand-in for the app's own API server (api.eventapp.example and its sibling hosts), which
// cannot be had: a small working replacement on the JDK's HttpServer with Gson. Its state lives
// in memory, seeded from stubs/server/data.json; every answer is computed from that state and the
// request, and what the app posts is stored and shows up in later reads.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    static final Gson GSON = new Gson();
    final JsonObject data;
    // Uploaded profile photos by path ("photos/<n>.jpg"), served back as they came.
    final Map<String, byte[]> photos = new HashMap<>();
    private final HttpServer server;
    private final Sessions sessions = new Sessions(this);
    private final Feeds feeds = new Feeds(this);

    private Backend(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/pages/", feeds::serve);
        server.createContext("/gifbt/", feeds::serve);
        server.start();
    }

    /** Starts the replacement on 127.0.0.1 (port 0 takes a free one), seeded from the data file. */
    public static Backend start(int port) throws IOException {
        Path file = Path.of(System.getProperty("backend.data", "stubs/server/data.json"));
        return new Backend(JsonParser.parseString(Files.readString(file)).getAsJsonObject(), port);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement on " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/(index\\.php/)?", "");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? parse(new String(body, StandardCharsets.UTF_8))
                : type != null && type.startsWith("multipart/form-data") ? parts(body, type) : new HashMap<>();
        Object answer;
        synchronized (this) {
            answer = answer(exchange.getRequestMethod(), path, query, form);
        }
        byte[] out = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer
                : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/jpeg" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The answer to one request, or null for an unknown path (404). */
    Object answer(String method, String path, Map<String, String> query, Map<String, String> form) {
        if (path.startsWith("v1/app/search/")) {
            return searchApps(query.getOrDefault("q", ""));
        }
        if (path.startsWith("v1/event/list/")) {
            return Events.event(data, path.substring("v1/event/list/".length()), query.getOrDefault("user", ""));
        }
        if (path.startsWith("v2/auth") && "speaker".equals(form.get("action"))) {
            return Events.followSpeaker(data, form);
        }
        Object session = sessions.answer(method, path, query, form);
        if (session != null) {
            return session;
        }
        // Feed: search by pages, the user's liked feeds, the like post.
        if (path.startsWith("v1/feed/") || path.startsWith("v1/user/actions/")) {
            return feeds.answer(path, query, form);
        }
        // Settings: LinkedIn sign-up and the profile photo; the profile itself is read and edited
        // in Profiles (v2/get type=user, v1/user/bookmarks, v2/auth/ with showme, facebookId /
        // removeFacebook or action editProfile / verifyPhone).
        if (path.equals("v2/auth/") && "li".equals(form.get("source")) && "signup".equals(form.get("action"))) {
            return Profiles.linkedInSignup(data, form);
        }
        if (path.equals("v2/auth/") && form.containsKey("image")) {
            return uploadPhoto(form);
        }
        if (path.startsWith("photos/")) {
            return photos.get(path);
        }
        return Profiles.answer(data, path, query, form);
    }

    /** The signed-in user ("user" = encode_<userID>_<encodeKey>) uploads a profile photo. */
    private JsonObject uploadPhoto(Map<String, String> form) {
        JsonObject profile = Profiles.of(data, form.get("user"));
        if (profile == null) {
            return status("0");
        }
        String name = "photos/" + photos.size() + ".jpg";
        photos.put(name, form.get("image").getBytes(StandardCharsets.ISO_8859_1));
        profile.getAsJsonObject("user").addProperty("picUrl", url() + "/" + name);
        JsonObject userData = new JsonObject();
        userData.addProperty("profilepicture", url() + "/" + name);
        JsonObject answer = status("1");
        answer.add("userData", userData);
        return answer;
    }

    private JsonObject searchApps(String q) {
        JsonArray found = new JsonArray();
        for (JsonElement app : data.getAsJsonArray("apps")) {
            String name = app.getAsJsonObject().get("name").getAsString();
            if (name.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                found.add(app);
            }
        }
        return ok(found);
    }

    /** {"status": code}, the answer to a post. */
    static JsonObject status(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", code);
        return answer;
    }

    /** {"status": {"code": 1}, "data": data}. */
    static JsonObject ok(JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", 1);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        answer.add("data", data);
        return answer;
    }

    /** A multipart body's parts by name, as ISO-8859-1 text so that a file part keeps its bytes. */
    static Map<String, String> parts(byte[] body, String type) {
        Map<String, String> values = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=([^;]+)").matcher(type);
        boundary.find();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                values.put(name.group(1), part.substring(head + 4, part.length() - 2));
            }
        }
        return values;
    }

    static Map<String, String> parse(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
