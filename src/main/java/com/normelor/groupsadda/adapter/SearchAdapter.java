package com.normelor.groupsadda.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * Search suggestions backed by the caller's list. The caller changes that list in place and then
 * notifies, so the filter shows the list as it is instead of copying or replacing it the way
 * ArrayAdapter's own filter does.
 */
public final class SearchAdapter extends ArrayAdapter<String> {
    private final ArrayList<String> items;
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread; the results only carry the list's current contents.
            FilterResults results = new FilterResults();
            // Copied so the results carry a snapshot instead of the list the caller goes on
            // changing.
            ArrayList<String> current = new ArrayList<>(items);
            results.values = current;
            results.count = current.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered values are not applied; notifying redraws the dropdown from the backing
            // list as it is now.
            notifyDataSetChanged();
        }
    };

    public SearchAdapter(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }
}
