/*
 * Lists speakers through an ArrayAdapter and lets the signed-in user follow or unfollow them.
 * getView fills each row with name, location, designation, picture and a follow icon, and shows an
 * ad at position 2 for "basic" subscribers. Tapping the icon either asks for confirmation through
 * showDialogUnfollow or goes straight to connectWithSpeaker. That method POSTs with Volley and, on
 * status "1", updates the speaker's connectStatus or removes the speaker from a "myFavourite"
 * listing, then redraws; on status "0" it picks an alert from the server's invalidData.
 * showCoachMarks points a guide at favCoachMark, which is captured only when the row at position 0
 * is built, then saves the coach-mark entries back.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.model.CoachMarkScreenData;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tentimes.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class SpeakerListAdapter extends ArrayAdapter<SpeakerAndVisitorModel> {
    private Activity context;
    private LayoutInflater layoutInflater;
    private int mresourceID;
    /**
     * Replaced on every getView call, so the image callbacks keep their own final copy instead of
     * reading this field.
     */
    private Holder holder;
    /**
     * When this is "myFavourite", a successful unfollow removes the speaker from the list instead
     * of just changing its icon.
     */
    private String listing;
    /**
     * Filled while reading the server's invalidData array. Only the last entry's values remain for
     * the alert choice.
     */
    String invalidWhat, invalidWhy;
    /**
     * Built once in the constructor and reused for every ad load.
     */
    private PublisherAdRequest publisherAdRequest;
    GuideView coachMarkGuide;
    GuideView.Builder coachMarkBuilder;
    /**
     * Refreshed from AppController on each getView. The click listener reads this field when
     * clicked, so it sees the user from the latest getView.
     */
    private User user;
    /**
     * Set only when the row at position 0 is inflated, and it stays null until then.
     * showCoachMarks targets it.
     */
    private RelativeLayout favCoachMark;
    /**
     * When true, the connect button is hidden on every row.
     */
    private boolean AgendaList;

    public SpeakerListAdapter(Activity context, int resource,boolean AgendaList,String listing) {
        // ArrayAdapter's (Context, int) constructor starts with an empty list, so rows appear only
        // after items are added to the adapter.
        super(context, resource);

        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.AgendaList=AgendaList;
        this.listing = listing;
        publisherAdRequest = new PublisherAdRequest.Builder()
                .build();
        mresourceID = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpeakerAndVisitorModel speaker = getItem(position);
        user =AppController.getInstance().getCurrentUser();
        // A new row is inflated on every call and convertView is not reused. That is why branches
        // below can skip resetting views they leave untouched.
        View view = layoutInflater.inflate(mresourceID, parent, false);
        holder = new Holder();

        holder.titleView = view.findViewById(R.id.title);
        holder.profilePicView = view.findViewById(R.id.profile_pic);
        holder.locationView = view.findViewById(R.id.location);
        holder.contentView = view.findViewById(R.id.content);
        holder.adView = view.findViewById(R.id.publisherAdView);
        holder.connectButton = view.findViewById(R.id.connect_btn);
        // Only the first row's favourite area is kept as the coach-mark target.
        if(position==0) {
            favCoachMark = view.findViewById(R.id.coack_marks_fav);
        }
        view.setTag(holder);

        if(StringChecker.isNotBlank(speaker.getName())){
            holder.titleView.setText(speaker.getName());
        }
        // Position 2 shows the ad only for subscription "basic"; there, any other subscription
        // leaves the ad view's layout visibility. Every other position hides it.
        if(position==2) {
            if(user.getOdashSubscription().equals("basic")){
                holder.adView.setVisibility(View.VISIBLE);
                holder.adView.loadAd(publisherAdRequest);                    }
        }
        else{
            holder.adView.setVisibility(View.GONE);
        }
        // City and country give "Paris, France", one of them alone gives just that value, and
        // neither leaves the layout's own text.
        if(StringChecker.isNotBlank(speaker.getCity())&&StringChecker.isNotBlank(speaker.getCountry()))
        {
            holder.locationView.setText(speaker.getCity()+", "+speaker.getCountry());
        }
        else if(StringChecker.isNotBlank(speaker.getCity()))
        {
            holder.locationView.setText(speaker.getCity());
        }
        else if(StringChecker.isNotBlank(speaker.getCountry()))
        {
            holder.locationView.setText(speaker.getCountry());
        }
        if(StringChecker.isNotBlank(speaker.getDesignation())){
            holder.contentView.setText(speaker.getDesignation());
        }
        else{
            // Speakers without a designation get the string resource individual as a fallback.
            holder.contentView.setText(context.getString(R.string.individual));
        }
        if (AgendaList) {
            holder.connectButton.setVisibility(View.GONE);
        }

        //if the speaker has no user id then hide connect button
        if(StringChecker.isBlank(speaker.getUserID())){
            holder.connectButton.setVisibility(View.GONE);
        }

        if(StringChecker.isNotBlank(speaker.getImg_url())){
            System.out.println("image here is"+speaker.getImg_url());
            // A final local copy ties the callbacks to this row's views, because the holder field
            // moves on to the next row.
            final Holder viewHolder = holder;
            // The picture is resized to 180 by 180 and cropped to a circle before being set.
            Picasso.get().load(speaker.getImg_url()).resize(180,180).transform(new CropCircleTransformation()).into(holder.profilePicView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                    String imgUrl = speaker.getImg_url();
                    if (imgUrl.contains("http")) {
                        imgUrl = imgUrl.replace("http", "https");
                        imgUrl.trim();
                    }
                    Picasso.get().load(imgUrl).resize(180,180).transform(new CropCircleTransformation()).into(viewHolder.profilePicView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get().load(speaker.getImg_url()).resize(180,180).transform(new CropCircleTransformation())
                                    .error(R.drawable.profile_demo).into(viewHolder.profilePicView);
                        }
                    });
                }
            });
        }

        // connectStatus "1" shows the bookmarked icon and any other non-blank value shows
        // unbookmark. A blank value keeps the layout's icon.
        if(StringChecker.isNotBlank(speaker.getConnectStatus()))
        {
            if(speaker.getConnectStatus().equals("1"))
            {
                holder.connectButton.setImageResource(R.drawable.bookmarked);
            }
            else
            {
                holder.connectButton.setImageResource(R.drawable.unbookmark);
            }
        }

        // An online tap on status "1" asks to confirm an unfollow, and any other non-blank status
        // follows at once. A blank status does nothing.
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the guest the click shows the login alert instead of connecting.
                if(!user.getUserID().equals(AppController.GUEST_ID))
                {
                    // With no connection only a toast is shown and no request is sent.
                    if (!ConnectionProvider.isConnectingToInternet(getContext())) {
                        Toast.makeText(getContext(), "Please check your network setting!! ", Toast.LENGTH_LONG).show();
                    } else {
                        if(StringChecker.isNotBlank(speaker.getConnectStatus())) {
                            if(speaker.getConnectStatus().equals("1")) {
                                showDialogUnfollow(speaker, "unfollow");
                            } else {
                                connectWithSpeaker(speaker, "follow");
                            }
                        }
                    }
                }
                else {
                    AlertDialogController.AlertDialogController(context, "login");
                }
            }
        });
        return view;
    }

    /**
     * Follow and unfollow share this request. They differ only in the "status" parameter, set to
     * "2" for unfollow, and in how the success branch updates the list.
     */
    private void connectWithSpeaker(final SpeakerAndVisitorModel speaker, final String action) {
        User user = AppController.getInstance().getCurrentUser();
        String package_version = AppController.getInstance().withoutQuestion("abc");
        String url = "https://api.eventapp.example/index.php/v2/auth/";
        // The query names the sender, the receiving speaker and the event, and the text from
        // withoutQuestion is appended as it is.
        url =url+
                "?Screen=Exhibitor_list&"+
                "User="+user.getUserID()+
                "&ReceiverID="+speaker.getUserID()+
                "&EventId="+user.getEvent_id()+
                "&action=speakerconnect"
                +package_version;
        AppController.getInstance().getPackageVersion("abc");
        // The progress dialog is dismissed in the status "1" and "0" branches and in the error
        // listener.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(getContext().getString(R.string.please_wait_text));
        dialog.show();
        String SOURCE = getContext().getString(R.string.api_user)+AppController.getInstance().getAppID();
        Map<String, String> params = new HashMap<>();
        // The user parameter is built as "encode_", the user id, "_" and the user's encode key.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("key", AppController.getInstance().getAppKey());
        params.put("action", "speaker");
        params.put("source", SOURCE);
        params.put("euser", "1");
        params.put("speaker_id",speaker.getUserID());
        if(action.equals("unfollow")) {
            params.put("status", "2");
        }
        System.out.println("follow data send"+params);

        // The POST sends the params map as its body, with the User-Agent header supplied by the
        // getHeaders override below.
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppLog.d("in on responce ==>"+response);
                if (response != null) {
                    // optString returns an empty string when "status" is missing, so neither
                    // branch below runs in that case.
                    String status = response.optString("status");
                    System.out.println("Status" + status+response);
                    if (status.equals("1")) {
                        dialog.dismiss();
                        if(action.equals("follow")) {
                            // Changing the model directly lets the redraw below show the new icon
                            // without reloading the list.
                            speaker.setConnectStatus("1");
                            Toast.makeText(getContext(),getContext().getString(R.string.you_are_following)+" "+speaker.getName(),Toast.LENGTH_SHORT).show();
                        } else if(action.equals("unfollow")){
                            if(listing.equals("myFavourite")) {
                                // ArrayAdapter.remove drops the speaker from the adapter's own
                                // list.
                                remove(speaker);
                            } else {
                                speaker.setConnectStatus("0");
                            }
                        }
                        context.setResult(5557);
                        // Every row is rebuilt, so getView picks up the changed connectStatus or
                        // the shorter list.
                        notifyDataSetChanged();
                    } else if (status.equals("0")) {
                        dialog.dismiss();
                        try {
                            // A missing "error" object or "invalidData" array throws
                            // JSONException, which is caught below, so no alert is shown.
                            JSONObject jerror = response.getJSONObject("error");
                            JSONArray invalidData = jerror.getJSONArray("invalidData");
                            // invalidWhat and invalidWhy are overwritten on each pass, so only the
                            // last entry of invalidData decides which alert is shown. With no
                            // entries none is shown.
                            invalidWhat = "";
                            for (int i = 0; i<invalidData.length(); i++){
                                JSONObject obj =invalidData.getJSONObject(i);

                                invalidWhat = obj.getString("what");
                                invalidWhy  = obj.getString("why");
                            }
                            // A city or country problem asks the user to complete the profile.
                            // Both buttons close the dialog and nothing else is done.
                            if(invalidWhat.equals("city") || invalidWhat.equals("country")){
                                new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle)
                                        .setTitle("Please complete your profile!!")
                                        .setMessage("To make connection's you need to complete your profile")
                                        .setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                            else if(invalidWhat.equals("exceed-limit")){
                                new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                        .setTitle("Limit exceed!!")
                                        .setMessage("You have exhausted your daily limit")
                                        .show();
                            }
                            else if(invalidWhat.equals("phone")){
                                new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                                        .setTitle("Phone number duplicate")
                                        .setMessage(invalidWhy)
                                        .show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) { // error
                dialog.dismiss();
                System.out.println("error---------" + volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built per request, holding only the User-Agent value from
                // AppController.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", AppController.getInstance().UserAgent("abc"));
                return headers;
            }

        };
        // The request is queued without a tag, so this adapter cannot cancel it by tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Asks the user to confirm unfollowing the speaker.
     */
    private void showDialogUnfollow(final SpeakerAndVisitorModel speaker, String action) {
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.unfollow_exhibitor)+" "+speaker.getName()+"?")
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request starts only on OK; Cancel just closes the dialog.
                        connectWithSpeaker(speaker,"unfollow");
                    }
                }).show();
    }

    /**
     * Holds the views of one inflated row. getView stores it as the row's tag.
     */
    static class Holder {
        TextView titleView;
        TextView locationView;
        TextView contentView;
        ImageView profilePicView;
        ImageView connectButton;
        PublisherAdView adView;
    }
    /**
     * Only the saved entry named "speakerTab" is acted on, and its guide is shown only while its
     * flag says to.
     */
    public void showCoachMarks(){
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> coachMarkScreenData = coachMarksSaveddData.getCoachMarkScreenData(getContext());
        if(coachMarkScreenData.size()>0) {
            for(int i=0;i<coachMarkScreenData.size();i++)
            {
                System.out.println("it is show coach marks visitor"+coachMarkScreenData.get(i).getScreenName());
                if(StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName())) {
                    if(coachMarkScreenData.get(i).getScreenName().equals("speakerTab"))
                    {
                        try {
                            if (coachMarkScreenData.get(i).isShowCoachMark()) {
                                // The title and text combine string resources with the event's
                                // speaker-tab name, lowercased in the description.
                                coachMarkBuilder = new GuideView.Builder(context)
                                        .setTitle(context.getString(R.string.speaker_title) + " " + AppController.getInstance().getEventModel().getTabName().getSpeakerTab())
                                        .setTargetView(favCoachMark)
                                        .setGravity(Gravity.center)
                                        .setDismissType(DismissType.outside)
                                        .setContentText(context.getString(R.string.speaker_description)+" "+
                                                AppController.getInstance().getEventModel().getTabName().getSpeakerTab().toLowerCase())

                                        .setGuideListener(new GuideListener() {
                                            @Override
                                            public void onDismiss(View view) {
                                                // Nothing more happens when the dismissed view has
                                                // favCoachMark's id; for any other view a new guide
                                                // is built from the same builder and shown.
                                                if (view.getId() == favCoachMark.getId()) {
                                                    return;
                                                }

                                                coachMarkGuide = coachMarkBuilder.build();
                                                coachMarkBuilder.setGravity(Gravity.center);
                                                coachMarkGuide.show();

                                            }
                                        });
                                coachMarkGuide = coachMarkBuilder.build();
                                coachMarkGuide.show();
                                // The flag is cleared before saving, so the guide is not shown
                                // again on later calls that read the saved data.
                                coachMarkScreenData.get(i).setShowCoachMark(false);
                            }
                            // The whole list is saved for the "speakerTab" entry even when no
                            // guide was shown. An exception earlier in the try skips this save.
                            coachMarksSaveddData.saveCoachMarkData(coachMarkScreenData, getContext());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
