/*
 * Lists a sub-course's video entries by title and passes the tapped entry to the shared
 * ItemClickListener's details callback. It reuses the row layout and title view of the sub-course
 * list. The adapter holds the list given to its constructor as is, so that list's size and order
 * decide the rows.
 */
package com.normelor.groupsadda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.data.SubCourseDetails;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.util.ArrayList;

public final class SubCourseDetailsAdapter extends RecyclerView.Adapter<SubCourseDetailsAdapter.SubCourseDetailsViewHolder> {
    private final ItemClickListener clickListener;
    private final Context context;
    private final ArrayList<SubCourseDetails> subCourseDetails;

    public SubCourseDetailsAdapter(Context context, ArrayList<SubCourseDetails> subCourseDetails, ItemClickListener itemClickListener) {
        this.context = context;
        this.subCourseDetails = subCourseDetails;
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.subCourseDetails.size();
    }

    @Override
    public void onBindViewHolder(SubCourseDetailsViewHolder subCourseDetailsViewHolder, int position) {
        // The row text comes from the entry's video title. The listener is set again on each bind,
        // so a recycled holder reports the entry bound now and not one shown earlier.
        final SubCourseDetails details = this.subCourseDetails.get(position);
        subCourseDetailsViewHolder.getTitleText().setText(details.getVideostitle());
        subCourseDetailsViewHolder.getTitleText().setOnClickListener(v -> this.clickListener.onSubCourseDetailsClick(details));
    }

    @Override
    public SubCourseDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_item_sub_course, viewGroup, false);
        return new SubCourseDetailsViewHolder(inflate);
    }

    public final class SubCourseDetailsViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        /**
         * This view id belongs to the sub-course row layout, which onCreateViewHolder also
         * inflates for this adapter.
         */
        public SubCourseDetailsViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(ViewIds.txt_title_subCourse);
        }

        public final TextView getTitleText() {
            return this.titleText;
        }
    }
}
