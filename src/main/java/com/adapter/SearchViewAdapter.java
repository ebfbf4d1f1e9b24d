/*
 * Shows event search results as RecyclerView rows and opens the event selection screen for a
 * tapped row. For each query, the filter from getFilter runs performFiltering on a worker thread.
 * Queries of four or more characters call loadNewSearchData, which queues a Volley GET tagged
 * "searchApp" and returns searchList at once. When the response arrives, its listener clears that
 * same list, refills it from the parsed ResAppData and notifies the adapter. publishResults then
 * runs on the main thread, makes the filter's list the new searchList and redraws. searchList
 * starts as the very list object passed in, so clearing or adding to it also changes the caller's
 * list until a filter result replaces it.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ResModel.ResAppData;
import com.activity.AppController;
import com.activity.SelectEventScreen;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.AppData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tentimes.eapp.R;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.CustomViewHolder> implements Filterable {
    private Context context;
    private List<AppData> appDataList;
    /**
     * The rows are drawn from this list and the click handler reads it. publishResults replaces
     * it, and search responses clear and refill it in place.
     */
    private List<AppData> searchList;
    /**
     * Holds the last parsed search response, assigned inside the response listener. A fresh empty
     * ResAppData stands in before the first reply.
     */
    ResAppData response;
    private Gson gson;

    public SearchViewAdapter(Context context, List<AppData> appDataList) {
        this.appDataList = appDataList;
        this.context = context;
        // searchList is the same object as appDataList, not a copy, so the first rows shown are
        // the caller's own list.
        searchList = appDataList;

        response = new ResAppData();
        gson =new Gson();

    }

    @Override
    @NonNull
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_list_row, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // The position indexes searchList, the same list getItemCount sizes, so the two stay in
        // step only while searchList is not swapped between them.
        AppData appData = searchList.get(position);
        // A blank name, title or logo clears what a recycled row showed before.
        if(StringChecker.isNotBlank(appData.getName())) {
            holder.eventNameView.setText(appData.getName());
        } else {
            holder.eventNameView.setText("");
        }
        if(StringChecker.isNotBlank(appData.getTitle())){
            holder.eventDescView.setText(appData.getTitle());
        } else {
            holder.eventDescView.setText("");
        }
        if(StringChecker.isNotBlank(appData.getLogo())){
            // The demo logo shows while the image loads, and the error callback puts the same
            // drawable back when the load fails.
            Picasso.get().load(appData.getLogo()).placeholder(R.drawable.logo_demo).into(holder.eventImageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    holder.eventImageView.setImageResource(R.drawable.logo_demo);
                }
            });
        } else {
            // The cancel stops a load still pending from a previous row bound to this recycled
            // holder, which could otherwise replace the demo logo after it is set.
            Picasso.get().cancelRequest(holder.eventImageView);
            holder.eventImageView.setImageResource(R.drawable.logo_demo);
        }
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView eventDescView;
        protected TextView eventNameView;
        protected ImageView eventImageView;
        private RelativeLayout searchItem;

        public CustomViewHolder(@NonNull View view) {
            super(view);
            this.eventNameView = view.findViewById(R.id.event_name);
            this.eventImageView = view.findViewById(R.id.event_image);
            this.eventDescView = view.findViewById(R.id.event_descrip);
            searchItem = view.findViewById(R.id.search_view_item);
            // The listener is set once per holder, not per bind, so it must look up its item when
            // clicked instead of capturing one.
            searchItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the current searchList
                    // rather than the list at bind time. While the list is being redrawn it has none.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Lookup is by adapter position in whichever searchList is current when the
                    // tap happens.
                    AppData appData = searchList.get(position);
                    moveToSearchData(appData);
                    System.out.println("search list selected"+position+appData.getName());
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call. Its only state is the adapter's searchList, which
        // both of its methods read and write.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                System.out.println("it is here in search event tet search"+charSequence.length());
                String charString = charSequence.toString();
                // Queries shorter than four characters empty the list, and longer ones start a
                // search. For example, "abc" clears the list and "abcd" requests results. The empty
                // list is a new one, published on the main thread, and a pending search is cancelled.
                if (charString.isEmpty() || charString.length() < 4) {
                  // Cancelling here keeps a late response for an earlier query from clearing and
                  // refilling the list about to be published.
                  AppController.getInstance().cancelPendingRequests("searchApp");
                  FilterResults cleared = new FilterResults();
                  cleared.values = new ArrayList<AppData>();
                  return cleared;
                } else if (charString.length() > 3) {
                   // loadNewSearchData returns before any reply arrives. For "conf", the list
                   // returned here still holds the previous results, and the reply refills it
                   // later.
                   searchList=loadNewSearchData(charString);
                    System.out.println("it is here in search event match list"+searchList.size());
                }

                // The count is taken when the request is queued, not when its reply lands, so it
                // can differ from what the rows end up showing.
                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                System.out.println("it is here in search event publish"+filterResults.count);
                // On the main thread, the filter's list becomes searchList and every row is
                // rebound.
                searchList = (ArrayList<AppData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * its call select event screen
     * @param appData here we fetch app value
     */
    private void moveToSearchData(AppData appData) {
        // The intent carries the whole AppData under "app_data" plus the boolean "app_live" worked
        // out below.
        Intent selectEventIntent = new Intent(context, SelectEventScreen.class);
        selectEventIntent.putExtra("app_data",appData);
        //the app is live when its Android status is 1 and it is published
        System.out.println("search view adapter"+appData.getAndroidStatus()+"published"+appData.getPublished());
        // app_live is true only when androidStatus is "1" and published is anything but "0".
        if("1".equals(appData.getAndroidStatus()) && !appData.getPublished().equals("0"))
        {
            // For example, androidStatus "1" with published "1" gives true, while published "0" or
            // androidStatus "2" gives false.
            selectEventIntent.putExtra("app_live",true);
        } else
        {
            selectEventIntent.putExtra("app_live",false);
        }
        // The chosen app is stored in AppController as well as passed in the intent, and both
        // happen before the screen starts.
        AppController.getInstance().saveAppData(appData);
        context.startActivity(selectEventIntent);
    }

    /**
     * it is request every time customer entered 4 letter we requested
     * @param charString here it have the whole string when customer entered
     * @return the search list, which is filled when the response arrives
     */
    public List<AppData> loadNewSearchData(String charString){
        // Uri.encode percent-escapes the query, so "tech expo" is sent as q=tech%20expo, and
        // characters such as & cannot split the query string.
        String url = "https://api.eventapp.example/index.php/v1/app/search/YOUR_API_KEY?q=";
        url = url+Uri.encode(charString);
        System.out.println(url);
        // This is a GET with no request body; the result arrives on the listener below, after this
        // method has already returned.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responseAppData) {
                        System.out.println("search result here is response"+responseAppData);
                        if (responseAppData != null) {
                            try {
                                // A parse failure leaves an empty response, so no earlier results
                                // are reused.
                                response = gson.fromJson(responseAppData.toString(), ResAppData.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                response = new ResAppData();
                            }
                            // A reply without data empties the list and redraws, so stale results
                            // do not stay on screen.
                            if(response.data==null)
                            {
                                searchList.clear();
                                notifyDataSetChanged();

                            } else if(response!=null && response.data!=null && response.status.code==1)
                            {
                                searchList.clear();
                                notifyDataSetChanged();

                                if (response.data.size()>0) {
                                    for (ResAppData.Data data:response.data){
                                        // Results without an androidDomain are dropped. For
                                        // example, three results with one blank domain give two
                                        // rows.
                                        if(StringChecker.isNotBlank(data.androidDomain)) {
                                            AppData appData = new AppData();
                                            // The numeric id is stored as text through
                                            // String.valueOf.
                                            appData.setAppId(String.valueOf(data.id));
                                            appData.setName(data.name);
                                            appData.setAppKey(data.apiKey);
                                            appData.setAndroidDomain(data.androidDomain);
                                            appData.setDescription(data.description);
                                            appData.setTitle(data.title);
                                            appData.setIosStatus(data.iosStatus);
                                            appData.setWebStatus(data.webStatus);
                                            appData.setAndroidStatus(data.androidStatus);
                                            // A blank published value is not copied, so the
                                            // AppData keeps whatever published value it starts
                                            // with.
                                            if (StringChecker.isNotBlank(data.published)) {
                                                appData.setPublished(data.published);
                                            }
                                            appData.setDate(data.created);
                                            appData.setLogo(data.logo);
                                            appData.setAppType(data.appType);
                                            appData.setPrimaryColor(data.primaryColor);
                                            appData.setSecondaryColor(data.secondaryColor);
                                            appData.setPlayStoreLink(data.playStoreLink);
                                            appData.setAppStoreLink(data.appStoreLink);
                                            searchList.add(appData);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed request changes nothing, and the list keeps its previous contents.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Both calls use the tag "searchApp", the same one the filter passes when it clears the
        // list for short queries.
        AppController.getInstance().cancelPendingRequests("searchApp");
        AppController.getInstance().addToRequestQueue(request, "searchApp" );
        System.out.println("search result here is "+searchList.size());
        // This is the same list object the response listener later clears and refills, so the
        // caller's reference picks up the results once they arrive.
        return searchList;
    }
}
