package com.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.model.User;
import com.tentimes.eapp.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a social profile (the Bundle's strings) to the auth endpoint with the action and source;
 * on status "1" the returned user is saved as the app's user. Nothing is sent back through the
 * handler: the caller's handler starts this call for every message it gets.
 */
public class PostDataToServerAuthCall {
    private final Activity activity;
    private final Bundle data;

    public PostDataToServerAuthCall(Activity activity, Handler handler, Bundle data) {
        this.activity = activity;
        this.data = data;
    }

    public void SaveDataToAuth(String action, String source) {
        Map<String, String> params = new HashMap<>();
        for (String key : data.keySet()) {
            params.put(key, data.getString(key));
        }
        params.put("action", action);
        params.put("source", source);
        params.put("key", AppController.getInstance().getAppKey());
        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optString("status").equals("1")) {
                    AppController.getInstance().saveUser(new Gson().fromJson(response.optJSONObject("data").toString(), User.class));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
