package com.normelor.groupsadda.services;

/**
 * Swallows errors so RxJava does not pass an unhandled error to its global handler. One shared
 * stateless instance.
 */
final class ErrorIgnoringConsumer<T> implements k.c.z.c<Throwable> {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    @Override // k.c.z.c
    public final void a(Throwable th) {
    }
}
