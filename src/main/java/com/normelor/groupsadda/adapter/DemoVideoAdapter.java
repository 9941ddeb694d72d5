/*
 * Shows each DemoVideo as a thumbnail and title in layout_item_demo_video rows, with the caller's
 * list held by reference. The isDemo flag, fixed at construction, decides for every row whether
 * the download control is visible and wired. All callbacks pass the bound DemoVideo, not its
 * position.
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
 * Vertical list of videos. A tap plays the video in the web page screen and a long press opens it
 * in the YouTube screen. Unless isDemo is set, each row also shows a download control that goes to
 * onDemoVideoDownload.
 */
public final class DemoVideoAdapter extends RecyclerView.Adapter<DemoVideoAdapter.DemoVideoViewHolder> {
    private final ItemClickListener clickListener;
    private final Context context;
    private final ArrayList<DemoVideo> videos;
    /**
     * Fixed for the adapter's lifetime; a screen that needs the other mode builds a new adapter.
     */
    private final boolean isDemo;

    public DemoVideoAdapter(Context context, ArrayList<DemoVideo> videos, ItemClickListener itemClickListener, boolean isDemo) {
        this.context = context;
        this.videos = videos;
        this.clickListener = itemClickListener;
        this.isDemo = isDemo;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(DemoVideoViewHolder demoVideoViewHolder, int position) {
        final DemoVideo video = this.videos.get(position);
        // Loading into a recycled ImageView replaces that view's earlier Glide request, so
        // thumbnails do not mix between rows.
        Glide.with(this.context).load(video.getImage()).into(demoVideoViewHolder.getThumbnail());
        demoVideoViewHolder.getTitleText().setText(video.getTitle());
        demoVideoViewHolder.itemView.setOnClickListener(v -> this.clickListener.onDemoVideoClick(video));
        demoVideoViewHolder.itemView.setOnLongClickListener(v -> {
            this.clickListener.onDemoVideoLongClick(video);
            // Consuming the long press stops the tap handler from also running for the same
            // gesture.
            return true;
        });
        // Both branches set visibility on every bind because holders are recycled. Setting only
        // one state would let a row inherit the visibility left by whichever video it showed
        // before.
        if (this.isDemo) {
            // A GONE view takes no touches, so any listener left from an earlier bind cannot fire.
            demoVideoViewHolder.getDownloadButton().setVisibility(View.GONE);
        } else {
            demoVideoViewHolder.getDownloadButton().setVisibility(View.VISIBLE);
            // The listener captures this bind's video, so a recycled row downloads the item it now
            // shows.
            demoVideoViewHolder.getDownloadButton().setOnClickListener(v -> this.clickListener.onDemoVideoDownload(video));
        }
    }

    @Override
    public DemoVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DemoVideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_item_demo_video, viewGroup, false));
    }

    public final class DemoVideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView titleText;
        private final ImageView downloadButton;

        public DemoVideoViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.img_video);
            this.titleText = (TextView) view.findViewById(R.id.txt_video_title);
            // img_download must exist in layout_item_demo_video even when isDemo hides it, because
            // every holder looks it up.
            this.downloadButton = (ImageView) view.findViewById(R.id.img_download);
        }

        public final ImageView getThumbnail() {
            return this.thumbnail;
        }

        public final TextView getTitleText() {
            return this.titleText;
        }

        public final ImageView getDownloadButton() {
            return this.downloadButton;
        }
    }
}
