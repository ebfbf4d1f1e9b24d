/*
 * Runs the account settings screen: it shows the signed-in user's profile and counts, and lets the
 * user toggle push notifications, Facebook and LinkedIn links, profile visibility and phone
 * verification, change the profile photo, and browse their own feed posts. onCreate fills the
 * header from the current User, wires the listeners, and starts three request chains: user actions
 * then loadFeeds then getDataFeed, connections then getAgendaNotes then getDataNotes, and
 * bookmarks. The chains share state in fields. eventFeedsData from user actions marks liked posts,
 * notesCountValue is set by the connections response and then increased by the agenda notes
 * response, and offset with loading drive feed paging from the scroll listener. Flows that leave
 * the screen, such as login, cropping or profile editing, resume in onActivityResult by request
 * code. profileChange decides whether leaving the screen returns result 1.
 */
package com.activity.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ResModel.ResMyFeeds;
import com.Social_Login.Facebook_Login;
import com.Social_Login.LinkedInFetchData;
import com.Social_Login.LinkedInWebView;
import com.activity.AppController;
import com.activity.MyConnectionList;
import com.activity.MyFavouriteTabActivity;
import com.adapter.FeedsAdapter;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baseActivity.BaseActivity;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.EventModel;
import com.model.ExportConntectionModel;
import com.model.FeedNew;
import com.model.ResMyConnection;
import com.model.ResMyFavrourite;
import com.model.User;
import com.network.CacheRequest;
import com.network.ConnectionProvider;
import com.network.CustomMultiPartRequest;
import com.network.CustomRequest;
import com.network.PostDataToServerAuthCall;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.tentimes.eapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.utils.AppLog;
import com.utils.Datepicker;
import com.utils.PermissionHandler;
import com.utils.StringChecker;
import com.utils.StringUtils;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that serves as the settings screen and also as the click listener for the edit-profile
 * icon, so its onClick only ever handles that icon.
 */
public class Settings extends BaseActivity implements View.OnClickListener {

    private RecyclerView feedsRecyclerView;
    private TextView defaultMsg;
    private FeedsAdapter adapter;
    private Toolbar toolbar;
    private RelativeLayout fbViewRL;
    private ActionBar mActionBar;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Holds the last parsed feed page; it is replaced with an empty instance before each feed
     * request, so a parse failure leaves it without a status.
     */
    private ResMyFeeds resMyFeeds;
    private Button notification_button;
    private TextView UserName, UserTitle, UserCompany, UserLocation, connectionCount, notesCount, bookmarkCount,
            connections, notes, bookmarks;
    private LinearLayout connectionLayout, notesLayout, bookmarkLayout;
    private ImageView profile, editProfile;
    private User user;
    private ProgressBar progressBar;
    private SwitchCompat notificationSwitch, facebookSwitch, linkedInSwitch, mshowProfile;
    private Button signInFb, phoneNumberVerification;
    /**
     * Suffix appended to the connections and bookmarks URLs, and also sent as the User-Agent value
     * by the show-profile, feed and user-action requests.
     */
    private String header;
    /**
     * Handler passed to LinkedInFetchData; each message it receives starts a sign-up call carrying
     * that message's data bundle.
     */
    private Handler handler;
    public SharedPreferences mDefaultPrefs;
    /**
     * Shared by setPreferenceBool; it is static because that method is static, and each call
     * overwrites it with a fresh editor.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Last successful responses; userActionResponse and feedsResponse are read by the error
     * listeners to decide whether a failure is worth a snackbar.
     */
    NetworkResponse connectionResponse, notesResponse, bookmarkResponse;
    /**
     * Becomes true after EditProfile returns result 1; leaving by the toolbar or back button then
     * reports result 1 to the caller.
     */
    private boolean profileChange = false;
    private ImageView uploadPhoto;
    /**
     * Private-note count from the connections response, later increased by the number of distinct
     * agenda entities that have notes; the notes row opens only while it is non-zero.
     */
    private int notesCountValue = 0;
    /**
     * Sum of the agenda, exhibitor and speaker bookmark lists from the last bookmarks response.
     */
    private int totalBookmark = 0;
    private int connectionCountSize = 0;
    private NestedScrollView scrollView = null;
    private EventModel eventModel;
    private List<ExportConntectionModel> exportConntectionModels = new ArrayList<>();
    String notesJson = null;
    private int likedFeed = 0;
    private int spamFeed = 0;
    private String apiFeed;
    private List<FeedNew> feedsList = new ArrayList<>();
    /**
     * Start index of the next feed page; it grows by StringUtils.MAX_RESULT each time the scroll
     * view reaches the bottom while loading is true.
     */
    private int offset = 0;
    private Datepicker datePicker;
    private List<String> likedId = new ArrayList<>();
    /**
     * True when the last feed page came back full, which means another page may exist; cleared as
     * soon as the next page is requested.
     */
    private boolean loading;
    private SwitchCompat phoneNumberSwitch;
    /**
     * Uri of the file the camera is told to write into; the camera result reads this field because
     * the capture intent returns no data when EXTRA_OUTPUT is set.
     */
    private Uri file;
    /**
     * First the camera target file, then replaced by the cropped image file, which is what the
     * multipart upload sends.
     */
    private File imageFile;
    private View feedListView;
    private String stringJson, userActionUrl;
    /**
     * Map from feed id, as a string, to the user's action on it, taken from the user-actions
     * response; null until that response succeeds.
     */
    private JSONObject eventFeedsData;
    ResMyConnection connectionData;
    /**
     * Private notes from the connections response, handed to NotesTab as a Serializable extra.
     */
    List<ResMyConnection.Data.PrivateNotes> privateNotes;
    String bookmarkJson;
    /**
     * Distinct agenda entity ids that carry notes, handed to NotesTab; a new list is made on each
     * notes request.
     */
    ArrayList<Integer> noteEntityIds;
    NetworkResponse userActionResponse, feedsResponse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById calls below depend on this layout being set first.
        setContentView(R.layout.setting_times);
        // Holds USER_LOGGED_IN, which is set after a profile picture upload. It is not the file
        // that getPrefsBool and setPreferenceBool use.
        mDefaultPrefs = getSharedPreferences("defualt preferece", Context.MODE_PRIVATE);
        // The current user is read without a null check, so this screen needs a signed-in user
        // before it starts.
        user = AppController.getInstance().getCurrentUser();
        // The result is kept as a suffix for request URLs and as a header value; its content is
        // decided inside AppController.
        header = AppController.getInstance().withoutQuestion("abc");
        profile = findViewById(R.id.user_image);
        mshowProfile = findViewById(R.id.show_profile_switch);
        fbViewRL = findViewById(R.id.fb_ll);
        scrollView = findViewById(R.id.scrollview1);

        // When the app id equals the literal checked here, the Facebook row is hidden; any other
        // app id shows it.
        if (AppController.getInstance().getAppID().equals("437")) {
            fbViewRL.setVisibility(View.GONE);
        } else {
            fbViewRL.setVisibility(View.VISIBLE);
        }

        editProfile = findViewById(R.id.edit_image);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting_titile));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the previous line.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow follows the same rule as onBackPressed: result 1 only when the
        // profile was edited, then the screen closes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileChange) {
                    setResult(1);
                }
                finish();
            }
        });
        uploadPhoto = findViewById(R.id.upload_photo);
        notification_button = findViewById(R.id.email_login_btn);
        phoneNumberSwitch = findViewById(R.id.phone_number_switch);
        phoneNumberVerification = findViewById(R.id.phone_number);

        // The click arrives after the switch has toggled, so isChecked is the new state. Turning
        // it on opens EditProfile in verification mode under 7001. Turning it off does nothing
        // here, and a later result 0 also unchecks it.
        phoneNumberSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNumberSwitch.isChecked()) {
                    Intent intent = new Intent(Settings.this, EditProfile.class);
                    intent.putExtra("phoneNumberVerification", true);
                    startActivityForResult(intent, 7001);
                }
            }
        });

        // Returning false leaves the touch unconsumed, so the click listener still runs. A touch
        // opens EditProfile once, on release. Only the click path uses request code 7001, which
        // onActivityResult handles.
        phoneNumberSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (phoneNumberSwitch.isChecked() && event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(Settings.this, EditProfile.class);
                    intent.putExtra("phoneNumberVerification", true);
                    startActivity(intent);
                }
                return false;
            }
        });


        editProfile.setOnClickListener(this);
        signInFb = findViewById(R.id.fb_login_button);
        progressBar = findViewById(R.id.progress_bar_setting);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        UserName = findViewById(R.id.name_text);
        UserTitle = findViewById(R.id.about_user);
        UserCompany = findViewById(R.id.designation);
        UserLocation = findViewById(R.id.location);
        connectionCount = findViewById(R.id.connection_count);
        notesCount = findViewById(R.id.notes_count);
        connectionLayout = findViewById(R.id.connection_ll);
        notesLayout = findViewById(R.id.notes_ll);
        bookmarkCount = findViewById(R.id.bookmark_count);

        bookmarkLayout = findViewById(R.id.bookmark_ll);
        connections = findViewById(R.id.connections);
        bookmarks = findViewById(R.id.bookmarks);
        notes = findViewById(R.id.notes);
        eventModel = AppController.getInstance().getEventModel();

        // Each profile field is set only when non-blank, so blank values leave whatever text the
        // layout defines.
        if (StringChecker.isNotBlank(user.getUserName())) {
            UserName.setText(user.getUserName());
        }

        if (StringChecker.isNotBlank(user.getAboutUser())) {
            // The about text is shown in double quotes with a trailing space, and the view is
            // hidden entirely when it is blank.
            UserTitle.setText("\"" + user.getAboutUser() + "\" ");
        } else {
            UserTitle.setVisibility(View.GONE);
        }
        if (StringChecker.isNotBlank(user.getCompanyName())) {
            // The company line is built as designation plus " at " plus company, for example
            // "Designer at Studio"; it is shown only when the company is non-blank, whatever the
            // designation holds.
            UserCompany.setText(user.getDesignation() + " at " + user.getCompanyName());
        }

        // Location picks the fullest form: both parts give "City, Country", one part shows alone,
        // and neither leaves the view unchanged.
        if (StringChecker.isNotBlank(user.getCityName()) && StringChecker.isNotBlank(user.getCountryName())) {
            UserLocation.setText(user.getCityName() + ", " + user.getCountryName());
        } else if (StringChecker.isNotBlank(user.getCityName())) {
            UserLocation.setText(user.getCityName());
        } else if (StringChecker.isNotBlank(user.getCountryName())) {
            UserLocation.setText(user.getCountryName());
        }

        // The picture URL gets a "?type=large" query added, and Picasso draws it circle-cropped at
        // 200 by 200 pixels into the avatar.
        Picasso.get().load(user.getPicUrl() + "?type=large").transform(new CropCircleTransformation()).resize(200, 200).into(profile);

        notificationSwitch = findViewById(R.id.notification_switch);
        facebookSwitch = findViewById(R.id.facebook_switch);
        linkedInSwitch = findViewById(R.id.linkedin_switch);
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
            }
        });
        // The switch is set before its listener is attached below, so this initial state is not
        // written back to preferences. A missing key counts as enabled because the default passed
        // is true.
        if (getPrefsBool(this, "PREFRENCE_ON_OFF", true)) {
            OneSignal.setSubscription(true);
            notificationSwitch.setChecked(true);
            notification_button.setText(getString(R.string.notification_enable));
        } else {
            OneSignal.setSubscription(false);
            notificationSwitch.setChecked(false);
            notification_button.setText(getString(R.string.notification_disable));
        }

        // Per Handler.Callback rules, returning false lets Handler.handleMessage run after this
        // callback as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                PostDataToServerAuthCall auth = new PostDataToServerAuthCall(Settings.this, handler, msg.getData());
                auth.SaveDataToAuth("signup", "li");
                return false;
            }

        });
        // Each toggle keeps the OneSignal subscription, the stored preference and the button label
        // in step, so the saved value decides the switch state on the next visit.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    OneSignal.setSubscription(true);
                    setPreferenceBool(Settings.this, "PREFRENCE_ON_OFF", true);
                    notification_button.setText(getString(R.string.notification_enable));

                } else {

                    OneSignal.setSubscription(false);
                    setPreferenceBool(Settings.this, "PREFRENCE_ON_OFF", false);
                    notification_button.setText(getString(R.string.notification_disable));
                }
            }
        });
        // After the toggle, a checked switch starts the Facebook login activity, whose result
        // arrives under 1007. An unchecked one sends a delete request with empty metadata and id,
        // showing the progress bar until it answers.
        facebookSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("It is in on click fb" + facebookSwitch.isChecked());

                if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    if (facebookSwitch.isChecked()) {
                        loginWithFacebook();
                    } else if (!facebookSwitch.isChecked()) {

                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        addDeleteSocialProfile("facebook", "delete", "", "");
                    }

                } else {
                    // Offline, the tap is undone and nothing is sent.
                    facebookSwitch.setChecked(!facebookSwitch.isChecked());

                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_SHORT);
                    snackbar.show();

                }

            }
        });

        // The new switch state is sent straight to the server as "1" for shown or "0" for hidden.
        mshowProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    if (mshowProfile.isChecked()) {
                        setShowProfile("1");
                    } else if (!mshowProfile.isChecked()) {

                        setShowProfile("0");
                    }
                } else {
                    // Offline, the tap is undone and nothing is sent.
                    mshowProfile.setChecked(!mshowProfile.isChecked());

                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_SHORT);
                    snackbar.show();

                }
            }
        });
        // Only linking is handled: a checked switch opens the LinkedIn web login under 4010.
        // Unchecking it while online sends nothing from this switch.
        linkedInSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionProvider.isConnectingToInternet(Settings.this)) {
                    if (linkedInSwitch.isChecked()) {
                        loginWithLinkedIN();
                    }

                } else {
                    // Offline, the tap is undone and nothing is sent.
                    linkedInSwitch.setChecked(!linkedInSwitch.isChecked());
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please check your network setting!! ", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });

        // These requests start together and can finish in any order. The feed is requested once
        // checkUserAction has answered, and the notes total depends on getConnectionAndNotes's result.
        checkUserAction();
        getConnectionAndNotes();
        getBookMarks();
        //Click Event on different items like Connecitons, Bookmarks ,Notes layout
        connectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.this, MyConnectionList.class);
                startActivity(intent);
            }
        });

        // The notes screen opens only when the count is non-zero, and receives both the private
        // notes and the agenda note entity ids gathered by the two notes requests.
        notesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tabTitle;
                if (notesCountValue != 0) {
                    tabTitle = AppController.getInstance().getEventModel().getTabName().getAgendaTab();
                    Intent intent = new Intent(Settings.this, NotesTab.class);
                    intent.putExtra("tab_name", eventModel.getTabName().getAgendaTab());
                    intent.putExtra("connection_notes", (Serializable) privateNotes);
                    intent.putIntegerArrayListExtra("notes_count", noteEntityIds);
                    startActivity(intent);
                }
            }

        });

        bookmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Settings.this, MyFavouriteTabActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the avatar or the upload icon opens the same photo source dialog.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogToUploadImage();
            }
        });
        uploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogToUploadImage();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {

        super.onStart();
        AppLog.d("in on start of event fragment");
    }

    /**
     * Reads from the app's default SharedPreferences, not from mDefaultPrefs, and returns def when
     * the key was never written.
     */
    public static boolean getPrefsBool(Context context, String pref, boolean def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(pref, def);
    }

    /**
     * Writes to the default SharedPreferences through the shared static editor; commit writes
     * synchronously before the method returns.
     */
    public static void setPreferenceBool(Context context, String pref, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putBoolean(pref, value);
        editor.commit();
    }

    /**
     * Only the edit-profile icon registers this activity as its listener, so every click here
     * opens EditProfile under request code 7000.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.this, EditProfile.class);
        startActivityForResult(intent, 7000);

    }


    /**
     * Requests the user's friend connections with max_result=2000 and isPrivate=1. Online, any
     * Volley cache entry for the exact URL is removed first so a stored copy is not reused.
     * Offline, the entry stays, and getData is called the same way in both cases.
     */
    private void getConnectionAndNotes() {

        String url = "https://api.eventapp.example/index.php/v2/get?type=user&id=" + user.getUserID() +
                "&key=" + AppController.getInstance().getAppKey() + "&connect=friends&max_result=2000&" +
                "isPrivate=1&appId=" + AppController.getInstance().getAppID() + header;
        if (ConnectionProvider.isConnectingToInternet(Settings.this)) {
            try {
                // A failure while touching the cache is only logged, and the request is still
                // sent.
                if (AppController.getInstance().getRequestQueue().getCache().get(url) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            getData(url);
        } else {
            getData(url);
        }
    }

    /**
     * Asks for agenda, speaker and exhibitor bookmarks of the current event. The cache entry is
     * dropped when online, as in the other loaders, and the request is sent in both cases.
     */
    private void getBookMarks() {


        String url = "https://api.eventapp.example/index.php/v1/user/bookmarks/" + AppController.getInstance().getAppKey()
                + "?id=" + user.getUserID() + "&event=" + user.getEvent_id()+"&include=agenda,speakers,exhibitors"+ header;


        if (ConnectionProvider.isConnectingToInternet(Settings.this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(url) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            getDataBookmark(url);
        } else {
            getDataBookmark(url);
        }
    }


    /**
     * A blank URL sends no request. The third CacheRequest argument here is 5*60*1000, which is
     * 300000, where the other requests in this class pass 60000.
     */
    private void getDataBookmark(String requestUrl) {

        if (StringChecker.isNotBlank(requestUrl)) {
            CacheRequest jsonObjectRequest = new CacheRequest(Request.Method.GET,
                    requestUrl, 5*60*1000, new Response.Listener<NetworkResponse>() {


                @Override
                public void onResponse(NetworkResponse response) {
                    System.out.println("response in get data" + response.toString());
                    if (response != null) {
                        bookmarkResponse = response;
                        try {
                            // The body is decoded with the charset named in the response headers;
                            // Volley's parseCharset falls back to ISO-8859-1 when no charset is
                            // given.
                            bookmarkJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                            Gson gson = new Gson();
                            ResMyFavrourite data = gson.fromJson(bookmarkJson, ResMyFavrourite.class);

                            List<ResMyFavrourite.Data.AgendaFav> agendaFavList = null;
                            List<ResMyFavrourite.Data.ExhibitorsFav> exhibitorsFavList = null;
                            List<ResMyFavrourite.Data.SpeakersFav> speakersList = null;

                            // Each list is read in its own try block, so a missing data object
                            // leaves that list null and it counts as zero instead of failing the
                            // whole count.
                            try {
                                agendaFavList = data.data.agenda;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                exhibitorsFavList = data.data.exhibitors;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                speakersList = data.data.speakers;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Null lists count as 0: for example 2 agenda items, no exhibitor list
                            // and 3 speakers give a total of 5.
                            totalBookmark = (agendaFavList != null ? agendaFavList.size() : 0)
                                    + (exhibitorsFavList != null ? exhibitorsFavList.size() : 0)
                                    + (speakersList != null ? speakersList.size() : 0);
                            bookmarkCount.setText(String.valueOf(totalBookmark));

                            if (totalBookmark > 1) {
                                bookmarks.setText(getString(R.string.bookmarks));
                            } else {
                                bookmarks.setText(getString(R.string.bookmarks));
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Failures are only logged, so the bookmark count keeps its previous or layout
                    // text.
                    System.out.println("response in error listner" + volleyError.getMessage());
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        }

    }

    /**
     * connectionData starts as an empty model so the field is never null while the request is in
     * flight; gson is created here and captured by the listener.
     */
    private void getData(String requestUrl) {
        connectionData = new ResMyConnection();
        Gson gson = new Gson();

        CacheRequest jsonObjectRequest = new CacheRequest(Request.Method.GET,
                requestUrl, 60000, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    // The parse chain below dereferences nested objects directly. A null anywhere
                    // throws, and the outer catch swallows it, so every later step, including
                    // switch states, hiding the progress bar and the agenda notes request, is
                    // skipped.
                    connectionResponse = response;

                    try {
                        String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                        connectionData = gson.fromJson(str, ResMyConnection.class);
                        connectionCountSize = connectionData.data.connections.friends.detail.size();
                        // This assignment resets the notes total to the private-note count;
                        // getDataNotes later adds the agenda note count on top, which is why
                        // getAgendaNotes is started only from here.
                        notesCountValue = connectionData.data.privateNotesUser.size();
                        privateNotes = connectionData.data.privateNotesUser;
                        connectionCount.setText(String.valueOf(connectionCountSize));
                        if (connectionCountSize > 1) {
                            connections.setText(getString(R.string.connection));

                        } else {
                            connections.setText(getString(R.string.connection));
                        }
                        if (notesCountValue > 1) {
                            notes.setText(getString(R.string.notes));

                        } else {
                            notes.setText(getString(R.string.notes));
                        }

                        notesCount.setText(String.valueOf(notesCountValue));
                        // A non-blank Facebook id marks the account as linked: the switch is
                        // checked and the button offers removal. A blank id leaves both as they
                        // were.
                        String fbId = connectionData.data.basic_info.facebookid;
                        System.out.println("It is in response my connection" + connectionData.data.connections.friends.detail.size() + fbId);
                        if (StringChecker.isNotBlank(fbId)) {
                            facebookSwitch.setChecked(true);
                            signInFb.setText(getString(R.string.remove_fb));
                        }
                        // A non-blank LinkedIn id checks the switch; a blank one never unchecks
                        // it.
                        String linkedInId = connectionData.data.basic_info.linkedinid;
                        if (StringChecker.isNotBlank(linkedInId)) {
                            linkedInSwitch.setChecked(true);
                        }
                        String numberVerification = null;
                        try {
                            numberVerification = connectionData.data.basic_info.numberValid;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // "1" checks the show-profile switch, any other non-blank value unchecks
                        // it, and a blank value leaves it untouched.
                        String showProfileValue = connectionData.data.basic_info.showProfile;
                        if (StringChecker.isNotBlank(showProfileValue)){
                            if (showProfileValue.equals("1")){
                            mshowProfile.setChecked(true);

                            }else {
                                mshowProfile.setChecked(false);
                            }
                        }


                        // Only the exact string "true" counts as verified. It locks the switch on
                        // by making it unclickable and relabels the button; any other value leaves
                        // the switch clickable so verification can be started.
                        if (numberVerification.equals("true")) {
                            phoneNumberSwitch.setChecked(true);
                            phoneNumberVerification.setText(getString(R.string.change_phone));
                            phoneNumberSwitch.setClickable(false);

                        } else {
                            phoneNumberSwitch.setClickable(true);
                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Called last so the agenda count is added to a notes total that has
                        // already been reset by this response.
                        getAgendaNotes();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the no-internet message produces a snackbar; other failures just hide the
                // progress bar.
                String volleyError = new BaseActivity().getMessage(error);
                if (volleyError.equals("No Internet connection.")) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, volleyError, Snackbar.LENGTH_SHORT);
                    snackbar.show();

                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

            }
        }) {

            // Replaces Volley's default headers with a single User-Agent supplied by
            // AppController.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", AppController.getInstance().UserAgent("abc"));
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The extra tells Facebook_Login to run in login mode; onActivityResult expects result 1001
     * with a "callBack" JSON string on success.
     */
    private void loginWithFacebook() {

        Intent intent = new Intent(Settings.this, Facebook_Login.class);
        intent.putExtra("fblogin", true);
        startActivityForResult(intent, 1007);
    }

    /**
     * A successful login returns RESULT_OK with an "access_token" extra under request code 4010.
     */
    private void loginWithLinkedIN() {
        Intent intent = new Intent(Settings.this, LinkedInWebView.class);
        startActivityForResult(intent, 4010);

    }

    /**
     * Each request code is tested in its own if block, so one result passes through every block
     * and only the matching ones act.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("it is in on result setting" + resultCode + requestCode);

        // Only result 1001 with a "callBack" JSON that holds a non-blank "id" links the account,
        // and the whole JSON is sent as metadata with that id. For example {"id":"42"} sends
        // facebookId 42. Every other outcome, whether another result code, no data, invalid JSON
        // or a blank id, unchecks the switch and restores the add label.
        if (requestCode == 1007) {
            if ((resultCode == 1001)) {
                if (data != null) {

                    System.out.println("it is in on result setting" + data.getStringExtra("callBack") + data);

                    String callBackString = data.getStringExtra("callBack");
                    try {

                        JSONObject obj = new JSONObject(callBackString);
                        System.out.println("it is in on result setting fab jsm" + obj);
                        String id = obj.optString("id");
                        if (StringChecker.isNotBlank(id)) {

                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            addDeleteSocialProfile("facebook", "add", callBackString, id);
                        } else {
                            facebookSwitch.setChecked(false);

                            signInFb.setText(getString(R.string.add_fb));
                        }

                    } catch (JSONException e) {
                        facebookSwitch.setChecked(false);
                        signInFb.setText(getString(R.string.add_fb));
                        e.printStackTrace();
                    }
                } else {
                    facebookSwitch.setChecked(false);
                    signInFb.setText(getString(R.string.add_fb));
                }
            } else {
                facebookSwitch.setChecked(false);
                signInFb.setText(getString(R.string.add_fb));
            }

        }
        // When the returned extras report feedChange, the updated post replaces the item at
        // "position" (default 0) in the adapter. This needs the adapter, which exists only once
        // getDataFeed has run, and it reads getExtras without a null check.
        if (requestCode == 6001 && data != null) {
            if (data.getExtras().getBoolean("feedChange")) {
                FeedNew feedModel = (FeedNew) data.getExtras().getSerializable("feedModel");
                int position = data.getIntExtra("position", 0);
                adapter.updateDataCustom(feedModel, position);
            }
        }


        // A usable access token goes to LinkedInFetchData with this screen's handler, whose
        // callback then sends the sign-up call. A missing or blank token shows a generic error
        // snackbar.
        if (requestCode == 4010 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null && StringChecker.isNotBlank(data.getExtras().getString("access_token"))) {
                LinkedInFetchData linkedInFetchData = new LinkedInFetchData(Settings.this, handler);
                linkedInFetchData.FetchEmailFromLinkedin(data.getExtras().getString("access_token"));
            } else {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG);
                snackbar.show();
            }

        }
        // Result 1 means the number was verified: the switch is locked on and relabelled. Result 0
        // unchecks it, and any other result leaves it unchanged.
        if (requestCode == 7001 && resultCode == 1) {
            phoneNumberSwitch.setChecked(true);
            phoneNumberSwitch.setClickable(false);
            phoneNumberVerification.setText(getString(R.string.change_phone));
        } else if (requestCode == 7001 && resultCode == 0) {
            phoneNumberSwitch.setChecked(false);


        }

        // The photo is read from the Uri given to the camera, not from the returned intent; a null
        // Uri shows a toast instead of cropping.
        if (requestCode == 1016) {
            try {
                if (resultCode == RESULT_OK) {
                    if (file != null) {
                        startCrop(file);
                    } else {
                        Toast.makeText(this, "Unable to select image", Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Gallery picks are not checked against the result code; a cancelled pick normally returns
        // no data, so nothing happens.
        if (requestCode == 1017) {
            if (data != null && data.getData() != null) {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    startCrop(imageUri);
                } else {
                    Toast.makeText(this, "Unable to select image", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // A successful crop previews the image at 150 by 150, points imageFile at the cropped file
        // and uploads it at once. A crop error is read but not shown.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                Picasso.get().load(resultUri).transform(new CropCircleTransformation()).resize(150, 150).into(profile);

                imageFile = new File(resultUri.getPath());
                uploadImageUsingVolley();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
        // After a successful edit the user is reloaded from AppController, the header is refilled
        // the same way onCreate fills it, and profileChange makes the screen report result 1 when
        // it closes.
        if (requestCode == 7000 && resultCode == 1) {
            user = AppController.getInstance().getCurrentUser();
            profileChange = true;

            if (StringChecker.isNotBlank(user.getUserName())) {
                UserName.setText(user.getUserName());
            }
            if (StringChecker.isNotBlank(user.getAboutUser())) {
                UserTitle.setText("\"" + user.getAboutUser() + "\" ");
            } else {
                UserTitle.setVisibility(View.GONE);
            }
            if (StringChecker.isNotBlank(user.getCompanyName())) {
                UserCompany.setText(user.getDesignation() + " at " + user.getCompanyName());
            }

            if (StringChecker.isNotBlank(user.getCityName()) && StringChecker.isNotBlank(user.getCountryName())) {
                UserLocation.setText(user.getCityName() + ", " + user.getCountryName());
            } else if (StringChecker.isNotBlank(user.getCityName())) {
                UserLocation.setText(user.getCityName());
            } else if (StringChecker.isNotBlank(user.getCountryName())) {
                UserLocation.setText(user.getCountryName());
            }
            Picasso.get().load(user.getPicUrl() + "?type=large").transform(new CropCircleTransformation()).resize(200, 200).into(profile);

        }


    }

    /**
     * Builds a form POST to the auth endpoint. The type and action choose the extra keys: add
     * sends metadata plus the social id, and delete sends a remove flag. Any other type or action
     * sends only the base parameters.
     */
    private void addDeleteSocialProfile(String type, final String action, String metaData, String socialId) {

        Map<String, String> params = new HashMap<>();
        params.put("euser", "1");
        params.put("key", AppController.getInstance().getAppKey());
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("keyuser", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        // The user is identified as "encode_" + id + "_" + encode key, for example id 15 and key
        // ab give "encode_15_ab". The same form is used by the photo upload and the show-profile
        // call.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        if (type.equals("facebook")) {
            if (action.equals("add")) {
                params.put("metadata", metaData);
                params.put("facebookId", socialId);
            } else if (action.equals("delete")) {
                params.put("removeFacebook", "1");
            }
        }
        if (type.equals("linkedin")) {
            if (action.equals("add")) {
                params.put("metadata", metaData);
                params.put("linkedinId", socialId);
            } else if (action.equals("delete")) {
                params.put("removeLinkedIn", "1");
            }
        }


        CustomRequest networkCall = new CustomRequest(Request.Method.POST,
                "https://api.eventapp.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("It is in response result" + response);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // On success the Facebook button label is set from the action alone; a delete also
                // logs out of the Facebook SDK so its session matches the server.
                if (action.equals("delete")) {
                    signInFb.setText(getString(R.string.add_fb));
                    LoginManager.getInstance().logOut();
                } else {
                    signInFb.setText(getString(R.string.remove_fb));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure shows the mapped error message, hides the progress bar and leaves
                // the Facebook switch unchecked.
                String volleyError = new BaseActivity().getMessage(error);
                Snackbar snackbar = Snackbar.make(coordinatorLayout, volleyError, Snackbar.LENGTH_SHORT);
                snackbar.show();
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                facebookSwitch.setChecked(false);
                if (action.equals("delete")) {
                    signInFb.setText(getString(R.string.add_fb));
                } else {
                    signInFb.setText(getString(R.string.remove_fb));
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", AppController.getInstance().UserAgent("abc"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(networkCall);

    }

    private void showAddRemoveProfileDialog(String title, String message) {


    }


    /**
     * Rows are matched by their display text against the string resources. A dialog built with
     * setItems closes on any row tap, so the listed actions only need to start the next step.
     */
    private void showDialogToUploadImage() {

        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.chose_lib), getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.take_photo))) {
                    // The camera path needs both permission codes 402 and 501. A missing 402 is
                    // requested first, and its grant continues in onRequestPermissionsResult; if
                    // only 501 is missing, that one is requested.
                    if (PermissionHandler.checkPermission(Settings.this, 402)) {
                        if (PermissionHandler.checkPermission(Settings.this, 501)) {
                            //if permission already granted open camera

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            try {
                                // If no output file can be made, the exception is logged and file
                                // keeps whatever Uri it held before.
                                imageFile = getOutputMediaFile();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                file = Uri.fromFile(imageFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The camera writes the full-size image to this Uri, and the result
                            // comes back under 1016.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                            startActivityForResult(intent, 1016);


                        } else {
                            PermissionHandler.askForPermission(501, Settings.this);

                        }


                    } else {
                        PermissionHandler.askForPermission(402, Settings.this);

                    }
                } else if (items[item].equals(getString(R.string.chose_lib))) {
                    //open device gallery
                    if (PermissionHandler.checkPermission(Settings.this, 101)) {
                        //if permission granted, open gallery
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1017);
                    } else {
                        PermissionHandler.askForPermission(101, Settings.this);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Returns a path under the public Pictures directory in a "CameraDemo" folder, named "IMG_"
     * plus an eight-digit date, "_", a six-digit time and ".jpg". The file itself is not created
     * here, only its path, and null is returned when the folder cannot be made.
     */
    private static File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CameraDemo");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {

                return null;
            }
        }

        // Create a media file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is printed twice in this log line.
        System.out.println("It is in request permission result" + requestCode + requestCode);
        switch (requestCode) {
            // Granting 402 leads to a check of 502, and granting 501 (asked by the dialog) or 502
            // opens the camera. Only the first grant result is looked at.
            case 402:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHandler.checkPermission(this, 502)) {
                        //if permission already granted open camera

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageFile = getOutputMediaFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            file = Uri.fromFile(imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                        startActivityForResult(intent, 1016);


                    } else {
                        PermissionHandler.askForPermission(502, Settings.this);

                    }
                }
                break;
            case 501:
            case 502: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        imageFile = getOutputMediaFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        file = Uri.fromFile(imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                    startActivityForResult(intent, 1016);

                }
                break;

            }
            // Granting code 101 opens the same gallery chooser as the dialog does; a denial does
            // nothing, so the user has to choose the action again.
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //if permission granted, open gallery
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1017);
                }
                break;
            }
        }

    }

    /**
     * Opens the cropper with a fixed 1:1 aspect ratio, rotation allowed and flipping off; its
     * result returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(@NonNull Uri uri) {
        CropImage.activity(uri)
                .setAllowRotation(true).
                setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setActivityTitle("Edit profile Image").
                setAllowFlipping(false).
                setAspectRatio(1,1).
                start(this);
    }

    private void uploadImageUsingVolley() {
        // The dialog is made non-cancelable and stays up until the request reports either success
        // or failure.
        final ProgressDialog progressDialog = new ProgressDialog(Settings.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Uploading Image...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        MultipartEntity entity = new MultipartEntity();

        // A failure while adding parts is only logged, and the request is still sent with whatever
        // parts were added.
        try {


            entity.addPart("image", new FileBody(this.imageFile));
            entity.addPart("key", new StringBody(AppController.getInstance().getAppKey()));
            entity.addPart("euser", new StringBody("1"));
            entity.addPart("user", new StringBody("encode_" + user.getUserID() + "_" + user.getEncodeKey()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // The response is read through its toString as JSON. Status "1" stores the returned
        // profile picture URL in the saved user and marks USER_LOGGED_IN in mDefaultPrefs; any
        // other status shows a failure snackbar.
        CustomMultiPartRequest multipartRequest = new CustomMultiPartRequest("https://api.eventapp.example/index.php/v2/auth/", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                System.out.println("image upload error" + error.getMessage());
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressDialog.cancel();
                String result = response.toString();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("1")) {
                        try {
                            JSONObject userData = object.getJSONObject("userData");
                            String imageUrl = userData.getString("profilepicture");
                            System.out.println("response after updating picture" + result + imageUrl);
                            user.setPicUrl(imageUrl);
                            AppController.getInstance().saveUser(user);
                            // This local editor shadows the static field and writes to the named
                            // preferences file, not the default one.
                            SharedPreferences.Editor editor = mDefaultPrefs.edit();
                            editor.putBoolean("USER_LOGGED_IN", true);
                            editor.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Failed to upload Image", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                System.out.println("post image success" + response);
            }
        }, entity);
        AppController.getInstance().addToRequestQueue(multipartRequest);
    }


    /**
     * Shows the progress bar, which getDataNotes hides in every path, then requests agenda-type
     * notes for the user's current event, dropping the cached copy first when online.
     */
    private void getAgendaNotes() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String requestUrl = "https://api.eventapp.example/index.php/v1/user/notes/" + AppController.getInstance().getAppKey() + "?user="
                + user.getUserID() + "&entityType=agenda&event=" + user.getEvent_id();
        if (ConnectionProvider.isConnectingToInternet(Settings.this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(requestUrl) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(requestUrl);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            getDataNotes(requestUrl);
        } else {
            getDataNotes(requestUrl);
        }
    }

    /**
     * Each call starts a fresh id list, so NotesTab only ever receives ids from the latest notes
     * response.
     */
    private void getDataNotes(String requestUrl) {
        noteEntityIds = new ArrayList<>();
        CacheRequest jsonObjReq = new CacheRequest(Request.Method.GET, requestUrl, 60000, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                if (response != null) {
                    notesResponse = response;
                    try {
                        notesJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (notesJson != null) {
                        JSONObject myObj = null;
                        try {
                            myObj = new JSONObject(notesJson);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (myObj != null) {
                            // Notes sit under data, keyed by the event id, in a "notes" array; a
                            // status code other than 1 or a missing event object adds nothing.
                            if (myObj.optJSONObject("status").optInt("code") == 1) {
                                JSONObject data = myObj.optJSONObject("data");
                                JSONObject agendaNotes = data.optJSONObject(user.getEvent_id());
                                if (agendaNotes != null) {
                                    JSONArray arrayNotesAgenda = agendaNotes.optJSONArray("notes");
                                    if (arrayNotesAgenda.length() > 0) {
                                        // getting data
                                        int entityId;
                                        for (int i = 0; i < arrayNotesAgenda.length(); i++) {
                                            JSONObject noteObj = arrayNotesAgenda.optJSONObject(i);
                                            // optInt gives 0 when an entry has no entityId, so
                                            // such entries all merge into a single id 0.
                                            entityId = noteObj.optInt("entityId");
                                            if (progressBar.getVisibility() == View.VISIBLE) {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                            noteEntityIds.add(entityId);
                                        }
                                        // Duplicates are removed through a HashSet, which also
                                        // drops the original order. For example ids 7, 7, 9 become
                                        // {7, 9}, so with 3 private notes the total shown becomes
                                        // 5.
                                        HashSet hs = new HashSet();
                                        hs.addAll(noteEntityIds);
                                        noteEntityIds.clear();
                                        noteEntityIds.addAll(hs);
                                        notesCountValue = notesCountValue + hs.size();
                                        notesCount.setText(String.valueOf(notesCountValue));
                                        System.out.println("here unique agendaNote" + hs.size());

                                    }
                                }
                            }
                            if (progressBar.getVisibility() == View.VISIBLE) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // This final hide covers a null response and any body that failed to decode or
                // parse.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Uses the request's own default headers, with no User-Agent override, unlike the
                // other requests in this class.
                return super.getHeaders();
            }

        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public void onBackPressed() {
        // Reports result 1 only when the profile was edited here, so the caller refreshes only in
        // that case.
        if (profileChange) {
            setResult(1);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Posts the visibility flag as "showme" with action "signup". The response only hides the
     * progress bar, and on failure the switch keeps the state the user set.
     */
    private void setShowProfile(String showProfile) {

        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<>();
        params.put("key", AppController.getInstance().getAppKey());
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("showme", showProfile);
        params.put("action", "signup");
        params.put("euser", "1");


        System.out.println("it is here in show profile" + "https://api.eventapp.example/index.php/v2/auth/");
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ("https://api.eventapp.example/index.php/v2/auth/"), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("it is here in show profile" + response.toString());
                if (response != null) {
                    if (response.optString("status").equals("1")) {

                    } else {

                    }

                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("User-Agent", header);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    /**
     * Builds the feed URL from the current offset and StringUtils.MAX_RESULT. With offset 0, then
     * MAX_RESULT, then twice that, each call asks for the next page.
     */
    private void loadFeeds() {


        apiFeed = "https://api.eventapp.example/index.php/v1//feed/search/"
                + AppController.getInstance().getAppKey() + "?user=" + user.getUserID() + "&event=" + user.getEvent_id() + "&include=feeds&max="+StringUtils.MAX_RESULT+"&offset=" + offset;
        System.out.println("feeds here is" + apiFeed);


        if (ConnectionProvider.isConnectingToInternet(Settings.this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiFeed) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(apiFeed);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            getDataFeed(apiFeed);
        } else {
            getDataFeed(apiFeed);
        }
    }

    /**
     * Rebinds the views and creates a new adapter around the same feedsList, so posts from earlier
     * pages stay listed after a later page is added.
     */
    private void getDataFeed(String feedInUrl) {
        resMyFeeds = new ResMyFeeds();
        defaultMsg = findViewById(R.id.defualt_message);
        feedsRecyclerView = findViewById(R.id.recycler_view);
        feedListView = findViewById(R.id.post_feed_list);
        // The list does not scroll on its own; the surrounding NestedScrollView does all the
        // scrolling, and its scroll listener drives paging.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        feedsRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new FeedsAdapter(getBaseContext(), feedsList, this);
        feedsRecyclerView.setAdapter(adapter);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // The last child's bottom minus the viewport height and scroll position is 0 only
                // at the very bottom. For example a bottom of 3000, a height of 1800 and scrollY
                // 1200 give 0, which triggers the next page when online and loading is true.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));
                System.out.println("difference here in on scroll" + diff + "view to top" + view.getTop());
                if (diff == 0 && ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    // your pagination code
                    if (loading) {
                        System.out.println("it is here in on scroll and loading is" + diff + loading);
                        // The step is the page size, the same as the full-page check in the feed
                        // response.
                        offset = offset + StringUtils.MAX_RESULT;
                        loading = false;
                        progressBar.setVisibility(View.VISIBLE);
                        loadFeeds();
                    } else {

                        progressBar.setVisibility(View.GONE);

                    }
                }
            }
        });


        CacheRequest jsonObjectRequest = new CacheRequest(Request.Method.GET,
                feedInUrl, 1000 * 60, new Response.Listener<NetworkResponse>() {


            @Override
            public void onResponse(NetworkResponse response) {
                if (response != null) {
                    try {
                        feedsResponse = response;
                        String feedJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        try {
                            // A malformed body leaves the empty model created above, whose status
                            // is null; the outer catch then shows the empty default message if no
                            // posts were loaded yet.
                            resMyFeeds = gson.fromJson(feedJson, ResMyFeeds.class);
                            System.out.println("It is data feed" + resMyFeeds.status.code);

                        } catch (JsonSyntaxException e) {
                            System.out.println("It is data feed catch" + resMyFeeds.status.code);
                            e.printStackTrace();
                        }


                        if (resMyFeeds.status.code == 1) {
                            List<ResMyFeeds.Data> resMyFeedsList = resMyFeeds.dataList;
                            System.out.println("It is data feed" + resMyFeedsList.size());

                            // A page at least MAX_RESULT long means more may follow, so loading
                            // enables the next request; a shorter page ends paging.
                            if (resMyFeedsList.size() >= StringUtils.MAX_RESULT) {
                                loading = true;
                            } else {
                                loading = false;
                            }

                            if (resMyFeedsList.size() > 0) {

                                for (int i = 0; i < resMyFeedsList.size(); i++) {

                                    System.out.println("It is data" + resMyFeedsList.get(i).comments);

                                    FeedNew feedNew = new FeedNew();

                                    // Each field is copied in its own try block, so a missing
                                    // field, such as a null user, leaves only that field unset and
                                    // the post is still listed.
                                    try {
                                        feedNew.setId(resMyFeedsList.get(i).feedId);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {

                                        String getFeedValue = null;
                                        // eventFeedsData comes from the user-actions request,
                                        // which has answered before the feed is requested. Keys
                                        // are feed ids as strings:
                                        // {"512":"liked"} gives feed 512 userLike 1.
                                        if (eventFeedsData != null) {
                                            getFeedValue = eventFeedsData.optString(String.valueOf(resMyFeedsList.get(i).feedId));

                                        }

                                        if (StringChecker.isNotBlank(getFeedValue) && getFeedValue.equals("liked")) {
                                            feedNew.setUserLike(1);

                                        } else {
                                            feedNew.setUserLike(0);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        feedNew.setUserID(resMyFeedsList.get(i).user.id);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        feedNew.setUserName(resMyFeedsList.get(i).user.name);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        feedNew.setLikes(resMyFeedsList.get(i).likes);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        feedNew.setSource("feeds");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The comment count arrives as a string; non-numeric text
                                        // leaves the count at the model's default.
                                        feedNew.setComments(Integer.parseInt(resMyFeedsList.get(i).comments));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        datePicker = new Datepicker(resMyFeedsList.get(i).feedDate);
                                        // The date is rebuilt as "day month year" from Datepicker.
                                        // The raw feed date is used only if all three parts are
                                        // empty, since otherwise the spaces make the string
                                        // non-blank.
                                        String customDate = datePicker.getEventStartDate() + " " + datePicker.getEventStartMonth() +
                                                " " + datePicker.getEventStartYear();
                                        if (StringChecker.isNotBlank(customDate)) {
                                            feedNew.setCreatedDate(customDate);
                                        } else {
                                            feedNew.setCreatedDate(resMyFeedsList.get(i).feedDate);
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        feedNew.setProfilePic(resMyFeedsList.get(i).user.profilePicture);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Feed text is classed in order: text ending in "mp4"
                                        // becomes a video, text containing "http" in a post whose
                                        // type is not "tweets" becomes a link preview, and
                                        // anything else is kept as plain comment text.
                                        if (StringChecker.isNotBlank(resMyFeedsList.get(i).feed)) {
                                            if (resMyFeedsList.get(i).feed.endsWith("mp4")) {
                                                feedNew.setType("video");
                                                feedNew.setComment(resMyFeedsList.get(i).feed);
                                                feedNew.setSource("mp4");
                                            } else if (resMyFeedsList.get(i).feed.contains("http") && !resMyFeedsList.get(i).type.equals("tweets")) {
                                                feedNew.setShowProgressBar(true);
                                                feedNew.setLink(resMyFeedsList.get(i).feed);
                                                final String feedLink = resMyFeedsList.get(i).feed;
                                                // The preview arrives later. The callback changes
                                                // the model already added to feedsList and refreshes
                                                // the adapter, and the item shows a spinner until
                                                // success or error clears it.
                                                RichPreview richPreview = new RichPreview(new ResponseListener() {
                                                    @Override
                                                    public void onData(MetaData metaData) {
                                                        System.out.println("it is here in meta data" + metaData.getUrl() + "type" + metaData.getMediatype());
                                                        if (StringChecker.isNotBlank(metaData.getImageurl())) {
                                                            feedNew.setImage(metaData.getImageurl());
                                                        } else {
                                                            if (feedLink.contains("youtube")) {

                                                            }
                                                            if (feedLink.contains("vimeo")) {

                                                            }
                                                        }
                                                        if (StringChecker.isNotBlank(metaData.getSitename())) {
                                                            feedNew.setSource(metaData.getSitename());
                                                        } else {
                                                            if (feedLink.contains("youtube")) {
                                                                feedNew.setSource("youtube");
                                                            } else if (feedLink.contains("vimeo")) {
                                                                feedNew.setSource("vimeo");
                                                            }
                                                        }
                                                        if (StringChecker.isNotBlank(metaData.getTitle())) {
                                                            feedNew.setComment(metaData.getTitle());
                                                        }
                                                        // The post counts as video when the site name is
                                                        // YouTube or Vimeo, the preview URL contains "mp4",
                                                        // or the link itself names either site; otherwise it
                                                        // is a weblink, shown with the site's favicon when
                                                        // there is one.
                                                        if ((metaData.getSitename().equalsIgnoreCase("youtube")) ||
                                                                (metaData.getSitename().equalsIgnoreCase("vimeo")) ||
                                                                (metaData.getUrl().contains("mp4")) ||
                                                                feedLink.contains("youtube") || feedLink.contains("vimeo")) {

                                                            feedNew.setType("video");

                                                        } else {
                                                            feedNew.setType("weblink");
                                                            if (StringChecker.isNotBlank(metaData.getFavicon())) {
                                                                feedNew.setSourceIcon(metaData.getFavicon());
                                                            }
                                                        }
                                                        feedNew.setShowProgressBar(false);
                                                        adapter.notifyDataSetChanged();

                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        feedNew.setShowProgressBar(false);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                });
                                                richPreview.getPreview(resMyFeedsList.get(i).feed);
                                            } else {
                                                feedNew.setComment(resMyFeedsList.get(i).feed);
                                            }
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Media is checked after the feed text, so it overrides
                                        // the type set above. For example a text link with two
                                        // media items ends up as "images". A single media item is
                                        // treated as a video, a preview link, or a plain image,
                                        // using the same mp4, http and tweets tests plus an
                                        // exclusion for "gifbt".
                                        if (resMyFeedsList.get(i).media.size() > 1) {
                                            feedNew.setType("images");
                                            List<String> imageList = new ArrayList<>();
                                            for (int j = 0; j < resMyFeedsList.get(i).media.size(); j++) {
                                                imageList.add(resMyFeedsList.get(i).media.get(j));
                                            }
                                            feedNew.setImages(imageList);
                                        } else if (resMyFeedsList.get(i).media.size() == 1) {
                                            if (resMyFeedsList.get(i).media.get(0).endsWith("mp4")) {
                                                feedNew.setType("video");
                                                feedNew.setComment(resMyFeedsList.get(i).feed);
                                                feedNew.setSource("mp4");
                                            } else if ((resMyFeedsList.get(i).media.get(0).contains("http")) && !(resMyFeedsList.get(i).type.equals("tweets")) &&
                                                    !(resMyFeedsList.get(i).media.get(0).contains("gifbt"))) {
                                                feedNew.setLink(resMyFeedsList.get(i).media.get(0));

                                                final String mediaLink = resMyFeedsList.get(i).media.get(0);
                                                feedNew.setShowProgressBar(true);
                                                System.out.println("it is here in media link" + resMyFeedsList.get(i).media.get(0));
                                                // Same preview handling as for feed text, except
                                                // that no favicon is stored for links that come from
                                                // media.
                                                RichPreview richPreview = new RichPreview(new ResponseListener() {
                                                    @Override
                                                    public void onData(MetaData metaData) {
                                                        if (StringChecker.isNotBlank(metaData.getImageurl())) {
                                                            feedNew.setImage(metaData.getImageurl());
                                                        }
                                                        if (StringChecker.isNotBlank(metaData.getSitename())) {
                                                            feedNew.setSource(metaData.getSitename());
                                                        } else {
                                                            if (mediaLink.contains("youtube")) {
                                                                feedNew.setSource("youtube");
                                                            } else if (mediaLink.contains("vimeo")) {
                                                                feedNew.setSource("vimeo");
                                                            }
                                                        }
                                                        if (StringChecker.isNotBlank(metaData.getTitle())) {
                                                            feedNew.setComment(metaData.getTitle());
                                                        }

                                                        if (metaData.getSitename().equalsIgnoreCase("youtube") ||
                                                                metaData.getSitename().equalsIgnoreCase("vimeo") ||
                                                                (metaData.getUrl().contains("mp4")) ||
                                                                mediaLink.contains("youtube") || mediaLink.contains("vimeo")) {
                                                            feedNew.setType("video");
                                                        } else {
                                                            feedNew.setType("weblink");
                                                        }

                                                        feedNew.setShowProgressBar(false);
                                                        adapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        feedNew.setShowProgressBar(false);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                });
                                                richPreview.getPreview(resMyFeedsList.get(i).media.get(0));
                                            } else {
                                                feedNew.setImage(resMyFeedsList.get(i).media.get(0));
                                                feedNew.setType("images");
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (defaultMsg.getVisibility() == View.VISIBLE) {
                                        defaultMsg.setVisibility(View.GONE);
                                    }
                                    // A post is added to the list only while spamFeed is not 1.
                                    if (spamFeed != 1) {
                                        feedsList.add(feedNew);
                                    }
                                }

                                System.out.println("feed list here is" + feedsList.size());
                                if (feedsRecyclerView.getVisibility() == View.GONE) {
                                    feedsRecyclerView.setVisibility(View.VISIBLE);
                                }
                                if (feedListView.getVisibility() == View.GONE) {
                                    feedListView.setVisibility(View.VISIBLE);
                                }

                                adapter.notifyDataSetChanged();

                            } else {
                                // An empty page after earlier ones just stops paging. An empty
                                // first page shows the default message view with empty text.
                                if (feedsList.size() != 0) {
                                    loading = false;
                                } else if (feedsList.size() == 0) {
                                    if (defaultMsg.getVisibility() == View.GONE) {
                                        defaultMsg.setVisibility(View.VISIBLE);
                                    }
                                    defaultMsg.setText("");
                                }
                            }

                        } else {
                            if (feedsList.size() == 0) {
                                if (defaultMsg.getVisibility() == View.GONE) {
                                    defaultMsg.setVisibility(View.VISIBLE);
                                }
                                defaultMsg.setText("");
                            }
                        }
                    } catch (Exception e) {
                        if (feedsList.size() == 0) {
                            if (defaultMsg.getVisibility() == View.GONE) {
                                defaultMsg.setVisibility(View.VISIBLE);
                            }
                            defaultMsg.setText("");
                        }
                    }

                }


            }

        }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                String volleyError = new BaseActivity().getMessage(error);
                // A snackbar appears when online or when a feed page has loaded before. Otherwise,
                // offline with nothing loaded, the feed sections are hidden instead.
                if (ConnectionProvider.isConnectingToInternet(getApplicationContext()) || feedsResponse != null) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, volleyError, Snackbar.LENGTH_LONG);
                    snackbar.show();

                } else {
                    if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                        feedsRecyclerView.setVisibility(View.GONE);
                    }
                    if (feedListView.getVisibility() == View.VISIBLE) {
                        feedListView.setVisibility(View.GONE);
                    }

                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", header);
                return params;
            }
        };


        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Accepts only the exact strings "GONE" and "VISIBLE"; any other value leaves the progress bar
     * as it is.
     */
    public void progressBarControl(String visibility) {
        if (visibility.equals("GONE")) {
            progressBar.setVisibility(View.GONE);
        } else if (visibility.equals("VISIBLE")) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Asks for the user's actions including eventFeeds, dropping any cached copy first when
     * online; the answer is what marks posts as liked in the feed.
     */
    private void checkUserAction() {

        userActionUrl = "https://api.eventapp.example/index.php/v1/user/actions/" + AppController.getInstance().getAppKey()
                + "?id=" + user.getUserID() + "&include=eventFeeds";
        System.out.println("feeds here is user action" + userActionUrl);

        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(userActionUrl) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(userActionUrl);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            getUserActionData();
        } else {
            getUserActionData();
        }
    }

    private void getUserActionData() {
        CacheRequest userActionRequest = new CacheRequest(Request.Method.GET, userActionUrl, 1000 * 60, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                if (response != null) {
                    userActionResponse = response;
                    try {
                        // If decoding fails, stringJson keeps the body from the previous call, or
                        // stays null on the first one, and parsing is skipped.
                        stringJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        System.out.println("it is here in string json" + stringJson);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (StringChecker.isNotBlank(stringJson)) {
                        try {
                            JSONObject jsonObject = new JSONObject(stringJson);
                            // The eventFeeds map is stored only when the status code is 1 and a
                            // data object exists; otherwise every post is shown as not liked.
                            if (jsonObject.optJSONObject("status").optInt("code") == 1) {
                                JSONObject object = jsonObject.optJSONObject("data");
                                if (object != null) {
                                    eventFeedsData = object.optJSONObject("eventFeeds");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The feed is loaded from both the success and error paths, so the first page is
                // requested exactly once per user-actions request, after likes are known or have
                // failed.
                loadFeeds();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String volleyError = new BaseActivity().getMessage(error);
                if (ConnectionProvider.isConnectingToInternet(getApplicationContext()) || userActionResponse != null) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, volleyError, Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
                loadFeeds();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", header);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(userActionRequest);
    }
}
