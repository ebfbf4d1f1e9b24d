/*
 * Fetches the current user's friend connections with one GET and shows them in a plain two-line
 * ListView built in code, with no layout file. Each row shows the name above "designation at
 * company". The request goes through AppController's queue, so a request error only shows a toast
 * and the list stays empty.
 */
package com.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.model.ResMyConnection;
import com.model.User;
import com.network.CacheRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's connections (name, "designation at company"), from the same read as Settings' count.
 */
public class MyConnectionList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        setContentView(list);
        User user = AppController.getInstance().getCurrentUser();
        // Asks for the user's friends, up to 2000, in private mode, scoped by app key and app id.
        // withoutQuestion appends the platform and app version parameters after these.
        String url = "https://api.eventapp.example/index.php/v2/get?type=user&id=" + user.getUserID() +
                "&key=" + AppController.getInstance().getAppKey() + "&connect=friends&max_result=2000&" +
                "isPrivate=1&appId=" + AppController.getInstance().getAppID() + AppController.getInstance().withoutQuestion("abc");
        // CacheRequest hands back the raw NetworkResponse, so the body is decoded and parsed here
        // rather than by the request.
        CacheRequest request = new CacheRequest(Request.Method.GET, url, 60000, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The body is decoded as UTF-8 before Gson maps it onto ResMyConnection.
                ResMyConnection connection = gson.fromJson(new String(response.data, StandardCharsets.UTF_8), ResMyConnection.class);
                List<Map<String, String>> rows = new ArrayList<>();
                // Walks data.connections.friends.detail; row order follows the answer's order.
                for (ResMyConnection.Data.Detail detail : connection.data.connections.friends.detail) {
                    Map<String, String> row = new HashMap<>();
                    row.put("name", detail.name);
                    // A friend with designation "Engineer" at company "Acme" gets "Engineer at
                    // Acme". A missing field prints as "null".
                    row.put("detail", detail.designation + " at " + detail.company);
                    rows.add(row);
                }
                // simple_list_item_2 maps the "name" key to text1 and the "detail" key to text2.
                list.setAdapter(new SimpleAdapter(MyConnectionList.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"name", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyConnectionList.this, getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
