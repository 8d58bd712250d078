// Stand-in for Google Play services' OnSuccessListener: told the result of a successful task.
package c.e.b.a.e;

public interface g<T> {
    void a(T result);
}
