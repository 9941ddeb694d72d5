/*
 * Shows the sub-courses of one course. The factory stores the course id and title in the
 * arguments, and onCreate reads them back. onViewCreated then asks the API service for that
 * course's sub-courses for the signed-in user; the request runs on the io scheduler and its result
 * is handled on the main thread. On success the title is set and a vertical list is filled from
 * the sequence of the first returned entry. The subscription goes into the base class's
 * disposables, and a failed request hides progress and shows a toast.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.SubCourseAdapter;
import com.normelor.groupsadda.data.SubCourseRequest;

import java.util.HashMap;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class CourseSubCoursesFragment extends BaseFragment {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The keys param1 and param2 must match the ones onCreate reads. A null courseId is
         * accepted here, but onViewCreated then throws at requireNonNull before any request is
         * sent.
         */
        public static CourseSubCoursesFragment newInstance(String courseId, String courseTitle) {
            CourseSubCoursesFragment fragment = new CourseSubCoursesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", courseId);
            bundle.putString("param2", courseTitle);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
    private String courseTitle;
    private String courseId;
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments both fields stay null, so onViewCreated fails at
        // requireNonNull(courseId).
        if (arguments != null) {
            courseId = arguments.getString("param1");
            courseTitle = arguments.getString("param2");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header stays visible while the title and search icon are hidden. Progress shows
        // until one of the two callbacks below hides it.
        hideTitle();
        showHeader();
        hideSearchIcon();
        showProgress();
        getDisposables().add(
            getApiService().getSubCourses(new SubCourseRequest(getUserData().getId(), Objects.requireNonNull(courseId)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideProgress();
                    // The message is compared ignoring case, so "SUCCESS" also passes. Any other
                    // message, or an empty list, leaves the screen with neither title nor list,
                    // only with progress hidden.
                    if ("success".equalsIgnoreCase(response.getMessage())) {
                        if (response.getSubCourseList().size() > 0) {
                            TextView titleView = view.findViewById(ViewIds.txt_title_course);
                            // The title is set only when at least one entry came back.
                            titleView.setText(courseTitle);
                            RecyclerView list = view.findViewById(ViewIds.subCoursesList);
                            try {
                                list.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
                                // Only the first entry's sequence reaches the adapter. For
                                // example, with three entries the list shows what entry 0 carries,
                                // and entries 1 and 2 are not read here.
                                list.setAdapter(new SubCourseAdapter(Objects.requireNonNull(getAppContext()),
                                        response.getSubCourseList().get(0).getSequence(), Objects.requireNonNull(getScreenListener())));
                            } catch (Exception e) {
                            }
                        }
                    }
                }, error -> {

                    // A failed request only hides progress and toasts the error's localized
                    // message; the title and list are left untouched.
                    hideProgress();
                    showToast("Error " + error.getLocalizedMessage());
                })
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_courses;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
