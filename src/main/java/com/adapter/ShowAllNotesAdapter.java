package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.AgendaNotesAll;

import java.util.List;

public class ShowAllNotesAdapter extends RecyclerView.Adapter<ShowAllNotesAdapter.NoteHolder> {
    private final Context context;
    private final List<AgendaNotesAll> notes;

    public ShowAllNotesAdapter(Context context, List<AgendaNotesAll> notes) {
        this.context = context;
        this.notes = notes;
    }

    @NonNull
    @Override
    public NoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoteHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(@NonNull NoteHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        NoteHolder(View view) {
            super(view);
        }
    }
}
