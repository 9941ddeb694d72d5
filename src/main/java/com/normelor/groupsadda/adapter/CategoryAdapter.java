/*
 * Binds each Category title into a layout_item_category row and forwards taps to the shared
 * ItemClickListener. The list is held by reference, so a caller that changes it must notify the
 * adapter itself.
 */
package com.normelor.groupsadda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.data.Category;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.util.ArrayList;

/**
 * One chip per category title in a horizontal row; a tapped chip goes to onCategoryClick.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private final ItemClickListener clickListener;
    private final Context context;
    private final ArrayList<Category> categories;

    public CategoryAdapter(Context context, ArrayList<Category> categories, ItemClickListener itemClickListener) {
        this.context = context;
        this.categories = categories;
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the caller's list; an empty list shows no chips.
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int position) {
        final Category category = this.categories.get(position);
        categoryViewHolder.getTitleText().setText(category.getTitle());
        // Each bind replaces the row's listener, and the lambda captures the bound category rather
        // than the position. A recycled row therefore reports the category bound to it now.
        categoryViewHolder.itemView.setOnClickListener(v -> this.clickListener.onCategoryClick(category));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only so the layout's own width and height parameters apply.
        return new CategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_item_category, viewGroup, false));
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        public CategoryViewHolder(View view) {
            super(view);
            // Looked up once per holder, not per bind. txt_category must exist in
            // layout_item_category, or binding fails on a null view.
            this.titleText = (TextView) view.findViewById(R.id.txt_category);
        }

        public final TextView getTitleText() {
            return this.titleText;
        }
    }
}
