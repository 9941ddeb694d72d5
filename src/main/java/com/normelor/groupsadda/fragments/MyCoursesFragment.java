/*
 * Lists the courses of the signed-in user. onViewCreated shows progress and requests the course
 * list off the main thread, passing the user id both inside a request object and as a second
 * argument. On the main thread a success message with at least one course fills a vertical list
 * through CourseAdapter. A non-success message, an empty list or a throw during list setup makes
 * the error layout visible instead. A failed request only hides progress and shows a toast.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.CourseAdapter;
import com.normelor.groupsadda.data.UserData;

import java.util.HashMap;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class MyCoursesFragment extends BaseFragment {
    private HashMap viewCache;

    static {
        new Companion();
    }

    public static final class Companion {
        private Companion() {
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
        if (arguments != null) {
            arguments.getString("param1");
            arguments.getString("param2");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showProgress();
        hideTitle();
        hideSearchIcon();

        getDisposables().add(
            getApiService()
                .getMyCourses(
                    new UserData("", "", "", "", "", "", "", "", "", "", "", 0,
                            "", "", "", getUserData().getId(), ""), getUserData().getId()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideProgress();
                    // The message is compared ignoring case; anything else falls through to the
                    // error layout below.
                    if ("success".equalsIgnoreCase(response.getMessage())) {
                        if (response.getCourseDetails().size() > 0) {
                            RecyclerView list = view.findViewById(ViewIds.myCoursesList);
                            try {
                                list.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
                                list.setAdapter(new CourseAdapter(Objects.requireNonNull(getAppContext()),
                                        response.getCourseDetails(), Objects.requireNonNull(getScreenListener())));
                                // Returning here skips the error view, which shows instead when
                                // the adapter setup above threw.
                                return;
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Reached when the message is not success, when the course list is empty, or
                    // when the adapter setup threw. In this layout the view with id txt_error is a
                    // LinearLayout.
                    LinearLayout errorView = view.findViewById(ViewIds.txt_error);
                    errorView.setVisibility(View.VISIBLE);
                }, error -> {

                    // The request-failure path hides progress and toasts, but it does not reveal
                    // the error layout.
                    hideProgress();
                    showToast("Error " + error.getLocalizedMessage());
                })
        );

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_courses;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
