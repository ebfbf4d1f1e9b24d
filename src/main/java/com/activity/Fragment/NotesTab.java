/*
 * onCreate builds the notes screen in three steps. It sets the tab title from the intent and
 * places the agenda-notes fragment in its container. It then fills a simple list with one "name:
 * note" row per serialized private note.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.model.ResMyConnection;
import com.tentimes.eapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notes: the agenda notes (ShowAllAgendaNotes) under the tab name from "tab_name", and
 * the private notes handed in as "connection_notes".
 */
public class NotesTab extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_tab);
        ((TextView) findViewById(R.id.notes_tab_name)).setText(getIntent().getStringExtra("tab_name"));
        // Added only on first creation. After a configuration change the fragment manager restores
        // the fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.notes_container, new ShowAllAgendaNotes()).commit();
        }
        List<ResMyConnection.Data.PrivateNotes> privateNotes = (List<ResMyConnection.Data.PrivateNotes>) getIntent().getSerializableExtra("connection_notes");
        List<String> rows = new ArrayList<>();
        // With no "connection_notes" extra the list is shown empty.
        if (privateNotes != null) {
            for (ResMyConnection.Data.PrivateNotes note : privateNotes) {
                // A note named Alice with text "call back" becomes the row "Alice: call back".
                rows.add(note.name + ": " + note.note);
            }
        }
        ((ListView) findViewById(R.id.private_notes)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
