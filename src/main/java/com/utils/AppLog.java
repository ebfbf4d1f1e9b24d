/*
 * Writes debug lines to Logcat under one fixed tag, printing a null message as "null".
 */
package com.utils;

import android.util.Log;

public class AppLog {
    private static final String TAG = "EventApp";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
