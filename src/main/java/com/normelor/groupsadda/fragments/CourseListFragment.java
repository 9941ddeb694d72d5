/*
 * Shows the course list for one course id. The id arrives through the fragment arguments and, when
 * the view is created, is sent with the user id and device id to getCourseHome. The request runs
 * on an io thread and its result is handled on the main thread. There the first HomeData's course
 * products fill a vertical RecyclerView through a CourseAdapter. The id must be in place before
 * onViewCreated: newInstance stores it under "param1" and onCreate reads it back.
 */
package com.normelor.groupsadda.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.CourseAdapter;
import com.normelor.groupsadda.data.Course;
import com.normelor.groupsadda.data.HomeData;
import com.normelor.groupsadda.data.HomeDetailsResponse;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CourseListFragment extends BaseFragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Course id read from the "param1" argument in onCreate; it stays null when the fragment has
     * no arguments.
     */
    private String courseId;
    private HashMap viewCache;

    public CourseListFragment() {
        super();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache once the view is gone; clearViewCache skips a null map.
        clearViewCache();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_courses_list;
    }


    @Override
    public void onViewCreated(final View view,Bundle savedBundleInstance) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedBundleInstance);
        showProgress();
        showHeader();
        hideSearchIcon();
        showSearchIcon();
        // A fragment made without newInstance has no course id, and throwNpe stops onViewCreated
        // with a NullPointerException before any request is made.
        if (courseId == null) {
            Intrinsics.throwNpe();
        }
        // The subscription is kept in getDisposables(); subscribeOn puts the call on an io thread
        // and observeOn delivers both consumers on the main thread, where views may be touched.
        getDisposables().add(getApiService().getCourseHome(
                courseId,getUserData().getId(),getDeviceId()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<HomeDetailsResponse>() {
                    @Override
                    public final void accept(HomeDetailsResponse response) {
                        hideProgress();
                        // The match ignores case, so "Success" also counts; any other message
                        // leaves the list empty with the progress already hidden and no toast.
                        if (StringsKt.equals(response.getMessage(), "success", true)) {
                            ArrayList<HomeData> homeData = response.getHomeData();
                            if (homeData == null) {
                                Intrinsics.throwNpe();
                            }

                            // Only the first HomeData is read. An empty list throws here, outside
                            // the try, and RxJava hands that to the error consumer below, which
                            // shows it as a toast.
                            final ArrayList<Course> courses = homeData.get(0).getCourse_products();
                            final RecyclerView coursesList = view.findViewById(ViewIds.coursesList);
                            // A null context or listener makes throwNpe throw inside this try; the
                            // empty catch then ends the callback with no adapter set on the list.
                            try {
                                coursesList.setLayoutManager(new LinearLayoutManager(getAppContext(),LinearLayoutManager.VERTICAL, false));
                                Context appContext = getAppContext();
                                if (appContext != null) {
                                    final ItemClickListener clickListener = getScreenListener();
                                    if (clickListener != null) {
                                        final RecyclerView.Adapter coursesAdapter = new CourseAdapter(
                                                appContext,courses,clickListener,
                                                false,null,false,null);
                                        coursesList.setAdapter(coursesAdapter);


                                        return;
                                    }
                                    Intrinsics.throwNpe();
                                    return;
                                }
                                Intrinsics.throwNpe();
                                return;
                            } catch (Exception e) {
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        // Network or parsing failures end the spinner and show the error text
                        // prefixed with "Error".
                        CourseListFragment.this.hideProgress();
                        CourseListFragment.this.showToast("Error " + error.getLocalizedMessage());
                    }

                }));
    }

    @Override
    public void onCreate(Bundle savedInternalInstance) {
        super.onCreate(savedInternalInstance);
        Bundle args = this.getArguments();
        if (args != null) {
            this.courseId = args.getString("param1");
        }
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    public static final class Companion {
        private Companion() {
        }


        public static CourseListFragment newInstance(String courseId) {
            // Kotlin's parameter check rejects a null id at once, so the null check in
            // onViewCreated can only fire for fragments built some other way.
            Intrinsics.checkParameterIsNotNull(courseId, "courseId");
            CourseListFragment fragment = new CourseListFragment();
            Bundle args = new Bundle();
            args.putString("param1", courseId);
            fragment.setArguments(args);
            return fragment;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
