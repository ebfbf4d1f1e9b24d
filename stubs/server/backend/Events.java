// Part of the backend replacement (see Backend): an app's event with its sessions and speakers,
// and the speakers each user follows (kept in the user's profile as "followedSpeakers").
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
                JsonArray followed = followed(data.getAsJsonObject("profiles").getAsJsonObject(userId));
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
        JsonObject profile = Profiles.of(data, form.get("user"));
        if (profile == null) {
            return invalid("user", "Please log in again");
        }
        JsonObject user = profile.getAsJsonObject("user");
        JsonArray followed = followed(profile);
        profile.add("followedSpeakers", followed);
        JsonPrimitive speaker = new JsonPrimitive(form.getOrDefault("speaker_id", ""));
        if ("2".equals(form.get("status"))) {
            followed.remove(speaker);
            return Backend.status("1");
        }
        String today = LocalDate.now().toString();
        int follows = profile.has("followDay") && profile.get("followDay").getAsString().equals(today)
                ? profile.get("followsToday").getAsInt() : 0;
        if (blank(user, "cityName")) {
            return invalid("city", "Your profile has no city");
        } else if (blank(user, "countryName")) {
            return invalid("country", "Your profile has no country");
        } else if (duplicatePhone(data, profile)) {
            return invalid("phone", "This phone number is already used by another account");
        } else if (follows >= data.get("dailySpeakerFollowLimit").getAsInt()) {
            return invalid("exceed-limit", "Daily follow limit reached");
        }
        profile.addProperty("followDay", today);
        profile.addProperty("followsToday", follows + 1);
        if (!followed.contains(speaker)) {
            followed.add(speaker);
        }
        return Backend.status("1");
    }

    /** The event of that id, or null. */
    static JsonObject byId(JsonObject data, String eventId) {
        for (JsonElement event : data.getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("eventID").getAsString().equals(eventId)) {
                return event.getAsJsonObject();
            }
        }
        return null;
    }

    /** The event's speakers that the profile follows, as the bookmarks read lists them. */
    static JsonArray followedSpeakers(JsonObject data, String eventId, JsonObject profile) {
        JsonArray followed = followed(profile);
        JsonArray speakers = new JsonArray();
        JsonObject event = byId(data, eventId);
        for (JsonElement speaker : event == null ? new JsonArray() : event.getAsJsonArray("speakers")) {
            if (followed.contains(speaker.getAsJsonObject().get("userID"))) {
                speakers.add(speaker);
            }
        }
        return speakers;
    }

    /** Whether another profile has the same (non-blank) phone number as this one. */
    private static boolean duplicatePhone(JsonObject data, JsonObject profile) {
        JsonElement phone = profile.getAsJsonObject("basic_info").get("phone");
        for (Map.Entry<String, JsonElement> other : data.getAsJsonObject("profiles").entrySet()) {
            if (other.getValue() != profile && !phone.getAsString().isEmpty()
                    && phone.equals(other.getValue().getAsJsonObject().getAsJsonObject("basic_info").get("phone"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray followed(JsonObject profile) {
        return profile != null && profile.has("followedSpeakers") ? profile.getAsJsonArray("followedSpeakers") : new JsonArray();
    }

    private static boolean blank(JsonObject user, String field) {
        return !user.has(field) || user.get(field).getAsString().trim().isEmpty();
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
        JsonObject answer = Backend.status("0");
        answer.add("error", error);
        return answer;
    }
}
