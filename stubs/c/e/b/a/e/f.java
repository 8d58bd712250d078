// Stand-in for Google Play services' OnFailureListener: told the Exception of a failed task.
package c.e.b.a.e;

public interface f {
    void a(Exception exception);
}
