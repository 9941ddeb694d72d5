package com.normelor.groupsadda.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.normelor.groupsadda.data.Course;
import com.normelor.groupsadda.fragments.CourseContentFragment;

import java.util.ArrayList;

/**
 * One CourseContentFragment per title; the title list fixes both the page count and the tab
 * labels.
 */
public final class CoursePagerAdapter extends FragmentStatePagerAdapter {
    private final Course course;
    private final ArrayList<String> titlesList;

    public CoursePagerAdapter(FragmentManager fragmentManager, ArrayList<String> arrayList, Course course) {
        // The second argument 1 is passed as-is to the superclass.
        super(fragmentManager, 1);
        this.titlesList = arrayList;
        this.course = course;
    }

    @Override
    public int getCount() {
        return this.titlesList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titlesList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its own title together with the shared course.
        CourseContentFragment.Companion companion = CourseContentFragment.Companion;
        Object obj = this.titlesList.get(position);
        return companion.newInstance((String) obj, this.course);
    }
}
