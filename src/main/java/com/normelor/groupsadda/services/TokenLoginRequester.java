package com.normelor.groupsadda.services;

import com.normelor.groupsadda.MainActivity;
import com.normelor.groupsadda.data.TokenPostData;

import m.a0.d.i_2;

/**
 * Sends the push token in the constructor; creating the object starts the request.
 */
public final class TokenLoginRequester {
    private k.c.w.a disposables = new k.c.w.a();

    public TokenLoginRequester(String token, final MainActivity activity) {
        i_2.b(token, "token");
        i_2.b(activity, "activity");

        try {
            // Any exception while building the request, such as missing user data, is caught and
            // dropped, so the token is not sent.
            final TokenPostData postData = new TokenPostData(activity.getUserData().getId(), token);
            // The chained calls set where the work runs and where results are delivered. Errors
            // reach the ignoring consumer, so a failure never reaches the caller and the token is
            // not retried.
            disposables.c(activity.createApiService().postToken(postData).a(k.c.v.b.a.a()).b(k.c.c0.a.b()).a(new LoginSuccessConsumer(activity), ErrorIgnoringConsumer.INSTANCE));
        } catch (Exception e) {

        }
    }
}
