/*
 * Feeds a ViewPager one image page for each drawable resource id in the list. It inflates a page
 * when the pager asks for one and removes the page when the pager lets it go.
 */
package com.normelor.groupsadda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.normelor.groupsadda.R;

import java.util.ArrayList;

public final class PromoBannerPagerAdapter extends PagerAdapter {
    private final ArrayList<Integer> images;

    public PromoBannerPagerAdapter(Context context, ArrayList<Integer> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    /**
     * The inflated view itself is returned as the page's key. isViewFromObject matches it by
     * identity and destroyItem removes it from the container.
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_promo_banner, viewGroup, false);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(this.images.get(position).intValue());
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == (View) obj;
    }
}
