/*
 * Shows one search field over a RecyclerView. Each change to the text is passed to the adapter's
 * filter, which updates the list of event apps.
 */
package com.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.SearchViewAdapter;
import com.model.AppData;
import com.tentimes.eapp.R;

import java.util.ArrayList;

/**
 * The launcher: a search field whose text filters SearchViewAdapter's list of the platform's
 * event apps.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_screen);
        RecyclerView list = findViewById(R.id.search_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so anything shown comes from the adapter and its filter.
        final SearchViewAdapter adapter = new SearchViewAdapter(this, new ArrayList<AppData>());
        list.setAdapter(adapter);
        EditText searchText = findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, deletions included. Clearing the field passes empty text
                // to the filter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
