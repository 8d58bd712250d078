// Stand-in for Google Play services' Task: the outcome of a call that has already finished.
// Listeners run on the main looper after the call that added them returns.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import c.e.b.a.e.g;

public class Task<T> {
    private final T result;
    private final Exception exception;

    /** A finished task: it failed when exception is not null, else it gives result. */
    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> a(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public Task<T> a(Activity activity, OnCompleteListener<T> listener) {
        return a(listener);
    }

    /** Success listener: gets the result, and is not called when the task failed. */
    public Task<T> a(g<? super T> listener) {
        if (isSuccessful()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(result));
        }
        return this;
    }
}
