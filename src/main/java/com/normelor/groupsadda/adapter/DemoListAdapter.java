/*
 * Shows each DemoVideo as a Glide-loaded thumbnail with its title, using layout_item_demo. Both
 * tap and long press go to the ItemClickListener with the bound video. The caller's list is kept
 * by reference, so its size is read again on every layout pass.
 */
package com.normelor.groupsadda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normelor.groupsadda.R;
import com.normelor.groupsadda.data.DemoVideo;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.util.ArrayList;

/**
 * Grid cells of demo videos with thumbnail and title. A tap plays the video in the web page
 * screen; a long press opens it in the YouTube screen.
 */
public final class DemoListAdapter extends RecyclerView.Adapter<DemoListAdapter.DemoViewHolder> {
    private final ItemClickListener clickListener;
    private final Context context;
    private final ArrayList<DemoVideo> videos;

    public DemoListAdapter(Context context, ArrayList<DemoVideo> videos, ItemClickListener itemClickListener) {
        this.context = context;
        this.videos = videos;
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The size is read live from the list; a list changed without notifying the adapter can
        // leave RecyclerView with stale positions.
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(DemoViewHolder demoViewHolder, int position) {
        final DemoVideo video = this.videos.get(position);
        // Glide.with ties the load to the context's lifecycle. Loading into a recycled ImageView
        // cancels that view's earlier request, so fast scrolling does not leave a stale thumbnail
        // in the cell.
        Glide.with(this.context).load(video.getImage()).into(demoViewHolder.getThumbnail());
        demoViewHolder.getTitleText().setText(video.getTitle());
        // The lambda captures the video itself rather than the position, so a tap reports the item
        // bound at that moment.
        demoViewHolder.itemView.setOnClickListener(v -> this.clickListener.onDemoVideoClick(video));
        demoViewHolder.itemView.setOnLongClickListener(v -> {
            this.clickListener.onDemoVideoLongClick(video);
            // Returning true consumes the long press, so the ordinary click does not also fire
            // when the finger lifts.
            return true;
        });
    }

    @Override
    public DemoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DemoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_item_demo, viewGroup, false));
    }

    public final class DemoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView titleText;

        public DemoViewHolder(View view) {
            super(view);
            // img_demo and txt_demo_title are looked up once per holder and must exist in
            // layout_item_demo.
            this.thumbnail = (ImageView) view.findViewById(R.id.img_demo);
            this.titleText = (TextView) view.findViewById(R.id.txt_demo_title);
        }

        public final ImageView getThumbnail() {
            return this.thumbnail;
        }

        public final TextView getTitleText() {
            return this.titleText;
        }
    }
}
