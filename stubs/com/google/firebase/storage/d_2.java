// Stand-in for Firebase Storage's FileDownloadTask.
package com.google.firebase.storage;

public class d_2 extends E<d_2.a_2> {
    d_2(a_2 snapshot, Exception exception) {
        super(snapshot, exception);
    }

    /** Stand-in for FileDownloadTask.TaskSnapshot; no caller reads it. */
    public static class a_2 {
    }
}
