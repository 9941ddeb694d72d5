package com.normelor.groupsadda.services;

import com.normelor.groupsadda.MainActivity;
import com.normelor.groupsadda.data.LoginResponse;

import m.e0.g_2;

final class LoginSuccessConsumer<T> implements k.c.z.c<LoginResponse> {
    final MainActivity activity;

    LoginSuccessConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(LoginResponse it) {
        // The comparison ignores case, so "SUCCESS" also counts. Any other message, or a null one,
        // leaves the token status unsaved.
        if (g_2.b(it.getMessage(), "success", true)) {
            this.activity.saveTokenStatus();
        }

    }
}
