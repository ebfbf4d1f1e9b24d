// Stand-in for the LinkedIn sign-in page, which cannot be had here: it asks for the LinkedIn
// account (id, email and name) and returns RESULT_OK with an "access_token" that is only what was
// typed, as JSON; LinkedInFetchData reads the profile back from it.
package com.Social_Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.tentimes.eapp.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LinkedInWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_login);
        findViewById(R.id.social_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> account = new HashMap<>();
                account.put("id", ((EditText) findViewById(R.id.social_id)).getText().toString().trim());
                account.put("email", ((EditText) findViewById(R.id.social_email)).getText().toString().trim());
                account.put("name", ((EditText) findViewById(R.id.social_name)).getText().toString().trim());
                setResult(Activity.RESULT_OK, new Intent().putExtra("access_token", new JSONObject(account).toString()));
                finish();
            }
        });
    }
}
