// Part of the backend replacement: the event feed (search by pages), the user's liked feeds and
// the like post, and the web pages and images the feeds link to, served here so that link
// previews and images load from this server. "{base}" in the data stands for this server's url().
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

class Feeds {
    private final Backend backend;

    Feeds(Backend backend) {
        this.backend = backend;
    }

    /** The answer for a feed path, or null when the path is not one of them. */
    Object answer(String path, Map<String, String> query, Map<String, String> form) {
        if (path.startsWith("v1/feed/search/")) {
            return search(query);
        }
        if (path.startsWith("v1/user/actions/")) {
            JsonObject liked = new JsonObject();
            for (JsonElement id : likesOf(query.get("id"))) {
                liked.addProperty(id.getAsString(), "liked");
            }
            JsonObject data = new JsonObject();
            data.add("eventFeeds", liked);
            return Backend.ok(data);
        }
        if (path.startsWith("v1/feed/like/")) {
            // user is "encode_<id>_<key>"; like is "1" to like, "0" to take it back.
            JsonArray likes = likesOf(form.get("user").split("_")[1]);
            JsonPrimitive feedId = new JsonPrimitive(Integer.parseInt(form.get("feedId")));
            likes.remove(feedId);
            if ("1".equals(form.get("like"))) {
                likes.add(feedId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("likes", likers(feedId.getAsInt()));
            return Backend.ok(data);
        }
        return null;
    }

    /** The event's feeds from offset on, at most max of them, with their like counts. */
    private JsonObject search(Map<String, String> query) {
        JsonArray all = backend.data.getAsJsonObject("feeds").getAsJsonArray(query.get("event"));
        JsonArray page = new JsonArray();
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int max = Integer.parseInt(query.getOrDefault("max", "30"));
        for (int i = offset; all != null && i < all.size() && i < offset + max; i++) {
            JsonObject feed = withBase(all.get(i)).getAsJsonObject();
            feed.addProperty("likes", String.valueOf(likers(feed.get("feedId").getAsInt())));
            page.add(feed);
        }
        JsonObject answer = Backend.ok(page);
        answer.add("dataList", answer.remove("data"));
        return answer;
    }

    private JsonArray likesOf(String userId) {
        JsonObject likes = backend.data.getAsJsonObject("likes");
        if (!likes.has(userId)) {
            likes.add(userId, new JsonArray());
        }
        return likes.getAsJsonArray(userId);
    }

    private int likers(int feedId) {
        int count = 0;
        for (Map.Entry<String, JsonElement> user : backend.data.getAsJsonObject("likes").entrySet()) {
            if (user.getValue().getAsJsonArray().contains(new JsonPrimitive(feedId))) {
                count++;
            }
        }
        return count;
    }

    private JsonElement withBase(JsonElement element) {
        return JsonParser.parseString(Backend.GSON.toJson(element).replace("{base}", backend.url()));
    }

    /** Serves /pages/<name>.html (title, image, site-name and icon tags) and /gifbt/<file>, the data's image of that file name. */
    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        String name = file.replaceFirst("\\.[a-z]+$", "");
        JsonObject pages = backend.data.getAsJsonObject("pages");
        JsonObject images = backend.data.getAsJsonObject("images");
        byte[] out = null;
        String type = "image/png";
        if (path.startsWith("/gifbt/") && images.has(file)) {
            out = Base64.getDecoder().decode(images.get(file).getAsString());
        } else if (path.endsWith(".html") && pages.has(name)) {
            JsonObject page = withBase(pages.get(name)).getAsJsonObject();
            String title = page.get("title").getAsString();
            out = ("<html><head><title>" + title + "</title>"
                    + "<meta property=\"og:title\" content=\"" + title + "\">"
                    + "<meta property=\"og:image\" content=\"" + page.get("image").getAsString() + "\">"
                    + "<meta property=\"og:site_name\" content=\"" + page.get("site").getAsString() + "\">"
                    + "<link rel=\"icon\" href=\"" + page.get("icon").getAsString() + "\">"
                    + "</head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            if (out != null) {
                stream.write(out);
            }
        }
    }
}
