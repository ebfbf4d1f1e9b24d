// Part of the backend replacement: the user's profile as Settings reads and edits it (connections,
// private notes, bookmarks, basic info) from data.json's "profiles", and the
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
            if (profile == null) {
                return null;
            }
            JsonObject bookmarks = ofEvent(profile, "bookmarks", query.get("event"),
                    JsonParser.parseString("{\"agenda\": [], \"exhibitors\": []}")).getAsJsonObject().deepCopy();
            bookmarks.add("speakers", Events.followedSpeakers(data, query.get("event"), profile));
            return Backend.ok(bookmarks);
        }
        if (path.startsWith("v2/auth") && form.containsKey("user")) {
            JsonObject profile = of(data, form.get("user"));
            if (profile == null) {
                return null;
            }
            JsonObject basicInfo = profile.getAsJsonObject("basic_info");
            JsonObject answer = Backend.status("1");
            if (form.containsKey("facebookId") || form.containsKey("removeFacebook")) {
                basicInfo.addProperty("facebookid", form.getOrDefault("facebookId", ""));
            } else if (form.containsKey("showme")) {
                basicInfo.addProperty("showProfile", form.get("showme").equals("1") ? "1" : "0");
            } else if ("verifyPhone".equals(form.get("action"))) {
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
            return answer;
        }
        return null;
    }

    /** The profile of the user field "encode_<id>_<key>", or null when id and key do not match. */
    static JsonObject of(JsonObject data, String encoded) {
        String[] user = encoded == null ? new String[0] : encoded.split("_");
        JsonObject profile = user.length == 3 ? data.getAsJsonObject("profiles").getAsJsonObject(user[1]) : null;
        return profile != null && profile.getAsJsonObject("user").get("encodeKey").getAsString().equals(user[2]) ? profile : null;
    }

    /** LinkedIn sign-up: finds the user by email or creates one, stores the LinkedIn id, returns the user. */
    static JsonObject linkedInSignup(JsonObject data, Map<String, String> form) {
        String email = form.getOrDefault("email", "");
        if (email.isEmpty()) {
            return Backend.status("0");
        }
        JsonObject profiles = data.getAsJsonObject("profiles");
        JsonObject profile = null;
        for (String id : profiles.keySet()) {
            JsonElement have = profiles.getAsJsonObject(id).getAsJsonObject("user").get("email");
            if (have != null && have.getAsString().equals(email)) {
                profile = profiles.getAsJsonObject(id);
            }
        }
        if (profile == null) {
            String id = String.valueOf(1000 + profiles.size());
            profile = JsonParser.parseString("{\"basic_info\": {\"facebookid\": \"\", \"numberValid\": \"false\", "
                    + "\"showProfile\": \"1\", \"phone\": \"\"}, \"connections\": [], \"privateNotes\": []}").getAsJsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("userID", id);
            user.addProperty("encodeKey", Integer.toHexString(email.hashCode()));
            user.addProperty("userName", (form.getOrDefault("firstName", "") + " " + form.getOrDefault("lastName", "")).trim());
            user.addProperty("email", email);
            profile.add("user", user);
            profiles.add(id, profile);
        }
        profile.getAsJsonObject("basic_info").addProperty("linkedinid", form.getOrDefault("id", ""));
        JsonObject answer = Backend.status("1");
        answer.add("data", profile.get("user"));
        return answer;
    }

    /** The profile's value under key for the event, or empty when it has none. */
    private static JsonElement ofEvent(JsonObject profile, String key, String event, JsonElement empty) {
        JsonObject byEvent = profile.getAsJsonObject(key);
        return byEvent != null && event != null && byEvent.has(event) ? byEvent.get(event) : empty;
    }
}
