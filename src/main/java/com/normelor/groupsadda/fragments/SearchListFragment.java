/*
 * Shows the courses that match a search key passed as param1. onViewCreated shows the header and
 * progress, then sends the user id and key to the search call on the io scheduler. On the main
 * thread, the matched products fill a vertical list through CourseAdapter. A non-success message,
 * an empty result or a throw during list setup reveals the error text instead, while a failed
 * request only hides progress and toasts. Each pause also closes the search in the main activity.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.CourseAdapter;

import java.util.HashMap;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class SearchListFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    private String searchKey;
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The key is stored under param1, which onCreate reads back. A null key is accepted here
         * but makes onViewCreated throw.
         */
        public static SearchListFragment newInstance(String searchKey) {
            SearchListFragment fragment = new SearchListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", searchKey);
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
    public void onPause() {
        super.onPause();
        // Closes the host activity's search after the base pause, on every pause of this fragment.
        getMainActivity().closeSearch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, searchKey stays null and the requireNonNull in onViewCreated throws
        // before any request is made.
        if (arguments != null) {
            searchKey = arguments.getString("param1");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showHeader();
        showProgress();
        hideTitle();

        getDisposables().add(
            getApiService().searchCourses(
                getUserData().getId(),
                Objects.requireNonNull(searchKey)
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideProgress();
                    // The message is compared ignoring case. Any other message skips the list and
                    // shows the error text.
                    if ("success".equalsIgnoreCase(response.getMessage())) {
                        if (response.getCourse_products().size() > 0) {
                            RecyclerView list = view.findViewById(ViewIds.mySearchList);
                            try {
                                list.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
                                list.setAdapter(new CourseAdapter(Objects.requireNonNull(getAppContext()),
                                        response.getCourse_products(), Objects.requireNonNull(getScreenListener())));
                                // Returning skips the error view, which shows instead if the
                                // adapter setup above threw.
                                return;
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Reached when the message is not success, when no products came back, or when
                    // the adapter setup threw. In this layout, txt_error is a TextView.
                    TextView errorView = view.findViewById(ViewIds.txt_error);
                    errorView.setVisibility(View.VISIBLE);
                }, error -> {

                    // A failed request hides progress and toasts, but leaves the error text
                    // hidden.
                    hideProgress();
                    showToast("Error " + error.getLocalizedMessage());
                })
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
