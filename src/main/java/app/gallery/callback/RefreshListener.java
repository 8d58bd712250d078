package app.gallery.callback;

/**
 * Told when a refresh operation has completed.
 */
public interface RefreshListener {
    void onComplete();
}
