// Stand-in for the Facebook sign-in, which cannot be had here: it asks for the Facebook account
// (id and name) and returns only what was typed, as the profile JSON Settings reads.
package com.Social_Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.tentimes.eapp.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Facebook_Login extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_login);
        findViewById(R.id.social_email).setVisibility(View.GONE);
        findViewById(R.id.social_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> profile = new HashMap<>();
                profile.put("id", ((EditText) findViewById(R.id.social_id)).getText().toString().trim());
                profile.put("name", ((EditText) findViewById(R.id.social_name)).getText().toString().trim());
                setResult(1001, new Intent().putExtra("callBack", new JSONObject(profile).toString()));
                finish();
            }
        });
    }
}
