/*
 * Loads the user's bookmarks for the current event with one GET and fills three lists: sessions,
 * speakers and exhibitors. The cached copy of the URL is dropped first, so each opening reads the
 * server. show() builds every list from the same Data object, and the session click handler
 * indexes into that object by row position.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.adapter.SpeakerListAdapter;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.model.ResMyFavrourite;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.CacheRequest;
import com.tentimes.eapp.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's bookmarks from the same read as Settings' count: sessions (a tap opens
 * AgendaDetailPage), followed speakers (unfollowing removes the row) and exhibitors.
 */
public class MyFavouriteTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favourite);
        User user = AppController.getInstance().getCurrentUser();
        // The app key is part of the path; user id, event id and the three included sections go in
        // the query. The platform and version parameters follow.
        String url = "https://api.eventapp.example/index.php/v1/user/bookmarks/" + AppController.getInstance().getAppKey()
                + "?id=" + user.getUserID() + "&event=" + user.getEvent_id() + "&include=agenda,speakers,exhibitors"
                + AppController.getInstance().withoutQuestion("abc");
        // Read afresh: a cached answer would still hold speakers unfollowed since.
        AppController.getInstance().getRequestQueue().getCache().remove(url);
        // The five-minute value only matters for reuse after this read, because the cache entry
        // was removed just before.
        CacheRequest request = new CacheRequest(Request.Method.GET, url, 5 * 60 * 1000, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The body is decoded as UTF-8 and parsed with Gson. Only the data part is passed
                // on.
                show(gson.fromJson(new String(response.data, StandardCharsets.UTF_8), ResMyFavrourite.class).data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyFavouriteTabActivity.this, getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    private void show(final ResMyFavrourite.Data data) {
        List<Map<String, String>> sessions = new ArrayList<>();
        // One row per bookmarked session: a session from 10:00 to 11:00 shows "10:00 to 11:00"
        // under its title.
        for (ResMyFavrourite.Data.AgendaFav agenda : data.agenda) {
            Map<String, String> row = new HashMap<>();
            row.put("title", agenda.title);
            row.put("time", agenda.startTime + " to " + agenda.endTime);
            sessions.add(row);
        }
        ListView agendaList = findViewById(R.id.fav_agenda);
        agendaList.setAdapter(new SimpleAdapter(this, sessions, android.R.layout.simple_list_item_2,
                new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Rows were added in data.agenda's order, so a row position is also the index of its
        // session.
        agendaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyFavouriteTabActivity.this, AgendaDetailPage.class);
                // The session id is sent as a string under "agenda_id".
                intent.putExtra("agenda_id", String.valueOf(data.agenda.get(position).id));
                startActivity(intent);
            }
        });

        // The "myFavourite" mode lets the adapter treat these rows as followed speakers.
        SpeakerListAdapter speakers = new SpeakerListAdapter(this, R.layout.speakers_row, false, "myFavourite");
        for (ResMyFavrourite.Data.SpeakersFav speaker : data.speakers) {
            SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
            model.setName(speaker.name);
            model.setCity(speaker.city);
            model.setCountry(speaker.country);
            model.setDesignation(speaker.designation);
            model.setUserID(speaker.userID);
            model.setImg_url(speaker.img_url);
            // Every speaker here is bookmarked, so each row is marked as followed ("1").
            model.setConnectStatus("1");
            speakers.add(model);
        }
        ((ListView) findViewById(R.id.fav_speakers)).setAdapter(speakers);

        // Exhibitors show by name only and have no click action.
        List<String> exhibitors = new ArrayList<>();
        for (ResMyFavrourite.Data.ExhibitorsFav exhibitor : data.exhibitors) {
            exhibitors.add(exhibitor.name);
        }
        ((ListView) findViewById(R.id.fav_exhibitors)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, exhibitors));
    }
}
