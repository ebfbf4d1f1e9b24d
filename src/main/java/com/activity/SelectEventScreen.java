/*
 * Shows the chosen app's event. onCreate stops early unless the intent marks the app live.
 * Otherwise it sets up the session and speaker lists, then loadEvent() GETs the event list. On
 * status code 1, showEvent() parses the same data JSON twice: once into EventModel, which is saved
 * as the current event, and once into EventLists, which fills both lists. The speaker guide waits
 * for the first speaker row to be laid out.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.SpeakerListAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.activity.Fragment.Settings;
import com.baseActivity.BaseActivity;
import com.model.EventModel;
import com.model.ResModelEventDetailNew;
import com.model.SpeakerAndVisitorModel;
import com.tentimes.eapp.R;
import com.utils.StringUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * The chosen app's event. For a live app it loads the event (saved as AppController's current
 * event), lists its sessions (a tap opens AgendaDetailPage) and its speakers (SpeakerListAdapter)
 * and offers Settings; for an app that is not live it only says so.
 */
public class SelectEventScreen extends BaseActivity {
    private TextView eventName;
    private ListView speakerList;
    private ArrayAdapter<String> sessionAdapter;
    private SpeakerListAdapter speakerAdapter;
    /**
     * Set in showEvent in the same order as the session adapter's rows, so the click handler can
     * index it by row position.
     */
    private List<ResModelEventDetailNew.Data.Schedule> sessions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_event);
        eventName = findViewById(R.id.event_name);
        // Returns before any list or button is set up, so only the not-live message is shown.
        if (!getIntent().getBooleanExtra("app_live", false)) {
            eventName.setText(getString(R.string.app_not_live));
            return;
        }
        ListView sessionList = findViewById(R.id.session_list);
        sessionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        sessionList.setAdapter(sessionAdapter);
        sessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectEventScreen.this, AgendaDetailPage.class);
                // The session id is passed as a string under "agenda_id", the same form
                // MyFavouriteTabActivity uses.
                intent.putExtra("agenda_id", String.valueOf(sessions.get(position).id));
                startActivity(intent);
            }
        });
        speakerList = findViewById(R.id.speaker_list);
        speakerAdapter = new SpeakerListAdapter(this, R.layout.speakers_row, false, "speaker");
        speakerList.setAdapter(speakerAdapter);
        findViewById(R.id.settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectEventScreen.this, Settings.class));
            }
        });
        // Runs last, after both adapters and the click handlers exist for the answer to fill.
        loadEvent();
    }

    private void loadEvent() {
        // The event list is keyed by app key in the path and by user id in the query, with
        // platform and version parameters appended.
        String url = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/list/"
                + AppController.getInstance().getAppKey() + "?user=" + AppController.getInstance().getCurrentUser().getUserID()
                + AppController.getInstance().withoutQuestion("abc");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any other status code leaves the screen with no event name and no lists.
                if (response.optJSONObject("status").optInt("code") == 1) {
                    // The data object is passed on as text so showEvent can parse it into two
                    // types.
                    showEvent(response.optJSONObject("data").toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                eventName.setText(getMessage(error));
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    private void showEvent(String json) {
        // Gson reads the same JSON into EventModel and into EventLists, each taking only the
        // fields it declares.
        EventModel event = gson.fromJson(json, EventModel.class);
        // Saving first means getCurrentUser() carries this event's id from now on, which the notes
        // and bookmark screens read.
        AppController.getInstance().saveEventModel(event);
        EventLists lists = gson.fromJson(json, EventLists.class);
        eventName.setText(event.getEventName());
        ((TextView) findViewById(R.id.agenda_tab)).setText(event.getTabName().getAgendaTab());
        ((TextView) findViewById(R.id.speaker_tab)).setText(event.getTabName().getSpeakerTab());
        // Settings becomes reachable only once an event has loaded.
        findViewById(R.id.settings_btn).setVisibility(View.VISIBLE);
        sessions = lists.schedule;
        // Session titles are added in list order, which keeps row positions aligned with the
        // sessions list.
        for (ResModelEventDetailNew.Data.Schedule session : sessions) {
            sessionAdapter.add(session.title);
        }
        speakerAdapter.addAll(lists.speakers);
        // The speaker guide points at the first speaker row, so it waits until that row is laid out.
        speakerList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until at least one row exists. The listener then removes itself so the
                // guide is shown once. With no speakers it stays attached and the guide never
                // shows.
                if (speakerList.getChildCount() > 0) {
                    speakerList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    speakerAdapter.showCoachMarks();
                }
            }
        });
    }

    /** The event answer's session and speaker lists. */
    static class EventLists {
        /**
         * Gson fills these by field name, so they rely on the JSON keys "schedule" and "speakers".
         */
        List<ResModelEventDetailNew.Data.Schedule> schedule;
        List<SpeakerAndVisitorModel> speakers;
    }
}
