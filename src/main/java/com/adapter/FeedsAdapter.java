package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.Fragment.Settings;
import com.model.FeedNew;

import java.util.List;

public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.FeedHolder> {
    private final Context context;
    private final List<FeedNew> feeds;
    private final Settings settings;

    public FeedsAdapter(Context context, List<FeedNew> feeds, Settings settings) {
        this.context = context;
        this.feeds = feeds;
        this.settings = settings;
    }

    public void updateDataCustom(FeedNew feed, int position) {
        feeds.set(position, feed);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public FeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(@NonNull FeedHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    static class FeedHolder extends RecyclerView.ViewHolder {
        FeedHolder(View view) {
            super(view);
        }
    }
}
