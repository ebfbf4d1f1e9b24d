/*
 * One screen serves two modes, picked by an intent flag read once in onCreate. save() builds one
 * POST form for the auth endpoint. The form carries the app key, an app-scoped source and the
 * encoded user, then the fields of the chosen mode. Only when the answer's status is "1" does the
 * screen close. In profile mode the returned user is first stored through AppController, so later
 * getCurrentUser calls see the edits.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.model.User;
import com.network.CustomRequest;
import com.tentimes.eapp.R;
import com.utils.StringChecker;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the fields of Settings' header and posts them; the returned user is saved and the result
 * is 1. With "phoneNumberVerification" it posts a phone number instead and returns 1 once the
 * server has verified it (leaving without gives RESULT_CANCELED, which is 0).
 */
public class EditProfile extends BaseActivity {
    private EditText name, about, designation, company, city, country, phone;
    /**
     * Read in onCreate, then read again in save() and in the response listener. It decides both
     * which fields are sent and whether the answer's user is stored.
     */
    private boolean phoneVerification;
    /**
     * Read once when the screen opens. Its id and encode key sign every save made from this
     * screen.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        user = AppController.getInstance().getCurrentUser();
        phoneVerification = getIntent().getBooleanExtra("phoneNumberVerification", false);
        name = findViewById(R.id.edit_name);
        about = findViewById(R.id.edit_about);
        designation = findViewById(R.id.edit_designation);
        company = findViewById(R.id.edit_company);
        city = findViewById(R.id.edit_city);
        country = findViewById(R.id.edit_country);
        phone = findViewById(R.id.edit_phone);
        // In phone mode the profile group is hidden and left unfilled, and none of its fields are
        // sent.
        if (phoneVerification) {
            findViewById(R.id.profile_fields).setVisibility(View.GONE);
            phone.setVisibility(View.VISIBLE);
        } else {
            name.setText(user.getUserName());
            about.setText(user.getAboutUser());
            designation.setText(user.getDesignation());
            company.setText(user.getCompanyName());
            city.setText(user.getCityName());
            country.setText(user.getCountryName());
        }
        findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Map<String, String> params = new HashMap<>();
        params.put("key", AppController.getInstance().getAppKey());
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        // Joins id and key with underscores: user id 42 with encode key abc gives "encode_42_abc".
        // With no saved user, the id is AppController's guest id.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("euser", "1");
        if (phoneVerification) {
            // A blank number shows a toast and sends nothing. The number that is sent is trimmed
            // of surrounding spaces.
            if (StringChecker.isBlank(phone.getText().toString())) {
                Toast.makeText(this, getString(R.string.enter_phone), Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("action", "verifyPhone");
            params.put("phone", phone.getText().toString().trim());
        } else {
            params.put("action", "editProfile");
            params.put("userName", name.getText().toString());
            params.put("aboutUser", about.getText().toString());
            params.put("designation", designation.getText().toString());
            params.put("companyName", company.getText().toString());
            params.put("cityName", city.getText().toString());
            params.put("countryName", country.getText().toString());
        }
        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString turns a numeric 1 into "1" as well, so a string or a number both count
                // as success. A missing status gives "" and falls through to the toast, leaving
                // the screen open.
                if (response.optString("status").equals("1")) {
                    if (!phoneVerification) {
                        // Stored only in profile mode. The answer's userData replaces the saved
                        // user wholesale.
                        AppController.getInstance().saveUser(gson.fromJson(response.optJSONObject("userData").toString(), User.class));
                    }
                    // The result is the literal 1, not RESULT_OK (which is -1), so callers must
                    // check for 1.
                    setResult(1);
                    finish();
                } else {
                    Toast.makeText(EditProfile.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text comes from BaseActivity's getMessage. The screen stays open so
                // the user can retry.
                Toast.makeText(EditProfile.this, getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
