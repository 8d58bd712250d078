// Stand-in for Firebase Storage's StorageTask: an upload or download that has already finished.
// Listeners run on the main looper after the call that added them returns.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class StorageTask<R> {
    private final R snapshot;
    private final Exception exception;

    /** A finished task: it failed when exception is not null, else snapshot tells what was moved. */
    StorageTask(R snapshot, Exception exception) {
        this.snapshot = snapshot;
        this.exception = exception;
    }

    /**
     * These methods return nothing here, so calls can't be chained as with the real StorageTask,
     * whose addOn methods return the task.
     */
    public void addOnSuccessListener(OnSuccessListener<? super R> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(snapshot));
        }
    }

    public void addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
        }
    }

    /** Told once, when every byte has been moved. */
    public void addOnProgressListener(OnProgressListener<? super R> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onProgress(snapshot));
        }
    }
}
