/*
 * Loads the demo videos with one getDemoVideos request, which takes no user or course id, and
 * shows them in a two-column grid through a DemoListAdapter. The call runs on an io thread and its
 * result is handled on the main thread. A status other than "valid" is shown to the user as a
 * toast, and a failed call shows the error text.
 */
package com.normelor.groupsadda.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.DemoListAdapter;
import com.normelor.groupsadda.data.DemoVideo;
import com.normelor.groupsadda.data.DemoVideosResponse;
import com.normelor.groupsadda.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DemoVideosFragment extends BaseFragment {
    private HashMap viewCache;

    public DemoVideosFragment() {
        super();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache once the view is gone.
        clearViewCache();
    }


    @Override
    public void onViewCreated(final View view,Bundle savedBundleInstance) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view,savedBundleInstance);
        // Progress is shown before the request and hidden first thing in both consumers, so it
        // ends whatever the outcome.
        showProgress();
        hideTitle();
        hideSearchIcon();
        showHeader();
        // The subscription is kept in getDisposables(); subscribeOn puts the call on an io thread
        // and observeOn runs the consumers on the main thread.
        getDisposables().add(getApiService().getDemoVideos()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DemoVideosResponse>() {
                    @Override
                    public final void accept(DemoVideosResponse response) {
                        hideProgress();
                        // The comparison ignores case, so "VALID" also passes.
                        if (StringsKt.equals(response.getStatus(), "valid", true)) {
                            final RecyclerView demoRecycler = view.findViewById(ViewIds.demoList);
                            // A null context, video list or listener throws through throwNpe
                            // inside this try; the empty catch ends the callback and the grid
                            // stays without an adapter.
                            try {
                                // Two columns: four videos fill two rows, while five leave a third
                                // row with one item.
                                demoRecycler.setLayoutManager(new GridLayoutManager(getAppContext(), 2));
                                Context appContext = getAppContext();
                                if (appContext != null) {
                                    ArrayList<DemoVideo> demoVideosList = response.getDemoVideosList();
                                    if (demoVideosList != null) {
                                        final ItemClickListener itemClickListener = getScreenListener();
                                        if (itemClickListener != null) {
                                            final RecyclerView.Adapter demoAdapter = new DemoListAdapter(appContext,demoVideosList,itemClickListener);
                                            demoRecycler.setAdapter(demoAdapter);
                                            return;
                                        }
                                        Intrinsics.throwNpe();
                                        return;
                                    }
                                    Intrinsics.throwNpe();
                                    return;
                                }
                                Intrinsics.throwNpe();
                                return;
                            } catch (Exception e) {
                            }


                        } else {
                            // For any status other than valid, the status string itself is the
                            // toast text.
                            showToast(response.getStatus());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        // Failed requests end the spinner and show the error text prefixed with
                        // "Error".
                        DemoVideosFragment.this.hideProgress();
                        DemoVideosFragment.this.showToast("Error " + error.getLocalizedMessage());
                    }
                }));
    }

    @Override
    public void onCreate(Bundle savedInternalInstance) {
        super.onCreate(savedInternalInstance);
        Bundle args = this.getArguments();
        if (args != null) {
            args.getString("param1");
            args.getString("param2");
        }
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demo_videos;
    }

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        private Companion() {
        }


        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
