// Part of the backend replacement (see Backend): an app's event with its sessions and speakers,
// and the speakers each user follows (kept in the user's object as "followedSpeakers").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Map;

class Events {

    /** v1/event/list/<appKey>?user=<id>: the event, each speaker with its connect status for the user. */
    static JsonObject event(JsonObject data, String appKey, String userId) {
        for (JsonElement element : data.getAsJsonArray("events")) {
            if (element.getAsJsonObject().get("appKey").getAsString().equals(appKey)) {
                JsonObject event = element.getAsJsonObject().deepCopy();
                JsonArray followed = followed(user(data, userId));
                for (JsonElement speaker : event.getAsJsonArray("speakers")) {
                    boolean follows = followed.contains(speaker.getAsJsonObject().get("userID"));
                    speaker.getAsJsonObject().addProperty("connectStatus", follows ? "1" : "0");
                }
                return Backend.ok(event);
            }
        }
        return null;
    }

    /**
     * v2/auth/ with action=speaker: user (encode_<id>_<key>) follows speaker_id, or with status=2
     * unfollows it. A follow is refused (invalidData) when the profile lacks city or country, the
     * user's phone is a duplicate or the user has made the daily number of follows.
     */
    static JsonObject followSpeaker(JsonObject data, Map<String, String> form) {
        String[] parts = form.getOrDefault("user", "").split("_", 3);
        JsonObject user = parts.length == 3 ? user(data, parts[1]) : null;
        if (user == null || !user.get("encodeKey").getAsString().equals(parts[2])) {
            return invalid("user", "Please log in again");
        }
        JsonArray followed = followed(user);
        user.add("followedSpeakers", followed);
        JsonPrimitive speaker = new JsonPrimitive(form.getOrDefault("speaker_id", ""));
        if ("2".equals(form.get("status"))) {
            followed.remove(speaker);
            return done();
        }
        String today = LocalDate.now().toString();
        int follows = user.has("followDay") && user.get("followDay").getAsString().equals(today)
                ? user.get("followsToday").getAsInt() : 0;
        if (blank(user, "cityName")) {
            return invalid("city", "Your profile has no city");
        } else if (blank(user, "countryName")) {
            return invalid("country", "Your profile has no country");
        } else if (user.has("duplicatePhone") && user.get("duplicatePhone").getAsBoolean()) {
            return invalid("phone", "This phone number is already used by another account");
        } else if (follows >= data.get("dailySpeakerFollowLimit").getAsInt()) {
            return invalid("exceed-limit", "Daily follow limit reached");
        }
        user.addProperty("followDay", today);
        user.addProperty("followsToday", follows + 1);
        if (!followed.contains(speaker)) {
            followed.add(speaker);
        }
        return done();
    }

    /** The user of that id in "users", or null. */
    static JsonObject user(JsonObject data, String userId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userID").getAsString().equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray followed(JsonObject user) {
        return user != null && user.has("followedSpeakers") ? user.getAsJsonArray("followedSpeakers") : new JsonArray();
    }

    private static boolean blank(JsonObject user, String field) {
        return !user.has(field) || user.get(field).getAsString().trim().isEmpty();
    }

    private static JsonObject done() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        return answer;
    }

    /** {"status": "0", "error": {"invalidData": [{"what": what, "why": why}]}}. */
    private static JsonObject invalid(String what, String why) {
        JsonObject entry = new JsonObject();
        entry.addProperty("what", what);
        entry.addProperty("why", why);
        JsonArray invalidData = new JsonArray();
        invalidData.add(entry);
        JsonObject error = new JsonObject();
        error.add("invalidData", invalidData);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.add("error", error);
        return answer;
    }
}
