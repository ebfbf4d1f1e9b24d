/*
 * Common base for the app's activities. It gives subclasses one Gson instance and a helper that
 * maps a Volley error to a message for the user.
 */
package com.baseActivity;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

/**
 * Base of the app's screens: a shared Gson and the text shown for a failed request.
 */
public class BaseActivity extends AppCompatActivity {
    protected Gson gson = new Gson();

    /**
     * Tests the error's type in order and returns the first match. Any other type, or null, gets
     * the generic text, since instanceof is false for null.
     */
    public String getMessage(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return "No Internet connection.";
        } else if (error instanceof TimeoutError) {
            return "Connection timed out. Please try again.";
        } else if (error instanceof ServerError) {
            return "The server could not be reached. Please try again later.";
        } else if (error instanceof AuthFailureError) {
            return "Authentication failed.";
        } else if (error instanceof ParseError) {
            return "Could not read the server's answer.";
        }
        return "Something went wrong";
    }
}
