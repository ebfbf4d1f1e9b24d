/*
 * Edits the user's note on one agenda session. onCreate reads the session, the user and the notes
 * URL, then wires the save button before loadNote() runs. loadNote() GETs every agenda note of the
 * user for the event and picks this session's note on the device. saveNote() POSTs the note form
 * to the same URL. The screen closes only when the answer's status code is 1.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.model.Agenda;
import com.model.User;
import com.network.CustomRequest;
import com.tentimes.eapp.R;
import com.utils.StringChecker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's note on one agenda session (extra "agenda_model"): shows the session's title and the
 * stored note, and saves the edited note for the user, the event and the session.
 */
public class SaveNotes extends AppCompatActivity {
    /**
     * A serialized copy passed in the intent. Its title is shown, and its agenda id is used both
     * to find the stored note and to label the saved one.
     */
    private Agenda agenda;
    private User user;
    private EditText noteText;
    /**
     * One base URL, built with the app key, serves both the GET (with query parameters) and the
     * POST (with a form).
     */
    private String notesUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_notes);
        agenda = (Agenda) getIntent().getSerializableExtra("agenda_model");
        user = AppController.getInstance().getCurrentUser();
        notesUrl = "https://api.events.example/index.php/v1/user/notes/" + AppController.getInstance().getAppKey();
        ((TextView) findViewById(R.id.note_title)).setText(agenda.getTitle());
        noteText = findViewById(R.id.note_text);
        findViewById(R.id.save_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNote();
            }
        });
        // Runs after the field and button are ready, so a late answer can still fill the field.
        loadNote();
    }

    /** Fills the note field with the user's stored note for this session, if any. */
    private void loadNote() {
        // Asks for all the user's agenda notes in the event, not just this session's. The match is
        // made in the listener.
        String url = notesUrl + "?user=" + user.getUserID() + "&entityType=agenda&event=" + user.getEvent_id();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The answer's data object is keyed by event id, so the current event's notes are
                // looked up under that key.
                JSONObject event = response.optJSONObject("data").optJSONObject(user.getEvent_id());
                // When the event has no entry, an empty array makes the loop do nothing and the
                // field stays empty.
                JSONArray notes = event == null ? new JSONArray() : event.optJSONArray("notes");
                for (int i = 0; i < notes.length(); i++) {
                    // A note matches when its entityId equals the session's agenda id. If several
                    // match, the last one shown wins.
                    if (notes.optJSONObject(i).optString("entityId").equals(agenda.getAgendaID())) {
                        noteText.setText(notes.optJSONObject(i).optString("note"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            // A failed load is ignored. The field keeps whatever it held, so the user can still
            // write and save.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    private void saveNote() {
        String note = noteText.getText().toString();
        // A blank note is not sent. The field shows the empty-note error instead.
        if (StringChecker.isBlank(note)) {
            noteText.setError(getString(R.string.empty_note));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", user.getUserID());
        params.put("event", user.getEvent_id());
        params.put("entityType", "agenda");
        params.put("entityId", agenda.getAgendaID());
        params.put("note", note);
        CustomRequest request = new CustomRequest(Request.Method.POST, notesUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only code 1 shows the toast and closes the screen. Any other code leaves the
                // screen open with no message.
                if (response.optJSONObject("status").optInt("code") == 1) {
                    Toast.makeText(getApplicationContext(), getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
