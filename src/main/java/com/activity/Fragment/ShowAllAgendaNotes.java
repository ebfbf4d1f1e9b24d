/*
 * Shows the current user's notes on agenda items for the current event in a pull-to-refresh list.
 * Loading runs in a fixed order. loadData and getAgendaNotes drop any Volley cache entry for the
 * notes URL while online. getDataNotes then fetches that URL and collects the distinct agenda ids
 * that have notes into agendaList. Only after that does getData fetch the same URL again and build
 * one list row per id. agendaList and responseBody are fields shared across both response
 * callbacks, so getData has to run after getDataNotes has filled agendaList; a refresh clears the
 * shown rows and restarts the chain.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activity.AppController;
import com.activity.ChatActivity;
import com.adapter.ShowAllNotesAdapter;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.model.AgendaNotesAll;
import com.model.User;
import com.network.CacheRequest;
import com.network.ConnectionProvider;
import com.tentimes.eapp.R;
import com.utils.StringChecker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout set up in onCreateView calls onRefresh
 * when the user pulls the list down.
 */
public class ShowAllAgendaNotes extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private View view, no_connection;
    private RecyclerView listOfAgendaNotes;
    private User user;
    /**
     * Stays "en" for users on the basic subscription, is replaced with the app translation
     * language in onCreateView for any other subscription, and is sent as the ln query parameter.
     */
    private String langString = "en";
    private ChatActivity chatActivity;
    private List<AgendaNotesAll> agendaNotesAlls;
    private ShowAllNotesAdapter showAllNotesAdapter;
    /**
     * Holds the distinct agenda entity ids that have at least one note; getDataNotes fills it and
     * getData reads it to decide which rows to build.
     */
    private ArrayList<Integer> agendaList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView defaultText;
    private String tabname;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.show_agenda_notes, container, false);
        listOfAgendaNotes = view.findViewById(R.id.agenda_notes);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listOfAgendaNotes.setLayoutManager(mLayoutManager);
        user = AppController.getInstance().getCurrentUser();
        // Only a subscription value other than "basic" switches the language.
        if(!user.getOdashSubscription().equals("basic")) {
            this.langString = AppController.getInstance().getAppTranslationLang();
        }
        chatActivity = new ChatActivity();

        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        no_connection = view.findViewById(R.id.con_problem_view);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        defaultText = view.findViewById(R.id.default_text);
        // The agenda tab's display name ends the empty-list hint, for example the
        // create_notes_from text followed by " Agenda" when the event gives no tab name.
        tabname = AppController.getInstance().getEventModel().getTabName().getAgendaTab();
        if(StringChecker.isBlank(tabname)) tabname = "Agenda";

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Starts the request chain at once, so the list fills without a pull to refresh.
        loadData();
        return view;
    }

    private void loadData() {
        String agendaPrepareUrl = "https://api.events.example/index.php/v1/"+"user/notes/"+ AppController.getInstance().getAppKey();
        String prepareUrl = agendaPrepareUrl + "?user="+user.getUserID()+"&entityType=agenda&event="+user.getEvent_id()+"&ln="+langString;
        // Only while online is the cached copy dropped, so Volley has to ask the server for fresh
        // notes; offline the entry is kept and loading still goes ahead.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                Cache.Entry entry = cache.get(prepareUrl);
                if (entry != null) {
                    // Removes the cache entry for the notes URL, which includes ln. Both branches
                    // then go on to getAgendaNotes either way.
                    cache.remove(prepareUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getAgendaNotes();
        } else {
            getAgendaNotes();
        }
    }

    private void getData(String prepareUrl) {
        // A fresh list per call keeps rows from an earlier load out of the new adapter.
        agendaNotesAlls = new ArrayList<>();
        CacheRequest agendaNotesRequest = new CacheRequest(Request.Method.GET, prepareUrl, 60000L
                , new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // A screen left before the answer arrived has nothing to show it in.
                if (!isAdded()) return;
                // A response arrived, so an error view left by an earlier failed request is
                // hidden.
                no_connection.setVisibility(View.GONE);
                if (response != null) {
                    agendaNotesResponse = response;
                    try {
                        // Decodes with the charset named in the response headers. responseBody is
                        // a field shared with getDataNotes's callback, so if the charset is
                        // unsupported it still holds the text of the previous response.
                        responseBody = new String(agendaNotesResponse.data, HttpHeaderParser.parseCharset(agendaNotesResponse.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (responseBody != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // A status code of 1 leads to building rows; any other code, including
                            // a missing one that optInt reads as 0, shows the empty-list hint.
                            int status_code = jsonObject.optJSONObject("status").optInt("code");
                            if (status_code == 1) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // Notes are grouped inside data under the event id as key; when
                                // this event has no entry, nothing on screen changes.
                                JSONObject eventDetail = data.optJSONObject(user.getEvent_id());
                                if (eventDetail != null) {
                                    if (agendaList.size()>0) {
                                        for (int i =0; i<agendaList.size();i++) {
                                            AgendaNotesAll agendaNotes = new AgendaNotesAll();
                                            JSONArray notes = eventDetail.optJSONArray("notes");
                                            // For each id the whole notes array is scanned, and
                                            // every match overwrites the row's fields, so the last
                                            // matching note wins. For example, entity ids 5, 3, 5
                                            // in the response give agendaList {3, 5}, and the row
                                            // for 5 carries the note of the third element.
                                            if (notes.length()>0) {
                                                for (int x=0; x<notes.length();x++) {
                                                    int entityID = notes.optJSONObject(x).optInt("entityId");
                                                    if (agendaList.get(i).equals(entityID)) {
                                                        String note = notes.optJSONObject(x).optString("note");
                                                        JSONObject agendaNote = notes.optJSONObject(x).optJSONObject("agenda");
                                                        String title = agendaNote.optString("title");
                                                        String description = agendaNote.optString("description");
                                                        agendaNotes.setId(entityID);
                                                        agendaNotes.setNote(note);
                                                        agendaNotes.setAgendaTitle(title);
                                                        agendaNotes.setAgendaDescription(description);
                                                    }
                                                }
                                                // A row is added for every id while the array is
                                                // non-empty, even when no note in this second
                                                // response matches that id, leaving its fields
                                                // unset.
                                                agendaNotesAlls.add(agendaNotes);
                                            }
                                        }
                                        // A new adapter is built on each load rather than the old
                                        // one being updated; onRefresh later uses the adapter
                                        // stored here.
                                        showAllNotesAdapter = new ShowAllNotesAdapter(getContext(), agendaNotesAlls);
                                        listOfAgendaNotes.setAdapter(showAllNotesAdapter);
                                        if (swipeRefreshLayout.isRefreshing()){
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                        if (defaultText.getVisibility()== View.VISIBLE){
                                            defaultText.setVisibility(View.GONE);
                                        }
                                    }else {
                                        if (defaultText.getVisibility() == View.GONE){
                                            defaultText.setVisibility(View.VISIBLE);
                                        }
                                        swipeRefreshLayout.setRefreshing(false);
                                        defaultText.setText(getString(R.string.create_notes_from)+" "+tabname);
                                    }
                                }

                            }else {
                                if (defaultText.getVisibility() == View.GONE){
                                    defaultText.setVisibility(View.VISIBLE);
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                defaultText.setText(getString(R.string.create_notes_from)+" "+tabname);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the refresh indicator and shows the no-connection view; rows already on
                // screen are left as they are.
                swipeRefreshLayout.setRefreshing(false);
                no_connection.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        AppController.getInstance().addToRequestQueue(agendaNotesRequest);
    }

    @Override
    public void onRefresh() {
        // Refresh always reloads, also before the first answer or with an empty list.
        if (agendaNotesAlls != null && agendaNotesAlls.size()>0){
            // Clears the rows and notifies the adapter so the list redraws empty while the
            // requests run. Because getData fills the list just before creating the adapter, a
            // non-empty list means showAllNotesAdapter is already set.
            agendaNotesAlls.clear();
            showAllNotesAdapter.notifyDataSetChanged();
        }
        loadData();
    }

    /**
     * Hold the latest raw responses of the two requests; responseBody is overwritten by whichever
     * response is parsed last.
     */
    NetworkResponse agendaNotesResponse = null, agendaListResponse = null;
    String responseBody = null, pendingText = null;

    private void getAgendaNotes() {
        String prepareUrl = "https://api.events.example/index.php/v1/"+"user/notes/"+ AppController.getInstance().getAppKey();
        // The same URL, with ln, as the one whose cache entry loadData removes.
        String postPrepareUrl = prepareUrl + "?user="+user.getUserID()+"&entityType=agenda&event="+user.getEvent_id()+"&ln="+langString;
        // As in loadData, the cache entry is dropped only while online, and both branches go on to
        // getDataNotes.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                Cache.Entry entry = cache.get(postPrepareUrl);
                if (entry != null) {
                    cache.remove(postPrepareUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDataNotes(postPrepareUrl);
        } else {
            getDataNotes(postPrepareUrl);
        }
    }

    // Collects the unique agenda ids that have notes, then loads the notes for them.
    private void getDataNotes(String postPrepareUrl) {
        // A new list per call drops ids left from a previous load before this response is read.
        agendaList = new ArrayList<>();
        CacheRequest agendaNotesRequest = new CacheRequest(Request.Method.GET, postPrepareUrl, 60000L
                , new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                if (response != null) {
                    agendaListResponse = response;
                    try {
                        responseBody = new String(agendaListResponse.data, HttpHeaderParser.parseCharset(agendaListResponse.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (responseBody != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // Only status code 1 goes on to getData; any other code or an
                            // unparsable body ends the chain here without touching the refresh
                            // indicator.
                            int status_code = jsonObject.optJSONObject("status").optInt("code");
                            if (status_code == 1) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONObject eventDetail = data.optJSONObject(user.getEvent_id());
                                if (eventDetail != null) {
                                    JSONArray notes = eventDetail.optJSONArray("notes");
                                    if (notes.length()>0) {
                                        for (int x=0; x<notes.length();x++) {
                                            int entityID = notes.optJSONObject(x).optInt("entityId");
                                            // Collects every entityId in response order,
                                            // duplicates included.
                                            agendaList.add(entityID);
                                        }
                                        // Removes duplicates through a HashSet, so agendaList then
                                        // follows the set's iteration order rather than the
                                        // response order, and rows in getData can appear in a
                                        // different order from the notes array.
                                        Set<Integer> uniqueAgenda = new HashSet<>();
                                        uniqueAgenda.addAll(agendaList);
                                        agendaList.clear();
                                        agendaList.addAll(uniqueAgenda);
                                    }

                                }
                                // The second request to the same URL starts only once agendaList
                                // is final, because getData reads it when its own response
                                // arrives.
                                getData(postPrepareUrl);
                            }
                        }
                    }
                } else {
                    // A null response still moves on to getData, with agendaList left empty, which
                    // leads to the empty-list hint.
                    getData(postPrepareUrl);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the refresh indicator and shows the no-connection view; getData is never
                // called on this path.
                swipeRefreshLayout.setRefreshing(false);
                no_connection.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        // Queued on the app-wide Volley queue, which delivers the listener callbacks on the main
        // thread where the views are changed.
        AppController.getInstance().addToRequestQueue(agendaNotesRequest);
    }
}
