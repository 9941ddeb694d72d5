/*
 * Lets a signed-in user send a titled feedback message. A click on the submit button checks the
 * title and then the message for text. Only when both have text does it show progress and post a
 * Feedback made of the two trimmed texts and the stored user's id. The request is kept in the
 * fragment's disposables, does its work on an io thread and handles its reply on the main thread,
 * where progress is always hidden before any toast.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.data.Feedback;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class FeedbackFragment extends BaseFragment {
    private HashMap<Object, Object> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The course title and the search icon are hidden each time the view is created.
        hideTitle();
        hideSearchIcon();
        ((Button) view.findViewById(ViewIds.btn_submit)).setOnClickListener(v -> {
            EditText titleField = (EditText) view.findViewById(ViewIds.edit_title);
            // The title is checked before the message, so when both are empty only the title toast
            // appears.
            if (hasText(titleField)) {
                EditText messageField = (EditText) view.findViewById(ViewIds.edit_message);
                if (hasText(messageField)) {
                    showProgress();
                    getDisposables().add(
                        getApiService().sendFeedback(
                            new Feedback(
                                getTrimmedText(titleField),
                                getTrimmedText(messageField),
                                getUserData().getId()
                            )
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(result -> {
                                hideProgress();
                                // A reply of "SUCCESS" or "success" clears both fields; any other
                                // message just hides the progress and shows nothing.
                                if ("success".equalsIgnoreCase(result.getMessage())) {
                                    // An exception from the toast or either setText call is caught
                                    // and dropped, so the rest of this block is skipped.
                                    try {
                                        showToast("success! Thanks for your valuable feedback.");
                                        ((EditText) view.findViewById(ViewIds.edit_title)).setText("");
                                        ((EditText) view.findViewById(ViewIds.edit_message)).setText("");
                                    } catch (Exception e) {
                                    }
                                }
                            }, error -> {
                                hideProgress();
                                showToast("Error " + error.getLocalizedMessage());
                            })
                    );
                } else {
                    showToast("Message should not be empty");
                }
            } else {
                showToast("Title should not be empty");
            }
        });
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
