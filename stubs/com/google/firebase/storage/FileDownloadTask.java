// Stand-in for Firebase Storage's FileDownloadTask.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask(TaskSnapshot snapshot, Exception exception) {
        super(snapshot, exception);
    }

    /** No caller reads it. */
    public static class TaskSnapshot {
    }
}
