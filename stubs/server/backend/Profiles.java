// Part of the backend replacement: the user's profile as Settings reads and edits it (connections,
// private notes, agenda notes, bookmarks, basic info) from data.json's "profiles", and the
// profile posts to v2/auth/ (showme, profile edit, phone verification), stored in that state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

class Profiles {

    /** The answer to one of these requests, or null when the request is not one of them. */
    static Object answer(JsonObject data, String path, Map<String, String> query, Map<String, String> form) {
        JsonObject profiles = data.getAsJsonObject("profiles");
        if (path.equals("v2/get") && "user".equals(query.get("type"))) {
            JsonObject profile = profiles.getAsJsonObject(query.getOrDefault("id", ""));
            if (profile == null) {
                return null;
            }
            JsonObject friends = new JsonObject();
            friends.add("detail", profile.get("connections"));
            JsonObject connections = new JsonObject();
            connections.add("friends", friends);
            JsonObject answer = new JsonObject();
            answer.add("connections", connections);
            answer.add("privateNotesUser", profile.get("privateNotes"));
            answer.add("basic_info", profile.get("basic_info"));
            return Backend.ok(answer);
        }
        if (path.startsWith("v1/user/bookmarks/")) {
            JsonObject profile = profiles.getAsJsonObject(query.getOrDefault("id", ""));
            return profile == null ? null : Backend.ok(ofEvent(profile, "bookmarks", query.get("event"),
                    JsonParser.parseString("{\"agenda\": [], \"exhibitors\": [], \"speakers\": []}")));
        }
        if (path.startsWith("v1/user/notes/") && "agenda".equals(query.get("entityType"))) {
            JsonObject profile = profiles.getAsJsonObject(query.getOrDefault("user", ""));
            if (profile == null) {
                return null;
            }
            JsonObject event = new JsonObject();
            event.add("notes", ofEvent(profile, "agendaNotes", query.get("event"), new JsonArray()));
            JsonObject answer = new JsonObject();
            answer.add(query.get("event"), event);
            return Backend.ok(answer);
        }
        if (path.startsWith("v2/auth") && form.containsKey("user")) {
            // The user field is encode_<id>_<key>.
            String[] user = form.get("user").split("_");
            JsonObject profile = user.length == 3 ? profiles.getAsJsonObject(user[1]) : null;
            if (profile == null || !profile.getAsJsonObject("user").get("encodeKey").getAsString().equals(user[2])) {
                return null;
            }
            JsonObject basicInfo = profile.getAsJsonObject("basic_info");
            JsonObject answer = new JsonObject();
            if (form.containsKey("showme")) {
                basicInfo.addProperty("showProfile", form.get("showme").equals("1") ? "1" : "0");
            } else if ("verifyPhone".equals(form.get("action"))) {
                if (form.getOrDefault("phone", "").isBlank()) {
                    answer.addProperty("status", "0");
                    return answer;
                }
                basicInfo.addProperty("phone", form.get("phone"));
                basicInfo.addProperty("numberValid", "true");
            } else if ("editProfile".equals(form.get("action"))) {
                JsonObject saved = profile.getAsJsonObject("user");
                for (String field : new String[]{"userName", "aboutUser", "designation", "companyName", "cityName", "countryName"}) {
                    if (form.containsKey(field)) {
                        saved.addProperty(field, form.get(field));
                    }
                }
                answer.add("userData", saved);
            } else {
                return null;
            }
            answer.addProperty("status", "1");
            return answer;
        }
        return null;
    }

    /** The profile's value under key for the event, or empty when it has none. */
    private static JsonElement ofEvent(JsonObject profile, String key, String event, JsonElement empty) {
        JsonObject byEvent = profile.getAsJsonObject(key);
        return byEvent != null && event != null && byEvent.has(event) ? byEvent.get(event) : empty;
    }
}
