/*
 * Handles the reply to the token post. A reply whose message equals "success", ignoring case,
 * makes the activity record its token status.
 */
package com.normelor.groupsadda.services;

import com.normelor.groupsadda.MainActivity;
import com.normelor.groupsadda.data.LoginResponse;

import io.reactivex.functions.Consumer;
import kotlin.text.StringsKt;

final class LoginSuccessConsumer<T> implements Consumer<LoginResponse> {
    final MainActivity activity;

    LoginSuccessConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(LoginResponse response) {
        // The comparison ignores case, so "SUCCESS" also counts. A null message compares as
        // unequal, so nothing is saved.
        if (StringsKt.equals(response.getMessage(), "success", true)) {
            this.activity.saveTokenStatus();
        }

    }
}
