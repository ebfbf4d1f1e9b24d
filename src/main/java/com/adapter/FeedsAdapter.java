/*
 * Binds a list of FeedNew items into feed rows and sends like toggles. onBindViewHolder picks
 * which views a row shows from the item's type string and fields, and wires the like button to
 * postLike. postLike posts the flipped like value and shows or hides the Settings screen's
 * progress bar. On a success answer it writes the new state into the same FeedNew object and
 * redraws that row through updateDataCustom. The list is kept by reference, so the caller and this
 * adapter see the same items.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.activity.Fragment.Settings;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.model.FeedNew;
import com.model.User;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.tentimes.eapp.R;
import com.utils.StringChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

/**
 * The feed list of Settings: one row per FeedNew with its user, date, text or link preview, video
 * link, image or slide show of images, likes and comments. The like button posts the toggled like
 * and shows the stored state.
 */
public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.FeedHolder> {
    /**
     * Used to inflate rows, fill format strings and show error toasts.
     */
    private final Context context;
    private final List<FeedNew> feeds;
    /**
     * Owner screen: its progress bar is shown while a like request runs, and it turns request
     * errors into text.
     */
    private final Settings settings;

    public FeedsAdapter(Context context, List<FeedNew> feeds, Settings settings) {
        this.context = context;
        this.feeds = feeds;
        this.settings = settings;
    }

    /**
     * Replaces the item at position and redraws only that row; position must be a valid index in
     * feeds, or List.set throws.
     */
    public void updateDataCustom(FeedNew feed, int position) {
        feeds.set(position, feed);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public FeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedHolder(LayoutInflater.from(context).inflate(R.layout.feeds_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FeedHolder holder, int position) {
        // The click listener below captures this exact instance, so a later like changes this
        // object in place.
        final FeedNew feed = feeds.get(position);
        holder.userName.setText(feed.getUserName());
        holder.date.setText(feed.getCreatedDate());
        // A blank URL skips the load; a set URL is cropped to a circle.
        if (StringChecker.isNotBlank(feed.getProfilePic())) {
            Picasso.get().load(feed.getProfilePic()).transform(new CropCircleTransformation()).into(holder.userImage);
        }
        // A video shows its link; a link whose preview has not come yet shows the link itself.
        if ("video".equals(feed.getType()) && StringChecker.isNotBlank(feed.getLink()) || StringChecker.isBlank(feed.getComment())) {
            // Because && binds before ||, any item with a blank comment shows its link whatever
            // its type, and a video with a non-blank link shows the link even when it has a
            // comment.
            holder.text.setText(feed.getLink());
        } else {
            holder.text.setText(feed.getComment());
        }
        // The spinner follows a per-item flag, so a recycled view takes the state of the item now
        // bound to it.
        holder.progressBar.setVisibility(feed.isShowProgressBar() ? View.VISIBLE : View.GONE);

        boolean weblink = "weblink".equals(feed.getType());
        // The source row appears only for weblink items, though its text is set for every item.
        holder.sourceLayout.setVisibility(weblink ? View.VISIBLE : View.GONE);
        holder.source.setText(feed.getSource());
        if (weblink && StringChecker.isNotBlank(feed.getSourceIcon())) {
            Picasso.get().load(feed.getSourceIcon()).into(holder.sourceIcon);
        }
        // The slide show needs type images and a non-null list; an empty list still counts.
        boolean slideShow = "images".equals(feed.getType()) && feed.getImages() != null;
        holder.pager.setVisibility(slideShow ? View.VISIBLE : View.GONE);
        if (slideShow) {
            // A fresh SlideShowAdapter is made on each bind with this item's images.
            holder.pager.setAdapter(new SlideShowAdapter(context, feed.getImages()));
        }
        // A single image shows only when there is no slide show. For example, type images with
        // images null and a non-blank image loads the image, type images with a list shows the
        // pager instead, and type video never shows it.
        boolean image = (weblink || "images".equals(feed.getType())) && !slideShow && StringChecker.isNotBlank(feed.getImage());
        holder.image.setVisibility(image ? View.VISIBLE : View.GONE);
        if (image) {
            Picasso.get().load(feed.getImage()).into(holder.image);
        }

        // Counts go through format strings; likes is a String and comments an int.
        holder.likes.setText(context.getString(R.string.feed_likes, feed.getLikes()));
        holder.comments.setText(context.getString(R.string.feed_comments, feed.getComments()));
        // Only userLike 1 reads as liked; any other value shows the like label.
        holder.like.setText(feed.getUserLike() == 1 ? R.string.feed_liked : R.string.feed_like);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the row's current index is used even if
                // items moved since binding.
                postLike(feed, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    /** Posts the toggled like; the answer's like count and the new state are shown in the row. */
    private void postLike(final FeedNew feed, final int position) {
        // Flips the stored state: 1 becomes 0, and any other value becomes 1.
        final int like = feed.getUserLike() == 1 ? 0 : 1;
        User user = AppController.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<>();
        // The user is sent as encode_, then the user ID, an underscore and the encode key.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("feedId", String.valueOf(feed.getId()));
        params.put("like", String.valueOf(like));
        // Shown before queuing and hidden again in both callbacks.
        settings.progressBarControl("VISIBLE");
        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v1/feed/like/"
                + AppController.getInstance().getAppKey(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                settings.progressBarControl("GONE");
                // Only status code 1 counts as success; on any other answer the model is left
                // unchanged and no message is shown.
                if (response.optJSONObject("status") != null && response.optJSONObject("status").optInt("code") == 1) {
                    feed.setUserLike(like);
                    // The count comes from the answer's data.likes, not from adding one locally,
                    // and then the row at the clicked position is redrawn.
                    feed.setLikes(response.optJSONObject("data").optString("likes"));
                    updateDataCustom(feed, position);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                settings.progressBarControl("GONE");
                // Settings turns the error into a short text.
                Toast.makeText(context, settings.getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        // Sent through the app's shared request queue; the callbacks above run later, when the
        // answer or error arrives.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Holds the row's views so each findViewById runs once per created row, not on every bind.
     */
    static class FeedHolder extends RecyclerView.ViewHolder {
        ImageView userImage, image, sourceIcon;
        TextView userName, date, text, source, likes, comments;
        ProgressBar progressBar;
        View sourceLayout;
        ViewPager pager;
        Button like;

        FeedHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.feed_user_image);
            userName = view.findViewById(R.id.feed_user_name);
            date = view.findViewById(R.id.feed_date);
            text = view.findViewById(R.id.feed_text);
            progressBar = view.findViewById(R.id.feed_progress);
            image = view.findViewById(R.id.feed_image);
            sourceLayout = view.findViewById(R.id.feed_source_ll);
            sourceIcon = view.findViewById(R.id.feed_source_icon);
            source = view.findViewById(R.id.feed_source);
            pager = view.findViewById(R.id.feed_pager);
            likes = view.findViewById(R.id.feed_likes);
            comments = view.findViewById(R.id.feed_comments);
            like = view.findViewById(R.id.feed_like);
        }
    }
}
