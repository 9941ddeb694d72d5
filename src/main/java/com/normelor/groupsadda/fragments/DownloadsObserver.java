/*
 * Takes each list of downloaded courses for the downloads screen and updates the view it was built
 * with: the progress bar is hidden, the adapter gets the new list, and the empty message follows
 * the list size.
 */
package com.normelor.groupsadda.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.DownloadsAdapter;
import com.normelor.groupsadda.data.DownloadedCourse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class DownloadsObserver<T> implements Observer {
    final View view;
    final DownloadsAdapter adapter;

    DownloadsObserver(View view, DownloadsAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(Object downloads) {
        // The untyped value is cast to a List; a value of another type fails here with a
        // ClassCastException.
        this.onDownloadsChanged((List)downloads);
    }

    public final void onDownloadsChanged(List<DownloadedCourse> downloads) {
        // A null list is ignored, so the progress bar keeps spinning until a non-null list
        // arrives.
        if(downloads != null) {
            ProgressBar progressBar  = (ProgressBar)view.findViewById(ViewIds.progress_downloads);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "view.progress_downloads");
            progressBar.setVisibility(ProgressBar.GONE);
            adapter.setDownloads(downloads);
            // The empty message shows for an empty list and hides again for a later non-empty one.
            LinearLayout errorLayout = (LinearLayout)view.findViewById(ViewIds.txt_error);
            Intrinsics.checkExpressionValueIsNotNull(errorLayout, "view.txt_error");
            errorLayout.setVisibility(downloads.isEmpty() ? LinearLayout.VISIBLE : LinearLayout.GONE);

        }

    }
}
