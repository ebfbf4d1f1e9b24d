package com.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class PostDataToServerAuthCall {
    private final Activity activity;
    private final Handler handler;
    private final Bundle data;

    public PostDataToServerAuthCall(Activity activity, Handler handler, Bundle data) {
        this.activity = activity;
        this.handler = handler;
        this.data = data;
    }

    public void SaveDataToAuth(String action, String source) {
    }
}
