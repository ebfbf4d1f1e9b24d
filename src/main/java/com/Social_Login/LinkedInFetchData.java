package com.Social_Login;

import android.app.Activity;
import android.os.Handler;

public class LinkedInFetchData {
    private final Activity activity;
    private final Handler handler;

    public LinkedInFetchData(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void FetchEmailFromLinkedin(String token) {
    }
}
