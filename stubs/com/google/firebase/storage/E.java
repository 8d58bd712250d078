// Stand-in for Firebase Storage's StorageTask: an upload or download that has already finished.
// Listeners run on the main looper after the call that added them returns.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import c.e.b.a.e.f;
import c.e.b.a.e.g;

public class E<R> {
    private final R snapshot;
    private final Exception exception;

    /** A finished task: it failed when exception is not null, else snapshot tells what was moved. */
    E(R snapshot, Exception exception) {
        this.snapshot = snapshot;
        this.exception = exception;
    }

    /** Success listener. */
    public void a_6(g<? super R> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(snapshot));
        }
    }

    /** Failure listener. */
    public void a_8(f listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(exception));
        }
    }

    /** Progress listener: told once, when every byte has been moved. */
    public void a(i<? super R> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(snapshot));
        }
    }
}
