/*
 * Lists sub-courses in a RecyclerView with one title row per entry and passes the tapped entry to
 * the shared ItemClickListener. The adapter uses the list given to its constructor directly and
 * never replaces it, so changes to that list appear only after the owner notifies the adapter.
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
import com.normelor.groupsadda.data.SubCourse;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.util.ArrayList;

public final class SubCourseAdapter extends RecyclerView.Adapter<SubCourseAdapter.SubCourseViewHolder> {
    private final ItemClickListener clickListener;
    private final Context context;
    private final ArrayList<SubCourse> subCourses;

    public SubCourseAdapter(Context context, ArrayList<SubCourse> subCourses, ItemClickListener itemClickListener) {
        this.context = context;
        this.subCourses = subCourses;
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.subCourses.size();
    }

    @Override
    public void onBindViewHolder(SubCourseViewHolder subCourseViewHolder, int position) {
        // The click listener is set again on every bind and captures this row's sub-course, so a
        // recycled holder reports the entry it currently shows. Only the title text responds to
        // taps, not the whole row.
        final SubCourse subCourse = this.subCourses.get(position);
        subCourseViewHolder.getTitleText().setText(subCourse.getItemname());
        subCourseViewHolder.getTitleText().setOnClickListener(v -> this.clickListener.onSubCourseClick(subCourse));
    }

    @Override
    public SubCourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing attachToRoot as false leaves it to the RecyclerView to attach the row, while the
        // row still takes its layout params from the parent.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_item_sub_course, viewGroup, false);
        return new SubCourseViewHolder(inflate);
    }

    public final class SubCourseViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        public SubCourseViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(ViewIds.txt_title_subCourse);
        }

        public final TextView getTitleText() {
            return this.titleText;
        }
    }
}
