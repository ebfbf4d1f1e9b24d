/*
 * Shows one agenda session of the user's current event and lets the user rate it, open notes for
 * it, and answer its survey questions. onCreate reads the session id, wires the views and
 * listeners, and calls loadData; getdata fetches the event detail with Volley, and checkForAgenda
 * picks the matching schedule entry for setDataInView. That step then chains through
 * checkForSpeaker, which builds the speaker rows, to checkAgendaSurvey and checkQuestionnaire,
 * which may open a survey dialog that showDialogSurvey advances. The field scheduleData is set
 * once a session is on screen, and the retry decision, saveNotes and the survey code all read it.
 * sendRating posts the after-session star value on its own request.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.ResModelEventDetailNew;
import com.model.ResModelQuestions;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tentimes.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

/**
 * All screen state lives in these fields. onCreate fills them, and the Volley callbacks fill the
 * rest on the main thread, since that is where Volley delivers responses by default.
 */
public class AgendaDetailPage extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView title;
    private TextView time;
    private TextView type;
    private TextView address;
    private TextView sessionBeforeButton;
    private TextView sessionAfterButton;
    private TextView agendaDescription;
    /**
     * True while the description shows its shortened 199-character form. Taps on the description
     * view flip it.
     */
    private boolean descriptionCollapsed = false;
    private LinearLayout profileLayout;
    private LinearLayout speakerLayout;
    private LinearLayout locationLayout;
    /**
     * The event detail URL, built once in loadData. Every retry from the error view reuses it.
     */
    private String api;
    /**
     * Comes from the "agenda_id" extra. It is compared as an integer against each schedule id, so
     * it must be numeric text by the time data arrives.
     */
    private String agendaId;
    private Button firstButton;
    private Button secondButton;
    private Toolbar toolbar;
    private LinearLayout dataLL;
    private View connectionError;
    ResModelEventDetailNew eventDetail;
    private RatingBar ratingBar;
    private RatingBar rateBarAfter;
    private RelativeLayout rateUsBefore;
    private RelativeLayout rateUsAfter;
    private TableLayout tableLayoutSpeaker;
    /**
     * Sent as the ln query parameter. onCreate replaces "en" with the device locale's language.
     */
    private String langString = "en";
    private Gson gson;
    private User user;
    String connectionAuthQuery;
    String eventName;
    String eventId;
    Float rating;
    /**
     * Set only when a schedule entry with the matching id has been displayed. Null means no
     * session is on screen, and getdata, saveNotes and checkAgendaSurvey all branch on that.
     */
    private ResModelEventDetailNew.Data.Schedule scheduleData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_detail);
        agendaId = getIntent().getStringExtra("agenda_id");
        user = AppController.getInstance().getCurrentUser();
        // The language code only, not the region: a German locale gives "de", whatever the
        // country.
        langString = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        gson = new Gson();
        agendaDescription = findViewById(R.id.agenda_description);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title_agenda);
        time = findViewById(R.id.time_agenda);
        type = findViewById(R.id.type_agenda);
        profileLayout = findViewById(R.id.profile_layout);
        firstButton = findViewById(R.id.first_button);
        secondButton = findViewById(R.id.second_button);
        locationLayout = findViewById(R.id.location_layout);
        address = findViewById(R.id.location);
        sessionBeforeButton = findViewById(R.id.session_before_button);
        sessionAfterButton = findViewById(R.id.rate_session_after_button);
        ratingBar = findViewById(R.id.rate_session_before);
        rateBarAfter = findViewById(R.id.rate_session_after);
        rateUsBefore = findViewById(R.id.rate_session_before_ll);
        rateUsAfter = findViewById(R.id.rate_session_after_ll);
        final TextView statusText = findViewById(R.id.status);
        final TextView statusAfter = findViewById(R.id.status_after);
        dataLL = findViewById(R.id.data_ll);
        connectionError = findViewById(R.id.no_internet);
        progressBar = findViewById(R.id.show_progress);
        firstButton.setVisibility(View.GONE);
        // The error view doubles as a retry button. Tapping it checks connectivity again and
        // either reruns the request with the stored URL or keeps the error state.
        connectionError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionProvider.isConnectingToInternet(getBaseContext())){
                    getdata();
                }else {
                    connectionError();
                }

            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppController.getInstance().getEventModel().getEventStatus();
        // The after-session rating block is made visible on every open. The before-session block
        // keeps the visibility set in the layout.
        rateUsAfter.setVisibility(View.VISIBLE);

        // Maps whole-star values to labels, from 1 (hated_it) to 5 (loved_it). Any other value
        // leaves the label unchanged, so a value of 2.5 or 0 keeps whatever text was shown before.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                 if (rating == 1){
                     statusText.setText(getString(R.string.hated_it));
                 } else if (rating == 2){
                     statusText.setText(getString(R.string.dislike_it));
                 }
                 else if (rating == 3){
                     statusText.setText(getString(R.string.it_ok));
                 }
                 else if (rating == 4){
                     statusText.setText(getString(R.string.liked_it));
                 }
                 else if (rating == 5){
                     statusText.setText(getString(R.string.loved_it));
                 }
            }
        });

        // Uses the same star-to-label mapping as the before bar, but writes to the after-session
        // label.
        rateBarAfter.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 1){
                    statusAfter.setText(getString(R.string.hated_it));
                } else if (rating == 2){
                    statusAfter.setText(getString(R.string.dislike_it));
                }
                else if (rating == 3){
                    statusAfter.setText(getString(R.string.it_ok));
                }
                else if (rating == 4){
                    statusAfter.setText(getString(R.string.liked_it));
                }
                else if (rating == 5){
                    statusAfter.setText(getString(R.string.loved_it));
                }

            }
        });

        sessionBeforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guest gets the login dialog. Everyone else gets a toast, and nothing is sent
                // from the before-session bar.
                if(!user.getUserID().equals(AppController.GUEST_ID)){
                    Toast.makeText(getApplicationContext(),getString(R.string.session_not_complete_yet),Toast.LENGTH_LONG).show();
                }else {
                    AlertDialogController.AlertDialogController(AgendaDetailPage.this, "login");
                }
            }
        });

        // Signed-in users send the after-session rating only when at least one star is set and an
        // id exists. A zero rating does nothing. The guest gets the login dialog.
        sessionAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!user.getUserID().equals(AppController.GUEST_ID)){
                    if(rateBarAfter.getRating() > 0 && StringChecker.isNotBlank(agendaId)){
                        sendRating();
                    }
                }else {
                    AlertDialogController.AlertDialogController(AgendaDetailPage.this, "login");
                }
            }
        });

        // The toolbar's up arrow closes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens the notes screen. saveNotes itself ignores taps made before a session is
        // displayed.
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNotes();
            }
        });


        // With a blank id no request is made, and the layout stays as inflated.
        if(StringChecker.isNotBlank(agendaId)){
            loadData();
        }

    }

    /**
     * Builds the detail URL from the app key, the user's event id, the user id and the language,
     * then appends the suffix from withoutQuestion. Whether it fetches or shows the error view
     * depends on connectivity at call time.
     */
    private void loadData() {

        api = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER+"index.php/v1/event/detail/"+AppController.getInstance().getAppKey()+"?id="+user.getEvent_id()+
                "&include=schedule&user="+user.getUserID()+"&ln="+langString+AppController.getInstance().withoutQuestion("abc");
        if(ConnectionProvider.isConnectingToInternet(getBaseContext())){
            getdata();
        }else {
            connectionError();
        }

    }

    /**
     * Puts the screen into loading state by hiding the error view and showing the content and
     * progress views, then queues a GET for the event detail with its schedule included.
     */
    private void getdata() {
        if (connectionError.getVisibility() == View.VISIBLE) {
            connectionError.setVisibility(View.GONE);
        }
        if (dataLL.getVisibility() == View.GONE) {
            dataLL.setVisibility(View.VISIBLE);
        }
        if(progressBar.getVisibility() == View.GONE){
            progressBar.setVisibility(View.VISIBLE);
        }

        // Reset so each attempt starts from an empty model. Only a successful parse replaces it.
        eventDetail = new ResModelEventDetailNew();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a status code of 1 is parsed. Any other outcome (another status, an empty
                // schedule, no matching session) shows the retry view, as a failed request does.
                if (null!=response && response.optJSONObject("status").optInt("code")==1) {
                    // Gson maps the whole response onto the model. The data and schedule members
                    // must be present, because the next line reads schedule.size().
                    eventDetail = gson.fromJson(response.toString(), ResModelEventDetailNew.class);
                    if(eventDetail.data.schedule.size() > 0){
                        checkForAgenda();
                    }

                }
                // scheduleData survives from earlier responses. So this shows the error view only
                // while no session has been displayed yet.
                if (scheduleData == null) {
                    connectionError();
                }

            }
                                                                                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network error reported by Volley switches to the retry view.
                connectionError();
            }
        });

        // Queued on the shared application-wide request queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Linear scan of the schedule. Integer.parseInt throws NumberFormatException on non-numeric
     * ids. Each match is displayed, and each display also runs the speaker and survey steps, so
     * with duplicate ids the last match stays on screen.
     */
    private void checkForAgenda() {
        for(ResModelEventDetailNew.Data.Schedule schedule : eventDetail.data.schedule){
            if(schedule.id == Integer.parseInt(agendaId)){
                setDataInView(schedule);
            }
        }



    }



    /**
     * Fills each view from the schedule entry and hides any view whose field is blank. It then
     * passes the delegates to checkForSpeaker, which continues on to the survey check.
     */
    private void setDataInView(final ResModelEventDetailNew.Data.Schedule schedule) {
        // Recorded first, so saveNotes and the survey code see the session even if a later step
        // throws.
        scheduleData = schedule;
        if(StringChecker.isNotBlank(schedule.description)){
            // Descriptions over 200 characters start collapsed. A 350-character text shows its
            // first 199 characters, then "...", then a coloured show-more link.
            if (schedule.description.length()>200){
                String moreLink = "<font color='#03a9f4'>"+getString(R.string.show_more)+"</font>";
                descriptionCollapsed=true;
                agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description,199) + "..." + moreLink));}
            else {
                agendaDescription.setText(Html.fromHtml(schedule.description));
            }
        }else {
            agendaDescription.setVisibility(View.GONE);
        }
        // Tapping toggles only descriptions over 200 characters. For a 350-character text, the
        // expanded form shows all 350 characters, then "...", then a show-less link; the next tap
        // goes back to 199 characters plus show-more.
        agendaDescription.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(schedule.description.length()>200) {
                    if (descriptionCollapsed) {
                        String lessLink = "<font color='#03a9f4'>"+getString(R.string.show_less)+"</font>";
                        descriptionCollapsed = false;
                        agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description, schedule.description.length()) + "..." + lessLink));
                    } else if (!descriptionCollapsed) {
                        String moreLink = "<font color='#03a9f4'>"+getString(R.string.show_more)+"</font>";
                        descriptionCollapsed=true;
                        agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description,199) + "..." + moreLink));
                    }
                }
            }
        });

        if(StringChecker.isNotBlank(schedule.title)){
            title.setText(schedule.title);
        }else {
            title.setVisibility(View.GONE);
        }
        // Both ends must be present. For example, "10:00" and "11:00" give "10:00 to 11:00"; if
        // either is blank, the whole time line is hidden.
        if(StringChecker.isNotBlank(schedule.Start_time) && StringChecker.isNotBlank(schedule.end_time)){
            time.setText(schedule.Start_time+" to "+schedule.end_time);
        }else {
            time.setVisibility(View.GONE);
        }
        if(StringChecker.isNotBlank(schedule.type)){
            // Wraps the type in double quotes with a trailing space, so Workshop becomes
            // "Workshop" followed by a space.
            type.setText("\""+schedule.type + "\" ");
        }else {
            type.setVisibility(View.GONE);
        }
        if(StringChecker.isNotBlank(schedule.color)){
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known colour name, and throws
            // IllegalArgumentException for anything else.
            profileLayout.setBackgroundColor(Color.parseColor(schedule.color));
        }
        if (StringChecker.isNotBlank(schedule.hall)){
            address.setText(schedule.hall);
        }else {
            locationLayout.setVisibility(View.GONE);
        }

        // Pre-fills the after bar with the rating the user gave earlier. follow must be non-null,
        // and Float.parseFloat throws on non-numeric text.
        if(StringChecker.isNotBlank(schedule.follow.rating)){
            rateBarAfter.setRating(Float.parseFloat(schedule.follow.rating));
        }
        checkForSpeaker(schedule.delegate);

    }

    /**
     * Returns the first max characters of desc. Null or empty input comes back unchanged, because
     * TextUtils.isEmpty covers both. max must not exceed the length of desc, or substring throws.
     */
    private String getShortDescription(String desc, int max) {
        String shortArticle = desc;
        if (!TextUtils.isEmpty(shortArticle)) {
            shortArticle = shortArticle.substring(0, max);
        }
        return shortArticle;
    }

    /**
     * Hides the progress view, clears the speaker table and adds one row per delegate. It then
     * calls checkAgendaSurvey in every case, even when the list is empty.
     */
    private void checkForSpeaker(List<ResModelEventDetailNew.Data.Schedule.Delegate> list) {
        if (progressBar.getVisibility() == View.VISIBLE){
            progressBar.setVisibility(View.GONE);
        }

        speakerLayout = findViewById(R.id.speaker);
        tableLayoutSpeaker = findViewById(R.id.speaker_table);
        TextView speakerName = findViewById(R.id.speaker_name);
        speakerName.setText(AppController.getInstance().getEventModel().getTabName().getSpeakerTab());
        // Cleared first so that a repeated call replaces the rows instead of stacking them.
        tableLayoutSpeaker.removeAllViews();

        // With no delegates, the speaker section keeps the visibility set in the layout.
        if(list.size() > 0){
            speakerLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                TableRow tr = new TableRow(this);
                // The same params object is later passed to tr.addView, so its margins and weight
                // apply to the inflated row inside tr.
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                tr.setLayoutParams(params);
                params.setMargins(1, 1, 1, 1);
                params.weight = 1.0f;
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.speakers_row, null);
                final SpeakerHolder holder = new SpeakerHolder();
                holder.name = view.findViewById(R.id.title);
                holder.title = view.findViewById(R.id.content);
                holder.city = view.findViewById(R.id.location);
                holder.speakerImage = view.findViewById(R.id.profile_pic);
                holder.bookmark = view.findViewById(R.id.connect_btn);
                holder.bookmark.setVisibility(View.GONE);
                final String imageUrl = list.get(i).image;
                if(StringChecker.isNotBlank(list.get(i).name)){
                    holder.name.setText(list.get(i).name);
                }

                if(StringChecker.isNotBlank(list.get(i).title)){
                    holder.title.setText(list.get(i).title);
                }else {
                    // A delegate with no title shows the fixed text "Individual".
                    holder.title.setText("Individual");
                }
                // Both parts give "Paris, France", one part is shown alone, and neither hides the
                // view. location must be non-null.
                if(StringChecker.isNotBlank(list.get(i).location.city) && StringChecker.isNotBlank(list.get(i).location.country)){
                    holder.city.setText(list.get(i).location.city + ", "+list.get(i).location.country);
                }else if(StringChecker.isNotBlank(list.get(i).location.city)){
                    holder.city.setText(list.get(i).location.city);
                }else if(StringChecker.isNotBlank(list.get(i).location.country)){
                    holder.city.setText(list.get(i).location.country);
                }else {
                    holder.city.setVisibility(View.GONE);
                }
                // Loads the photo cropped to a circle at 80 by 80 pixels. If that load fails, the
                // callback loads the same URL again without resizing.
                if(StringChecker.isNotBlank(list.get(i).image)){
                    Picasso.get()
                            .load(imageUrl)
                            .transform(new CropCircleTransformation())
                            .resize(80,80)
                            .into(holder.speakerImage, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    // Retry without resizing
                                    Picasso.get()
                                            .load(imageUrl)
                                            .transform(new CropCircleTransformation())
                                            .into(holder.speakerImage);
                                }
                            });
                }
                // Keeps the holder on the row view so its child views can be found again.
                view.setTag(holder);
                tr.addView(view, params);
                { tr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(ConnectionProvider.isConnectingToInternet(getBaseContext())){
                                    if(!user.getUserID().equals(AppController.GUEST_ID)){
                                    }
                                }
                            }
                        });
                }

                // The row id is the delegate's zero-based position in the list.
                tr.setId(i);
                tableLayoutSpeaker.addView(tr);
            }
        }
        checkAgendaSurvey();
    }

    /**
     * Holds the views of one inflated speaker row. The bookmark button is hidden for every row
     * built here.
     */
    class SpeakerHolder {
        public TextView name;
        public TextView title;
        public TextView city;
        public ImageView speakerImage;
        public ImageView bookmark;
    }

    /**
     * Posts the after-session star value as form parameters under a progress dialog. The error
     * path and the "1" and "0" status replies dismiss the dialog.
     */
    private void sendRating() {
        connectionAuthQuery = "?Screen=Profile&&action=connection".concat
                (AppController.getInstance().withoutQuestion("abc"));
        if(AppController.getInstance().getEventModel()!=null) {
            eventName = AppController.getInstance().getEventModel().getEventName();
            eventId = AppController.getInstance().getEventModel().getEventID();
        }
        AppController.getInstance().getPackageVersion("abc");
        final ProgressDialog progressDialog = new ProgressDialog(AgendaDetailPage.this);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        String source= getString(R.string.api_user)+AppController.getInstance().getAppID();
        Map<String, String> postParam = new HashMap<String, String>();
        // Combines the user id and encode key, so id 42 with key k is sent as "encode_42_k".
        postParam.put("user","encode_" + user.getUserID()+"_"+user.getEncodeKey());
        postParam.put("key",AppController.getInstance().getAppKey());
        postParam.put("euser","1");
        postParam.put("meinfo","MEINFO_PLACEHOLDER");
        postParam.put("source", source);
        postParam.put("action", "agenda_follow");
        // The session is named as "agenda_" plus its id, for example "agenda_17".
        postParam.put("entity", "agenda_" + agendaId);
        // RatingBar returns a float, so four stars are sent as "4.0".
        rating = rateBarAfter.getRating();
        postParam.put("rating", String.valueOf(rating));
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST,"https://api.eventhub.example/index.php/v2/auth/",postParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.d("in on responce ==>" + response);
                        if (response != null) {
                            String status = response.optString("status");
                            // Status is compared as a string. "1" shows a success toast, "0" shows
                            // the server's message, and other values take no action in this
                            // branch.
                            if (status.equals("1")) {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(getBaseContext(), getString(R.string.successfully_sent) + " ", Toast.LENGTH_SHORT);
                                        toast.show();
                            } else if (status.equals("0")) {
                                        progressDialog.dismiss();
                                try {
                                            String text = response.optString("message");
                                            Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT).show();
                                        }
                                catch(Exception e ){
                                            e.printStackTrace();
                                        }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

            // Adds only a User-Agent header, built by AppController, to the POST.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", AppController.getInstance().UserAgent("abc"));
                return headers;
            }


        };

        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Does nothing until the session has been shown (scheduleData set). The notes screen receives
     * the id, title and description.
     */
    private void saveNotes() {
        if (scheduleData == null) return;
        Intent intent = new Intent(AgendaDetailPage.this,SaveNotes.class);
        Agenda sessionDetails = new Agenda();
        sessionDetails.setAgendaID(agendaId);
        sessionDetails.setTitle(scheduleData.title);
        sessionDetails.setDes(scheduleData.description);
        // The Agenda object is passed as an intent extra, so it must be Serializable or Parcelable
        // for putExtra to accept it.
        intent.putExtra("agenda_model", sessionDetails);
        startActivity(intent);
    }

    /**
     * The survey is fetched only when online and only for users other than the guest.
     */
    private void checkAgendaSurvey() {
        // Reached only from checkForSpeaker, after setDataInView has set scheduleData, so its
        // questionnaire list can be read here.
        if(ConnectionProvider.isConnectingToInternet(getBaseContext())){
        if(!user.getUserID().equals(AppController.GUEST_ID)){
            checkQuestionnaire(scheduleData.agendaQuestionnaire);
        }
    }
    }

    /**
     * Does the reverse of getdata's loading state: it hides the progress and content views and
     * shows the retry view.
     */
    private void connectionError() {
        if (progressBar.getVisibility() == View.VISIBLE){
            progressBar.setVisibility(View.GONE);
        }
        if(connectionError.getVisibility() == View.GONE){
            connectionError.setVisibility(View.VISIBLE);
        }
        if(dataLL.getVisibility() == View.VISIBLE){
            dataLL.setVisibility(View.GONE);
        }
    }


    private void getAnswer(List<ResModelEventDetailNew.Data.Schedule.AgendaQuestionnaire> list) {
        if(list.size() > 0){
            for(int i = 0;i<list.size();i++){
                list.get(i);
            }
        }
    }

    /**
     * Replaced on every question fetch. showDialogSurvey reads it, so a fetch must have finished
     * before that method is called.
     */
    ResModelQuestions questions;
    /**
     * Position of the question currently offered. showDialogSurvey sets or advances it.
     */
    int questionIndex = 0;
    /**
     * Fetches the session's questions and compares their count with the entries already in the
     * schedule entry. For example, with 5 questions and 2 entries, only question 2 (zero-based) is
     * offered, and only if its is_mandatory is "1".
     */
    private void checkQuestionnaire(final List<ResModelEventDetailNew.Data.Schedule.AgendaQuestionnaire> list) {
        questions = new ResModelQuestions();
        String url = "https://api.eventhub.example/index.php/v1/"+"/agenda/questions/"+getString(R.string.api_key)+"?id="+agendaId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (null != response.toString() ) {
                    questions = gson.fromJson(response.toString(),ResModelQuestions.class);
                    // Show the first unanswered question if it is mandatory
                    if(questions.questions.size() > list.size()){
                        // The loop acts only at i equal to list.size(), so in effect it checks
                        // that single question and stops there.
                        for(int i = 0;i<questions.questions.size();i++){
                            if(i==list.size()){
                                if(questions.questions.get(i).is_mandatory.equals("1")){
                                    questionIndex = i;
                                    AlertDialogController.AlertDialogControllerSurvey(AgendaDetailPage.this,"survey",questions.questions.get(i),questionIndex,agendaId);
                                    break;
                                }
                            }
                        }
                    }else {
                        // If the server has no more questions than entries, the question at
                        // questionIndex is shown only when there are no entries at all, and there
                        // is a question.
                        if(list.size() == 0 && questions.questions.size() > 0){
                        // Uses questionIndex as it stands, which is 0 on a first fetch unless
                        // showDialogSurvey has changed it.
                        AlertDialogController.AlertDialogControllerSurvey(AgendaDetailPage.this, "survey", questions.questions.get(questionIndex), questionIndex, agendaId);}
                    }
                }
            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * An index of 0 restarts at the first question, and any other value moves forward by that
     * many. For example, from 2 a call with 1 gives 3, which is shown only if there are more than
     * 3 questions.
     */
    public void showDialogSurvey(int index) {
        if(index == 0 ){
            questionIndex = index;
        }else {
            questionIndex += index;
        }
        if(questionIndex < questions.questions.size() ) {
            AlertDialogController.AlertDialogControllerSurvey(AgendaDetailPage.this, "survey", questions.questions.get(questionIndex), questionIndex, agendaId);
        }
    }
}
