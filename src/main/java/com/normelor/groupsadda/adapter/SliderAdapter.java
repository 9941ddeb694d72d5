/*
 * Builds one page view per Slider on demand for a ViewPager, loads its image with Glide and
 * forwards taps with the bound slider. The page view itself is the key object: instantiateItem
 * adds and returns it, isViewFromObject matches on it, and destroyItem removes it.
 */
package com.normelor.groupsadda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.normelor.groupsadda.R;
import com.normelor.groupsadda.data.Slider;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.util.ArrayList;

/**
 * One page per slider showing its image; a tapped page goes to onSliderClick. The layout's
 * background colour stands in until the image loads.
 */
public final class SliderAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<Slider> sliders;
    private final ItemClickListener clickListener;

    public SliderAdapter(Context context, ArrayList<Slider> sliders, ItemClickListener itemClickListener) {
        this.context = context;
        this.sliders = sliders;
        this.clickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // The count is not cached. After the list changes the caller must call
        // notifyDataSetChanged, and the default getItemPosition keeps pages that already exist
        // unchanged.
        return this.sliders.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        final Slider slider = this.sliders.get(position);
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_item_slider, viewGroup, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_slider);
        Glide.with(this.context).load(slider.getImage()).into(imageView);
        view.setOnClickListener(v -> this.clickListener.onSliderClick(slider));
        // PagerAdapter requires instantiateItem to add the page to the container. Inflating with
        // attachToRoot false makes sure the view is added exactly once, here.
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        // obj is the view returned by instantiateItem, so removing it undoes that add.
        viewGroup.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Reference equality is enough because the key object and the page view are the same
        // instance.
        return view == (View) obj;
    }
}
