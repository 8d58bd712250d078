// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of the value at one reference.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class c_2 {
    private final DatabaseReference ref;
    private final Object value;

    c_2(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** The children, in key order. */
    public Iterable<c_2> a() {
        List<c_2> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new c_2(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    /** The key. */
    public String b() {
        return ref.c();
    }

    /** The reference this value was read from. */
    public DatabaseReference c() {
        return ref;
    }

    /** The snapshot of the child at path. */
    public c_2 a(String path) {
        return new c_2(ref.child(path), FirebaseDatabase.get(value, path));
    }

    /** The value as type; null when there is none. */
    public <T> T a(Class<T> type) {
        return type.cast(value);
    }
}
