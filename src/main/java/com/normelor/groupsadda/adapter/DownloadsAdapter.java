/*
 * Shows downloaded courses in a RecyclerView and decides, for each row, which status panel to
 * reveal from the course's download status string. Every button tap goes to one ItemClickListener
 * as an action string. The list starts empty and setDownloads replaces it as a whole, which
 * redraws every row. Binding also reads each course's day-month-year expiry date and reports a row
 * to the listener when that date has passed.
 */
package com.normelor.groupsadda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.data.DownloadedCourse;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.DownloadViewHolder> {
    private final ItemClickListener itemClickListener;
    /**
     * Starts as an immutable empty list, so getItemCount returns 0 until setDownloads is called.
     */
    private List<DownloadedCourse> downloads = Collections.emptyList();
    private final Context context;
    private final LayoutInflater inflater;

    public DownloadsAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Builds a new formatter on every call and parses a dash-separated day-month-year string in
     * the device's default time zone. The result is midnight of that day in epoch milliseconds. A
     * string that cannot be parsed is logged and gives 0.
     */
    private final long parseDateToMillis(String date) {
        long timeInMilliseconds;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            Date mDate = sdf.parse(date);
            timeInMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            timeInMilliseconds = 0L;
        }
        return timeInMilliseconds;
    }

    @Override
    public int getItemCount() {
        return this.downloads.size();
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        final DownloadedCourse download = this.downloads.get(position);
        Glide.with(this.context).load(download.getCourseImage()).into(holder.getCourseImage());
        holder.getCourseTitle().setText(download.getCourseName());
        // All four status panels are set to visible or gone on every bind, because a recycled
        // holder keeps whatever visibility an earlier row left on it. Each check calls equals on
        // the constant, so a null status hides the panels instead of throwing.
        if ("Completed".equals(download.getDownloadStatus())) {
            holder.getControlsLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getControlsLayout().setVisibility(View.GONE);
        }
        if ("Queued".equals(download.getDownloadStatus())) {
            holder.getStatusLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getStatusLayout().setVisibility(View.GONE);
        }
        if ("Error".equals(download.getDownloadStatus())) {
            holder.getErrorStatusLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getErrorStatusLayout().setVisibility(View.GONE);
        }
        // Downloading and Pause share the progress panel, and the bar shows the same percentage
        // for both. Only the status label and the pause button's text and icon differ between
        // them.
        if ("Downloading".equals(download.getDownloadStatus()) || "Pause".equals(download.getDownloadStatus())) {
            holder.getProgressLayout().setVisibility(View.VISIBLE);
            holder.getProgressBar().setProgress(download.getDownloadProgress());
            if ("Pause".equals(download.getDownloadStatus())) {
                holder.getProgressStatus().setText(this.context.getText(R.string.txt_lbl_video_paused));
                holder.getPauseButton().setText(this.context.getString(R.string.txt_lbl_resume));
                // Only the left icon is set; the zeros clear the top, right and bottom icons.
                holder.getPauseButton().setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_media_play, 0, 0, 0);
            } else {
                // Example: a downloaded size of 12, a file size of 40 and a progress of 30 read
                // "12 / 40 (30%)".
                holder.getProgressStatus().setText(download.getDownloadedSize() + " / " + download.getFileSize() + " (" + download.getDownloadProgress() + "%)");
                holder.getPauseButton().setText(this.context.getString(R.string.txt_lbl_pause));
                holder.getPauseButton().setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_media_pause, 0, 0, 0);
            }
        } else {
            holder.getProgressLayout().setVisibility(View.GONE);
        }
        // Listeners are set again on every bind and capture this row's download, so a recycled
        // holder reports the course it currently shows and not one it showed earlier. The listener
        // tells the buttons apart by the action strings "Play", "Delete", "Download_Delete",
        // "Queue_Delete" and "Error".
        holder.getPlayButton().setOnClickListener(v -> this.itemClickListener.onDownloadedCourseAction(download, "Play"));
        holder.getDeleteButton().setOnClickListener(v -> this.itemClickListener.onDownloadedCourseAction(download, "Delete"));
        // The pause button reports the current status so the listener can pause or resume
        holder.getPauseButton().setOnClickListener(v -> this.itemClickListener.onDownloadedCourseAction(download, download.getDownloadStatus()));
        holder.getDownloadDeleteButton().setOnClickListener(v -> this.itemClickListener.onDownloadedCourseAction(download, "Download_Delete"));
        holder.getQueueDeleteButton().setOnClickListener(v -> this.itemClickListener.onDownloadedCourseAction(download, "Queue_Delete"));
        holder.getErrorRetryButton().setOnClickListener(v -> this.itemClickListener.onDownloadedCourseAction(download, "Error"));
        // An empty expiry string skips the expiry check. The length call needs a non-null value.
        CharSequence expiryDate = download.getExpiryDate();
        boolean hasExpiryDate = false;
        if (expiryDate.length() > 0) {
            hasExpiryDate = true;
        }
        if (hasExpiryDate) {
            long expiryTimeInMillis = parseDateToMillis(download.getExpiryDate());
            // Notify the listener about courses whose expiry date has passed
            if (TimeUnit.MILLISECONDS.toDays(expiryTimeInMillis - System.currentTimeMillis()) < 0) {
                this.itemClickListener.onDownloadedCourseClick(download);
            }
        }
    }

    /**
     * Stores the given list reference as is. Changes made to that list later reach the screen only
     * after this method or another notify call runs again.
     */
    public final void setDownloads(List<DownloadedCourse> downloads) {
        this.downloads = downloads;
        notifyDataSetChanged();
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView while leaving it to the RecyclerView to attach the row.
        View itemView = this.inflater.inflate(R.layout.layout_item_downloads, parent, false);
        return new DownloadViewHolder(itemView);
    }

    /**
     * Looks up every child view once when the holder is created, so binding never searches the
     * view tree again. As an inner class, each holder keeps a reference to its adapter.
     */
    public final class DownloadViewHolder extends RecyclerView.ViewHolder {
        private final ImageView courseImage;
        private final TextView courseTitle;
        private final LinearLayout controlsPlayLayout;
        private final LinearLayout statusLayout;
        private final LinearLayout progressLayout;
        private final ProgressBar progressBar;
        private final TextView progressStatus;
        private final TextView playButton;
        private final TextView deleteButton;
        private final TextView pauseButton;
        private final TextView downloadDeleteButton;
        private final TextView queueDeleteButton;
        private final LinearLayout errorStatusLayout;
        private final TextView errorRetryButton;

        public DownloadViewHolder(View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(ViewIds.courseImage);
            this.courseImage = imageView;
            TextView textView = (TextView) view.findViewById(ViewIds.course_title);
            this.courseTitle = textView;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(ViewIds.layout_controls_play);
            this.controlsPlayLayout = linearLayout;
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(ViewIds.layout_status);
            this.statusLayout = linearLayout2;
            LinearLayout linearLayout3 = (LinearLayout) view.findViewById(ViewIds.layout_progress);
            this.progressLayout = linearLayout3;
            ProgressBar progressBar2 = (ProgressBar) view.findViewById(ViewIds.progress);
            this.progressBar = progressBar2;
            TextView textView2 = (TextView) view.findViewById(ViewIds.progressStatus);
            this.progressStatus = textView2;
            TextView textView3 = (TextView) view.findViewById(ViewIds.btn_play);
            this.playButton = textView3;
            TextView textView4 = (TextView) view.findViewById(ViewIds.btn_delete);
            this.deleteButton = textView4;
            TextView textView5 = (TextView) view.findViewById(ViewIds.txt_pause);
            this.pauseButton = textView5;
            TextView textView6 = (TextView) view.findViewById(ViewIds.txt_download_delete);
            this.downloadDeleteButton = textView6;
            TextView textView7 = (TextView) view.findViewById(ViewIds.txt_queue_delete);
            this.queueDeleteButton = textView7;
            LinearLayout linearLayout4 = (LinearLayout) view.findViewById(ViewIds.layout_error_status);
            this.errorStatusLayout = linearLayout4;
            TextView textView8 = (TextView) view.findViewById(ViewIds.txt_error_retry);
            this.errorRetryButton = textView8;
        }

        public final ImageView getCourseImage() {
            return this.courseImage;
        }

        public final TextView getCourseTitle() {
            return this.courseTitle;
        }

        public final LinearLayout getControlsLayout() {
            return this.controlsPlayLayout;
        }

        public final LinearLayout getStatusLayout() {
            return this.statusLayout;
        }

        public final LinearLayout getProgressLayout() {
            return this.progressLayout;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public final TextView getProgressStatus() {
            return this.progressStatus;
        }

        public final TextView getPlayButton() {
            return this.playButton;
        }

        public final TextView getDeleteButton() {
            return this.deleteButton;
        }

        public final TextView getPauseButton() {
            return this.pauseButton;
        }

        public final TextView getDownloadDeleteButton() {
            return this.downloadDeleteButton;
        }

        public final TextView getQueueDeleteButton() {
            return this.queueDeleteButton;
        }

        public final LinearLayout getErrorStatusLayout() {
            return this.errorStatusLayout;
        }

        public final TextView getErrorRetryButton() {
            return this.errorRetryButton;
        }
    }
}
