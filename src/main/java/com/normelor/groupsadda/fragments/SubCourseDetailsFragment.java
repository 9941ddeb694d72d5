/*
 * Shows the details of one sub-course. The factory stores the sub-course id and a title, onCreate
 * reads them back, and onViewCreated requests the details for that id off the main thread. On the
 * main thread, a success message with at least one entry sets the title and fills a vertical list
 * with all entries through SubCourseDetailsAdapter. Any other message or an empty list leaves the
 * screen with neither title nor list. A failed request hides progress and shows a toast.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.SubCourseDetailsAdapter;

import java.util.HashMap;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class SubCourseDetailsFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    private String subCourseId;
    private String courseTitle;
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The id goes under param1 and the title under param2, the keys onCreate reads. A null id
         * is accepted here but makes onViewCreated throw.
         */
        public static SubCourseDetailsFragment newInstance(String subCourseID, String courseTitle) {
            SubCourseDetailsFragment fragment = new SubCourseDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", subCourseID);
            bundle.putString("param2", courseTitle);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments both fields stay null, and onViewCreated fails at
        // requireNonNull(subCourseId).
        if (arguments != null) {
            subCourseId = arguments.getString("param1");
            courseTitle = arguments.getString("param2");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideTitle();
        showHeader();
        showProgress();

        hideSearchIcon();

        getDisposables().add(
            getApiService()
                .getSubCourseDetails(
                    Objects.requireNonNull(subCourseId)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideProgress();
                    // The message is compared ignoring case. Any other message, or an empty list,
                    // leaves progress hidden and nothing else shown.
                    if ("success".equalsIgnoreCase(response.getMessage())) {
                        if (response.getSubCourseDetailsList().size() > 0) {
                            TextView titleView = view.findViewById(ViewIds.txt_title_course);
                            // The title is set only when at least one entry came back.
                            titleView.setText(courseTitle);
                            RecyclerView list = view.findViewById(ViewIds.subCoursesList);
                            try {
                                list.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
                                // The whole details list goes to the adapter, unlike
                                // CourseSubCoursesFragment, which passes only the first entry's
                                // sequence.
                                list.setAdapter(new SubCourseDetailsAdapter(Objects.requireNonNull(getAppContext()),
                                        response.getSubCourseDetailsList(), Objects.requireNonNull(getScreenListener())));
                            } catch (Exception e) {
                            }
                        }
                    }
                }, error -> {

                    hideProgress();
                    showToast("Error " + error.getLocalizedMessage());
                })
        );
    }

    @Override
    protected int getLayoutId() {
        // This is the same layout CourseSubCoursesFragment uses, which is why both look up
        // txt_title_course and subCoursesList.
        return R.layout.fragment_sub_courses;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
