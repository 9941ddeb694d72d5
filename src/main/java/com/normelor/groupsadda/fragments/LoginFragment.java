/*
 * Signs a user in with a username and password, and offers links to the sign-up and
 * forgot-password screens, each opened into the home layout. A login click checks the username and
 * then the password for text, shows progress, and sends a LoginUser built from both trimmed values
 * plus the device id. The subscription goes into the fragment's disposables, runs on an io thread
 * and is handled on the main thread. On a "success" reply the keyboard is hidden, the first
 * returned user is saved as preferences and the home screen replaces this one.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.data.LoginUser;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class LoginFragment extends BaseFragment {
    private HashMap<Object, Object> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hideHeader runs before the click listeners are attached, each time the view is
        // created.
        hideHeader();
        ((TextView) view.findViewById(ViewIds.btn_signUp)).setOnClickListener(v ->
            openFragment(new SignUpFragment(), R.id.layout_home, "Screen_SignUp")
        );
        ((TextView) view.findViewById(ViewIds.txt_forgotPassword)).setOnClickListener(v ->
            openFragment(new ForgotPasswordFragment(), R.id.layout_home, "Screen_ForgotPassword")
        );
        ((TextView) view.findViewById(ViewIds.btn_login)).setOnClickListener(v -> {
            EditText usernameField = (EditText) view.findViewById(ViewIds.edit_username);
            // Only emptiness is tested here, and the username is checked first, so an empty
            // username hides any password problem.
            if (hasText(usernameField)) {
                EditText passwordField = (EditText) view.findViewById(ViewIds.edit_password);
                if (hasText(passwordField)) {
                    // Progress is shown only after both checks pass, so a failed check never
                    // leaves it visible.
                    showProgress();
                    getDisposables().add(
                        getApiService().login(
                            new LoginUser(
                                getTrimmedText(usernameField),
                                getTrimmedText(passwordField),
                                getDeviceId()
                            )
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(result -> {
                                hideProgress();
                                if ("success".equalsIgnoreCase(result.getMessage())) {
                                    // A missing or empty user list ends here without a message
                                    try {
                                        // The order matters: the keyboard is closed, then the user
                                        // is saved, then home is shown, and an exception at any
                                        // step skips the steps after it.
                                        hideKeyboard((EditText) view.findViewById(ViewIds.edit_username));
                                        // Only index 0 of the returned list is saved; if this
                                        // throws, the home screen is never opened.
                                        saveUserPreferences(result.getUserData().get(0));
                                        openFragmentReplace(new HomeFragment(), R.id.layout_home, "Screen_Home");
                                    } catch (Exception e) {
                                    }
                                } else if ("error".equalsIgnoreCase(result.getMessage())) {
                                    // Any reply other than "success" or "error" hides the progress
                                    // and shows nothing.
                                    showToast("Incorrect Username/Password.");
                                }
                            }, error -> {
                                hideProgress();
                                showToast("Error " + error.getLocalizedMessage());
                            })
                    );
                } else {
                    showToast("Please enter valid password");
                }
            } else {
                showToast("Username should not be empty");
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
