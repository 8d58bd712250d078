// Stand-in for Firebase Storage's UploadTask.
package com.google.firebase.storage;

public class M extends E<M.a_2> {
    M(a_2 snapshot, Exception exception) {
        super(snapshot, exception);
    }

    /** Stand-in for UploadTask.TaskSnapshot. */
    public static class a_2 {
        private final StorageReference ref;
        private final long transferred;
        private final long total;

        a_2(StorageReference ref, long transferred, long total) {
            this.ref = ref;
            this.transferred = transferred;
            this.total = total;
        }

        /** Bytes uploaded so far. */
        public long b() {
            return transferred;
        }

        /** Bytes in the whole upload. */
        public long c() {
            return total;
        }

        /** The object uploaded to. */
        public StorageReference d() {
            return ref;
        }
    }
}
