// Stand-in for Google Play services' OnFailureListener: told the Exception of a failed task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
