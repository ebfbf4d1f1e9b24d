// Stand-in for the LinkedIn profile fetch, which cannot be had here: the token LinkedInWebView
// returns holds what the person typed, and that is the profile handed on (id, email, first and
// last name) as the Bundle of a Message sent to the handler.
package com.Social_Login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedInFetchData {
    private final Handler handler;

    public LinkedInFetchData(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public void FetchEmailFromLinkedin(String token) {
        Bundle profile = new Bundle();
        try {
            JSONObject account = new JSONObject(token);
            String name = account.optString("name");
            int space = name.indexOf(' ');
            profile.putString("id", account.optString("id"));
            profile.putString("email", account.optString("email"));
            profile.putString("firstName", space < 0 ? name : name.substring(0, space));
            profile.putString("lastName", space < 0 ? "" : name.substring(space + 1));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Message message = handler.obtainMessage();
        message.setData(profile);
        handler.sendMessage(message);
    }
}
