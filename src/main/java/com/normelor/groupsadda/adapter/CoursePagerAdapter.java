/*
 * Supplies a fragment pager with one page for each title in the list. Each page is a
 * CourseContentFragment built from that title and the shared course, and the page count and page
 * titles come from the same list, so the list's order sets the page order.
 */
package com.normelor.groupsadda.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.normelor.groupsadda.data.Course;
import com.normelor.groupsadda.fragments.CourseContentFragment;

import java.util.ArrayList;

public final class CoursePagerAdapter extends FragmentStatePagerAdapter {
    private final Course course;
    private final ArrayList<String> titlesList;

    public CoursePagerAdapter(FragmentManager fragmentManager, ArrayList<String> titlesList, Course course) {
        // The behavior argument is passed as-is to the superclass.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titlesList = titlesList;
        this.course = course;
    }

    @Override
    public int getCount() {
        return this.titlesList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titlesList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from the title at this position and the same course
        // object.
        return CourseContentFragment.Companion.newInstance(this.titlesList.get(position), this.course);
    }
}
