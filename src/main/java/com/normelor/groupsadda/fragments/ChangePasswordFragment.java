/*
 * Lets the user change their password. The submit button runs a chain of checks in order, showing
 * a toast and stopping at the first failure: the current password, the new password, its length,
 * the confirmation, and that the new password and confirmation match. Only when every check passes
 * is the change request sent, with the user id and the trimmed current and new passwords. The
 * request runs on the IO scheduler, its result is handled on the main thread, and its subscription
 * is added to the fragment's disposables.
 */
package com.normelor.groupsadda.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelor.groupsadda.R;
import com.normelor.groupsadda.ViewIds;
import com.normelor.groupsadda.data.ChangePassword;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Objects;

public final class ChangePasswordFragment extends BaseFragment {
  private HashMap viewCache;

  static {
    new Companion();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_change_password;
  }

  @Override
  public void clearViewCache() {
    HashMap viewCache = this.viewCache;
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    hideTitle();
    ((Button) view.findViewById(ViewIds.btn_submit)).setOnClickListener(v -> {
      // Each branch runs only if all earlier checks passed, so only one message appears per tap.
      if (!hasText((EditText) view.findViewById(ViewIds.edit_current_password))) {
        showToast("Please enter current password");
      } else if (!hasText((EditText) view.findViewById(ViewIds.edit_new_password))) {
        showToast("Please enter new password");
      } else if (getTrimmedText((EditText) view.findViewById(ViewIds.edit_new_password)).length() < 6) {
        // The check is on the trimmed length, so six or more characters pass.
        showToast("New password length should be more than 6 letters");
      } else if (!hasText((EditText) view.findViewById(ViewIds.edit_confirm_password))) {
        showToast("Please enter confirm password");
      } else if (!Objects.equals(getTrimmedText((EditText) view.findViewById(ViewIds.edit_new_password)),
          getTrimmedText((EditText) view.findViewById(ViewIds.edit_confirm_password)))) {
        // Compares the trimmed texts, so surrounding spaces in either field do not cause a
        // mismatch.
        showToast("New password and confirm password should be same.");
      } else {
        // The progress indicator is hidden again in both the result and the error handler.
        showProgress();
        getDisposables().add(
            getApiService().changePassword(new ChangePassword(getUserData().getId(),
                getTrimmedText((EditText) view.findViewById(ViewIds.edit_current_password)),
                getTrimmedText((EditText) view.findViewById(ViewIds.edit_new_password))))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    result -> {
                      hideProgress();
                      // The message is compared case-insensitively; any other message, including
                      // one with a different meaning, is shown to the user as is.
                      if ("success".equalsIgnoreCase(result.getMessage())) {
                        showToast("Success! Password changed successfully.");
                        ((EditText) view.findViewById(ViewIds.edit_confirm_password)).setText("");
                        ((EditText) view.findViewById(ViewIds.edit_current_password)).setText("");
                        ((EditText) view.findViewById(ViewIds.edit_new_password)).setText("");
                        // The fields are cleared before the screen is popped.
                        popBackStack();
                      } else {
                        showToast(result.getMessage());
                      }
                    },
                    error -> {
                      hideProgress();
                      showToast("Error " + error.getLocalizedMessage());
                    }
                )
        );
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both arguments are read, but their values are not kept.
    Bundle arguments = getArguments();
    if (arguments != null) {
      arguments.getString("param1");
      arguments.getString("param2");
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
