/*
 * Lists the courses stored on the device for the current user, with no network request. The
 * download store is queried by user id, and its result is observed for the life of the view. A
 * DownloadsObserver holds the view and the adapter, hides the progress bar, hands each new list to
 * the DownloadsAdapter and toggles the empty message.
 */
package com.normelor.groupsadda.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.adapter.DownloadsAdapter;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadsFragment extends BaseFragment {
    private HashMap viewCache;

    public DownloadsFragment() {
        super();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }


    @Override
    public void onViewCreated(final View view,Bundle savedBundleInstance) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedBundleInstance);
        hideSearchIcon();
        hideTitle();
        final ProgressBar progressBar = (ProgressBar) view.findViewById(ViewIds.progress_downloads);
        // checkExpressionValueIsNotNull throws at once if the layout lacks this id.
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "view.progress_downloads");
        // Stays visible until the first non-null list reaches DownloadsObserver.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        Context appContext = getAppContext();
        if (appContext == null) {
            Intrinsics.throwNpe();
        }
        final DownloadsAdapter downloadsAdapter = new DownloadsAdapter(appContext,this);
        final RecyclerView downloadsRecycler = (RecyclerView) view.findViewById(ViewIds.downloadsList);
        Intrinsics.checkExpressionValueIsNotNull(downloadsRecycler, "view.downloadsList");
        downloadsRecycler.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));

        // Looks up the same RecyclerView again and gives it the adapter; its layout manager was
        // set just above.
        RecyclerView adapterRecycler = (RecyclerView) view.findViewById(ViewIds.downloadsList);
        Intrinsics.checkExpressionValueIsNotNull(adapterRecycler, "view.downloadsList");
        adapterRecycler.setAdapter(downloadsAdapter);
        // Observing with getViewLifecycleOwner ties the updates to this view, so they stop after
        // onDestroyView, and a recreated view registers a new observer holding its own view.
        this.getDownloadStore().getAll(this.getUserData().getId())
                .observe(this.getViewLifecycleOwner(), new DownloadsObserver(view, downloadsAdapter));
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
        return R.layout.fragment_downloads;
    }

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        private Companion() {
        }


        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
