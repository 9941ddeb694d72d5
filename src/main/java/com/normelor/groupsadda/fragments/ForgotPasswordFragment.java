/*
 * Asks for an e-mail address and, when it passes isValidEmail, sends it through forgotPassword.
 * The click handler shows progress, builds the request and adds the subscription to the fragment's
 * disposables; the work runs on an io thread and the reply is handled on the main thread. A reply
 * of "success" shows a toast and returns to the previous screen, "error" shows an error toast, and
 * any other message only hides the progress.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.data.UserData;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.text.StringsKt;

public final class ForgotPasswordFragment extends BaseFragment {
    private HashMap<Object, Object> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(ViewIds.btn_submit)).setOnClickListener(v -> {
            EditText emailField = (EditText) view.findViewById(ViewIds.edit_email);
            if (isValidEmail(StringsKt.trim(emailField.getText()).toString())) {
                showProgress();
                // Only the e-mail is sent; every other field keeps its default value
                UserData request = new UserData();
                // The field is looked up again, and getTrimmedText supplies the address that is
                // sent.
                request.setEmail(getTrimmedText((EditText) view.findViewById(ViewIds.edit_email)));
                getDisposables().add(
                    getApiService().forgotPassword(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(result -> {
                            hideProgress();
                            if ("success".equalsIgnoreCase(result.getMessage())) {
                                showToast("Success");
                                // The back stack is popped only after a "success" reply, so the
                                // screen stays open on any other reply or on an error.
                                popBackStack();
                            } else if ("error".equalsIgnoreCase(result.getMessage())) {
                                showToast("Incorrect Username/Password.");
                            }
                        }, error -> {
                            hideProgress();
                            showToast("Error " + error.getLocalizedMessage());
                        })
                );
            } else {
                showToast("Please enter valid email");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are null when the fragment was created without any.
        if (arguments != null) {
            // The arguments are read but not kept
            arguments.getString("param1");
            arguments.getString("param2");
        }
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
