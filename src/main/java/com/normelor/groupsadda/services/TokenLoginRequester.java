/*
 * Builds a request body from the activity's user id and the given token, then posts it through the
 * activity's API service once, as soon as it is constructed. The network call runs on the io
 * scheduler and the result is delivered on the Android main thread, so saveTokenStatus runs on the
 * UI thread. Errors are swallowed by ErrorIgnoringConsumer.
 */
package com.normelor.groupsadda.services;

import com.normelor.groupsadda.MainActivity;
import com.normelor.groupsadda.data.TokenPostData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class TokenLoginRequester {
    private CompositeDisposable disposables = new CompositeDisposable();

    public TokenLoginRequester(String token, final MainActivity activity) {
        // A null token or activity throws here, before the try block, so it is not swallowed.
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(activity, "activity");

        // Any exception while building or subscribing, such as one from getUserData() or
        // createApiService(), is caught and ignored, and then no request is sent.
        try {
            final TokenPostData postData = new TokenPostData(activity.getUserData().getId(), token);
            // subscribeOn puts the request on the io scheduler, and observeOn moves the success
            // and error callbacks to the main thread.
            disposables.add(activity.createApiService().postToken(postData).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LoginSuccessConsumer(activity), ErrorIgnoringConsumer.INSTANCE));
        } catch (Exception e) {

        }
    }
}
