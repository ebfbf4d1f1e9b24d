/*
 * Shows a list of AgendaNotesAll items, one row each, filled with the session title and the note
 * text. Rows are inflated from show_notes_row and filled on bind, and the row count follows the
 * list's current size.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.AgendaNotesAll;
import com.tentimes.eapp.R;

import java.util.List;

/**
 * One row per noted session: the session's title and the note.
 */
public class ShowAllNotesAdapter extends RecyclerView.Adapter<ShowAllNotesAdapter.NoteHolder> {
    private final Context context;
    /**
     * Kept by reference; later changes to it appear only after a notify call on the adapter.
     */
    private final List<AgendaNotesAll> notes;

    public ShowAllNotesAdapter(Context context, List<AgendaNotesAll> notes) {
        this.context = context;
        this.notes = notes;
    }

    @NonNull
    @Override
    public NoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoteHolder(LayoutInflater.from(context).inflate(R.layout.show_notes_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoteHolder holder, int position) {
        // Only the title and note are shown; the session description is not read here.
        holder.title.setText(notes.get(position).getAgendaTitle());
        holder.note.setText(notes.get(position).getNote());
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        TextView title, note;

        NoteHolder(View view) {
            super(view);
            title = view.findViewById(R.id.note_title);
            note = view.findViewById(R.id.note_text);
        }
    }
}
