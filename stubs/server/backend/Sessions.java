// Part of the backend replacement: the routes of an event's sessions (AgendaDetailPage, SaveNotes
// and the survey dialog). Seeded from data.json's "events" (their schedule), "agenda_questions"
// (by session id), "agenda_notes" and "profiles"; ratings, notes and
// answers posted are kept and show up in later reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class Sessions {
    private final Backend backend;
    // "<user>/<session>" -> the user's rating ("4.0") and answers ([{questionId, answer}]).
    private final Map<String, String> ratings = new HashMap<>();
    private final Map<String, JsonArray> answers = new HashMap<>();

    Sessions(Backend backend) {
        this.backend = backend;
    }

    /** The answer to one of these routes, or null when the request is not one of them. */
    Object answer(String method, String path, Map<String, String> query, Map<String, String> form) {
        if (path.startsWith("v1/event/detail/") && "schedule".equals(query.get("include"))) {
            return schedule(query.get("id"), query.get("user"));
        }
        if (path.startsWith("v2/auth") && "agenda_follow".equals(form.get("action"))) {
            return rate(form.getOrDefault("user", ""), form.get("entity"), form.get("rating"));
        }
        if (path.startsWith("v1/user/notes/")) {
            return method.equals("POST") ? saveNote(form) : notes(query.get("user"), query.get("event"));
        }
        if (path.startsWith("v1/agenda/questions/")) {
            // A session not listed answers 404, which the app takes as an error; one listed with no
            // questions answers an empty list.
            JsonElement questions = backend.data.getAsJsonObject("agenda_questions").get(query.get("id"));
            if (questions == null) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.add("questions", questions);
            return answer;
        }
        if (path.startsWith("v1/agenda/answer/") && method.equals("POST")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("questionId", form.get("question"));
            answer.addProperty("answer", form.get("answer"));
            answers.computeIfAbsent(form.get("user") + "/" + form.get("agenda"), k -> new JsonArray()).add(answer);
            return Backend.ok(answer);
        }
        return null;
    }

    private JsonArray sessions(String event) {
        JsonObject found = Events.byId(backend.data, event);
        return found == null ? new JsonArray() : found.getAsJsonArray("schedule");
    }

    /** The event's sessions, each with this user's rating and survey answers. */
    private JsonObject schedule(String event, String user) {
        JsonArray schedule = new JsonArray();
        for (JsonElement element : sessions(event)) {
            JsonObject session = element.getAsJsonObject().deepCopy();
            String key = user + "/" + session.get("id").getAsString();
            JsonObject follow = new JsonObject();
            follow.addProperty("rating", ratings.getOrDefault(key, ""));
            session.add("follow", follow);
            session.add("agendaQuestionnaire", answers.getOrDefault(key, new JsonArray()));
            schedule.add(session);
        }
        JsonObject data = new JsonObject();
        data.add("schedule", schedule);
        return Backend.ok(data);
    }

    /** user is "encode_<id>_<encodeKey>"; a key that is not the user's answers status "0". */
    private JsonObject rate(String user, String entity, String rating) {
        if (Profiles.of(backend.data, user) != null) {
            ratings.put(user.split("_")[1] + "/" + entity.replace("agenda_", ""), rating);
            return Backend.status("1");
        }
        JsonObject answer = Backend.status("0");
        answer.addProperty("message", "Please log in again to rate this session");
        return answer;
    }

    /** data.<event>.notes: the user's notes in the event, each with its session's title and description. */
    private JsonObject notes(String user, String event) {
        JsonArray notes = new JsonArray();
        for (JsonElement element : backend.data.getAsJsonArray("agenda_notes")) {
            JsonObject stored = element.getAsJsonObject();
            if (stored.get("user").getAsString().equals(user) && stored.get("event").getAsString().equals(event)) {
                JsonObject agenda = new JsonObject();
                for (JsonElement session : sessions(event)) {
                    if (session.getAsJsonObject().get("id").equals(stored.get("entityId"))) {
                        agenda.add("title", session.getAsJsonObject().get("title"));
                        agenda.add("description", session.getAsJsonObject().get("description"));
                    }
                }
                JsonObject note = new JsonObject();
                note.add("entityId", stored.get("entityId"));
                note.add("note", stored.get("note"));
                note.add("agenda", agenda);
                notes.add(note);
            }
        }
        JsonObject eventNotes = new JsonObject();
        eventNotes.add("notes", notes);
        JsonObject data = new JsonObject();
        data.add(event, eventNotes);
        return Backend.ok(data);
    }

    /** Keeps one note per user, event and session: a second save replaces the first. */
    private JsonObject saveNote(Map<String, String> form) {
        JsonObject note = null;
        for (JsonElement element : backend.data.getAsJsonArray("agenda_notes")) {
            JsonObject stored = element.getAsJsonObject();
            if (stored.get("user").getAsString().equals(form.get("user")) && stored.get("event").getAsString().equals(form.get("event"))
                    && stored.get("entityId").getAsString().equals(form.get("entityId"))) {
                note = stored;
            }
        }
        if (note == null) {
            note = new JsonObject();
            note.addProperty("user", form.get("user"));
            note.addProperty("event", form.get("event"));
            note.addProperty("entityId", Integer.parseInt(form.get("entityId")));
            backend.data.getAsJsonArray("agenda_notes").add(note);
        }
        note.addProperty("note", form.get("note"));
        return Backend.ok(note);
    }
}
