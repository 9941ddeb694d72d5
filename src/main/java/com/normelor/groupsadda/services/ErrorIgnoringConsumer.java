/*
 * RxJava error callback that discards every Throwable, so a failed stream ends silently instead of
 * reaching RxJava's global error handler.
 */
package com.normelor.groupsadda.services;

final class ErrorIgnoringConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    @Override // io.reactivex.functions.Consumer
    public final void accept(Throwable error) {
    }
}
