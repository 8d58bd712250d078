// Stand-in for Firebase Storage's OnProgressListener.
package com.google.firebase.storage;

public interface i<T> {
    void a(T snapshot);
}
