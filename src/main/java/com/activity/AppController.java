package com.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.model.AppData;
import com.model.EventModel;
import com.model.User;
import com.utils.StringChecker;

/**
 * The application: keeps the chosen app, the current event and the user in SharedPreferences
 * (as Gson JSON) and owns the Volley request queue. With no saved user, getCurrentUser() is the
 * guest whose id is "123456789".
 */
public class AppController extends Application {
    private static final String TAG = AppController.class.getSimpleName();
    public static final String GUEST_ID = "123456789";
    // System property that points the app's API hosts at another server, e.g.
    // http://127.0.0.1:8080. Unset, URLs stay as written.
    public static final String BACKEND_SETTING = "eventapp.backend";
    private static final String[] API_HOSTS = {"https://api.eventapp.example/",
            "https://api.eventhub.example/", "https://api.events.example/"};

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private SharedPreferences prefs;
    private final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        prefs = getSharedPreferences("app_controller", Context.MODE_PRIVATE);
        // The application id comes from the manifest's com.facebook.sdk.ApplicationId.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewriteApiUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    /** Points a URL of the app's API hosts at the backend setting when it is set. */
    private String rewriteApiUrl(String url) {
        String backend = System.getProperty(BACKEND_SETTING);
        if (StringChecker.isBlank(backend)) {
            return url;
        }
        for (String host : API_HOSTS) {
            if (url.startsWith(host)) {
                return backend + "/" + url.substring(host.length());
            }
        }
        return url;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public User getCurrentUser() {
        User user = read("user", User.class);
        if (user == null) {
            user = new User();
            user.setUserID(GUEST_ID);
        }
        EventModel eventModel = getEventModel();
        if (eventModel != null) {
            user.setEvent_id(eventModel.getEventID());
        }
        return user;
    }

    public void saveUser(User user) {
        prefs.edit().putString("user", gson.toJson(user)).commit();
    }

    public void saveAppData(AppData appData) {
        prefs.edit().putString("app_data", gson.toJson(appData)).commit();
    }

    private AppData getAppData() {
        return read("app_data", AppData.class);
    }

    public String getAppKey() {
        AppData appData = getAppData();
        return appData != null && appData.getAppKey() != null ? appData.getAppKey() : "";
    }

    public String getAppID() {
        AppData appData = getAppData();
        return appData != null && appData.getAppId() != null ? appData.getAppId() : "";
    }

    public void saveEventModel(EventModel eventModel) {
        prefs.edit().putString("event", gson.toJson(eventModel)).commit();
    }

    public EventModel getEventModel() {
        return read("event", EventModel.class);
    }

    /** The app keeps no translation choice, so its language is English. */
    public String getAppTranslationLang() {
        return "en";
    }

    /** The app's own query text, appended to API URLs after their first parameter. */
    public String withoutQuestion(String value) {
        return "&platform=android&version=" + getPackageVersion(value);
    }

    public String getPackageVersion(String value) {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return version != null ? version : "1.0";
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0";
        }
    }

    public String UserAgent(String value) {
        return "EventApp/" + getPackageVersion(value) + " (Android " + Build.VERSION.RELEASE + ")";
    }

    private <T> T read(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }
}
