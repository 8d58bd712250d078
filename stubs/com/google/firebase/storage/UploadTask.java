// Stand-in for Firebase Storage's UploadTask.
package com.google.firebase.storage;

/**
 * Hands StorageTask an upload's snapshot, which holds the target reference and byte counts, plus
 * an exception.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(TaskSnapshot snapshot, Exception exception) {
        super(snapshot, exception);
    }

    public static class TaskSnapshot {
        private final StorageReference ref;
        private final long transferred;
        private final long total;

        TaskSnapshot(StorageReference ref, long transferred, long total) {
            this.ref = ref;
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }

        /** The object uploaded to. */
        public StorageReference getStorage() {
            return ref;
        }
    }
}
